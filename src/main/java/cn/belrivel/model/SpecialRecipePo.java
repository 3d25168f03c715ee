/*
 * Holds one recipe within a special: its id, name, description, cover image id, and its author as
 * a UserBean, all exposed only through getters.
 */
package cn.belrivel.model;

import cn.belrivel.bean.UserBean;

public class SpecialRecipePo {
    private String id;
    private UserBean user;
    private String imageid;
    private String name;
    private String description;

    public String getId() {
        return id;
    }

    public UserBean getUser() {
        return user;
    }

    public String getImageid() {
        return imageid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
