/*
 * Holds an int state, a message and a uri. The state can be overwritten through its setter.
 */
package cn.belrivel.bean;

public class Result {
    /**
     * Defaults to 0 when never set.
     */
    private int state;
    private String message;
    private String uri;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public String getUri() {
        return uri;
    }
}
