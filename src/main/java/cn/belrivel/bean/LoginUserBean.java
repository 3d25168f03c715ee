/*
 * Holds a user record: id, username, pic, title, session, createtime, fromwhere, the int fields
 * loginType and enabled, a message, and two mobile markers. Only loginType can be changed after
 * creation; every other field is read-only.
 */
package cn.belrivel.bean;

public class LoginUserBean {
    private int loginType;
    private String id;
    private String pic;
    private String username;
    private String title;
    private String session;
    private String createtime;
    /**
     * hasMobile is a string while hasBindMobile is a boolean; they are separate fields, and
     * nothing here keeps them in step.
     */
    private String hasMobile;
    private String fromwhere;
    private int enabled;
    private String message;
    private boolean hasBindMobile;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getUsername() {
        return username;
    }

    public String getTitle() {
        return title;
    }

    public String getSession() {
        return session;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getHasMobile() {
        return hasMobile;
    }

    public String getFromwhere() {
        return fromwhere;
    }

    public int getEnabled() {
        return enabled;
    }

    public String getMessage() {
        return message;
    }

    public boolean isHasBindMobile() {
        return hasBindMobile;
    }
}
