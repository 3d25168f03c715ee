/*
 * Shared stateless transformer that only sets each page's horizontal scale to 0.999;
 * BasePageTransformer uses it as its default chained step.
 */
package cn.belrivel.view.viewpager.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class NonPageTransformer implements ViewPager.PageTransformer {

    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setScaleX(0.999F);
    }
}
