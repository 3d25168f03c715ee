/*
 * Pairs a string state with a list of plain strings, and both are read through getters only.
 */
package cn.belrivel.bean;

import java.util.List;

public class HotSearchBean {
    private String state;
    private List<String> list;

    public String getState() {
        return state;
    }

    public List<String> getList() {
        return list;
    }
}
