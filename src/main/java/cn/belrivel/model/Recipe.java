package cn.belrivel.model;

public class Recipe {
    private String id;
    private String imageid;
    private String name;

    public Recipe(String recipeName, String recipeId, String recipeImgId) {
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
