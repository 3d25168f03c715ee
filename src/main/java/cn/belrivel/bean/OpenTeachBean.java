/*
 * Holds one read-only list of OnlineTeachPro items and nothing else.
 */
package cn.belrivel.bean;

import java.util.List;

public class OpenTeachBean {
    private List<OnlineTeachPro> list;

    public List<OnlineTeachPro> getList() {
        return list;
    }
}
