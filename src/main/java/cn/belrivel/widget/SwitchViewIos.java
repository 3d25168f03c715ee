/*
 * Draws an on/off switch as a rounded track with a white knob, with no child views. The state
 * lives in one boolean that performClick flips before the normal click handling, so a click
 * listener already sees the new state through isOpened. setOpened only changes the state and
 * redraws; it calls no listener.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An iOS-style on/off switch: a tap turns it over before its click listener runs.
 */
public class SwitchViewIos extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOpened;
    /** Track colours when on and off. */
    protected int mOnColor = Color.parseColor("#4CD964");
    protected int mOffColor = Color.parseColor("#E5E5E5");

    public SwitchViewIos(Context context) {
        this(context, null);
    }

    public SwitchViewIos(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void setOpened(boolean opened) {
        mOpened = opened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setOpened(!mOpened);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 48dp by 28dp, which is 96 by 56 px at density 2.0. resolveSize lets an exact
        // spec, or a smaller at-most spec, win.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.setColor(mOpened ? mOnColor : mOffColor);
        // A corner radius of half the height makes the track ends semicircles. The knob, with a
        // radius of h/2 minus 2px, is centred h/2 in from the end chosen by the state.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mOpened ? w - h / 2 : h / 2, h / 2, h / 2 - 2, mPaint);
    }
}
