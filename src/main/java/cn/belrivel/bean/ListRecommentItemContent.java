/*
 * Holds one item's uri, imageid, title, author and displaytime, all strings. The time stays as
 * text, so no date parsing happens here.
 */
package cn.belrivel.bean;

public class ListRecommentItemContent {
    private String uri;
    private String imageid;
    private String title;
    private String author;
    private String displaytime;

    public String getUri() {
        return uri;
    }

    public String getImageid() {
        return imageid;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDisplaytime() {
        return displaytime;
    }
}
