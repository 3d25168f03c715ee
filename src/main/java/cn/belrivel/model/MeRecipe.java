package cn.belrivel.model;

/** One of a user's recipes as the server lists it: id, name and cover image id. */
public class MeRecipe {
    private String id;
    private String name;
    private String imageid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageid() {
        return imageid;
    }
}
