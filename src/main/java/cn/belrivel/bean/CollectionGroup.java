/*
 * Group header for an expandable collection list. It holds its sub-items through
 * AbstractExpandableItem and always reports itself as a top-level group row to the adapter. The
 * group kind is fixed at construction, and only the name can be changed later.
 */
package cn.belrivel.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CollectionGroup extends AbstractExpandableItem<CollectionSubItem> implements MultiItemEntity {
    /**
     * Values meant for groupType. They are separate from the TYPE_* adapter row types below.
     */
    public static final int GROUP_COLLECTION = 50;
    public static final int GROUP_VIDEO_COLLECTION = 51;
    public static final int GROUP_ALBUM_COLLECTION = 53;
    /**
     * Carries no allowed values, and SOURCE retention means it is dropped at compile time, so it
     * checks nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CollectionType {}

    public static final int TYPE_GROUP = 1;//类型
    public static final int TYPE_COLLECTED_ITEM = 0;//数据类型
    public static final int TYPE_COLLECTED_VIDEO_ITEM = 5;//视频
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_RECOMMEND = 3;//推荐类型
    public static final int TYPE_RECOMMEND_TITLE = 4;//推荐

    private int groupType;
    private String groupName;

    /**
     * Returns TYPE_GROUP (1) whatever the groupType, so every group shares one row layout. The
     * kind of group is read through getGroupType instead.
     */
    @Override
    public int getItemType() {
        return TYPE_GROUP;    //数据类型
    }

    /**
     * Level 0 places the group at the root of the expandable hierarchy that the adapter walks when
     * it expands or collapses rows.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * There is no setter for groupType, so a group's kind never changes after construction.
     */
    public CollectionGroup(String groupName,int groupType) {
        super();
        this.groupName = groupName;
        this.groupType = groupType;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
    public int getGroupType(){
        return this.groupType;
    }
}
