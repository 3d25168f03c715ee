/*
 * Callback for a clicked span, given the view, its CommentPo and a header flag.
 */
package cn.belrivel.listener;

import android.view.View;

import cn.belrivel.model.CommentPo;

public interface TextSpanClickListener {

    void onSpanClick(View view, CommentPo commentPo, boolean isHeader);
}
