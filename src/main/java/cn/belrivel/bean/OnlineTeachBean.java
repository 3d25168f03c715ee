/*
 * Holds a state string and a list of OnlineTeachPro items, both read only.
 */
package cn.belrivel.bean;

import java.util.List;

public class OnlineTeachBean {
    private String state;
    private List<OnlineTeachPro> list;

    public String getState() {
        return state;
    }

    public List<OnlineTeachPro> getList() {
        return list;
    }
}
