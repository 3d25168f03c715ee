/*
 * Underline span whose draw state always turns underlining off, so covered text shows no
 * underline; it keeps its BaseViewHolder.
 */
package cn.belrivel.ui.adapter;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import com.chad.library.adapter.base.BaseViewHolder;

class FollowTalkNoUnderlineSpan2 extends UnderlineSpan {
    final BaseViewHolder holder;

    FollowTalkNoUnderlineSpan2(BaseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
