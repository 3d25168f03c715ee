/*
 * Span able to report whether it is dirty for a given Spannable.
 */
package cn.belrivel.support.at;

import android.text.Spannable;

public interface DirtySpan {
    boolean isDirty(Spannable spannable);
}
