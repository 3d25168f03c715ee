/*
 * Feeds a ListView with comment rows, either the whole list or, when isShowAll is false, at most
 * six rows where the sixth is a "see more" row instead of a comment. getView inflates a row or
 * reuses one, keeps a CommentVH in the view's tag, and calls refreshUI. refreshUI either draws the
 * more row or fills in the avatar, name, star, badge, quoted reply and comment text, then wires
 * the click handlers. Clicks go back to the host through three optional listener interfaces. Taps
 * on the avatar, the name or a name span open MeHomePageActivity directly.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.NewTalkCommentBean;
import cn.belrivel.bean.UserBean;
import cn.belrivel.http.Api;
import cn.belrivel.listener.NewTalkTextSpanClickListener;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.RelativeDateFormat;
import cn.belrivel.view.CircleImageView;
import cn.belrivel.widget.NewTalkCommentTextView;

import java.util.List;

/**
 * @describe: 评论列表adapter
 */
public class NewTypeCommentAdapter2 extends BaseAdapter {

    private Context context;
    private List<NewTalkCommentBean> commentPoList;
    /**
     * When false, the list is collapsed: getCount caps it and getView turns position 5 into the
     * more row.
     */
    private boolean isShowAll;


    /**
     * The three listeners stay null until a setter is called, and every call site checks for null,
     * so none of them is required.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnMoreItemClickListener onMoreItemClickListener;
    private RelativeDateFormat rdf;

    public interface OnItemClickListener {
        void onItemClick(View view, NewTalkCommentBean commentPo);
    }

    public interface OnItemLongClickListener {
        void onLongClick(View view, NewTalkCommentBean commentPo);
    }

    public interface OnMoreItemClickListener {
        void onMoreItemClick(View view);
    }

    public NewTypeCommentAdapter2(Context context, List<NewTalkCommentBean> commentPoList, boolean isShowAll) {
        this.context = context;
        this.commentPoList = commentPoList;
        this.isShowAll = isShowAll;
        rdf = new RelativeDateFormat();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnMoreItemClickListener(OnMoreItemClickListener onMoreItemClickListener) {
        this.onMoreItemClickListener = onMoreItemClickListener;
    }

    @Override
    public int getCount() {
        // Worked counts when collapsed: 3 comments give 3, 5 give 5, and 9 give 6 (five comments
        // plus the more row). A null list gives 0 in either mode.
        int result = 0;
        if (isShowAll) {
            result = commentPoList != null ? commentPoList.size() : 0;
        } else {
            result = commentPoList != null ? (commentPoList.size() > 5 ? 6 : commentPoList.size()) : 0;
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        // Gives null only when the list is null; an index outside the list still throws from
        // List.get.
        return commentPoList == null ? null : commentPoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentVH commentVH;
        // Runs before the more-row check, so at position 5 the sixth comment is still read. That
        // is in range, because a count of 6 only happens when the list has more than five items.
        final NewTalkCommentBean commentPo = commentPoList.get(position);
        // ListView hands back recycled rows, so the CommentVH is created once per inflated view
        // and found again through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_talk_detail_comment_item2, parent, false);
            commentVH = new CommentVH(convertView);
            convertView.setTag(commentVH);
        } else {
            commentVH = (CommentVH) convertView.getTag();
        }

        // Position 5 is the sixth row, the one getCount adds when collapsed; in show-all mode
        // every row is a normal comment.
        if (position == 5 && !isShowAll) {
            commentVH.refreshUI(commentPo, true);
        } else {
            commentVH.refreshUI(commentPo, false);
        }

        return convertView;
    }

    class CommentVH {
        CircleImageView circleAvatar;
        TextView tvUsername;
        TextView tvTime;
        NewTalkCommentTextView commentTextView;
        ImageView starIv;
        ImageView typeImage;
        TextView replyCommentTv;
        RelativeLayout itemRl;
        ColorStateList defaultTextColors;

        public CommentVH(View itemView) {
            if (itemView != null) {
                circleAvatar = (CircleImageView) itemView.findViewById(R.id.circle_iv_comment_detail_avatar);

                commentTextView = (NewTalkCommentTextView) itemView.findViewById(R.id.comment_detail_tv);
                defaultTextColors = commentTextView.getTextColors();
                tvUsername = (TextView) itemView.findViewById(R.id.tv_talk_comment_detail_item_name);
                tvTime = (TextView) itemView.findViewById(R.id.tv_talk_comment_detail_item_time);
                starIv = (ImageView) itemView.findViewById(R.id.view_talk_item_star);
                typeImage = (ImageView) itemView.findViewById(R.id.type_image);
                replyCommentTv = (TextView) itemView.findViewById(R.id.replyComment_tv);

                itemRl = (RelativeLayout) itemView.findViewById(R.id.rl_talk_item_publisher);
            }
        }

        void refreshUI(final NewTalkCommentBean commentPo, boolean isCheckAll) {
            // INVISIBLE rather than GONE hides the avatar but keeps its space, so the more label
            // lines up with the comment text of other rows.
            if (isCheckAll) {
                circleAvatar.setVisibility(View.INVISIBLE);
                // Sets a fixed label as the text; no comment data is drawn on this row.
                commentTextView.setText("\u67e5\u770b\u66f4\u591a");
                commentTextView.setTextColor(context.getResources().getColor(R.color.blue_666e8a));
                commentTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMoreItemClickListener != null) {
                            onMoreItemClickListener.onMoreItemClick(v);
                        }
                        // Each handler in this class ends by asking the text view to redraw from
                        // any thread.
                        commentTextView.postInvalidate();
                    }
                });
            } else {
                circleAvatar.setVisibility(View.VISIBLE);
                // This is needed because a recycled view may last have been drawn as the more row
                // with the blue colour.
                commentTextView.setTextColor(defaultTextColors);
                if (commentPo.getUser() != null) {
                    final UserBean user = commentPo.getUser();
                    // Loads the avatar from the user's image id, with a size suffix appended by
                    // ImageUtil.
                    ImageUtil.setWidgetNetImage(context, user.getImageid(), ".jpg!s1", circleAvatar);
                    ImageUtil.setStar(starIv, user.getStar());
                    new Api().setVerifiedSign(user.getType(), typeImage, user.getSigned());
                    tvUsername.setText(user.getNickname());
                    // The avatar and the nickname both start MeHomePageActivity with the author's
                    // id under the extra key "id".
                    circleAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String userId = user.getId();
                            Intent userInfo = new Intent(context, MeHomePageActivity.class);
                            userInfo.putExtra("id", userId);
                            context.startActivity(userInfo);
                        }
                    });
                    tvUsername.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String userId = user.getId();
                            Intent userInfo = new Intent(context, MeHomePageActivity.class);
                            userInfo.putExtra("id", userId);
                            context.startActivity(userInfo);
                        }
                    });
                }

                // The quoted reply line shows only when the replied comment, its user and a
                // non-empty text are all present. Otherwise it is hidden with GONE, so it takes no
                // space.
                if (commentPo.getReplyComment() != null && commentPo.getReplyComment().getUser() != null && !TextUtils.isEmpty(commentPo.getReplyComment().getText())) {
                    replyCommentTv.setVisibility(View.VISIBLE);
                    String name = commentPo.getReplyComment().getUser().getNickname();

                    String content = commentPo.getReplyComment().getText();
                    String s1, s2;

                    // htmlEncode runs before the text is wrapped in font tags, so a name or text
                    // holding < or & is shown as written rather than parsed by Html.fromHtml. For
                    // example, a<b becomes a&lt;b.
                    s1 = dealAtmeString(TextUtils.htmlEncode(name) + ": ", "#3e5169");

                    s2 = dealAtmeString(TextUtils.htmlEncode(content), "#535353");

                    // Example result: <font color='#3e5169'>Ann: </font><font
                    // color='#535353'>hi</font>, which shows as a grey-blue name followed by grey
                    // text.
                    String titleInfo = s1 + s2;

                    replyCommentTv.setText(Html.fromHtml(titleInfo));
                } else {
                    replyCommentTv.setVisibility(View.GONE);
                }

                // Hands the comment bean to the custom text view with the flag set to true. Its
                // clickable spans report back through the listener set next.
                commentTextView.setReply(commentPo, true);
                commentTextView.setSpanClickListener(new NewTalkTextSpanClickListener() {

                    @Override
                    public void onSpanClick(View view, NewTalkCommentBean bean, boolean isUser) {
                        Intent intent = new Intent(context, MeHomePageActivity.class);
                        if (isUser) {
                            if (bean.getUser() == null) {
                                return;
                            }
                            intent.putExtra("id", bean.getUser().getId());
                            context.startActivity(intent);
                        } else {
                            if (bean.getReplyComment() == null || bean.getReplyComment().getUser() == null) {
                                return;
                            }
                            intent.putExtra("id", bean.getReplyComment().getUser().getId());
                            context.startActivity(intent);
                        }
                        commentTextView.postInvalidate();
                    }
                });

                itemRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click_span_tag set on the view skips exactly one click: the tag is
                        // cleared and the item listener is not called.
                        if (v.getTag(R.id.click_span_tag) != null) {
                            v.setTag(R.id.click_span_tag, null);
                            return;
                        }
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, commentPo);
                        }
                        commentTextView.postInvalidate();
                    }
                });
                // Same tag check as the row container, so a tap on the text either calls
                // onItemClick or is swallowed once.
                commentTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag(R.id.click_span_tag) != null) {
                            v.setTag(R.id.click_span_tag, null);
                            return;
                        }
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, commentPo);
                        }
                        commentTextView.postInvalidate();
                    }
                });

                // Returning true consumes the long press, so Android does not also send a click
                // for it.
                commentTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onItemLongClickListener != null) {
                            onItemLongClickListener.onLongClick(v, commentPo);
                        }
                        commentTextView.postInvalidate();
                        return true;  //处理了长按事件后返回true
                    }
                });
            }
        }

        /**
         * Wraps s in a font tag of the given colour; s must already be HTML-escaped by the caller.
         */
        private String dealAtmeString(String s, String color) {
            return "<font color='" + color + "'>" + s + "</font>";
        }
    }
}
