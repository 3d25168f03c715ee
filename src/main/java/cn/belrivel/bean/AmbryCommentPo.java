/*
 * Holds one comment on a commodity, with its author id, nickname and image id, its text, the time
 * it was added, its like count and a link to another comment id. Every field is a String, counts
 * and ids included, and each stays null until its setter runs.
 */
package cn.belrivel.bean;

public class AmbryCommentPo {
    private String addtime;
    /**
     * The like count is held as text, so it has to be parsed before any arithmetic and may be null
     * when the source gave no value.
     */
    private String commentlikecount;
    private String commodityid;
    private String content;
    private String id;
    private String lastcommentid;
    private String userid;
    private String userimageid;
    private String usernickname;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCommentlikecount() {
        return commentlikecount;
    }

    public void setCommentlikecount(String commentlikecount) {
        this.commentlikecount = commentlikecount;
    }

    public String getCommodityid() {
        return commodityid;
    }

    public void setCommodityid(String commodityid) {
        this.commodityid = commodityid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastcommentid() {
        return lastcommentid;
    }

    public void setLastcommentid(String lastcommentid) {
        this.lastcommentid = lastcommentid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserimageid() {
        return userimageid;
    }

    public void setUserimageid(String userimageid) {
        this.userimageid = userimageid;
    }

    public String getUsernickname() {
        return usernickname;
    }

    public void setUsernickname(String usernickname) {
        this.usernickname = usernickname;
    }
}
