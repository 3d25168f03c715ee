/*
 * Holds one discussion entry: uid, pic and usertitle, the id strings contentid, caipuid, topicid,
 * weiboid, commentid, imageid and audioid, plus distime, alength and the discussion body. Only
 * uid, pic, id, usertitle, discussion and distime have setters; the rest are read-only here.
 */
package cn.belrivel.bean;

import android.text.Spanned;

public class DiscussionPo {
    private String uid;
    private String pic;
    private String contentid;
    private String id;
    private String usertitle;
    /**
     * discussion is an Android Spanned, not a String, so it can carry styling spans, and a caller
     * holding plain text must turn it into a Spanned before calling setDiscussion.
     */
    private Spanned discussion;
    private String caipuid;
    private String topicid;
    private String distime;
    private String weiboid;
    private String commentid;
    private String imageid;
    private String audioid;
    /**
     * alength is kept as a String; any use as a number needs parsing.
     */
    private String alength;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContentid() {
        return contentid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsertitle() {
        return usertitle;
    }

    public void setUsertitle(String usertitle) {
        this.usertitle = usertitle;
    }

    public Spanned getDiscussion() {
        return discussion;
    }

    public void setDiscussion(Spanned discussion) {
        this.discussion = discussion;
    }

    public String getCaipuid() {
        return caipuid;
    }

    public String getTopicid() {
        return topicid;
    }

    public String getDistime() {
        return distime;
    }

    public void setDistime(String distime) {
        this.distime = distime;
    }

    public String getWeiboid() {
        return weiboid;
    }

    public String getCommentid() {
        return commentid;
    }

    public String getImageid() {
        return imageid;
    }

    public String getAudioid() {
        return audioid;
    }

    public String getAlength() {
        return alength;
    }
}
