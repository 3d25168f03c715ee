/*
 * Holds a state and a list of CommentPo comments, both read-only.
 */
package cn.belrivel.bean;

import cn.belrivel.model.CommentPo;
import java.util.List;

public class TalkCommentBean {
    private String state;
    /**
     * Uses the model package's CommentPo directly, and may be null when never filled.
     */
    private List<CommentPo> list;

    public String getState() {
        return state;
    }

    public List<CommentPo> getList() {
        return list;
    }
}
