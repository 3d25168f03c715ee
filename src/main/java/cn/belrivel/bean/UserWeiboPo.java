/*
 * Holds per-user data: pic, title, region, profile, follow, enjoyWeibo, article, userContent,
 * collection and id as strings, with sex and fans as ints that read 0 when unset. Only id has a
 * setter, and every other field is read-only. follow is a string while fans is an int, so the two
 * cannot be compared without parsing follow first.
 */
package cn.belrivel.bean;

public class UserWeiboPo {
    private String pic;
    private String title;
    private String region;
    private int sex;
    private String profile;
    private String follow;
    private int fans;
    private String enjoyWeibo;
    private String article;
    private String userContent;
    private String collection;
    private String id;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getRegion() {
        return region;
    }

    public int getSex() {
        return sex;
    }

    public String getProfile() {
        return profile;
    }

    public String getFollow() {
        return follow;
    }

    public int getFans() {
        return fans;
    }

    public String getEnjoyWeibo() {
        return enjoyWeibo;
    }

    public String getArticle() {
        return article;
    }

    public String getUserContent() {
        return userContent;
    }

    public String getCollection() {
        return collection;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
