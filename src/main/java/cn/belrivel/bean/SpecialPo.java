/*
 * Holds a special's image id, id, title, profile, commodity count and its editor's id, image id
 * and name. All are read-only strings.
 */
package cn.belrivel.bean;

public class SpecialPo {
    private String imageid;
    private String id;
    /**
     * The count is a String, so numeric use needs parsing.
     */
    private String commoditycount;
    /**
     * The three editor fields are flattened into this class rather than held as a nested user
     * object.
     */
    private String editorid;
    private String editorimageid;
    private String editorname;
    private String profile;
    private String title;

    public String getImageid() {
        return imageid;
    }

    public String getId() {
        return id;
    }

    public String getCommoditycount() {
        return commoditycount;
    }

    public String getEditorid() {
        return editorid;
    }

    public String getEditorimageid() {
        return editorimageid;
    }

    public String getEditorname() {
        return editorname;
    }

    public String getProfile() {
        return profile;
    }

    public String getTitle() {
        return title;
    }
}
