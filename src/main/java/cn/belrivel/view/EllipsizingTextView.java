/*
 * A text view that works out after each layout whether its text is cut short by the maximum line
 * count. It tells every added listener, in the order added, only when that answer changes.
 */
package cn.belrivel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.text.Layout;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView that tells its listeners whether its text was cut to the maximum lines.
 */
public class EllipsizingTextView extends AppCompatTextView {

    private final List<EllipsizeListener> mListeners = new ArrayList<>();
    /**
     * The state last told to listeners; it starts false, so a text that is never cut produces no
     * call.
     */
    private boolean mEllipsized;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addEllipsizeListener(EllipsizeListener listener) {
        mListeners.add(listener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        // Cut means more lines than the limit, or an ellipsis on the last laid-out line; no layout
        // yet, or a layout with no lines, counts as not cut.
        boolean ellipsized = layout != null && layout.getLineCount() > 0
                && (layout.getLineCount() > getMaxLines() || layout.getEllipsisCount(layout.getLineCount() - 1) > 0);
        if (ellipsized != mEllipsized) {
            mEllipsized = ellipsized;
            for (EllipsizeListener listener : mListeners) {
                listener.ellipsizeStateChanged(ellipsized);
            }
        }
    }

    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }
}
