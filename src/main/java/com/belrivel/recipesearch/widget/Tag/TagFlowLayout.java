package com.belrivel.recipesearch.widget.Tag;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FlowLayout whose tags come from a TagAdapter; setting an adapter replaces all tags.
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
