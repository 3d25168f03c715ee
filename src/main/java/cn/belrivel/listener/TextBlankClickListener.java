/*
 * Callbacks for a plain click and a long press on the given widget.
 */
package cn.belrivel.listener;

import android.view.View;

public interface TextBlankClickListener {

    void onBlankClick(View widget);

    void onLongClick(View widget);
}
