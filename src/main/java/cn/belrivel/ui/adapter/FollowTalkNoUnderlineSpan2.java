package cn.belrivel.ui.adapter;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Turns the underline off, so the spanned text draws without one.
 */
class FollowTalkNoUnderlineSpan2 extends UnderlineSpan {
    final FollowTalkViewHolder holder;

    FollowTalkNoUnderlineSpan2(FollowTalkViewHolder paramFollowTalkViewHolder) {
        this.holder = paramFollowTalkViewHolder;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
