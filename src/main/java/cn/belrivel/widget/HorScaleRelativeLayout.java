/*
 * Relative layout that fills the width it is given and sets its height to width times scale. Its
 * children are then laid out inside that exact box.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.belrivel.R;

/**
 * 宽度撑满，高度按宽度比例缩放
 */
public class HorScaleRelativeLayout extends RelativeLayout{

    /**
     * Height-to-width ratio, read from the first styleable attribute or set by setScale; the
     * default of 1.0 gives a square.
     */
    private float scale = 1.0f;

    public HorScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HorScaleRelativeLayout);
        if (typedArray != null) {
            scale = typedArray.getFloat(0,1.0f);
            typedArray.recycle();
        }
    }

    public HorScaleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorScaleRelativeLayout(Context context) {
        this(context, null);
    }

    public void setScale(float scale) {
        this.scale = scale;
        // invalidate asks for a redraw; the ratio itself is read only in onMeasure.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        // The width comes from getDefaultSize on the incoming spec, and both specs passed to
        // RelativeLayout are EXACTLY. For example, width 720 with scale 0.5 gives the children a
        // 720 by 360 box.
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * scale), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
