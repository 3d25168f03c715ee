/*
 * Builds a fixed-height title bar in code from four children stacked in a FrameLayout: a back text
 * at the start, a title centred over the full width, a row of actions at the end, and a one-pixel
 * divider along the bottom. The back text finishes the hosting Activity unless
 * setLeftClickListener replaces that handler. addAction turns each Action into a TextView appended
 * to the right row, so later actions appear further right.
 */
package cn.belrivel.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title bar: a back button on the left ("leftText" tag), a centred title, actions on the right
 * and an optional divider at the bottom.
 */
public class TitleBar extends FrameLayout {

    private final TextView mLeftText;
    private final TextView mTitleText;
    private final LinearLayout mRightLayout;
    private final View mDivider;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dp rounds to the nearest pixel. For example, 12dp at density 2.625 is 31.5, and adding
        // 0.5 and truncating gives 32.
        int padding = dp(12);
        mLeftText = new TextView(context);
        mLeftText.setTag("leftText");
        mLeftText.setText("返回");
        mLeftText.setTextColor(Color.parseColor("#292929"));
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        mLeftText.setPadding(padding, 0, padding, 0);
        mLeftText.setCompoundDrawablePadding(dp(4));
        mLeftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar finishes only when its context is itself an Activity. With any other
                // context, such as an application context or a wrapper around the Activity, the
                // click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // Start gravity mirrors in right-to-left layouts. The MATCH_PARENT height makes the full
        // bar height clickable.
        addView(mLeftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.parseColor("#292929"));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleText.setSingleLine();
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        // The title is capped at three fifths of the screen width, for example 648px on a 1080px
        // screen, and ends in an ellipsis beyond that.
        mTitleText.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mRightLayout = new LinearLayout(context);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(mRightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));

        mDivider = new View(context);
        mDivider.setVisibility(GONE);
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        // A background set through XML attributes is kept; only a bar without one is made white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any non-exact height, including wrap_content, becomes exactly 48dp plus the vertical
        // padding. A height the parent fixes exactly is left alone.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    public void setTitle(int resId) {
        mTitleText.setText(resId);
    }

    public void setLeftText(CharSequence text) {
        mLeftText.setText(text);
    }

    /** Sets the image left of the back text; null removes it. */
    public void setLeftImageResource(Drawable drawable) {
        if (drawable != null) {
            // setCompoundDrawables draws a drawable within its own bounds, so the intrinsic size
            // is set here; with empty bounds the image would not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        mLeftText.setCompoundDrawables(drawable, null, null, null);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
    }

    public void setDivider(Drawable drawable) {
        mDivider.setBackground(drawable);
        mDivider.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /** Adds an action at the right end; a click calls its {@link Action#performAction(View)}. */
    public View addAction(final Action action) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setText(action.getText());
        // 0 means no icon, and TextAction always returns 0.
        if (action.getDrawable() != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(action.getDrawable(), 0, 0, 0);
        }
        view.setTextColor(action.getTextColor());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        // Each action gets the full bar height as its touch area.
        mRightLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface Action {
        String getText();

        int getDrawable();

        int getTextColor();

        void performAction(View view);
    }

    /** An action shown as text. */
    public static abstract class TextAction implements Action {
        /**
         * Subclasses still have to supply performAction. The default colour matches the back text
         * and the title.
         */
        private final String mText;
        private final int mTextColor;

        public TextAction(String text) {
            this(text, Color.parseColor("#292929"));
        }

        public TextAction(String text, int textColor) {
            mText = text;
            mTextColor = textColor;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public int getTextColor() {
            return mTextColor;
        }
    }
}
