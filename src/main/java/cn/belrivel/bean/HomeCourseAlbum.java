/*
 * Wraps a list of CourseSpecialListBean entries, null until filled.
 */
package cn.belrivel.bean;

import java.util.List;

public class HomeCourseAlbum {
    private List<CourseSpecialListBean> list;

    public List<CourseSpecialListBean> getList() {
        return list;
    }
}
