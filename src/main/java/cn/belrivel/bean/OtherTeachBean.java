/*
 * Holds an id, a title and a himg string, all three read only.
 */
package cn.belrivel.bean;

public class OtherTeachBean {
    private String id;
    private String title;
    private String himg;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHimg() {
        return himg;
    }
}
