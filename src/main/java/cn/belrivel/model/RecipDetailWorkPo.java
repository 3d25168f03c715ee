/*
 * Holds a work's id, text, image id and author nickname, exposed only through getters.
 */
package cn.belrivel.model;

public class RecipDetailWorkPo {
    private String text;
    private String nickname;
    private String imageid;
    private String id;

    public String getText() {
        return text;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImageid() {
        return imageid;
    }

    public String getId() {
        return id;
    }
}
