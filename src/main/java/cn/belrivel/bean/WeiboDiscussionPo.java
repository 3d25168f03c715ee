/*
 * Models one comment with caipuid, topicid, id, uid, usertitle, imageid, pic, distime and
 * discussion text, plus its replies. It is Serializable, and since replyComment is an ArrayList of
 * this same class, a whole reply tree is serialized together with its root.
 */
package cn.belrivel.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WeiboDiscussionPo implements Serializable {
    private String caipuid;
    private String topicid;
    private String id;
    private String uid;
    /**
     * Replies nest as deep as the data goes, so code that walks them needs recursion or a stack,
     * and the list may be null.
     */
    private ArrayList<WeiboDiscussionPo> replyComment;
    private String discussion;
    private String usertitle;
    private String imageid;
    private String pic;
    private String distime;

    public String getCaipuid() {
        return caipuid;
    }

    public String getTopicid() {
        return topicid;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public ArrayList<WeiboDiscussionPo> getReplyComment() {
        return replyComment;
    }

    public String getDiscussion() {
        return discussion;
    }

    public String getUsertitle() {
        return usertitle;
    }

    public String getImageid() {
        return imageid;
    }

    public String getPic() {
        return pic;
    }

    public String getDistime() {
        return distime;
    }
}
