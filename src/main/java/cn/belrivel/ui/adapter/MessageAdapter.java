/*
 * Binds private messages into rows with the sender's name and avatar, the time, the content and a
 * delete control. Picture messages show a fixed string instead of their text. An official-sender
 * badge appears only when sendtype equals "Official". The delete view is registered as a child
 * click, so taps on it go to the adapter's child-click listener.
 */
package cn.belrivel.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.model.PrivateMsg;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.TimeUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MessageAdapter extends BaseQuickAdapter<PrivateMsg, BaseViewHolder> {

    public MessageAdapter() {
        super(R.layout.item_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivateMsg item) {
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        TextView tvTarget = helper.getView(R.id.tvTarget);
        helper.setText(R.id.tvUserName, item.getSendName())
                .setText(R.id.tvTime, TimeUtil.date2MD_HM2(item.getAddtime()))
                .setText(R.id.tvContent, TextUtils.equals(item.getType(), "pic") ? StringUtil.getString(R.string.pic) : item.getMessage())
                .addOnClickListener(R.id.tvDelete);
        ImageUtil.setWidgetNetImage(mContext, item.getSendPic(), ".jpg!s2", ivAvatar);
        // The comparison is exact and case-sensitive, so any other value or a null sendtype hides
        // the badge.
        tvTarget.setVisibility("Official".equals(item.getSendtype()) ? View.VISIBLE : View.GONE);
    }
}
