/*
 * Draws a row of page-indicator dots. setDot rebuilds the row with one dot per item and selects
 * the first. refreshDot moves the selection by resetting the previously selected dot and marking
 * the new one, and prePosition carries the selection from one call to the next.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.belrivel.R;
import cn.belrivel.util.DisplayTool;

import java.util.ArrayList;
import java.util.List;

public class DotView extends LinearLayout {

    private final Context context;
    private final int dotWidth;
    private int prePosition = -1;
    private List<ImageView> dotList = new ArrayList<>();

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 10 dp converted to pixels serves as the dot size and the row padding, and half of it as
        // each dot's side margin.
        dotWidth = new DisplayTool().dip2px(10);
        setGravity(Gravity.CENTER);
        setPadding(dotWidth, dotWidth, dotWidth, dotWidth);
    }

    public void setDot(int count) {
        if (context==null){
            return;
        }
        dotList.clear();
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LayoutParams lp = new LayoutParams(dotWidth, dotWidth);
            // With 5 dp margins on each side, the centres of neighbouring dots are 20 dp apart.
            lp.leftMargin = dotWidth / 2;
            lp.rightMargin = dotWidth / 2;
            dot.setLayoutParams(lp);
            dot.setBackgroundResource(R.drawable.shape_dot_normal);
            dotList.add(dot);
            addView(dot);
        }
        refreshDot(0);
    }

    public void refreshDot(int position) {
        // Out-of-range positions are skipped when drawing but still stored, so refreshDot(0) on an
        // empty row records 0 without error.
        if (prePosition >= 0 && prePosition < dotList.size()) {
            dotList.get(prePosition).setBackgroundResource(R.drawable.shape_dot_normal);
        }
        if (position >= 0 && position < dotList.size()) {
            dotList.get(position).setBackgroundResource(R.drawable.shape_dot_selected);
        }
        prePosition = position;
    }
}
