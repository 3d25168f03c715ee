/*
 * Pairs a recipe's id, name and image id with its author, held as the package-level UserBean.
 */
package cn.belrivel.bean;

public class RecipeBean {
    private String id;
    private String name;
    private UserBean user;
    private String imageid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public UserBean getUser() {
        return user;
    }

    public String getImageid() {
        return imageid;
    }
}
