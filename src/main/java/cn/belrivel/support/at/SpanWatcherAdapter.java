/*
 * Empty SpanWatcher implementation. Subclasses such as SelectionSpanWatcher override only the
 * callbacks they need and inherit no-ops for the rest.
 */
package cn.belrivel.support.at;

import android.text.SpanWatcher;
import android.text.Spannable;

public class SpanWatcherAdapter implements SpanWatcher {
    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {
    }

    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
    }

    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
    }
}
