/*
 * A builder collects a layout id, and create inflates it into a focusable PopupWindow. Both show
 * calls return the same wrapper for chaining, and dissmiss closes it.
 */
package com.belrivel.recipesearch.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow over an inflated layout that wraps its content and closes on a touch outside.
 */
public class CustomPopWindow {
    private final PopupWindow popupWindow;

    protected CustomPopWindow(Context context, int layoutId) {
        // Inflated with no parent, so the root's layout params are dropped and the popup's
        // WRAP_CONTENT size applies.
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        // The last argument makes the popup focusable, so it takes key events such as back.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background keeps the layout's own look while giving the popup a
        // background, which outside-touch dismissal relies on.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        protected final Context context;
        /**
         * Stays 0 until setView, so create must come after setView or inflation has no layout to
         * load.
         */
        protected int layoutId;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(context, layoutId);
        }
    }
}
