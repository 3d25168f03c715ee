/*
 * An image view that clips its drawing to the largest circle centered in the view and can stroke a
 * border ring just inside that circle. The setters only store the width or color and invalidate,
 * and onDraw rebuilds the clip path from the current size on every draw.
 */
package cn.belrivel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn as a circle (avatars), with an optional border.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path mPath = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Border stroke width in pixels; zero or less draws no border.
     */
    private int mBorderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBorderWidth(int width) {
        mBorderWidth = width;
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the shorter side: a 100x60 view gives center (50, 30) and radius 30.
        float radius = Math.min(cx, cy);
        mPath.reset();
        mPath.addCircle(cx, cy, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        // Restoring drops the circular clip so it does not limit anything drawn after the content.
        canvas.restoreToCount(save);
        if (mBorderWidth > 0) {
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // A stroke is centered on its path, so pulling the radius in by half the width keeps
            // the whole ring inside the circle: width 4 and radius 30 draw at 28, covering 26 to
            // 30.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
