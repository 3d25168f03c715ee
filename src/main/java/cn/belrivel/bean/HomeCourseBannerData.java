/*
 * Wraps a list of TeachBannerBean entries, null until filled.
 */
package cn.belrivel.bean;

import java.util.List;

public class HomeCourseBannerData {
    private List<TeachBannerBean> list;

    public List<TeachBannerBean> getList() {
        return list;
    }
}
