/*
 * Reports a click on a text span, passing the clicked view and a text string.
 */
package cn.belrivel.callback;

import android.view.View;

public interface SpanClickListener {
    void onSpanClick(View widget,String text);
}
