/*
 * A text field that shows a grey round mark as its right compound drawable whenever it holds text,
 * and empties itself when a tap ends on that mark. The view watches its own text, so every edit,
 * the clearing tap included, re-checks whether the mark should show.
 */
package cn.belrivel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText with a clear mark at its right end while it holds text; touching the mark empties it.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {

    private final ShapeDrawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        mClearDrawable = new ShapeDrawable(new OvalShape());
        mClearDrawable.getPaint().setColor(Color.parseColor("#CECECE"));
        // setCompoundDrawables needs drawables whose bounds are already set, so the 16 dp size (32
        // px at density 2) is fixed here.
        mClearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        // Text given in the layout is set by the super constructor before the watcher is added, so
        // the first check has to run here.
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean show = getText() != null && getText().length() > 0;
        // Only the right slot (index 2) changes; the left, top and bottom drawables are kept as
        // they were.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                show ? mClearDrawable : null, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The total right padding includes the right drawable's width, so a release anywhere right
        // of the text area counts as a tap on the mark, and only while the mark is showing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // The empty text reaches afterTextChanged, which removes the mark; returning true
            // keeps this release from the normal touch handling.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearIcon();
    }
}
