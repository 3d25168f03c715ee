/*
 * Holds an imageid and a running flag; both are set through setters, and the class offers no
 * getters.
 */
package cn.belrivel.bean;

public class UploadImagePo {
    private String imageid;
    private boolean running;

    public void setImageid(String imageid) {
        this.imageid = imageid;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
