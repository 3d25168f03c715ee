/*
 * Share content: title, text, image id and URL, all Strings exposed only through getters.
 */
package cn.belrivel.bean;

public class AppShareData {
    private String title;
    private String text;
    private String imageid;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageid() {
        return imageid;
    }

    public String getUrl() {
        return url;
    }
}
