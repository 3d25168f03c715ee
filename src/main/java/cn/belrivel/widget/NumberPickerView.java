/*
 * Lays out a minus button, a number field and a plus button, and keeps the field's count between 1
 * and a maximum. The buttons step the count by one through onClick and warn the input listener at
 * either end; typed text goes through afterTextChanged, which clamps out-of-range values and
 * warns, or else reports the new count to the number listener. setCurrentNum writes the field, so
 * its values also pass through afterTextChanged.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A count chooser "-  n  +" (the number of goods to buy): the count stays between 1 and the
 * maximum; a step or an input beyond either end keeps the end and tells the input listener.
 */
public class NumberPickerView extends LinearLayout implements View.OnClickListener, TextWatcher {

    private static final int MIN_VALUE = 1;

    private final TextView mSubButton;
    private final TextView mAddButton;
    private final EditText mNumText;
    /**
     * With no maximum set, the count can reach Integer.MAX_VALUE.
     */
    private int mMaxValue = Integer.MAX_VALUE;
    private OnNumberChangeListener mOnNumberChangeListener;
    private OnClickInputListener mOnClickInputListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        mSubButton = newButton("-");
        addView(mSubButton, new LayoutParams(size, size));
        mNumText = new EditText(context);
        mNumText.setBackground(null);
        mNumText.setGravity(Gravity.CENTER);
        mNumText.setPadding(0, 0, 0, 0);
        mNumText.setMinWidth(size * 3 / 2);
        mNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mNumText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The starting text is set before the text watcher is added, so it reaches no listener.
        mNumText.setText(String.valueOf(MIN_VALUE));
        addView(mNumText, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        mAddButton = newButton("+");
        addView(mAddButton, new LayoutParams(size, size));
        mNumText.addTextChangedListener(this);
    }

    private TextView newButton(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor("#292929"));
        view.setBackgroundColor(Color.parseColor("#F2F2F2"));
        view.setOnClickListener(this);
        return view;
    }

    /** The highest count; a current count above it comes down to it. */
    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        // Lowering the maximum from 10 to 5 while 8 is shown sets the field to 5, which also runs
        // through afterTextChanged.
        if (getNumText() > maxValue) {
            setCurrentNum(maxValue);
        }
    }

    public void setCurrentNum(int num) {
        mNumText.setText(String.valueOf(num));
        mNumText.setSelection(mNumText.getText().length());
    }

    /** The count shown; an empty field counts as the minimum. */
    public int getNumText() {
        String text = mNumText.getText().toString().trim();
        try {
            // An empty field reads as 1; text that parseInt rejects, such as a number too big for
            // an int, reads as the maximum.
            return TextUtils.isEmpty(text) ? MIN_VALUE : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return mMaxValue;
        }
    }

    @Override
    public void onClick(View v) {
        int num = getNumText();
        if (v == mSubButton) {
            // At 1 the minus button leaves the count alone and only warns; at the maximum the plus
            // button does the same.
            if (num > MIN_VALUE) {
                setCurrentNum(num - 1);
            } else if (mOnClickInputListener != null) {
                mOnClickInputListener.onWarningMinInput(MIN_VALUE);
            }
        } else if (v == mAddButton) {
            if (num < mMaxValue) {
                setCurrentNum(num + 1);
            } else if (mOnClickInputListener != null) {
                mOnClickInputListener.onWarningMaxInput(mMaxValue);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        // An empty field is left as it is, so the user can clear it before typing; getNumText
        // meanwhile reads it as 1.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int num = getNumText();
        // The overflow test is needed because getNumText reads "99999999999" as the maximum, which
        // the first test alone would let through. The setText inside setCurrentNum calls this
        // method again, which, for a maximum of at least 1, then sees the clamped value and
        // reports it to the number listener.
        if (num > mMaxValue || isBeyondInt(text)) {
            setCurrentNum(mMaxValue);
            if (mOnClickInputListener != null) {
                mOnClickInputListener.onWarningMaxInput(mMaxValue);
            }
            return;
        }
        // Typing 0 is replaced by 1 with a minimum warning.
        if (num < MIN_VALUE) {
            setCurrentNum(MIN_VALUE);
            if (mOnClickInputListener != null) {
                mOnClickInputListener.onWarningMinInput(MIN_VALUE);
            }
            return;
        }
        if (mOnNumberChangeListener != null) {
            mOnNumberChangeListener.onNumberChange(num);
        }
    }

    private boolean isBeyondInt(String text) {
        try {
            Integer.parseInt(text);
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        mOnNumberChangeListener = listener;
    }

    public void setmOnClickInputListener(OnClickInputListener listener) {
        mOnClickInputListener = listener;
    }

    public interface OnNumberChangeListener {
        void onNumberChange(int num);
    }

    public interface OnClickInputListener {
        /** The count can't go past the goods in stock. */
        void onWarningForInventory(int inventory);

        void onWarningMaxInput(int maxValue);

        void onWarningMinInput(int minValue);
    }
}
