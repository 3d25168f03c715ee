package cn.belrivel.listener;

import android.view.View;

import cn.belrivel.model.CommentPo;

/**
 * A tap on a name in a comment: isPoster is true for the poster's name, false for the name replied to.
 */
public interface SpanClickListener {
    void onSpanClick(View v, CommentPo commentPo, boolean isPoster);
}
