/*
 * Holds one online teach list item for the adapter library's multi item lists. That library's
 * MultiItemEntity reads getItemType to choose the row layout. itemType and teachBannerBean are the
 * only writable fields; the rest are read only.
 */
package cn.belrivel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class OnlineTeachPro implements MultiItemEntity {
    /**
     * Stays 0 until setItemType is called, so any item whose type is never set reports type 0.
     */
    private int itemType;
    private TeachBannerBean teachBannerBean;
    private String himg;
    private String title;
    private TeacherBean teacher;
    private String id;
    private int status;
    /**
     * A String here, unlike the double score in OnlineTeachIntroBean.
     */
    private String score;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public TeachBannerBean getTeachBannerBean() {
        return teachBannerBean;
    }

    public void setTeachBannerBean(TeachBannerBean teachBannerBean) {
        this.teachBannerBean = teachBannerBean;
    }

    public String getHimg() {
        return himg;
    }

    public String getTitle() {
        return title;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getScore() {
        return score;
    }
}
