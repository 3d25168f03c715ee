/*
 * Holds an image id and a description, both read-only.
 */
package cn.belrivel.bean;

public class RelatedModulePo {
    private String imageid;
    private String description;

    public String getImageid() {
        return imageid;
    }

    public String getDescription() {
        return description;
    }
}
