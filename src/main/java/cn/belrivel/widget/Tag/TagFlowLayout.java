/*
 * Rebuilds all its child views from a TagAdapter whenever the adapter reports a change, and lays
 * them out in wrapping rows through FlowLayout. setAdapter registers this layout as the adapter's
 * single listener and builds the tags at once.
 */
package cn.belrivel.widget.Tag;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link FlowLayout} of tags made by a {@link TagAdapter}.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        onChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onChanged() {
        // Old views are dropped rather than reused, so each change calls getView again for every
        // item.
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            addView(mTagAdapter.getView(this, i, mTagAdapter.getItem(i)));
        }
    }
}
