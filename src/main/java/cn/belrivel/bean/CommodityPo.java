/*
 * Holds one commodity entry: id, url, editor name and image, description, title, imageid and
 * imageids, plus collected, like and comment counts and a price. Every value, counts and price
 * included, is a String, so a caller that compares or adds them has to parse them first and handle
 * text that is not a number.
 */
package cn.belrivel.bean;

public class CommodityPo {
    private String id;
    private String url;
    private String editorname;
    private String editorimageid;
    private String description;
    private String imageid;
    private String title;
    private String imageids;
    private String collectedcount;
    private String likecount;
    private String commentcount;
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEditorname() {
        return editorname;
    }

    public void setEditorname(String editorname) {
        this.editorname = editorname;
    }

    public String getEditorimageid() {
        return editorimageid;
    }

    public void setEditorimageid(String editorimageid) {
        this.editorimageid = editorimageid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageid() {
        return imageid;
    }

    public void setImageid(String imageid) {
        this.imageid = imageid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * imageids and the fields after it have getters only, so nothing in this class sets them; they
     * stay null unless filled reflectively.
     */
    public String getImageids() {
        return imageids;
    }

    public String getCollectedcount() {
        return collectedcount;
    }

    public String getLikecount() {
        return likecount;
    }

    public String getCommentcount() {
        return commentcount;
    }

    /**
     * price is returned as the stored text; no currency or number format is applied here.
     */
    public String getPrice() {
        return price;
    }
}
