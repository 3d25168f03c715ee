/*
 * Rounded image view whose height follows its width. onMeasure takes the width the parent allows
 * and forces the height to width times scale, where scale comes from the layout attribute or
 * setScale.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cn.belrivel.R;
import cn.belrivel.view.RoundedImageView;

public class HorScaleImageView extends RoundedImageView {

    /**
     * Height-to-width ratio; the default of 1.0 gives a square.
     */
    private float scale = 1.0f;

    public HorScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HorScaleImageView);
        if (typedArray != null) {
            // Index 0 is the first attribute of the HorScaleImageView styleable; if the attribute
            // is missing, scale stays 1.0.
            scale = typedArray.getFloat(0,1.0f);
            typedArray.recycle();
        }
    }

    public HorScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorScaleImageView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Example: a width of 1080 with scale 0.75 gives an exact height of 810; the int cast
        // drops any fraction.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * scale), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setScale(float scale) {
        // The new ratio is only read at the next measure pass.
        this.scale = scale;
    }
}
