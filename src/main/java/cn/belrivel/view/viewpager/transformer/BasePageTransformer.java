/*
 * Template for ViewPager transformers. transformPage first runs the optional chained
 * mPageTransformer, then the subclass's pageTransform, so the subclass's values win wherever both
 * set the same property.
 */
package cn.belrivel.view.viewpager.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer{

    public static final float DEFAULT_CENTER = 0.5F;
    /**
     * Setting this to null skips the chained step.
     */
    protected ViewPager.PageTransformer mPageTransformer = NonPageTransformer.INSTANCE;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (mPageTransformer != null) {
            mPageTransformer.transformPage(page, position);
        }
        pageTransform(page, position);
    }

    /**
     * 转换页面
     */
    protected abstract void pageTransform(View page, float position);
}
