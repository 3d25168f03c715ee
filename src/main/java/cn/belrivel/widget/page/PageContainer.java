package cn.belrivel.widget.page;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The pages of the goods detail, one under the other in one scroll; {@link #backToTop()} goes
 * back to the first page.
 */
public class PageContainer extends ScrollView {

    public PageContainer(Context context) {
        super(context);
    }

    public PageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void backToTop() {
        smoothScrollTo(0, 0);
    }
}
