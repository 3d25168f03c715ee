/*
 * An image view that clips its drawing to a rounded rectangle the size of the view and can stroke
 * a border along the same shape. The setters store their value and invalidate, and onDraw rebuilds
 * the path from the current size every time.
 */
package cn.belrivel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn with rounded corners (radius in pixels) and an optional border.
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels; starts at 4 dp, e.g. 8 at density 2.
     */
    private float mCornerRadius;
    /**
     * Zero or less draws no border.
     */
    private float mBorderWidth;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mCornerRadius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // mRect is reset to the full view on every draw, so the inset below never builds up across
        // draws.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        // Restoring drops the clip so the border and any later drawing are not limited by it.
        canvas.restoreToCount(save);
        if (mBorderWidth > 0) {
            mBorderPaint.setStrokeWidth(mBorderWidth);
            float half = mBorderWidth / 2;
            // The stroke is centered on its path, so insetting by half the width keeps it inside
            // the view: width 4 on a 100x100 view draws the rectangle from 2 to 98.
            mRect.inset(half, half);
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBorderPaint);
        }
    }
}
