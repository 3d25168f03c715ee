package cn.belrivel.widget;

import android.content.Context;
import android.view.View;

/**
 * The app's name for the search module's pop-up window built from a layout:
 * {@code new PopupWindowBuilder(context).setView(layout).create()}, then shown below a view. A touch
 * outside closes it.
 */
public class CustomPopWindow extends com.belrivel.recipesearch.widget.CustomPopWindow {

    private CustomPopWindow(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        super.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public static class PopupWindowBuilder extends com.belrivel.recipesearch.widget.CustomPopWindow.PopupWindowBuilder {

        public PopupWindowBuilder(Context context) {
            super(context);
        }

        @Override
        public PopupWindowBuilder setView(int layoutId) {
            super.setView(layoutId);
            return this;
        }

        @Override
        public CustomPopWindow create() {
            return new CustomPopWindow(context, layoutId);
        }
    }
}
