/*
 * Binds comment rows on a talk detail screen: avatar, time, text, like count and a nickname line
 * that may read user, reply word, replied user and a colon. Name ranges in that line carry
 * UserNameClickSpan, which passes the tapped user's id to the listener given to
 * setOnUserNameClickListener. Praise, comment, avatar and report taps are registered as child
 * clicks for the owner to handle.
 */
package cn.belrivel.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.belrivel.R;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.model.CommentPo;
import cn.belrivel.util.StringUtil;
import cn.belrivel.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TalkDetailsCommentAdapter extends BaseQuickAdapter<CommentPo, BaseViewHolder> {

    public TalkDetailsCommentAdapter() {
        super(R.layout.adapter_talk_details_comment_item);
    }

    @Override
    protected void convert(BaseViewHolder h, CommentPo item) {
        UserAvatarView avatarView = h.getView(R.id.iv_avatar);
        avatarView.setAvatar(item.getUserimageid());
        avatarView.setUserStar(item.getUserstar());
        avatarView.setUserId(item.getUserid());
        h.setText(R.id.tv_publish_time, item.getDisplaytime())
                .setText(R.id.tv_content, TextUtils.isEmpty(item.getText()) ? "" : item.getText())
                .setText(R.id.tv_praise, String.valueOf(item.getLikeNum()))
                .addOnClickListener(R.id.tv_praise)
                .addOnClickListener(R.id.tv_comment)
                .addOnClickListener(R.id.iv_avatar)
                .addOnClickListener(R.id.tv_report);

        // Mirrors isLiked onto the praise view's selected state.
        h.getView(R.id.tv_praise).setSelected(item.isLiked());

        UsersPo userInfo = BelrivelUserManager.getInstance().getUserInfo();
        // Resets the label to report first because holders are recycled; without this, a row
        // reused from the user's own comment would keep showing delete.
        h.setText(R.id.tv_report, R.string.report);
        if (userInfo != null && TextUtils.equals(userInfo.getId(), item.getUserid())) {
            h.setText(R.id.tv_report, R.string.delete);
        }

        StringBuilder splitName = new StringBuilder(!TextUtils.isEmpty(item.getUsername()) ? item.getUsername() : "");
        CommentPo.ReplyCommentBean replyCommentBean = item.getReplyComment();
        SpannableString spannableString;
        if (replyCommentBean != null) {
            String reply = StringUtil.getString(R.string.reply);
            splitName.append(reply);
            splitName.append(replyCommentBean.getUser().getNickname());
            splitName.append(":");

            // The search starts after the username so the reply word is found even if the username
            // contains it. Example: if the username were Ann and the reply word were reply, the
            // text starts Annreply and replyNameStart is 3.
            int replyNameStart = splitName.indexOf(reply, TextUtils.isEmpty(item.getUsername()) ? 0 : item.getUsername().length());
            spannableString = new SpannableString(splitName.toString());
            // The replied user's clickable span runs from just after the reply word to the end,
            // covering the name and the colon.
            spannableString.setSpan(new UserNameClickSpan(replyCommentBean.getUser().getId()), replyNameStart + reply.length(), splitName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only the reply word is drawn in grey and it carries no click span.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA8A8A8")), replyNameStart, replyNameStart + reply.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString(splitName.toString());
        }
        // Zero when the username is empty, so the span set below covers nothing.
        int userNameLength = TextUtils.isEmpty(item.getUsername()) ? 0 : item.getUsername().length();
        spannableString.setSpan(new UserNameClickSpan(item.getUserid()), 0, userNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvNickName = h.getView(R.id.tv_nickname);
        tvNickName.setText(spannableString);
        tvNickName.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Clickable span holding one user id; a tap on it goes to the adapter's listener.
     */
    private class UserNameClickSpan extends ClickableSpan {

        private String userId;

        public UserNameClickSpan(String userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Taps are ignored while no listener is set.
            if (mOnUserNameClickListener != null) {
                mOnUserNameClickListener.onUserNameClick(userId);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setAntiAlias(true);
            ds.setUnderlineText(false);
        }
    }

    private OnUserNameClickListener mOnUserNameClickListener;

    public void setOnUserNameClickListener(OnUserNameClickListener listener) {
        mOnUserNameClickListener = listener;
    }

    public interface OnUserNameClickListener {
        void onUserNameClick(String userId);
    }

}
