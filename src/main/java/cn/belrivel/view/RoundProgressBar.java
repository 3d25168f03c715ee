/*
 * A view that draws a grey ring with an accent arc over it, running clockwise from the top in
 * proportion to the progress, and the percentage centered inside. setProgress clamps the value and
 * schedules a redraw, and onDraw reads the stored value.
 */
package cn.belrivel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round upload progress: a ring filled clockwise up to the progress (0 to 100), with the
 * percentage in the middle.
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Clamped to 0..100, so 130 becomes 100 and -5 becomes 0; postInvalidate lets this be called
     * off the UI thread.
     */
    public synchronized void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getResources().getDisplayMetrics().density * 4;
        // The ring fits the shorter side and sits in the top-left square: 100 px wide at density 2
        // gives stroke 8, center 50 and radius 42.
        float center = Math.min(getWidth(), getHeight()) / 2f;
        float radius = center - stroke;
        mPaint.setStrokeWidth(stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawCircle(center, center, radius, mPaint);
        mPaint.setColor(Color.parseColor("#FAA928"));
        mOval.set(center - radius, center - radius, center + radius, center + radius);
        // The arc starts at -90 degrees, the top; progress 25 sweeps 90 degrees, to the right-hand
        // side.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(radius * 0.6f);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the middle of the text sits on the center.
        canvas.drawText(mProgress + "%", center, center - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
