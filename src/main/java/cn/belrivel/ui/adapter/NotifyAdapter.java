/*
 * Binds MeRelated notification items into item_notify rows with BaseQuickAdapter. Each row shows
 * the actor's name and avatar, the action title, a relative time, the target type or title, an
 * optional text, an action icon chosen from the title's prefix, and the target thumbnail. Taps on
 * the user name go to the adapter's child-click listener.
 */
package cn.belrivel.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.model.MeRelated;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.RelativeDateFormat;
import cn.belrivel.util.StringUtil;
import cn.belrivel.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;

public class NotifyAdapter extends BaseQuickAdapter<MeRelated, BaseViewHolder> {
    /**
     * Passed with each item's time to RelativeDateFormat.format when the time label is built.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:m:s");

    public NotifyAdapter() {
        super(R.layout.item_notify);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeRelated item) {
        UserAvatarView ivAvatar = (UserAvatarView) helper.getView(R.id.ivAvatar);
        ImageView ivAction = (ImageView) helper.getView(R.id.ivAction);
        ImageView ivImage = (ImageView) helper.getView(R.id.ivImage);
        TextView tvContent = (TextView) helper.getView(R.id.tvContent);
        // Appending "" turns a null title into the string "null", so the startsWith checks below
        // cannot throw.
        String doWhat = item.getTitle() + "";
        // Swaps each full-width colon for an opening book-title bracket and appends a closing one,
        // so Name：Post becomes Name《Post》. Null or empty target text gives "".
        String title = !TextUtils.isEmpty(item.getTarget_text()) ? item.getTarget_text().replace('：', '《') + "》" : "";
        helper.setText(R.id.tvUserName, item.getUser_nickname())
                .setText(R.id.tvDoWhat, item.getTitle())
                .setText(R.id.tvTime, RelativeDateFormat.format(format, item.getTime()))
                .setText(R.id.tvTargetType, "talk".equals(item.getTarget_type()) ? StringUtil.getString(R.string.tab_talk) : title)
                .setText(R.id.tvContent, item.getText())
                .addOnClickListener(R.id.tvUserName);
        // Visibility is reset on each bind because rows are recycled and may have had the icon
        // hidden before.
        ivAction.setVisibility(View.VISIBLE);
        // The icon is chosen by matching the title's start against localized strings: one prefix
        // shows a thumb icon, another a star, and any other title hides the icon.
        if (doWhat.startsWith(StringUtil.getString(R.string.enjoy))) {
            ivAction.setImageResource(R.drawable.me_thumb);
        } else if (doWhat.startsWith(StringUtil.getString(R.string.collected))) {
            ivAction.setImageResource(R.drawable.me_star);
        } else {
            ivAction.setVisibility(View.GONE);
        }
        tvContent.setVisibility(TextUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);
        // The text-and-action container collapses only when both the icon and the text are hidden.
        helper.getView(R.id.llTextAndAction)
                .setVisibility(ivAction.getVisibility() == View.VISIBLE || tvContent.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        ivAvatar.setUserInfo(item.getUserid(), item.getUser_imageid(), item.getUser_star());
        ImageUtil.setWidgetNetImage(mContext, item.getTarget_imageid(), ".jpg!s3", ivImage);
        // The thumbnail view is hidden when the target has no image id; the load call above runs
        // either way.
        ivImage.setVisibility(TextUtils.isEmpty(item.getTarget_imageid()) ? View.GONE : View.VISIBLE);
    }
}
