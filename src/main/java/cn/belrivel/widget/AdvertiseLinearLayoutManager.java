package cn.belrivel.widget;

import android.content.Context;

/**
 * The layout manager of lists with ad rows, which change while the list lays out: a
 * {@link MyLinearLayoutManager}.
 */
public class AdvertiseLinearLayoutManager extends MyLinearLayoutManager {

    public AdvertiseLinearLayoutManager(Context context) {
        super(context);
    }
}
