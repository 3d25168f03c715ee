/*
 * Binds mall goods into rows through BaseQuickAdapter. convert fills the name, a price label built
 * from the pay type, a struck-through reference price and the first cover image, then makes the
 * whole row open the goods detail screen for that item's id.
 */
package cn.belrivel.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.CoinGoodsBean;
import cn.belrivel.http.Constant;
import cn.belrivel.ui.activities.BelrivelMallDetailActivity;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ImageUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BelrivelMallCenterAdapter extends BaseQuickAdapter<CoinGoodsBean.DataBean.ListBean, BaseViewHolder> {

    public BelrivelMallCenterAdapter(int layoutResId, List<CoinGoodsBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinGoodsBean.DataBean.ListBean item) {
        helper.setText(R.id.tv_name, item.getProductName());

        // Pay type picks the label: "1" shows the cash price in 元, "2" and "3" the coin price in
        // 厨币, and "4" both joined by "+", so coin 100 and cash 5 give "100 厨币+5 元". Any other
        // value leaves the label empty, and the String switch needs a non-null pay type.
        StringBuffer stringBuffer = new StringBuffer();
        switch (item.getPayType()) {
            case "1":
                stringBuffer.append(item.getCasePrice() + " 元");
                break;
            case "2":
                stringBuffer.append(item.getCoinPrice() + " 厨币");
                break;
            case "3":
                stringBuffer.append(item.getCoinPrice() + " 厨币");
                break;
            case "4":
                stringBuffer.append(item.getCoinPrice() + " 厨币");
                stringBuffer.append("+");
                stringBuffer.append(item.getCasePrice() + " 元");
                break;
        }
        helper.setText(R.id.tv_coin, stringBuffer.toString());

        TextView viewById = helper.getView(R.id.tv_price);
        // OR-ing in the strike-through flag keeps the paint's other flags and changes nothing when
        // a recycled row already has it.
        viewById.getPaint().setFlags(viewById.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.tv_price, item.getReferencePrice() + " 元");
        String bigImgs = item.getBigImgs();
        if (!TextUtils.isEmpty(bigImgs)) {
            // Only the first of the comma-separated image names is shown, requested at a width of
            // 200dp.
            String[] split = bigImgs.split(",");
            ImageView imgShop = helper.getView(R.id.mImgShop);
            String imageUrl = ImageUtil.getImageUrl(split[0], DensityUtil.dp2px(200), Constant.MALL_RECIPEPIC, false);
            ImageUtil.displayImage(mContext,imageUrl, imgShop);
        } else {
            ImageView imgShop = helper.getView(R.id.mImgShop);
            // Clearing the view cancels any pending load and drops an image a recycled row may
            // still show.
            Glide.with(mContext).clear(imgShop);
        }
        helper.itemView.setOnClickListener(v -> {
            BelrivelMallDetailActivity.startActivity(mContext, item.getId());
        });
    }


}
