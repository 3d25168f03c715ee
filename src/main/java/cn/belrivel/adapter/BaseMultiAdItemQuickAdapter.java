/*
 * Base list adapter that mixes ad rows with content rows of type T, each wrapped in AdMultiItem.
 * The constructor maps two view-type ids to layouts, and convert sends each row to bindAdData or
 * to the subclass's bindItemData by its view type. Ad rows render into the row's root view when an
 * ad strategy is present.
 */
package cn.belrivel.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.belrivel.R;
import cn.belrivel.bean.AdMultiItem;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseMultiAdItemQuickAdapter<T> extends BaseMultiItemQuickAdapter<AdMultiItem<T>, BaseViewHolder> {

    private static final int TYPE_AD = 1074;
    private static final int TYPE_ITEM = 1073;

    /**
     * Starts with no data; subclass layout getters run here, before subclass fields are
     * initialised, so they must return constants.
     */
    public BaseMultiAdItemQuickAdapter() {
        super(null);
        addItemType(TYPE_AD, getAdLayoutRes());
        addItemType(TYPE_ITEM, getItemLayoutRes());
    }

    protected abstract int getItemLayoutRes();

    protected int getAdLayoutRes() {
        return R.layout.item_default_multi_ad;
    }


    @Override
    protected void convert(BaseViewHolder helper, AdMultiItem<T> item) {
        int itemViewType = helper.getItemViewType();
        // A view type matching neither id is left unbound.
        switch (itemViewType) {
            case TYPE_AD:
                bindAdData(helper, item);
                break;
            case TYPE_ITEM:
                bindItemData(helper, item.getItem());
                break;
        }
    }

    protected abstract void bindItemData(BaseViewHolder helper, T item);

    /**
     * Rendering needs a ViewGroup root to host the ad, and rows without an ad strategy stay empty.
     */
    protected void bindAdData(BaseViewHolder helper, AdMultiItem<T> item) {
        View itemView = helper.itemView;
        if (itemView instanceof ViewGroup) {
            if (item != null && item.getInformationAdStrategy() != null) {
                item.renderAdView(((ViewGroup) itemView));
            }
        }
    }


}
