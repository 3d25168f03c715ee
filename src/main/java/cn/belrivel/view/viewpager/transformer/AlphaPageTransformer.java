/*
 * Fades ViewPager pages by their distance from the center. The current page is fully opaque, and
 * neighbours fall linearly to mMinAlpha at one page away and stay there beyond. The chained
 * transformer from BasePageTransformer runs before this one.
 */
package cn.belrivel.view.viewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AlphaPageTransformer extends BasePageTransformer {

    //最大透明度
    private static final float DEFAULT_MIN_ALPHA = 0.5f;

    /**
     * Alpha floor, expected in 0..1, used for pages one or more positions away; the no-argument
     * constructor keeps this default and the base class's chained transformer.
     */
    private float mMinAlpha = DEFAULT_MIN_ALPHA;

    public AlphaPageTransformer() {
    }

    public AlphaPageTransformer(float minAlpha) {
        this(minAlpha, NonPageTransformer.INSTANCE);
    }

    public AlphaPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MIN_ALPHA, pageTransformer);
    }

    public AlphaPageTransformer(float minAlpha, ViewPager.PageTransformer pageTransformer) {
        mMinAlpha = minAlpha;
        mPageTransformer = pageTransformer;
    }

    @Override
    public void pageTransform(View page, float position) {
        page.setScaleX(0.999F);

        if (position < -1.f) { //[-Infinity, -1) 页面已经完显示在左侧不可见区域， 即即将或已经进入缓存的Item
            page.setAlpha(mMinAlpha);

        } else if (position <= 1f) { //[-1,1] 完全可见到开始即将进入缓存的Item

            if (position < 0) { //[-1, 0) 设置透明度由1.0f大~mMinAlpha
                // Worked example with mMinAlpha 0.5: position -0.5 gives 0.5 + 0.5 * 0.5 = 0.75,
                // position -1 gives 0.5 and position 0 gives 1.0; the branch below mirrors this
                // for positive positions.
                float alpha = mMinAlpha + (1.f - mMinAlpha) * (1.f + position);
                page.setAlpha(alpha);
            } else {
                //[0, 1] 设置透明度由 mMinAlpha~1.0f
                float alpha = mMinAlpha + (1.f - mMinAlpha) * (1.f - position);
                page.setAlpha(alpha);
            }
        } else {
            //(1, +Infinity] 页面已经完全消失的在右侧不可见的区域， 即已经进入缓存的Item
            page.setAlpha(mMinAlpha);
        }
    }
}
