/*
 * Adapts data to a multi-type list adapter: constructors hand data, or a layout view with a type,
 * to AdTypeBean, and the inherited type becomes the adapter's item type.
 */
package cn.belrivel.bean;

import android.view.View;

import cn.brisafen.adadapter_controller.information.AdTypeBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class AdMultiItem<T> extends AdTypeBean<T> implements MultiItemEntity {
    public AdMultiItem() {
    }

    public AdMultiItem(T data) {
        super(data);
    }

    public AdMultiItem(View layout, int type) {
        super(layout, type);
    }

    /**
     * Null input yields an empty list and null elements are skipped, so [a, null, b] gives two
     * wrapped items.
     */
    @SuppressWarnings("WeakerAccess")
    public static <E> List<AdMultiItem<E>> createAdMultiItemList(List<E> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        List<AdMultiItem<E>> adItems = new ArrayList<>(data.size());
        for (E dataItem : data) {
            if (dataItem != null) {
                adItems.add(new AdMultiItem<>(dataItem));
            }
        }
        return adItems;
    }

    @Override
    public int getItemType() {
        return getType();
    }
}
