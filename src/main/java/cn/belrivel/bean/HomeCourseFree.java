/*
 * Wraps a list of LivingTeachListBean entries and returns that same list reference; there is no
 * setter.
 */
package cn.belrivel.bean;

import java.util.List;

public class HomeCourseFree {
    private List<HomeHeadDataBean.LivingTeachListBean> list;

    public List<HomeHeadDataBean.LivingTeachListBean> getList() {
        return list;
    }
}
