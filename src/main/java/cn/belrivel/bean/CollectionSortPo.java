/*
 * Holds one named collection: its name, id, the recipeididlist string and an imageid, each a plain
 * String read and mostly written through accessors.
 */
package cn.belrivel.bean;

public class CollectionSortPo {
    private String name;
    private String id;
    private String recipeididlist;
    private String imageid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * id has a getter but no setter, so only reflective code can fill it.
     */
    public String getId() {
        return id;
    }

    public String getRecipeididlist() {
        return recipeididlist;
    }

    public void setRecipeididlist(String recipeididlist) {
        this.recipeididlist = recipeididlist;
    }

    public String getImageid() {
        return imageid;
    }

    public void setImageid(String imageid) {
        this.imageid = imageid;
    }
}
