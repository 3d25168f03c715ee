/*
 * Wraps the SDK popup so that its builder yields this subclass. setView is overridden only to
 * return the subclass builder, which keeps chained calls typed. create builds a CustomPopWindow
 * from the builder's context and layout id.
 */
package cn.dalletia.recipe.touristmode.widget;

import android.content.Context;

/**
 * The tourist mode's name for the search SDK's popup window.
 */
public class CustomPopWindow extends com.belrivel.recipesearch.widget.CustomPopWindow {

    private CustomPopWindow(Context context, int layoutId) {
        super(context, layoutId);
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
