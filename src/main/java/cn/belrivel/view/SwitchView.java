/*
 * An on/off switch over SwitchViewIos, with accent and grey colors, that tells one listener after
 * each click its registered name and the open state the superclass left. setChecked and isChecked
 * pass straight to setOpened and isOpened.
 */
package cn.belrivel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import cn.belrivel.widget.SwitchViewIos;

/**
 * An on/off switch of the settings screens: a tap turns it over and tells the listener, with the
 * name it was registered under.
 */
public class SwitchView extends SwitchViewIos {

    private String mName;
    private OnChangedListener mListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnColor = Color.parseColor("#FAA928");
        mOffColor = Color.parseColor("#CECECE");
    }

    public void setChecked(boolean checked) {
        setOpened(checked);
    }

    public boolean isChecked() {
        return isOpened();
    }

    /**
     * The name is handed back on every change, so one listener can serve several switches.
     */
    public void SetOnChangedListener(String name, OnChangedListener listener) {
        mName = name;
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // The superclass handles the click first, so the listener reads the state as it stands
        // after the click.
        boolean handled = super.performClick();
        if (mListener != null) {
            mListener.OnChanged(mName, isOpened());
        }
        return handled;
    }

    public interface OnChangedListener {
        void OnChanged(String strName, boolean CheckState);
    }
}
