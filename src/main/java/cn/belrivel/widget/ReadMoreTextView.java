/*
 * Shows text cut to its max line count with a tappable suffix, and sends each tap either to the
 * suffix or to the whole view. After the first global layout, and on each setNormalText call,
 * calculationText measures the current Layout. When the line count reaches getMaxLines, it
 * rebuilds the text as a SpannableStringBuilder that ends in READ_MORE and carries its own
 * ClickableSpan. The spannableClicked flag is shared between that span and the view's click
 * listener, so one tap reaches only one ClickListener method.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.belrivel.listener.SingleClickListener;

public class ReadMoreTextView extends TextView {

    private static final String READ_MORE = "... 全文";
    private ClickListener clickListener;
    /**
     * A tap on the suffix span sets this, so the whole-view click handler skips onClickListener
     * for that tap; that handler then clears it for the next tap.
     */
    private boolean spannableClicked;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickListener != null && !spannableClicked) {
                    clickListener.onClickListener(v);
                }
                setSpannableClicked(false);
            }
        });
        setMovementMethod(LinkMovementMethod.getInstance());
        // Truncation needs a Layout, and none exists yet inside the constructor, so the first pass
        // waits for the first global layout and then removes the listener.
        onGlobalLayoutLineEndIndex();
    }

    public void setNormalText(CharSequence text) {
        super.setText(text);
        calculationText(text);
    }

    /**
     * 设置Text
     *
     * @param text 需要显示的文本
     */
    private void calculationText(CharSequence text) {
        Layout layout = getLayout();
        // 尚未完成布局或没有文本时不处理
        if (layout == null || text == null) {
            return;
        }

        // 如果内容显示的行数小于指定的最大行数，则无需截断
        int lineCount = layout.getLineCount();
        // A text that fills exactly getMaxLines lines does not return here, so it is still rebuilt
        // with the suffix.
        if (lineCount < getMaxLines()) {
            return;
        }

        // 需要显示内容的最后一个字符索引
        int index = layout.getLineEnd(getMaxLines() - 1);
        int lineEnd = layout.getLineEnd(lineCount - 1);
        //设置显示的内容和显示全文
        SpannableStringBuilder builder = new SpannableStringBuilder(text).replace(Math.max(0, index - READ_MORE.length()), lineEnd, READ_MORE);
        // Spans copied from the source text that overlap the suffix are removed, so a tap there
        // reaches only the span added below.
        ClickableSpan[] spans = builder.getSpans(builder.length() - READ_MORE.length(), builder.length(), ClickableSpan.class);
        if (spans != null) {
            for (ClickableSpan span : spans) {
                builder.removeSpan(span);
            }
        }
        //设置显示全文的点击事件
        builder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xffffc000);
            }

            @Override
            public void onClick(View widget) {
                setSpannableClicked(true);
                if (clickListener != null) {
                    clickListener.onSpannableClickListener(widget);
                }
            }
        }, builder.length() - READ_MORE.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(builder);
    }

    public void setSpannableClicked(boolean spannableClicked) {
        this.spannableClicked = spannableClicked;
    }

    public interface ClickListener {
        void onSpannableClickListener(View v);
        void onClickListener(View v);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void onGlobalLayoutLineEndIndex() {
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver observer = getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    observer.removeOnGlobalLayoutListener(this);
                } else {
                    observer.removeGlobalOnLayoutListener(this);
                }
                calculationText(getText());
            }
        });
    }
}
