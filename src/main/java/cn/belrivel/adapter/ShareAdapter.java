/*
 * Binds a list of ShareItem entries to rows inflated from item_share, showing each item's title
 * and its icon through ImageUtil, using a custom holder that looks up its two views once when the
 * row is created.
 */
package cn.belrivel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.ShareItem;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShareAdapter extends BaseQuickAdapter<ShareItem, ShareAdapter.ShareHolder> {

    public ShareAdapter(List<ShareItem> data) {
        super(R.layout.item_share, data);
    }

    @Override
    protected void convert(ShareHolder helper, ShareItem item) {
        helper.tvTitle.setText(item.getTitle());
        ImageUtil.displayImageNoDiskCache(mContext, item.getIcon(), helper.ivIcon);
    }

    /**
     * Caches the icon and title views so convert reads fields instead of calling findViewById on
     * every bind.
     */
    public static class ShareHolder extends BaseViewHolder{
        private final ImageView ivIcon;
        private final TextView tvTitle;

        public ShareHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.ivIcon);
            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }
}
