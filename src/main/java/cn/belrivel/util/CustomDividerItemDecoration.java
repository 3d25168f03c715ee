package cn.belrivel.util;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A divider between a list's rows, drawn with the drawable it is given.
 */
public class CustomDividerItemDecoration extends DividerItemDecoration {

    public CustomDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
