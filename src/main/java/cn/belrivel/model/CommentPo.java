/*
 * Holds one comment: its author's id, name, avatar, star, type and signed values, the text, a
 * display time, the target user, a reference to the comment it replies to, and like state. Only
 * liked and likeNum have setters, so a screen can change the like state in place; every other
 * field can only be read.
 */
package cn.belrivel.model;

import cn.belrivel.bean.UserBean;

public class CommentPo {
    private String id;
    private String userid;
    private String username;
    /**
     * setLiked and setLikeNum are separate calls, and this class does not keep the flag and the
     * count in step.
     */
    private boolean liked;
    private int likeNum;
    private String text;
    private ReplyCommentBean replyComment;
    private String userimageid;
    private int userstar;
    /**
     * A display time held as a ready-made string; nothing here parses it.
     */
    private String displaytime;
    private String usertype;
    private int usersigned;
    private String targetuserid;
    private String targetusername;

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getText() {
        return text;
    }

    public ReplyCommentBean getReplyComment() {
        return replyComment;
    }

    public String getUserimageid() {
        return userimageid;
    }

    public int getUserstar() {
        return userstar;
    }

    public String getDisplaytime() {
        return displaytime;
    }

    public String getUsertype() {
        return usertype;
    }

    public int getUsersigned() {
        return usersigned;
    }

    public String getTargetuserid() {
        return targetuserid;
    }

    public String getTargetusername() {
        return targetusername;
    }

    /**
     * The comment being replied to, with its id and author; getIdX returns that id.
     */
    public static class ReplyCommentBean {
        private String id;
        private UserBean user;

        public String getIdX() {
            return id;
        }

        public UserBean getUser() {
            return user;
        }
    }
}
