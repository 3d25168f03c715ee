package cn.belrivel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the collection search: its row type (1 recipe, 2 recipe album, 3 course, 4 course album) and the item.
 */
public class CollectionSearchTypeBean implements MultiItemEntity {
    private int itemType;
    private Object data;

    public CollectionSearchTypeBean(int itemType, Object data) {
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
