/*
 * Holds state, latest and hotest strings plus two independent MenuSecondClass lists, list and
 * data, so either can be null while the other is filled.
 */
package cn.belrivel.bean;

import java.util.List;

public class MenuBean {
    private String state;
    private List<MenuSecondClass> list;
    private String latest;
    private String hotest;
    private List<MenuSecondClass> data;

    public String getState() {
        return state;
    }

    public List<MenuSecondClass> getList() {
        return list;
    }

    public String getLatest() {
        return latest;
    }

    public String getHotest() {
        return hotest;
    }

    public List<MenuSecondClass> getData() {
        return data;
    }
}
