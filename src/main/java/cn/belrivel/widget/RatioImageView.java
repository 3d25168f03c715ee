/*
 * Lets the image view measure itself as usual, then, when a positive ratio is set, keeps the
 * measured width and replaces the height with width times ratio. For example, width 300 and ratio
 * 0.5 give a height of 150, truncated.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose height is its width times a ratio (height / width); 0 keeps the normal
 * measuring.
 */
public class RatioImageView extends AppCompatImageView {

    private float mRatio;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        // Needed so that a new ratio takes effect at the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * mRatio));
        }
    }
}
