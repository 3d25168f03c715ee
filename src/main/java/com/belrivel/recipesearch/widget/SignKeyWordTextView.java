/*
 * Overrides setText so that, when both the sign text and the text are non-empty, every match gets
 * a fixed colour span and the result is set as spannable. Otherwise the text passes through
 * unchanged.
 */
package com.belrivel.recipesearch.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that marks every occurrence of its sign text (the searched keyword) in the text it
 * shows. Set the sign text before the text.
 */
public class SignKeyWordTextView extends AppCompatTextView {
    private static final int SIGN_COLOR = Color.parseColor("#FF6A3D");
    private String signText;

    public SignKeyWordTextView(Context context) {
        super(context);
    }

    public SignKeyWordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSignText(String signText) {
        this.signText = signText;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A later setSignText does not recolour text already shown; setText must run again.
        if (TextUtils.isEmpty(signText) || TextUtils.isEmpty(text)) {
            super.setText(text, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        String content = text.toString();
        // Matching is case-sensitive and never overlaps, because each search resumes past the
        // previous match. For example, "aa" in "aaa" marks only the first two characters.
        for (int start = content.indexOf(signText); start >= 0; start = content.indexOf(signText, start + signText.length())) {
            spannable.setSpan(new ForegroundColorSpan(SIGN_COLOR), start, start + signText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The caller's buffer type is replaced so the spans are kept.
        super.setText(spannable, BufferType.SPANNABLE);
    }
}
