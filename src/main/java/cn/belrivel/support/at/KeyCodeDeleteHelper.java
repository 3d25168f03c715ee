/*
 * Lets one delete press remove a whole DataBindSpan by selecting the span when the caret sits at
 * its end.
 */
package cn.belrivel.support.at;

import android.text.Selection;
import android.text.Spannable;

public class KeyCodeDeleteHelper {

    /**
     * Only a span whose end equals the selection start counts, and the first such span wins.
     * Returns true only for a collapsed caret: with a span over 3..7 and the caret at 7, the
     * selection becomes 3..7 and the result is true.
     */
    public static boolean onDelDown(Spannable spannable) {
        int selectionStart = Selection.getSelectionStart(spannable);
        int selectionEnd = Selection.getSelectionEnd(spannable);
        DataBindSpan[] dataBindSpans = spannable.getSpans(selectionStart, selectionEnd, DataBindSpan.class);
        if (dataBindSpans == null || dataBindSpans.length <= 0) {
            return false;
        }

        // 光标紧跟在某个 span 之后时，先选中整个 span
        for (DataBindSpan span : dataBindSpans) {
            if (spannable.getSpanEnd(span) == selectionStart) {
                Selection.setSelection(spannable, spannable.getSpanStart(span), spannable.getSpanEnd(span));
                return selectionStart == selectionEnd;
            }
        }

        return false;
    }
}
