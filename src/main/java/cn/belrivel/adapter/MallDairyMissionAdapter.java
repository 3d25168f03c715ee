/*
 * Lists daily tasks with title, description, an image loaded through ImageUtil and a finish-state
 * button. The button's selected state and label come from isDone, and its taps go to the base
 * adapter's child-click listener.
 */
package cn.belrivel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.DailyTask;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MallDairyMissionAdapter extends BaseQuickAdapter<DailyTask.ListBean, BaseViewHolder> {

    public MallDairyMissionAdapter() {
        super(R.layout.adapter_daily_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, DailyTask.ListBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_description, item.getDescription())
                .addOnClickListener(R.id.tv_finish_state);
        ImageView imgContent = helper.getView(R.id.iv_img);
        // The image view's current width is handed to ImageUtil as the size to load.
        ImageUtil.setWidgetNetImageWithSizeGlide(mContext, item.getImageid(), imgContent.getWidth(), imgContent, true);
        TextView tvFinishState = helper.getView(R.id.tv_finish_state);
        // Only an isDone value of 1 counts as finished; any other value shows the unselected
        // go-to-finish label.
        tvFinishState.setSelected(item.getIsDone() == 1);
        tvFinishState.setText(item.getIsDone() == 1 ? R.string.already_finish : R.string.go_to_finish);
    }
}
