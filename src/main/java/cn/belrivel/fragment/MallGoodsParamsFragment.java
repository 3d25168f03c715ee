/*
 * Shows a product's parameters from a JSON object passed in the "id" argument. initView reads that
 * string, builds the list adapter on an empty list, then calls requestGoodsParams. That method
 * parses the JSON locally, fills the three labelled header fields, and appends the parameter
 * entries to the adapter's list. No network request is made.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.CoinMallGoodsDetailBean;
import cn.belrivel.util.GsonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MallGoodsParamsFragment extends BaseFragment {

    private List<CoinMallGoodsDetailBean.DataBean.ProductParameterBeanX.ProductParameterBean> data;
    private RecyclerView mRecyclerView;
    private TextView tvFullName;
    private TextView tvProductName;
    private TextView tvPlaceOrigin;
    /**
     * Raw JSON from the arguments; it stays null when there are no arguments, and
     * requestGoodsParams then does nothing.
     */
    private String mJson;
    private BaseQuickAdapter<CoinMallGoodsDetailBean.DataBean.ProductParameterBeanX.ProductParameterBean, BaseViewHolder> mAdapter;

    @Override
    protected int contentView() {
        return R.layout.fragment_mall_goods_params;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mJson = arguments.getString("id");
        }
        // This list is created before the adapter and passed to it, so appending to it later
        // changes what the adapter shows.
        data = new ArrayList<>();
        tvFullName = (TextView) findViewById(R.id.tv_fullName);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvPlaceOrigin = (TextView) findViewById(R.id.tv_place_origin);
        mRecyclerView = findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new BaseQuickAdapter<CoinMallGoodsDetailBean.DataBean.ProductParameterBeanX.ProductParameterBean, BaseViewHolder>(R.layout.mall_goods_params_fragment_item, data) {
            @Override
            protected void convert(BaseViewHolder helper, CoinMallGoodsDetailBean.DataBean.ProductParameterBeanX.ProductParameterBean item) {
                // Joins key and value with a full-width colon; for example, key "weight" and value
                // "500g" show as "weight：500g".
                helper.setText(R.id.tv_name, item.getKey() + "：" + item.getValue());
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Called only after mAdapter is assigned, because requestGoodsParams notifies it.
        requestGoodsParams();

    }

    private void requestGoodsParams() {
        // Missing or empty JSON leaves the labels as laid out and the list empty.
        if(TextUtils.isEmpty(mJson)){
            return;
        }
        CoinMallGoodsDetailBean.DataBean.ProductParameterBeanX productParameterBeanX = GsonUtil.jsonToBean(mJson, CoinMallGoodsDetailBean.DataBean.ProductParameterBeanX.class);
        tvFullName.setText("生产商名称：" + productParameterBeanX.getFullName());
        tvProductName.setText("产品名称：" + productParameterBeanX.getProductName());
        tvPlaceOrigin.setText("产地：" + productParameterBeanX.getPlaceOfOrigin());
        // Appends into the list the adapter already holds; the adapter is then notified so the new
        // rows are drawn.
        data.addAll(productParameterBeanX.getProductParameter());
        mAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
