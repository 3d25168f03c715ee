/*
 * Renders one comment as a text line whose user names are bold, colored, tappable spans, and
 * reports name taps to a NewTalkTextSpanClickListener. initView builds two shared spans once:
 * reviewSpan for the comment's author and replySpan for the user being replied to. setReply stores
 * the comment as the view's tag and rebuilds the text. The spans read that tag back on click, so a
 * tap reports the comment currently shown.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.NewTalkCommentBean;
import cn.belrivel.listener.NewTalkTextSpanClickListener;

/**
 * 说说评论
 */
public class NewTalkCommentTextView extends TextView {

    private TextView instance;
    private StyleSpan boldSpan;
    private ClickableSpan reviewSpan;
    private ClickableSpan replySpan;
    private NewTalkTextSpanClickListener spanClickListener;
    private Context mContext;

    public NewTalkCommentTextView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public NewTalkCommentTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        initView();
    }

    public NewTalkCommentTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        mContext = context;
        initView();
    }

    public void setSpanClickListener(NewTalkTextSpanClickListener spanClickListener) {
        this.spanClickListener = spanClickListener;
    }

    private void initView() {
        instance = this;
        // A transparent highlight keeps a pressed span from showing a colored background.
        // LinkMovementMethod is what delivers taps to the spans.
        this.setHighlightColor(getResources().getColor(android.R.color.transparent));
        this.setMovementMethod(LinkMovementMethod.getInstance());
        boldSpan = new StyleSpan(Typeface.BOLD);
        reviewSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Records under click_span_tag that a span was tapped. It then passes the tagged
                // comment, with true for the author's name.
                view.setTag(R.id.click_span_tag, "spanClick");
                NewTalkCommentBean commentBean = (NewTalkCommentBean) view.getTag();
                if (spanClickListener != null) {
                    spanClickListener.onSpanClick(view, commentBean, true);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the link color and underline. The lines after it replace them with
                // bold text, no underline and a fixed color.
                super.updateDrawState(ds);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.blue_666e8a));
            }
        };
        replySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Same as reviewSpan, but passes false to mark a tap on the reply target's name.
                view.setTag(R.id.click_span_tag, "spanClick");
                NewTalkCommentBean commentBean = (NewTalkCommentBean) view.getTag();
                if (spanClickListener != null) {
                    spanClickListener.onSpanClick(view, commentBean, false);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.blue_666e8a));
            }
        };
    }

    /**
     * Clears the text and tags the view first, so an early return leaves the view empty. Nothing
     * is shown when the comment has no user, or when it replies to a comment with no user. isChild
     * drops the author's name from the line; top-level lines keep it.
     */
    public void setReply(NewTalkCommentBean reply, boolean isChild) {
        setText("");
        setTag(reply);
        if (reply.getUser() != null) {
            String replyUserName = reply.getUser().getNickname();

            if (!isChild) {
                String commentStr = "";
                SpannableStringBuilder stringBuilder;
                if (reply.getReplyComment() == null) {
                    // With no reply target the line is "Ann：hi", and the author span covers 0 to
                    // 3.
                    commentStr = replyUserName + "：" + reply.getText();
                    int comSt = commentStr.indexOf(replyUserName);
                    stringBuilder = new SpannableStringBuilder(commentStr);
                    stringBuilder.setSpan(reviewSpan, comSt, comSt + replyUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    if (reply.getReplyComment().getUser() == null) {
                        return;
                    }
                    String replyTargetName = reply.getReplyComment().getUser().getNickname();
                    commentStr = replyUserName + "回复" + replyTargetName + "：" + reply.getText();
                    int comSt = commentStr.indexOf(replyUserName);
                    // For "Ann回复Bob：hi", comSt is 0 and repSt is 5. The target name is searched
                    // for only after the sender's name and "回复".
                    int repSt = commentStr.indexOf(replyTargetName, replyUserName.length() + "回复".length());
                    stringBuilder = new SpannableStringBuilder(commentStr);
                    stringBuilder.setSpan(reviewSpan, comSt, comSt + replyUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stringBuilder.setSpan(replySpan, repSt, repSt + replyTargetName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // append adds to the text just cleared by setText(""), so the line holds only this
                // comment.
                append(stringBuilder);
            } else {
                String commentStr = "";
                SpannableStringBuilder stringBuilder;
                if (reply.getReplyComment() == null) {
                    // A child comment that replies to nobody gets no name and no span, only its
                    // text.
                    commentStr = reply.getText();
                    stringBuilder = new SpannableStringBuilder(commentStr);
                } else {
                    if (reply.getReplyComment().getUser() == null) {
                        return;
                    }
                    String replyTargetName = reply.getReplyComment().getUser().getNickname();
                    // Child lines omit the author. For "回复Bob：hi", repSt is 2, so the span covers
                    // "Bob" from 2 to 5.
                    commentStr = "回复" + replyTargetName + "：" + reply.getText();
                    int repSt = commentStr.indexOf(replyTargetName);
                    stringBuilder = new SpannableStringBuilder(commentStr);
                    stringBuilder.setSpan(replySpan, repSt, repSt + replyTargetName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                append(stringBuilder);
            }
        }
    }
}
