/*
 * Holds one talk post: its text, image ids, an attachment object, a video string, the user, the
 * mentioned users, counts and a comment list. Only the counters, the liked and followed flags, the
 * image ids and the comment list have setters. These fields can change on an instance already
 * held, while every other field keeps the value it was first given.
 */
package cn.belrivel.bean;

import cn.belrivel.model.AtUser;
import java.util.List;

public class NewTalkBean {
    private String imageids;
    private AttachmentMapBean attachmentMap;
    private String video;
    /**
     * The counts are kept apart from commentList, and setCommentList leaves commentNum unchanged,
     * so both must be updated when comments are added.
     */
    private int commentNum;
    private int likeNum;
    /**
     * isLiked and isUserFollowed are ints rather than booleans, so any value can be stored here,
     * not just 0 and 1.
     */
    private int isLiked;
    /**
     * UserBean here is the package level type, because this class nests none.
     */
    private UserBean user;
    private String description;
    private int isUserFollowed;
    private String text;
    private List<AtUser> atUsers;
    private String id;
    private List<NewTalkCommentBean> commentList;

    public String getImageids() {
        return imageids;
    }

    public void setImageids(String imageids) {
        this.imageids = imageids;
    }

    public AttachmentMapBean getAttachmentMap() {
        return attachmentMap;
    }

    public String getVideo() {
        return video;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public UserBean getUser() {
        return user;
    }

    public String getDescription() {
        return description;
    }

    public int getIsUserFollowed() {
        return isUserFollowed;
    }

    public void setIsUserFollowed(int isUserFollowed) {
        this.isUserFollowed = isUserFollowed;
    }

    public String getText() {
        return text;
    }

    public List<AtUser> getAtUsers() {
        return atUsers;
    }

    public String getId() {
        return id;
    }

    public List<NewTalkCommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<NewTalkCommentBean> commentList) {
        this.commentList = commentList;
    }

    /**
     * Nested attachment with an image id, title, description, url and a video flag; it has no
     * setters.
     */
    public static class AttachmentMapBean {
        private String imageid;
        private String title;
        private String description;
        private String url;
        private boolean hasVideo;

        public String getImageid() {
            return imageid;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public boolean isHasVideo() {
            return hasVideo;
        }
    }
}
