/*
 * Hooks dispatchTouchEvent so the listener hears of each new gesture, while the touch still
 * reaches the children unchanged.
 */
package com.belrivel.recipesearch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that tells its listener of every touch that starts in it, before its children
 * handle the touch.
 */
public class DispatchTouchFrameLayout extends FrameLayout {
    /**
     * Null means no one is told.
     */
    private OnCustomTouchListener onCustomTouchListener;

    public DispatchTouchFrameLayout(Context context) {
        super(context);
    }

    public DispatchTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomTouchListener(OnCustomTouchListener onCustomTouchListener) {
        this.onCustomTouchListener = onCustomTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN counts, so one gesture fires the listener once. The listener runs
        // before the children see the event and cannot consume it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && onCustomTouchListener != null) {
            onCustomTouchListener.onCustomTouch();
        }
        // Always passes the event on, so touch handling stays that of a plain FrameLayout.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnCustomTouchListener {
        void onCustomTouch();
    }
}
