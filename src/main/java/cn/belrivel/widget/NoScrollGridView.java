package cn.belrivel.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.belrivel.view.MyGridView;

/**
 * The screens' other name for MyGridView: a GridView inside a scrolling page that shows all its
 * rows instead of scrolling itself.
 */
public class NoScrollGridView extends MyGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
