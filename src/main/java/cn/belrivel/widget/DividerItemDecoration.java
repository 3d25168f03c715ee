package cn.belrivel.widget;

import android.content.Context;

/**
 * A divider line between the rows of a list; orientation 0 is horizontal, 1 vertical.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
