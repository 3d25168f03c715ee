/*
 * Stacks an ImageView above a TextView and switches the image between a checked and an unchecked
 * resource as the checked state changes. XML attributes set the text, its colour and size, the
 * unchecked image and the starting state; the checked image comes only from setImageCheckRes.
 * Every state change runs updateImage, which also marks both children selected when checked, so
 * selector drawables and colour lists can follow it.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An image above a text, with a checked state (tabs, praise, follow and collect buttons): checking
 * shows the checked image, unchecking the unchecked one. From XML it reads android:text,
 * android:textColor, android:textSize, android:src (the unchecked image) and android:checked.
 */
public class ImageTextView extends LinearLayout {

    /**
     * The numbers passed to the TypedArray getters below are positions in this array: 0 text size,
     * 1 colour, 2 checked, 3 image, 4 text.
     */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor,
            android.R.attr.checked, android.R.attr.src, android.R.attr.text};

    private final ImageView mImageView;
    private final TextView mTextView;
    private int mImageCheckRes;
    private int mImageUncheckRes;
    private boolean mChecked;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            mTextView.setText(a.getText(4));
            if (a.hasValue(1)) {
                mTextView.setTextColor(a.getColorStateList(1));
            }
            if (a.hasValue(0)) {
                // getDimension already gives pixels, so the size is set in pixel units; setting it
                // in sp would scale it a second time.
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(0, 0));
            }
            mImageUncheckRes = a.getResourceId(3, 0);
            mChecked = a.getBoolean(2, false);
            a.recycle();
        }
        // Without an unchecked image the icon starts hidden; updateImage only ever makes it
        // visible and never hides it again.
        mImageView.setVisibility(mImageUncheckRes == 0 ? GONE : VISIBLE);
        updateImage();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setCheck(boolean checked) {
        mChecked = checked;
        updateImage();
    }

    /** Sets the checked state and the selected state (which the text colour and background follow). */
    public void setCheck(boolean checked, boolean selected) {
        // Order matters: ViewGroup.setSelected passes the selected state on to both children, so
        // it overwrites the selected state updateImage just gave them from the checked flag.
        setCheck(checked);
        setSelected(selected);
    }

    public void setImageCheckRes(int resId) {
        mImageCheckRes = resId;
        updateImage();
    }

    public void setImageUncheckRes(int resId) {
        mImageUncheckRes = resId;
        updateImage();
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    private void updateImage() {
        // When checked but no checked image is set, the unchecked image is shown.
        int res = mChecked && mImageCheckRes != 0 ? mImageCheckRes : mImageUncheckRes;
        if (res != 0) {
            mImageView.setImageResource(res);
            mImageView.setVisibility(VISIBLE);
        }
        mImageView.setSelected(mChecked);
        mTextView.setSelected(mChecked);
    }
}
