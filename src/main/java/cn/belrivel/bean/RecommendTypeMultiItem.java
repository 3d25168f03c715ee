/*
 * Wraps either a section title or a tag entry as one row for a multi-type list adapter, whose
 * getItemType chooses the row layout.
 */
package cn.belrivel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RecommendTypeMultiItem implements MultiItemEntity {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_RECOMMEND = 1;
    private int type;

    public String getTitle() {
        return title;
    }

    private String title;

    public RecommendTypeBean.DataBean.TagsBean getTagsBean() {
        return tagsBean;
    }

    private RecommendTypeBean.DataBean.TagsBean tagsBean;

    public RecommendTypeMultiItem(RecommendTypeBean.DataBean.TagsBean tagsBean, int type) {
        this.tagsBean = tagsBean;
        this.type = type;
    }

    /**
     * The title form always reports TYPE_TITLE and leaves tagsBean null. The other constructor
     * leaves title null and uses the caller's type.
     */
    public RecommendTypeMultiItem(String title) {
        this.title = title;
        type = TYPE_TITLE;
    }

    @Override
    public int getItemType() {
        return type;
    }

}
