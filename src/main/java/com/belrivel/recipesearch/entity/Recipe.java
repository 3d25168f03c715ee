/*
 * Recipe row data from the server, plus a display-only item type. The server fields have only
 * getters; the item type is the one mutable part, and changItemType switches it when the list
 * changes layout.
 */
package com.belrivel.recipesearch.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A recipe in the results. Its item type picks its row layout: 1 for the one-column (hengban) list,
 * 2 for the two-column grid.
 */
public class Recipe implements MultiItemEntity {
    public static final int TYPE_HEN = 1;
    public static final int TYPE_SHU = 2;

    private String id;
    private String name;
    private String imageid;
    private String materialsOrAuthorName;
    private String recommend;
    private List<String> recommends;
    private int viewNum;
    private int collectNum;
    /**
     * Not part of the server data. It starts as TYPE_HEN when the constructor runs, transient
     * keeps it out of Java serialization, and changItemType is the only way to change it.
     */
    private transient int itemType = TYPE_HEN;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageid() {
        return imageid;
    }

    public String getMaterialsOrAuthorName() {
        return materialsOrAuthorName;
    }

    public String getRecommend() {
        return recommend;
    }

    public List<String> getRecommends() {
        return recommends;
    }

    public int getViewNum() {
        return viewNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    /**
     * true gives TYPE_HEN (1), and false gives TYPE_SHU (2), which getItemType then reports to the
     * adapter.
     */
    public void changItemType(boolean isHenBan) {
        itemType = isHenBan ? TYPE_HEN : TYPE_SHU;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
