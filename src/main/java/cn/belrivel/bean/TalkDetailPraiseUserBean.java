package cn.belrivel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One cell of the talk's praise row: a user (type 0) or the praise count (type 2).
 */
public class TalkDetailPraiseUserBean implements MultiItemEntity {
    private int itemType;
    private Object data;

    public TalkDetailPraiseUserBean(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
