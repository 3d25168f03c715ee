/*
 * Shows product specification names as a single-choice list, styling the selected row differently
 * from the others. selectPos holds the choice and starts at the first row; convert compares it
 * with each row's adapter position, and getSelectBean looks it up as an index into the data.
 */
package cn.belrivel.adapter;

import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.CoinMallGoodsDetailBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CoinMallGoodsSpecificationAdapter extends BaseQuickAdapter<CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean, BaseViewHolder> {

    private int selectPos = 0;

    public CoinMallGoodsSpecificationAdapter(List<CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean> data) {
        super(R.layout.coin_mall_goods_specification_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        // Adapter position equals the data index only when the list has no header rows.
        if (helper.getAdapterPosition() == selectPos) {
            tvName.setTextColor(mContext.getResources().getColor(R.color.color_mall_specification_sel));
            tvName.setBackgroundResource(R.drawable.bg_mall_goods_specification_sel);
        } else {
            tvName.setTextColor(mContext.getResources().getColor(R.color.color_mall_specification_def));
            tvName.setBackgroundResource(R.drawable.bg_mall_goods_specification_def);
        }
        tvName.setText(item.getSpecificationName());
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Changing the selection does not redraw rows, so the caller must notify the adapter for the
     * styling to change.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    /**
     * Returns null when the list is null or empty, or when selectPos is at or past its size.
     */
    public CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean getSelectBean() {
        List<CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean> data = getData();
        if (data != null && data.size() > 0) {
            if (selectPos < data.size()) {
                return data.get(selectPos);
            }
        }
        return null;
    }
}
