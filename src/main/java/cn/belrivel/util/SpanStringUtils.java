/*
 * Colours part of a TextView's text and makes that part clickable, sending taps to the nested
 * OnClickListener.
 */
package cn.belrivel.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.belrivel.MyApplication;

public class SpanStringUtils {
    /**
     * start and end are character offsets into msg, with end exclusive; for example, "Read terms"
     * with 5 and 10 marks "terms". Out-of-range offsets make setSpan throw.
     */
    public static void setColorClickSpannString(TextView view,String msg,int start,int end,OnClickListener onClick){
        SpannableString spannableString = new SpannableString(msg);
        // 设置字体颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFEB34D")),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 用于响应用户点击
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // With a null listener the text still looks clickable, but taps do nothing.
                if(onClick != null){
                    onClick.onClick();
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FFFEB34D"));
                ds.setUnderlineText(false);
            }
        },start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 去掉点击时的背景高亮
        view.setHighlightColor(ContextCompat.getColor(MyApplication.getInstance(), android.R.color.transparent));
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // onClick would never fire.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spannableString);
    }

    public interface OnClickListener{
        void onClick();
    }
}
