/*
 * Holds followed, flag, name, screen_name, uid, id and userBelrivel, all as strings. Only followed
 * and flag have setters, so they are the only fields the class lets callers change. Both are
 * strings, not booleans, so any test on them compares text.
 */
package cn.belrivel.bean;

public class WeiboFocusePo {
    private String followed;
    private String flag;
    private String name;
    private String screen_name;
    private String uid;
    private String id;
    private String userBelrivel;

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getUid() {
        return uid;
    }

    public String getId() {
        return id;
    }

    public String getUserBelrivel() {
        return userBelrivel;
    }
}
