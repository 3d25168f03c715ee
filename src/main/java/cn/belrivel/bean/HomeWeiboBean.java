/*
 * Pairs a string state with a typed item list, and both are returned by getters only.
 */
package cn.belrivel.bean;

import java.util.List;

public class HomeWeiboBean {
    private String state;
    private List<FirstWeiBoPo> list;

    public String getState() {
        return state;
    }

    public List<FirstWeiBoPo> getList() {
        return list;
    }
}
