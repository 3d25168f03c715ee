/*
 * Holds one account record: id, title, password, username, pic, profile, hasMobile, member, region
 * and sex. Every field except hasMobile has both a getter and a setter; hasMobile is read-only and
 * kept as a string, not a boolean. member is a boolean read through isMember() and defaults to
 * false, and sex is an int defaulting to 0. No constructor is declared, so a new instance starts
 * with every string null until its setters run.
 */
package cn.belrivel.bean;

public class UsersPo {
    private String id;
    private String title;
    private String password;
    private String username;
    private String pic;
    private String profile;
    private String hasMobile;
    private boolean member;
    private String region;
    private int sex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getHasMobile() {
        return hasMobile;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
