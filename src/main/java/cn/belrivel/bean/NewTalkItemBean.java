/*
 * One row of a mixed feed: a banner, recommended users, a normal talk, a multi-picture talk or a
 * Q&A. It is used by a multi-type list adapter.
 */
package cn.belrivel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 *  说说的实体类
 */

public class NewTalkItemBean implements MultiItemEntity {

    public static final int TYPE_BANNER = 1;
    public static final int TYPE_RECOMMEND_USER = 2;
    public static final int TYPE_TALK_NORMAL = 3;//图片
    public static final int TYPE_TALK_MORE_PIC = 4;//多图
    public static final int TYPE_TALK_QA = 5;//问答
    public static final int TYPE_TALK_MORE_4PIC = 6;//多图


    /**
     * Set by the constructor and changeable later. Nothing ties it to which payload field is
     * filled.
     */
    private int itemType;
    private SquareTalkBanner.DataBean.SquareListBean bannerData;

    private List<RecommendUser.ListBean> recommendUserList;
    private String id;
    private NewTalkBean talk;
    private QuestionItem qa;
    /**
     * Untyped payload, so a reader must cast it to the type that matches itemType.
     */
    private Object dataObj;


    public List<RecommendUser.ListBean> getRecommendUserList() {
        return recommendUserList;
    }

    public void setRecommendUserList(List<RecommendUser.ListBean> recommendUserList) {
        this.recommendUserList = recommendUserList;
    }


    /**
     * Only the type is set here. The banner, users, talk or qa payload must be added with its
     * setter.
     */
    public NewTalkItemBean(int itemType){
        this.itemType = itemType;
    }

    public NewTalkItemBean(int itemType,Object obj){
        this.itemType = itemType;
        this.dataObj = obj;
    }

    public Object getDataObj() {
        return dataObj;
    }

    public void setDataObj(Object dataObj) {
        this.dataObj = dataObj;
    }

    /**
     * Returns the stored value, so the adapter's layout follows whatever itemType was last set.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType){
        this.itemType = itemType;
    }

    public SquareTalkBanner.DataBean.SquareListBean getBannerData() {
        return bannerData;
    }

    public void setBannerData(SquareTalkBanner.DataBean.SquareListBean bannerData) {
        this.bannerData = bannerData;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public NewTalkBean getTalk() {
        return talk;
    }

    public void setTalk(NewTalkBean talk) {
        this.talk = talk;
    }

    public QuestionItem getQa() {
        return qa;
    }

    public void setQa(QuestionItem qa) {
        this.qa = qa;
    }


}
