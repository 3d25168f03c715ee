/*
 * Builds the comment entry a recipe detail page shows from a CommentPo. The static converter
 * copies the writer's name, image id, user id and the text into a new instance. Nothing else
 * assigns the fields, and callers only read them back through the getters.
 */
package cn.belrivel.bean;

import cn.belrivel.model.CommentPo;

public class RecipDetailCommentPo {
    private String username;
    private String text;
    private String userimageid;
    private String userid;

    public String getUsername() {
        return username;
    }

    public String getText() {
        return text;
    }

    public String getUserimageid() {
        return userimageid;
    }

    public String getUserid() {
        return userid;
    }

    /** The recipe page's view of a comment just sent: who wrote it and its text. */
    public static RecipDetailCommentPo commentPo2RecipDetailCommentPo(CommentPo data) {
        // The four assignments reach the private fields directly because the class has no setters.
        // A null data throws NullPointerException on the first getter call, before any field is
        // set.
        RecipDetailCommentPo po = new RecipDetailCommentPo();
        po.username = data.getUsername();
        po.text = data.getText();
        po.userimageid = data.getUserimageid();
        po.userid = data.getUserid();
        return po;
    }
}
