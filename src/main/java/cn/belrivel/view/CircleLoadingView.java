/*
 * Draws a spinning loading ring: a grey full circle with a short orange arc on top, both rotated a
 * little further on every frame. A Handler loop started in onAttachedToWindow posts an invalidate
 * every 10 ms and is stopped in onDetachedFromWindow. Each onDraw advances the rotation and arc
 * length held in fields, so the speed depends on how often frames are actually drawn. The geometry
 * is computed on the first draw that sees a non-zero width.
 */
package cn.belrivel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自定义loading
 */
public class CircleLoadingView extends ImageView {

    //终点半径占圆半径的百分比
    private final static float doughnutRaduisPercent = 0.65f;
    private static final int START_LOADING = 111;
    private float width = 0;
    private float height = 0;
    private float raduis;
    private RectF rectF;
    private float currentAngle = 0f;
    /**
     * Sweep angle of the orange arc in degrees; it grows by 0.5 per draw up to 50, so it reaches
     * full length after 100 draws.
     */
    private float arcRaduis;
    private Paint mPaint = new Paint();
    private static final int MIN_ALPHA=30;
    private static final int MAX_ALPHA=255;
    private static final int RED=230;
    private static final int GREEN=0x55;
    private static final int BLUE=0x23;

    private static final int[] doughnutColors =new int[]{ Color.argb(
            MAX_ALPHA, RED, GREEN, BLUE),Color.argb(
            MIN_ALPHA, RED, GREEN, BLUE), Color.argb(
            MIN_ALPHA, RED, GREEN, BLUE)};
    /**
     * 描边的大小
     */
    float doughnutWidth =  3;


    private void init(){
    }

    public CircleLoadingView(Context context) {
        super(context);
        init();
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // width stays 0 until resetParams reads a laid-out size, so the geometry is computed once
        // and is not recomputed if the view is later resized.
        if (width == 0) {
            resetParams();
        }
        // Moves the origin to the view centre so that the ring rectangle, which is centred on 0,0,
        // and the rotation both pivot there.
        canvas.translate(width / 2, height / 2);
        canvas.rotate(currentAngle, 0, 0);//旋转画布
        // The angle steps by 5 and wraps after reaching 360: 355 becomes 360, which is drawn once,
        // and then 0.
        if (currentAngle >= 360) {
            currentAngle = currentAngle - 360;
        } else {
            currentAngle += 5;
        }

        initPaint();
        mPaint.setStrokeWidth(doughnutWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#dddddd"));
        canvas.drawArc(rectF, 0, 360, false, mPaint);// 画背景圆环




        initPaint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(doughnutWidth);
        mPaint.setColor(Color.parseColor("#ffc000"));
        if (arcRaduis < 50) {
            arcRaduis = arcRaduis + 0.5f;
        }
        canvas.drawArc(rectF, 0, arcRaduis, false, mPaint);
    }

    private void resetParams() {
        width = getWidth();
        height = getHeight();
        // Ring size is 0.65 of half the shorter side: a 200×100 view gives raduis 50 and a
        // rectangle from -32.5 to 32.5.
        raduis = Math.min(width, height) / 2.0f;
        rectF = new RectF(-raduis * doughnutRaduisPercent, -raduis * doughnutRaduisPercent, raduis * doughnutRaduisPercent, raduis * doughnutRaduisPercent);

    }
    private void initPaint() {
        // Resetting clears the stroke and style from the previous layer, so each layer starts from
        // defaults plus anti-aliasing.
        mPaint.reset();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.sendEmptyMessage(START_LOADING);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping pending START_LOADING messages ends the self-rescheduling loop so a detached
        // view is no longer invalidated.
        mHandler.removeMessages(START_LOADING);
    }

    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == START_LOADING) {
                postInvalidate();
                // Each message schedules the next after 10 ms, so redraws are requested up to 100
                // times per second while attached.
                sendMessageDelayed(obtainMessage(START_LOADING), 10l);
            }
        }

    };


}
