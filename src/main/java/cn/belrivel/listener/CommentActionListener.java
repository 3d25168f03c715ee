package cn.belrivel.listener;

import android.widget.TextView;

import cn.belrivel.widget.CommentTextView1;

/**
 * Taps and long presses on a comment's text.
 */
public interface CommentActionListener {
    void onTextClick(CommentTextView1 textView);

    void onTextLongClick(TextView textView);
}
