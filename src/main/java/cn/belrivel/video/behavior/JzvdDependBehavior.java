/*
 * Places a CoordinatorLayout child beneath a sibling named in XML: the two-argument constructor
 * reads the sibling's id, layoutDependsOn links the child to it, onMeasureChild counts the
 * sibling's bottom as height already used, and onLayoutChild shifts the child down by that bottom.
 */
package cn.belrivel.video.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.belrivel.R;

/**
 * Measures and lays out the child below the view whose id is given by dependId.
 **/

public class JzvdDependBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Resource id read from the first attribute of the JzvdDependBehavior styleable; only the XML
     * constructor sets it.
     */
    private int dependId;

    public JzvdDependBehavior() {

    }

    public JzvdDependBehavior(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JzvdDependBehavior, 0, 0);
        dependId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Declaring the dependency makes CoordinatorLayout lay that sibling out before this child,
        // so its bottom is known here.
        return dependId == dependency.getId();
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        View dependency = parent.findViewById(dependId);
        if (dependency == null) {
            // Returning false lets CoordinatorLayout measure the child in its default way.
            return false;
        }
        // The sibling's bottom is treated as used height, e.g. a 1920px parent and a bottom at 600
        // leave the child at most 1320px.
        int dependHeight = dependency.getBottom();
        parent.onMeasureChild(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, dependHeight);
        return true;

    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View dependency = parent.findViewById(dependId);
        if (dependency == null) {
            return false;
        }
        parent.onLayoutChild(child, layoutDirection);
        // After the default layout, the child moves down by the sibling's bottom, so its top
        // starts where the sibling ends.
        child.offsetTopAndBottom(dependency.getBottom());
        return true;
    }
}
