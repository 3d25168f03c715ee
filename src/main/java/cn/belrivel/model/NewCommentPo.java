/*
 * Holds one comment: its author's id, name, avatar, star, type and signed values, the target
 * user's name, the text, when it was added, and the text of the comment it replies to. There are
 * no setters, so every value can only be read.
 */
package cn.belrivel.model;

public class NewCommentPo {
    private String userid;
    private String username;
    private String id;
    private String targetusername;
    private String text;
    private ReplyCommentBean replyComment;
    private int userstar;
    private String usertype;
    private int usersigned;
    /**
     * The add time as a string; nothing here parses or formats it.
     */
    private String addtime;
    private String userimageid;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getId() {
        return id;
    }

    public String getTargetusername() {
        return targetusername;
    }

    public String getText() {
        return text;
    }

    public ReplyCommentBean getReplyComment() {
        return replyComment;
    }

    public int getUserstar() {
        return userstar;
    }

    public String getUsertype() {
        return usertype;
    }

    public int getUsersigned() {
        return usersigned;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getUserimageid() {
        return userimageid;
    }

    /**
     * Carries only the text of the replied-to comment, which getTextX returns.
     */
    public static class ReplyCommentBean {
        private String text;

        public String getTextX() {
            return text;
        }
    }
}
