package com.belrivel.recipesearch.widget.Tag;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search SDK's name for the app's flow layout (children left to right, wrapping to new lines).
 */
public class FlowLayout extends cn.belrivel.widget.Tag.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
