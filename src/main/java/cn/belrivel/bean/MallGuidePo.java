/*
 * Holds an item's id, title, price, description and imageid, together with an editorname and
 * editorimageid, all strings with getters only.
 */
package cn.belrivel.bean;

public class MallGuidePo {
    private String id;
    private String title;
    /**
     * The price is text, so formatting and parsing are left to the caller.
     */
    private String price;
    private String editorname;
    private String description;
    private String imageid;
    private String editorimageid;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getEditorname() {
        return editorname;
    }

    public String getDescription() {
        return description;
    }

    public String getImageid() {
        return imageid;
    }

    public String getEditorimageid() {
        return editorimageid;
    }
}
