/*
 * Top-level user record with nickname, id, imageid, type, signed, profile and star. Every field
 * has a setter except profile, which can only be read. signed and star are ints that read 0 until
 * set, while type is a string. Nested classes named UserBean in other beans of this package are
 * separate types and shadow this one inside their enclosing classes.
 */
package cn.belrivel.bean;

public class UserBean {
    private String nickname;
    private String id;
    private String imageid;
    private String type;
    private int signed;
    private String profile;
    private int star;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageid() {
        return imageid;
    }

    public void setImageid(String imageid) {
        this.imageid = imageid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSigned() {
        return signed;
    }

    public void setSigned(int signed) {
        this.signed = signed;
    }

    public String getProfile() {
        return profile;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
