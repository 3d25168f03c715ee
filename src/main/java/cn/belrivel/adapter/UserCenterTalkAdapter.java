/*
 * Shows a user's talks as a timeline with two layouts, type 0 for normal posts and type 1 for
 * shared links, picked per item by BaseMultiItemQuickAdapter. A time dot and top line appear only
 * on the first row of each run of equal display times, found by comparing with the previous item.
 * Both types show a thumbnail and a play icon for videos; the share type adds the link title and
 * falls back to it for the text.
 */
package cn.belrivel.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.UserCenterTalk;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class UserCenterTalkAdapter extends BaseMultiItemQuickAdapter<UserCenterTalk.TalkList, BaseViewHolder> {

    private final int dp24;

    public UserCenterTalkAdapter() {
        super(null);
        addItemType(0, R.layout.item_user_center_talk_normal);
        addItemType(1, R.layout.item_user_center_talk_share);
        // 24dp converted to pixels once, used as the top padding of the first row.
        dp24 = new DisplayTool().dip2px(24);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCenterTalk.TalkList item) {
        int position = helper.getAdapterPosition();
        int viewType = getItemViewType(position);
        UserCenterTalk.Attachment attachment = item.getAttachment();
        boolean isLatest;
        // Example: display times A, A, B give isLatest true, false, true, so the dot shows at
        // positions 0 and 2.
        if (position == 0) {
            isLatest = true;
        } else {
            UserCenterTalk.TalkList lastItem = getItem(position - 1);
            isLatest = lastItem == null || lastItem.getDisplaytime() == null ||
                    !lastItem.getDisplaytime().equals(item.getDisplaytime());
        }

        // Other rows get zero padding so a recycled first row loses its extra space.
        helper.itemView.setPadding(0, position == 0 ? dp24 : 0, 0, 0);

        ImageView ivImage = helper.getView(R.id.ivImage);
        ImageView ivPlay = helper.getView(R.id.ivPlay);

        helper.getView(R.id.llTimeDot).setVisibility(isLatest ? View.VISIBLE : View.GONE);
        helper.getView(R.id.topLine).setVisibility(isLatest ? View.VISIBLE : View.GONE);

        helper.setText(R.id.tvTime, item.getDisplaytime());

        ImageUtil.setWidgetNetImage(mContext, item.getImage(),
                ".jpg!s3", ivImage);

        ImageUtil.displayImageNoDiskCache(mContext,
                R.drawable.home_video_play, ivPlay);

        // The play icon shows for content type "video" or when the attachment reports a video.
        ivPlay.setVisibility(("video".equals(item.getContentType()) ||
                (attachment != null && attachment.isHasVideo())) ? View.VISIBLE : View.GONE);

        switch (viewType) {
            // Any view type other than 1 is bound with the normal post's title handling.
            default:
                helper.setText(R.id.tvTitle, item.getText());
                helper.getView(R.id.tvTitle).setVisibility(TextUtils.isEmpty(item.getText()) ?
                        View.GONE : View.VISIBLE);
                break;
            case 1:
                helper.setText(R.id.tvLinkTitle, attachment == null ? "" : attachment.getTitle());

                String content = "";
                if (!TextUtils.isEmpty(item.getText())) {
                    content = item.getText();
                } else if (attachment != null) {
                    content = attachment.getTitle();
                }
                helper.setText(R.id.tvTitle, content);
                helper.getView(R.id.tvTitle).setVisibility(TextUtils.isEmpty(content) ?
                        View.GONE : View.VISIBLE);
                break;
        }
    }

}
