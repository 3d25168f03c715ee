/*
 * Holds one comment: its user, id, text and a nested ReplyCommentBean for the comment it answers.
 * Every field has a setter, so a comment can be filled in field by field as well as read.
 */
package cn.belrivel.bean;

public class NewTalkCommentBean {
    private UserBean user;
    private String id;
    private ReplyCommentBean replyComment;
    private String text;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ReplyCommentBean getReplyComment() {
        return replyComment;
    }

    public void setReplyComment(ReplyCommentBean replyComment) {
        this.replyComment = replyComment;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Carries the user and text of the comment being answered. Its id can be set but has no getter
     * here, so it cannot be read back through this class.
     */
    public static class ReplyCommentBean {
        private UserBean user;
        private String text;
        private String id;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public String getText() {
            return text;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
