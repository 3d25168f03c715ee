/*
 * Image view whose measured height is its measured width times a scale factor. The factor comes
 * from an XML attribute or from setScale, and defaults to 1.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.belrivel.R;

/**
 * 高度根据宽度指定的倍数设定的ImageView
 */
public class HScaleImageView extends AppCompatImageView {

    /**
     * Height multiplier: with 1.0 the view is square, and with 0.5 a view 300 px wide is 150 px
     * tall.
     */
    private float scale = 1.0f;

    /**
     * This constructor reads no attributes, so scale stays 1.0 unless setScale is called.
     */
    public HScaleImageView(Context context) {
        super(context);
    }

    public HScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable
                .HorScaleImageView);
        if (typedArray != null) {
            // Index 0 is the first attribute declared in the HorScaleImageView styleable; a
            // missing value falls back to 1.0.
            scale = typedArray.getFloat(0, 1.0f);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is resolved from the parent's spec, and the incoming height spec is then replaced,
        // so layout height settings have no effect.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0,
                heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // The cast truncates: a width of 301 with scale 0.5 gives a height of 150.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * scale),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * No layout is requested here, so a new scale takes effect only on the next measure pass.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
}
