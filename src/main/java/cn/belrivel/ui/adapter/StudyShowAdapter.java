/*
 * Binds each RecipDetailWorkPo into an item_study_show row, with its text as the title, its
 * nickname as the user name, and its image loaded from the network.
 */
package cn.belrivel.ui.adapter;

import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.model.RecipDetailWorkPo;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class StudyShowAdapter extends BaseQuickAdapter<RecipDetailWorkPo, BaseViewHolder> {
    public StudyShowAdapter() {
        super(R.layout.item_study_show, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecipDetailWorkPo item) {
        holder.setText(R.id.tvTitle, item.getText()).setText(R.id.tvUserName, item.getNickname());

        ImageView ivImage = holder.getView(R.id.ivImage);
        // The image id and the fixed suffix go to ImageUtil, which does the loading into this
        // row's view.
        ImageUtil.setWidgetNetImage(mContext, item.getImageid(), ".jpg!m4", ivImage);
    }
}
