/*
 * Holds an id, imageid, name and editname as strings, with getters only; HomeRecommendResult
 * embeds it as data.
 */
package cn.belrivel.bean;

public class HomeRecipeResult {
    private String id;
    private String imageid;
    private String name;
    private String editname;

    public String getId() {
        return id;
    }

    public String getImageid() {
        return imageid;
    }

    public String getName() {
        return name;
    }

    public String getEditname() {
        return editname;
    }
}
