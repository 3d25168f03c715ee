/*
 * Holds the full details of one special: its id, name, description, cover image id and tags, the
 * owner both as a UserBean and as a separate nickname string, a recipe count, and the list of its
 * recipes. Every value can only be read.
 */
package cn.belrivel.model;

import cn.belrivel.bean.UserBean;
import java.util.List;

public class SpecialDetailsBean {
    private String id;
    private UserBean user;
    private String usernickname;
    private String imageid;
    private String description;
    private String name;
    /**
     * The count is a string and is not computed from recipeList, so the two are not checked
     * against each other here.
     */
    private String recipeCount;
    private List<SpecialRecipePo> recipeList;
    private String tags;

    public String getId() {
        return id;
    }

    public UserBean getUser() {
        return user;
    }

    public String getUsernickname() {
        return usernickname;
    }

    public String getImageid() {
        return imageid;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getRecipeCount() {
        return recipeCount;
    }

    public List<SpecialRecipePo> getRecipeList() {
        return recipeList;
    }

    public String getTags() {
        return tags;
    }
}
