/*
 * Shows a list of picture entities in a multi-type list where type 1 and type 2 use different
 * layouts but bind the same way, loading each picture into a rounded image view.
 */
package cn.belrivel.ui.adapter;

import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.TalkPicMultiItemEntity;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TalkMorePicAdapter extends BaseMultiItemQuickAdapter<TalkPicMultiItemEntity, BaseViewHolder> {
    public TalkMorePicAdapter(List<TalkPicMultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.adapter_talk_9_pic_item);
        addItemType(2, R.layout.adapter_talk_9_pic_span_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TalkPicMultiItemEntity item) {
        ImageView image = helper.getView(R.id.ivImage);
        // The last argument is 8 dp converted to pixels for the current screen density.
        ImageUtil.displayRoundImage(mContext, item.getImageid(), 700, true, image, DensityUtil.dp2px(8.0F));
    }
}
