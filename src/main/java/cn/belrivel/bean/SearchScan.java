/*
 * Describes one scanned search result: id, image, video flag, title, type, status and an optional
 * author. All but author are fixed at construction.
 */
package cn.belrivel.bean;

public class SearchScan {
    private String id;
    private int type;
    /**
     * Not set by the constructor, so it stays null until setAuthor is called.
     */
    private String author;
    private String title;
    private String image;
    private boolean video;
    private int status;

    /**
     * The parameter order (id, image, video, title, type, status) differs from the field order.
     * Swapping the two String or two int arguments compiles but stores wrong values.
     */
    public SearchScan(String id, String image, boolean video, String title, int type, int status) {
        this.id = id;
        this.image = image;
        this.video = video;
        this.title = title;
        this.type = type;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public boolean isVideo() {
        return video;
    }

    public int getStatus() {
        return status;
    }
}
