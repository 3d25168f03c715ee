/*
 * Renders one check-in calendar cell per day with its month and day. A gift icon takes the place
 * of the date on gift days, a mark shows on days the user has checked in, and today's cell is
 * shown as selected.
 */
package cn.belrivel.adapter;

import cn.belrivel.R;
import cn.belrivel.bean.SignInAttachInfoBean;
import cn.belrivel.util.TimeUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MallCheckInDateAdapter extends BaseQuickAdapter<SignInAttachInfoBean.DetailBean.ListBean, BaseViewHolder> {

    private SignInAttachInfoBean.DetailBean.EncourageBean mEncourage;

    public MallCheckInDateAdapter() {
        super(R.layout.adapter_sign_in_date_list);
    }

    public void setCourageData(SignInAttachInfoBean.DetailBean.EncourageBean encourage) {
        this.mEncourage = encourage;
    }

    @Override
    protected void convert(BaseViewHolder helper, SignInAttachInfoBean.DetailBean.ListBean item) {

        // Month and day are both derived from the same date through TimeUtil, and the month number
        // gets a month suffix.
        helper.setText(R.id.tv_month, TimeUtil.date2M(item.getDate()) + "月")
                .setText(R.id.tv_day, TimeUtil.date2Day(item.getDate()));
        boolean isGift = item.isGift();
        // setGone here shows a view when its flag is true and hides it otherwise, so month and day
        // show on normal days and the gift icon shows only on gift days.
        helper.setGone(R.id.tv_month, !isGift)
                .setGone(R.id.tv_day, !isGift)
                .setGone(R.id.iv_gift, isGift);
        helper.setGone(R.id.iv_sign_in, item.isUserSignIn());
        // The selected state is set to false on every non-today cell, so a recycled view never
        // keeps an old highlight.
        helper.itemView.setSelected(item.isToday());
    }
}
