package cn.belrivel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One picture of a talk's picture grid: the image id and the cell type (1 normal, 2 wide).
 */
public class TalkPicMultiItemEntity implements MultiItemEntity {
    private String imageid;
    private int itemType;

    public TalkPicMultiItemEntity(String imageid, int itemType) {
        this.imageid = imageid;
        this.itemType = itemType;
    }

    public String getImageid() {
        return imageid;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
