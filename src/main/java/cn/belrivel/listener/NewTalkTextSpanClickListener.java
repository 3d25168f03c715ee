/*
 * Callback for a clicked span, given the view, its NewTalkCommentBean and a header flag.
 */
package cn.belrivel.listener;

import android.view.View;

import cn.belrivel.bean.NewTalkCommentBean;

public interface NewTalkTextSpanClickListener {

    void onSpanClick(View view, NewTalkCommentBean commentBean, boolean isHeader);
}
