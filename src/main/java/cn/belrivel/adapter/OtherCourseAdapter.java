/*
 * Shows other courses as a list of titles with cover images, each loaded from the item's himg
 * value with the same size suffix the recipe adapters use for covers.
 */
package cn.belrivel.adapter;

import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.OtherTeachBean;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class OtherCourseAdapter extends BaseQuickAdapter<OtherTeachBean, BaseViewHolder> {

    public OtherCourseAdapter() {
        // Starts with no data; items are supplied later through the base adapter.
        super(R.layout.item_other_course, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, OtherTeachBean item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        ImageView view = (ImageView) helper.getView(R.id.ivImage);
        ImageUtil.setWidgetNetImage(mContext, item.getHimg(), ".jpg!m480", view);
    }
}
