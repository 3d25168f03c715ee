/*
 * Holds one follow entry: name, nickname, type, followed, userid and weibo_userid, all Strings
 * with setters.
 */
package cn.belrivel.bean;

public class FocuseOnPo {
    private String name;
    private String nickname;
    private String type;
    /**
     * followed is a String rather than a boolean, so checks on it compare text.
     */
    private String followed;
    private String userid;
    private String weibo_userid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * weibo_userid can be set, but this class has no getter for it.
     */
    public void setWeibo_userid(String weibo_userid) {
        this.weibo_userid = weibo_userid;
    }
}
