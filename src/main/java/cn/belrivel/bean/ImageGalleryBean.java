package cn.belrivel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One tile of the image gallery: a picked image (type 0) or the add tile (type 1).
 */
public class ImageGalleryBean implements MultiItemEntity {
    private String imgPath;
    private int itemType;

    public ImageGalleryBean(boolean isAddView) {
        this.itemType = isAddView ? 1 : 0;
    }

    public ImageGalleryBean(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
