/*
 * Wraps a single list of NewTalkItemBean entries, which may be null.
 */
package cn.belrivel.bean;

import java.util.List;

public class SquareOrFollowTalkListData {
    private List<NewTalkItemBean> list;

    public List<NewTalkItemBean> getList() {
        return list;
    }
}
