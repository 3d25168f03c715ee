/*
 * Carries an image id, a title and one string of joined recipe ids. Splitting contentIds into
 * single ids is left to the caller, because no separator is defined here.
 */
package cn.belrivel.bean;

public class FirstRecipePo {
    private String imageid;  //图片编号

    private String contentIds;  //菜谱id拼接

    private String title;

    public String getImageid() {
        return imageid;
    }

    public void setImageid(String imageid) {
        this.imageid = imageid;
    }

    public String getContentIds() {
        return contentIds;
    }

    public void setContentIds(String contentIds) {
        this.contentIds = contentIds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
