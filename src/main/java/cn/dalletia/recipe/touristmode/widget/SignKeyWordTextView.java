package cn.dalletia.recipe.touristmode.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tourist mode's name for the search SDK's keyword-marking TextView.
 */
public class SignKeyWordTextView extends com.belrivel.recipesearch.widget.SignKeyWordTextView {

    public SignKeyWordTextView(Context context) {
        super(context);
    }

    public SignKeyWordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
