package cn.belrivel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A child row of a CollectionGroup: its row type (CollectionGroup.TYPE_*) and the collected item it shows.
 */
public class CollectionSubItem implements MultiItemEntity {
    private int itemType;
    private Object data;

    public CollectionSubItem(int itemType, Object data) {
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
