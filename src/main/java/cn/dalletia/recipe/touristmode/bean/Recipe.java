/*
 * Holds one search-result recipe. There are no setters, so the fields are filled by reflective
 * parsing such as HttpHelper's Gson, and they stay null or 0 when the answer lacks them.
 */
package cn.dalletia.recipe.touristmode.bean;

/**
 * A recipe in the tourist search results.
 */
public class Recipe {
    private String id;
    private String name;
    private String imageid;
    private String materialsOrAuthorName;
    private int viewNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageid() {
        return imageid;
    }

    public String getMaterialsOrAuthorName() {
        return materialsOrAuthorName;
    }

    public int getViewNum() {
        return viewNum;
    }
}
