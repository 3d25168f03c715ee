/*
 * Lists a product's detail images vertically. The "id" argument carries a JSON array of image
 * entries, parsed once in initView and handed to the adapter. Each row sets the image view's
 * height-to-width ratio from the entry's size before loading the image.
 */
package cn.belrivel.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.CoinMallGoodsDetailBean;
import cn.belrivel.http.Constant;
import cn.belrivel.util.GsonUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.widget.RatioImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MallGoodsDetailFragment extends BaseFragment {

    /**
     * Starts as an empty list and is replaced by the parsed list when arguments exist; the adapter
     * is built with whichever list results.
     */
    private List<CoinMallGoodsDetailBean.DataBean.ProductParameterBeanX.DetailImgInfo> data;
    private RecyclerView mRecyclerView;


    @Override
    protected int contentView() {
        return R.layout.fragment_mall_goods_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        data = new ArrayList<>();
        if (arguments != null) {
            String relevance = arguments.getString("id");
            // Despite the key name, the argument is parsed as a JSON list of DetailImgInfo entries
            // rather than used as an id.
            data = GsonUtil.jsonToBeanList(relevance, CoinMallGoodsDetailBean.DataBean.ProductParameterBeanX.DetailImgInfo.class);
        }
        mRecyclerView = findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(new BaseQuickAdapter<CoinMallGoodsDetailBean.DataBean.ProductParameterBeanX.DetailImgInfo, BaseViewHolder>(R.layout.mall_goods_detail_fragment_item, data) {
            @Override
            protected void convert(BaseViewHolder helper, CoinMallGoodsDetailBean.DataBean.ProductParameterBeanX.DetailImgInfo item) {
                RatioImageView mImgCover = helper.getView(R.id.mImgCover);
                // Height divided by width; a width of 0 yields 0 instead of dividing by zero.
                float v = item.getWidth() == 0 ? 0f : item.getHeight() * 1.0f / item.getWidth();
                // Rounds the ratio to one decimal. For example, 1100 high by 750 wide gives
                // 1.4667, times 10 is 14.667, which rounds to 15, giving 1.5.
                float round = Math.round(v * 10) / 10f;
                mImgCover.setRatio(round);
                // Requests the image at width 750 under the MALL_RECIPEPIC constant, with false as
                // the last option.
                ImageUtil.displayImage(activity, ImageUtil.getImageUrl(item.getImageid(), 750, Constant.MALL_RECIPEPIC, false), mImgCover);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
