/*
 * Shared collection record: recipeididlist, name, id and wid as Strings. The recipe id list is a
 * single String and is not split here.
 */
package cn.belrivel.bean;

public class CollectionSharePo {
    private String recipeididlist;
    private String name;
    private String id;
    private String wid;

    public String getRecipeididlist() {
        return recipeididlist;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getWid() {
        return wid;
    }
}
