/*
 * Shows a vertical, centred layout holding one grey hint TextView, whose text callers can replace
 * or read back.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The view a list shows when it has nothing to show: a centred hint text.
 */
public class DefaultEmptyView extends LinearLayout {

    private final TextView mTextView;

    public DefaultEmptyView(Context context) {
        this(context, null);
    }

    public DefaultEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        // The colour and size set here stay fixed; only the text can be changed later, through
        // setText.
        mTextView.setTextColor(Color.parseColor("#A8A8A8"));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setText("暂无内容");
        // The padding is 20 dp turned into pixels by truncation, so 20 dp at density 2.625 gives
        // 52 pixels, not 53.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        mTextView.setPadding(padding, padding, padding, padding);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }
}
