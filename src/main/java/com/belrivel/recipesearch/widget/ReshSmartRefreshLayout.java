package com.belrivel.recipesearch.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.belrivel.widget.MySmartRefreshLayout;

/**
 * The search SDK's name for the app's refresh layout (finish by type, infinite loading).
 */
public class ReshSmartRefreshLayout extends MySmartRefreshLayout {

    public ReshSmartRefreshLayout(Context context) {
        super(context);
    }

    public ReshSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
