/*
 * Defines an UnderlineSpan whose drawing clears the underline flag, so text carrying it is drawn
 * plain; it keeps the TalkHolder it was built with.
 */
package cn.belrivel.ui.adapter;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import cn.belrivel.view.viewholder.TalkHolder;

class TalkUnderlineSpan extends UnderlineSpan {
    final TalkHolder holder;

    TalkUnderlineSpan(TalkHolder holder) {
        this.holder = holder;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
    }
}
