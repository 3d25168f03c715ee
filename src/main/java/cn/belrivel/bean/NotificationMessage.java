/*
 * Plain holder for a notification summary: six int fields, a user id, a push key and a user image
 * id, with getters and setters.
 */
package cn.belrivel.bean;

public class NotificationMessage {

    /**
     * The int fields read 0 when never set, so a missing value cannot be told apart from zero.
     */
    private int atme;
    private int comment;
    private int secret;

    private int fans;
    private int aboutme;
    private String userimageid;
    private String uid;//用户Id
    /**
     * Stored and returned as given. The holder never reads it.
     */
    private String pushkey;
    private int common;



    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPushkey() {
        return pushkey;
    }
    public void setPushkey(String pushkey) {
        this.pushkey = pushkey;
    }
    public int getCommon() {
        return common;
    }
    public void setCommon(int common) {
        this.common = common;
    }

    public String getUserimageid() {
        return userimageid;
    }
    public void setUserimageid(String userimageid) {
        this.userimageid = userimageid;
    }
    public int getAtme() {
        return atme;
    }
    public void setAtme(int atme) {
        this.atme = atme;
    }

    public int getComment() {
        return comment;
    }
    public void setComment(int comment) {
        this.comment = comment;
    }
    public int getSecret() {
        return secret;
    }
    public void setSecret(int secret) {
        this.secret = secret;
    }
    public int getFans() {
        return fans;
    }
    public void setFans(int fans) {
        this.fans = fans;
    }
    public int getAboutme() {
        return aboutme;
    }
    public void setAboutme(int aboutme) {
        this.aboutme = aboutme;
    }


}
