/*
 * Holds a list of VideoTeachTagBean under data, and the getter returns that same list.
 */
package cn.belrivel.bean;

import java.util.List;

public class HomeCourseTag {
    private List<VideoTeachTagBean> data;

    public List<VideoTeachTagBean> getData() {
        return data;
    }
}
