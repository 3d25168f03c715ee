/*
 * Shows the comment rows of a talk through CommonAdapter, whose getView calls convert for each
 * position the list asks for. getCount limits how many positions the list asks for, so collapsed
 * mode never binds past the fifth comment even when mDatas holds more. The two listeners are
 * optional fields that are read at tap time, so they can be set before or after rows are bound.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.belrivel.R;
import cn.belrivel.model.CommentPo;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.view.viewholder.CommonViewHolder;

/**
 * The comments under a talk: avatar, name, time and text, with "回复 name：" before a reply.
 * Unless isShowAll, only the first five show. A tap or long press hands the comment on.
 */
public class CommentAdapter extends CommonAdapter<CommentPo> {

    /**
     * Only applies when isShowAll is false.
     */
    private static final int COLLAPSED_COUNT = 5;

    public interface OnCommentClickListener {
        void onCommentClick(View view, CommentPo commentPo);
    }

    public interface OnCommentLongClickListener {
        void onCommentLongClick(View view, CommentPo commentPo);
    }

    private final boolean isShowAll;
    private OnCommentClickListener onCommentClickListener;
    private OnCommentLongClickListener onCommentLongClickListener;

    public CommentAdapter(Context context, List<CommentPo> comments, boolean isShowAll) {
        super(context, comments, R.layout.view_talk_detail_comment_item2);
        this.isShowAll = isShowAll;
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.onCommentClickListener = listener;
    }

    public void setOnCommentLongClickListener(OnCommentLongClickListener listener) {
        this.onCommentLongClickListener = listener;
    }

    @Override
    public int getCount() {
        // With 8 comments, a collapsed adapter reports min(8, 5) = 5 rows and a full one reports
        // 8; with 3 comments both report 3.
        return isShowAll ? mDatas.size() : Math.min(mDatas.size(), COLLAPSED_COUNT);
    }

    @Override
    public void convert(CommonViewHolder holder, final CommentPo comment, int position) {
        View convertView = holder.getConvertView();
        // The avatar id is passed with a fixed suffix, and ImageUtil turns it into the loaded
        // image.
        ImageUtil.setWidgetNetImage(mContext, comment.getUserimageid(), ".jpg!s1",
                (ImageView) holder.getView(R.id.circle_iv_comment_detail_avatar));
        ImageUtil.setStar((ImageView) holder.getView(R.id.view_talk_item_star), comment.getUserstar());
        ((TextView) holder.getView(R.id.tv_talk_comment_detail_item_name)).setText(comment.getUsername());
        ((TextView) holder.getView(R.id.tv_talk_comment_detail_item_time)).setText(comment.getDisplaytime());
        String text = comment.getText();
        // The prefix is added only for a non-null, non-empty target name: a target "A" with text
        // "ok" gives "回复 A：ok". A null or empty target leaves the text as it is.
        if (comment.getTargetusername() != null && comment.getTargetusername().length() > 0) {
            text = "回复 " + comment.getTargetusername() + "：" + text;
        }
        ((TextView) holder.getView(R.id.comment_detail_tv)).setText(text);
        // Rows are recycled, so both listeners are set again on every bind; each one captures this
        // bind's comment, so a reused row reports the comment it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentClickListener != null) {
                    onCommentClickListener.onCommentClick(v, comment);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener the long press is returned as not consumed, so the view's
                // normal handling goes on.
                if (onCommentLongClickListener == null) {
                    return false;
                }
                onCommentLongClickListener.onCommentLongClick(v, comment);
                return true;
            }
        });
    }
}
