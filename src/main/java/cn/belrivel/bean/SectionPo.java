/*
 * Holds an image id, title, description and a type string, all read-only.
 */
package cn.belrivel.bean;

public class SectionPo {
    private String imageid;
    private String title;
    private String description;
    /**
     * A String, so branching on it needs equals.
     */
    private String type;

    public String getImageid() {
        return imageid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }
}
