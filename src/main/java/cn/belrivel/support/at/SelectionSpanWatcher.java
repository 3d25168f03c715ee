/*
 * Keeps selection edges from landing inside a DataBindSpan. Whenever either edge moves into one,
 * that edge is snapped to the span's nearer boundary.
 */
package cn.belrivel.support.at;

import android.text.Selection;
import android.text.Spannable;

public class SelectionSpanWatcher extends SpanWatcherAdapter {
    /**
     * Last positions seen for each edge; an event that reports an unchanged position is ignored.
     */
    private int selStart = 0;
    private int selEnd = 0;

    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        if (what == Selection.SELECTION_END && selEnd != nstart) {
            selEnd = nstart;
            DataBindSpan[] spans = text.getSpans(nstart, nend, DataBindSpan.class);
            if (spans == null || spans.length <= 0) return;

            DataBindSpan dataBindSpan = spans[0];
            int start = text.getSpanStart(dataBindSpan);
            int end = text.getSpanEnd(dataBindSpan);
            // Ties go to the end boundary. With a span over 4..10, an edge at 6 snaps to 4, and an
            // edge at 7 snaps to 10. Only the first span found is used.
            int endOff = (Math.abs(selEnd - end) > Math.abs(selEnd - start)) ? start : end;
            Selection.setSelection(text, Selection.getSelectionStart(text), endOff);
        }

        if (what == Selection.SELECTION_START && selStart != nstart) {
            selStart = nstart;
            DataBindSpan[] spans = text.getSpans(nstart, nend, DataBindSpan.class);
            if (spans == null || spans.length <= 0) return;

            DataBindSpan dataBindSpan = spans[0];
            int start = text.getSpanStart(dataBindSpan);
            int end = text.getSpanEnd(dataBindSpan);
            // The start edge follows the same rule, and the end edge is left where it is.
            int startOff = (Math.abs(selStart - end) > Math.abs(selStart - start)) ? start : end;
            Selection.setSelection(text, startOff, Selection.getSelectionEnd(text));
        }
    }
}
