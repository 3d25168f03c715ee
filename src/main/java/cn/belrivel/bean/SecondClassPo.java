package cn.belrivel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One entry of a recipe kind grid. Server entries have an id, a name and an icon; the app's own
 * entries (video, hot, newest) have a drawable and a subtitle instead. The item type picks the cell.
 */
public class SecondClassPo implements MultiItemEntity {
    private int itemType;
    private int drawableId;
    private String name;
    private String icon;
    private String id;
    private String subTitle;

    public SecondClassPo(int drawableId, String name, String icon, String subTitle, int itemType) {
        this.drawableId = drawableId;
        this.name = name;
        this.icon = icon;
        this.subTitle = subTitle;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
