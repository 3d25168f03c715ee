package cn.belrivel.ui.adapter;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Turns the underline off, so the spanned text draws without one.
 */
class SquareTalkNoUnderlineSpan2 extends UnderlineSpan {
    final SquareTalkViewHolder holder;

    SquareTalkNoUnderlineSpan2(SquareTalkViewHolder paramSquareTalkViewHolder) {
        this.holder = paramSquareTalkViewHolder;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
