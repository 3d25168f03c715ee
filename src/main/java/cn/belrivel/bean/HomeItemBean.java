/*
 * Pairs an int code and msg with a list of HomeDataBeanV2 FastEntryBean entries, all exposed
 * through getters only.
 */
package cn.belrivel.bean;

import java.util.List;

public class HomeItemBean {
    private int code;
    private List<HomeDataBeanV2.DataBean.FastEntryBean> data;
    private String msg;

    public int getCode() {
        return code;
    }

    public List<HomeDataBeanV2.DataBean.FastEntryBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
