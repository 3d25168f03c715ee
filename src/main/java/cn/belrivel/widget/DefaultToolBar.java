package cn.belrivel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tool bar of the album screens: a {@link TitleBar} whose title stands in the centre.
 */
public class DefaultToolBar extends TitleBar {

    public DefaultToolBar(Context context) {
        super(context);
    }

    public DefaultToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterTitle(CharSequence title) {
        setTitle(title);
    }
}
