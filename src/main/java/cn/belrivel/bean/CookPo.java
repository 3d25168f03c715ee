/*
 * Holds one cook entry with id, pic, title and profile, all Strings with getters and no setters.
 */
package cn.belrivel.bean;

public class CookPo {
    private String id;
    private String pic;
    private String title;
    private String profile;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getProfile() {
        return profile;
    }
}
