/*
 * Holds a state string and a list of NewCommentPo entries, both read-only.
 */
package cn.belrivel.model;

import java.util.List;

public class NewCommentBean {
    private String state;
    private List<NewCommentPo> list;

    public String getState() {
        return state;
    }

    public List<NewCommentPo> getList() {
        return list;
    }
}
