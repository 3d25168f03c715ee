/*
 * Holds the views of one talk row and fills them from a TalkItem in bind, which the talk list
 * adapters call each time a position is bound. The comment lines are rebuilt on every bind as
 * plain TextViews, and each passes its taps and long presses to the CommentTap the adapter hands
 * in. The holder knows nothing of positions or listeners; the adapter's callback adds the row's
 * position when a gesture arrives.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.model.CommentPo;
import cn.belrivel.model.TalkItem;
import cn.belrivel.util.ImageLoader;

/**
 * One talk row (R.layout.item_talk_row) of the talk lists: author, time, text, the recipe or
 * collection it is about, the comment count and one line per comment ("name: text"), each comment
 * line handing its taps to the adapter.
 */
class TalkRowHolder extends RecyclerView.ViewHolder {

    /**
     * Passed to bind by the adapter; longPress tells a long press from a plain tap, so one
     * callback serves both and the adapter routes each.
     */
    interface CommentTap {
        void onComment(View view, CommentPo comment, boolean longPress);
    }

    final ImageView ivAvatar;
    final TextView tvUsername;
    final TextView tvTime;
    final TextView tvText;
    final TextView tvContent;
    final TextView tvCommentNum;
    final LinearLayout llComments;

    TalkRowHolder(Context context, ViewGroup parent) {
        // The holder inflates its own layout, so adapters only need to pass a context and the
        // parent.
        super(LayoutInflater.from(context).inflate(R.layout.item_talk_row, parent, false));
        ivAvatar = (ImageView) itemView.findViewById(R.id.iv_talk_avatar);
        tvUsername = (TextView) itemView.findViewById(R.id.tv_talk_username);
        tvTime = (TextView) itemView.findViewById(R.id.tv_talk_time);
        tvText = (TextView) itemView.findViewById(R.id.tv_talk_text);
        tvContent = (TextView) itemView.findViewById(R.id.tv_talk_content);
        tvCommentNum = (TextView) itemView.findViewById(R.id.tv_talk_comment_num);
        llComments = (LinearLayout) itemView.findViewById(R.id.ll_talk_comments);
    }

    void bind(TalkItem talk, final CommentTap tap) {
        ImageLoader.display(talk.getUserimageid(), ivAvatar);
        tvUsername.setText(talk.getUsername());
        tvTime.setText(talk.getDisplaytime());
        tvText.setText(talk.getText());
        tvContent.setText(talk.getContentName());
        // A talk with no recipe or collection name (null or empty) hides the line entirely instead
        // of leaving a blank gap.
        tvContent.setVisibility(TextUtils.isEmpty(talk.getContentName()) ? View.GONE : View.VISIBLE);
        // A null or empty count shows "0" rather than a blank.
        tvCommentNum.setText(TextUtils.isEmpty(talk.getCommentnum()) ? "0" : talk.getCommentnum());
        // Holders are recycled, so the previous talk's comment lines are cleared first; without
        // this a reused row would keep stacking old comments.
        llComments.removeAllViews();
        if (talk.getCommentPoList() == null) {
            return;
        }
        for (final CommentPo comment : talk.getCommentPoList()) {
            TextView line = new TextView(itemView.getContext());
            // For example, username "cook" and text "good" give the line "cook: good".
            line.setText(comment.getUsername() + ": " + comment.getText());
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tap.onComment(v, comment, false);
                }
            });
            line.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    tap.onComment(v, comment, true);
                    // Returning true consumes the long press, so the same line does not also fire
                    // its click.
                    return true;
                }
            });
            llComments.addView(line);
        }
    }
}
