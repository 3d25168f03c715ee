package cn.belrivel.model;

/**
 * A recipe in the shopping basket: its name, id and image id.
 */
public class Recipe {
    private String id;
    private String imageid;
    private String name;

    public Recipe(String name, String id, String imageid) {
        this.name = name;
        this.id = id;
        this.imageid = imageid;
    }

    public String getId() {
        return id;
    }

    public String getImageid() {
        return imageid;
    }

    public String getName() {
        return name;
    }
}
