/*
 * Data holder for a user-related entry: the acting user's id, nickname, avatar image id and type,
 * plus signed and star values as ints, the entry text, id and time, and the target it refers to
 * with title, image id, type, text and id. Getters and setters only copy values, with no checks or
 * conversion.
 */
package cn.belrivel.model;

public class MeRelated {
    /**
     * No constructor is declared, so every String starts null and each int 0 until its setter
     * runs.
     */
    private String text;
    private String id;
    /**
     * user_signed and user_star are ints while other fields are Strings; no range is enforced.
     */
    private int user_signed;
    private int user_star;

    public int getUser_signed() {
        return user_signed;
    }

    public void setUser_signed(int user_signed) {
        this.user_signed = user_signed;
    }

    public int getUser_star() {
        return user_star;
    }

    public void setUser_star(int user_star) {
        this.user_star = user_star;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    /**
     * These fields are declared between accessors yet behave like the others; order does not
     * matter to Java.
     */
    private String user_type;
    private String userid;
    private String user_imageid;
    private String user_nickname;

    public void setText(String text) {
        this.text = text;
    }

    private String time;
    //被评论的文章---------------------------------------/
    private String title;
    private String target_imageid;
    private String target_type;
    private String target_text;
    private String targettid;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(String time) {
        this.time = time;
    }


    public void setUser_imageid(String user_imageid) {
        this.user_imageid = user_imageid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setTarget_text(String target_text) {
        this.target_text = target_text;
    }

    public void setTarget_imageid(String target_imageid) {
        this.target_imageid = target_imageid;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public void setTargettid(String targettid) {
        this.targettid = targettid;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    public String getUser_imageid() {
        return user_imageid;
    }

    public String getUserid() {
        return userid;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getTarget_text() {
        return target_text;
    }

    public String getTarget_imageid() {
        return target_imageid;
    }

    public String getTarget_type() {
        return target_type;
    }

    public String getTargettid() {
        return targettid;
    }
}
