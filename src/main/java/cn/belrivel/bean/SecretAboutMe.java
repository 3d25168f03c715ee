/*
 * Holds a user's uid, pushkey and userimageid together with the integer counters common, atme,
 * comment, secret, fans and aboutme. Every member is a plain field with a getter and setter, so
 * the object does no arithmetic and keeps no link between the counters.
 */
package cn.belrivel.bean;

public class SecretAboutMe {

    /**
     * String fields stay null until set.
     */
    private String uid;
    private String pushkey;
    /**
     * Counters default to 0 when never set, so a 0 cannot be told apart from a value that was
     * never supplied.
     */
    private int common;
    private String userimageid;
    private int atme;
    private int comment;
    private int secret;
    private int fans;
    private int aboutme;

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
