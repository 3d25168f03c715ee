/*
 * A state string with a list of AmbryCommentPo; neither field has a setter.
 */
package cn.belrivel.bean;

import java.util.List;

public class AmbryCommentBean {
    private String state;
    private List<AmbryCommentPo> list;

    public String getState() {
        return state;
    }

    public List<AmbryCommentPo> getList() {
        return list;
    }
}
