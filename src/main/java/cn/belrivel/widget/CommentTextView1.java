/*
 * Renders one comment as styled, clickable text and turns raw touches into span clicks, plain taps
 * and long presses. setReply builds the text from the poster name, an optional "回复" plus target
 * name, and the comment body. It attaches the bold reviewSpan and replySpan built in initView and
 * stores the CommentPo as the view tag so span clicks can pass it to the SpanClickListener.
 * onTouchEvent lets LinkMovementMethod dispatch span clicks and shades a pressed span grey. For
 * touches outside spans it colours the whole view and starts a handler countdown: release before
 * it ends reports onTextClick, reaching the end reports onTextLongClick, unless the finger moved.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.belrivel.listener.CommentActionListener;
import cn.belrivel.listener.SpanClickListener;
import cn.belrivel.model.CommentPo;

import java.text.DecimalFormat;

public class CommentTextView1 extends TextView {
    private Context mContext;
    /**
     * Start and end of the span currently shaded grey on press; -1 for both means no shading is
     * active, and each clearing path resets both to -1.
     */
    private int mStart = -1;
    private int mEnd = -1;

    public CommentTextView1(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CommentTextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CommentTextView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Receives span clicks; it may stay null, and then span clicks do nothing.
     */
    SpanClickListener spanClickListener;

    public void setSpanClickListener(SpanClickListener spanClickListener) {
        this.spanClickListener = spanClickListener;
    }

    /**
     * Gives the countdown Runnable a reference to this view, since inside that anonymous class
     * "this" is the Runnable.
     */
    TextView instance;

    private void initView() {
        instance = this;
        // A transparent highlight hides the press highlight the movement method draws on a span,
        // so the grey BackgroundColorSpan from onTouchEvent is the only visible feedback.
        setHighlightColor(getResources().getColor(android.R.color.transparent));
        // LinkMovementMethod is what turns a tap on a ClickableSpan into its onClick; without it
        // the spans are drawn but never fire.
        setMovementMethod(LinkMovementMethod.getInstance());
        boldSpan = new StyleSpan(Typeface.BOLD);

        // reviewSpan covers the poster name; onClick reads the CommentPo from the tag set in
        // setReply and reports it with true, while replySpan below reports the same object with
        // false for the target name.
        reviewSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                CommentPo commentPo = (CommentPo) v.getTag();
                if (spanClickListener != null) {
                    spanClickListener.onSpanClick(v, commentPo, true);
                }
            }

            // Both spans draw bold, non-underlined text in the same resource colour, replacing the
            // default link style.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(2131296272));
            }
        };

        replySpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                CommentPo commentPo = (CommentPo) v.getTag();
                if (spanClickListener != null) {
                    spanClickListener.onSpanClick(v, commentPo, false);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(2131296272));
            }
        };
    }

    CommentActionListener listener;
    /**
     * Position of the last ACTION_DOWN, compared on each move to decide whether the finger has
     * left its start point.
     */
    private float lastX;
    private float lastY;

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass runs the movement method first, so a span's onClick fires here on
        // ACTION_UP; the returned flag is forced to true below when the touch is on a span.
        boolean isTouchSpan = super.onTouchEvent(event);
        int action = event.getAction();
        int mTouchX = (int) event.getX();
        int mTouchY = (int) event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            isMove = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The start point and the distance are each formatted to ten decimal places and parsed
            // back, so the move test compares rounded values; a parse failure is ignored and keeps
            // the value unchanged.
            DecimalFormat df = new DecimalFormat("######0.0000000000");
            String lastXStr = df.format(lastX);
            String lastYStr = df.format(lastY);
            try {
                lastX = Float.parseFloat(lastXStr);
                lastY = Float.parseFloat(lastYStr);
            } catch (Exception e) {
            }
            float thisX = event.getX();
            float thisY = event.getY();
            float diffX = lastX - thisX;
            float diffY = lastY - thisY;
            diffX = Math.abs(diffX);
            diffY = Math.abs(diffY);
            String diffXStr = df.format(diffX);
            String diffYStr = df.format(diffY);
            try {
                diffX = Float.parseFloat(diffXStr);
                diffY = Float.parseFloat(diffYStr);
            } catch (Exception e) {

            }
            // Any nonzero distance marks the gesture as a move, and isMove stays true until the
            // next ACTION_DOWN; a down at (10.0, 20.0) and a move to (10.0, 20.5) give diffY 0.5
            // and set it.
            if (diffX > 0 || diffY > 0) {
                isMove = true;
            }
        }

        // Moves view coordinates into layout space by removing padding and adding scroll, so the
        // line and offset lookups below match the character under the finger.
        mTouchX -= getTotalPaddingLeft();
        mTouchY -= getTotalPaddingTop();
        mTouchX += getScrollX();
        mTouchY += getScrollY();

        Layout layout = getLayout();
        int line = layout.getLineForVertical(mTouchY);
        int off = layout.getOffsetForHorizontal(line, mTouchX);
        Object obj = getText();
        if (!TextUtils.isEmpty((CharSequence) obj)) {
            if (obj instanceof Spannable) {
                Spannable orangeSpan = ((Spannable) obj);
                // A zero-width range at the touched offset finds any ClickableSpan covering that
                // character; only the first one found is shaded.
                ClickableSpan spans[] = orangeSpan.getSpans(off, off, ClickableSpan.class);
                if (spans.length != 0) {// 点击的是span
                    if (action == MotionEvent.ACTION_DOWN) {
                        mStart = orangeSpan.getSpanStart(spans[0]);
                        mEnd = orangeSpan.getSpanEnd(spans[0]);
                        // getSpanStart returns -1 for a span that is not attached, so this guard
                        // skips shading in that case.
                        if (mStart >= 0 && mEnd >= mStart) {
                            orangeSpan.setSpan(new BackgroundColorSpan(Color.GRAY), mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        if (mStart >= 0 && mEnd >= mStart) {
                            // Removes each BackgroundColorSpan overlapping the remembered range,
                            // then resets the range so the next press starts clear.
                            for (BackgroundColorSpan bg : orangeSpan.getSpans(mStart, mEnd, BackgroundColorSpan.class)) {
                                orangeSpan.removeSpan(bg);
                            }
                            mStart = -1;
                            mEnd = -1;
                        }
                    }
                    // Returning true while on a span keeps the rest of the gesture coming to this
                    // view.
                    isTouchSpan = true;
                } else {//点击的不是span
                    // A touch that is off every span also clears shading left over from an earlier
                    // span press.
                    if (mStart >= 0 && mEnd >= mStart) {
                        for (BackgroundColorSpan bg : orangeSpan.getSpans(mStart, mEnd, BackgroundColorSpan.class)) {
                            orangeSpan.removeSpan(bg);
                        }
                        mStart = -1;
                        mEnd = -1;
                    }
                    if (action == MotionEvent.ACTION_DOWN) {
                        //	讲点击到的text高亮显示
                        setBackgroundColor(getResources().getColor(2131296267));
                        // The runnable runs at once and then every 100 ms, counting 5 down to 4,
                        // 3, 2, 1, 0 and -1, so a long press is reported about 500 ms after the
                        // press.
                        leftTime = 5;
                        handler.post(countDownRunnable);
                    } else if (action == MotionEvent.ACTION_UP) {
                        //将点击到的text解除高亮显示
                        setBackgroundColor(Color.TRANSPARENT);
                        // leftTime above -1 means the countdown had not finished, so this release
                        // is a tap and the pending tick is removed; after a long press leftTime is
                        // -1 and the release reports nothing.
                        if (leftTime > -1) {
                            handler.removeCallbacks(countDownRunnable);
                            if (listener != null && !isMove) {
                                listener.onTextClick(this);
                            }
                        }
                    } else if(action == MotionEvent.ACTION_MOVE){
                    	// Only once movement has been detected are the press colour and the
                    	// countdown dropped.
                    	if(isMove){
                            setBackgroundColor(Color.TRANSPARENT);
                            handler.removeCallbacks(countDownRunnable);
                    	}
                    }else if(action == MotionEvent.ACTION_CANCEL){
                        setBackgroundColor(Color.TRANSPARENT);
                        handler.removeCallbacks(countDownRunnable);
                    }
                    // Clears any selection left on the text so no selected range stays drawn.
                    Selection.removeSelection(orangeSpan);
                }
            }
        }
        return isTouchSpan;
    }

    /**
     * 1.判断用户是否在span外点击事件
     * 2.判断用户是否在一定时间内松开手指
     * 3.判断用户是否移动过，如果移动过就做手指在上面移动的事件
     * 4.否则就做手指在上面点击比的时间
     */
    Handler handler = new Handler();
    /**
     * Countdown ticks left; set to 5 on each press outside a span and decremented by
     * countDownRunnable.
     */
    int leftTime;
    private Runnable countDownRunnable = new Runnable() {

        @Override
        public void run() {
            // Reaching -1 reports the long press and clears the background only when a listener
            // exists and no move happened; any other value reschedules this runnable 100 ms later.
            leftTime -= 1;
            if (leftTime == -1) {
                if (listener != null&&!isMove) {
                    listener.onTextLongClick(instance);
                    setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };
    /**
     * Cleared on ACTION_DOWN and set by onTouchEvent once movement is seen; both the tap and
     * long-press paths are suppressed while it is true.
     */
    public boolean isMove = false;

    private ClickableSpan reviewSpan;
    private ClickableSpan replySpan;
    private StyleSpan boldSpan;

    /**
     * 设置回复 回复格式：发帖人回复目标对象：回复内容
     */
    public void setReply(CommentPo commentpo) {
        // Clearing before append replaces earlier content, so a reused view shows only this
        // comment; the tag is what the span onClick methods read back.
        setText("");
        setTag(commentpo);
        String poster = commentpo.getUsername();
        if (!TextUtils.isEmpty(commentpo.getTargetusername())) {
            String targetName = commentpo.getTargetusername();
            // For poster "A", target "B" and text "hi", the text is "A回复B：hi", reviewSpan covers
            // 0–1 and replySpan 3–4.
            String replyContent = poster + "回复" + targetName + "：" + commentpo.getText();
            // Always 0, since the text begins with the poster name.
            int posterIndex = replyContent.indexOf(poster);
            // The search starts after the poster name and "回复", so the reply span lands on the
            // target name even when that name also appears in the poster name.
            int targetIndex = replyContent.indexOf(targetName, posterIndex + poster.length() + "回复".length());
            SpannableStringBuilder clickableString = new SpannableStringBuilder(replyContent);
            clickableString.setSpan(reviewSpan, posterIndex, posterIndex + poster.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickableString.setSpan(replySpan, targetIndex, targetIndex + targetName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            append(clickableString);
        } else {
            // Without a target name the text is poster, "：", then the comment body, and only
            // reviewSpan is attached.
            String replyContent = poster + "：" + commentpo.getText();
            int posterIndex = replyContent.indexOf(poster);
            SpannableStringBuilder clickableString = new SpannableStringBuilder(replyContent);
            clickableString.setSpan(reviewSpan, posterIndex, posterIndex + poster.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            append(clickableString);
        }
    }
}
