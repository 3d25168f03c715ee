/*
 * Shows a paged list of mall orders, filtered by the status string passed in the arguments under
 * "id" and fetched from the order endpoint. initView builds the adapter over mOrderList,
 * initListener wires pull-to-refresh and load more, and initData fetches the first page.
 * mRefreshType (0 for refresh, 1 for load more) and pageCount are shared by the listeners, the
 * fetchProductOrder callback and onFetchFailed. A refresh replaces the list and a load more
 * appends to it. An OrderRefuseSuccessEvent schedules a reload of page 1, and onDestroy cancels
 * that pending reload and unregisters from EventBus.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.BelrivelMallOrderListBean;
import cn.belrivel.event.OrderRefuseSuccessEvent;
import cn.belrivel.http.Constant;
import cn.belrivel.ui.activities.BelrivelMallOrderDetailActivity;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * the order list fragment
 */
public class BelrivelMallOrderListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * The adapter holds mOrderList itself, so fetchProductOrder updates rows by changing that list
     * and calling notifyDataSetChanged rather than handing the adapter new data.
     */
    private BaseQuickAdapter<BelrivelMallOrderListBean.DataBean.ListBean, BaseViewHolder> mAdapter;
    private ArrayList<BelrivelMallOrderListBean.DataBean.ListBean> mOrderList;

    /**
     * 0 means the last request was a pull-to-refresh that replaces the list, 1 means a load more
     * that appends. The success path reads it to decide whether to clear the list, and the failure
     * path reads it to decide whether to roll back the page.
     */
    private int mRefreshType;
    /**
     * Sent as the "status" query parameter; "0" is kept when the fragment has no arguments.
     */
    private String mOrderType = "0";

    private MySmartRefreshLayout mSmartRefreshLayout;
    /**
     * pageCount is 1-based and holds the page last requested, so a load more increments it before
     * fetching and a failed load more decrements it again.
     */
    private int pageSize = 10;
    private int pageCount = 1;
    /**
     * Main-looper handler used only for the delayed reload in onReloadOrderList; its callbacks are
     * cleared in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int contentView() {
        return R.layout.fragment_mall_order_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the subscription spans the fragment's
        // lifetime rather than its view's.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if(bundle != null){
            String type = bundle.getString("id");
            mOrderType = type;
        }

        mOrderList = new ArrayList<>();
        mSmartRefreshLayout = (MySmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mAdapter = new BaseQuickAdapter<BelrivelMallOrderListBean.DataBean.ListBean, BaseViewHolder>(R.layout.adapter_mall_order_list_item, mOrderList) {
            @Override
            protected void convert(BaseViewHolder helper, BelrivelMallOrderListBean.DataBean.ListBean item) {
                String bigImgs = item.getBigImgs();
                String imageUrl;
                // A value without a comma, e.g. "a.jpg", is used whole, while "a.jpg,b.jpg" goes
                // through the split and yields "a.jpg".
                if(bigImgs.contains(",")){
                    //截取第一张图片
                    imageUrl = bigImgs.split(",")[0];
                }else{
                    imageUrl = bigImgs;
                }

                ImageView imageView = helper.getView(R.id.iv_cover);
                ImageUtil.displayImage(mContext, ImageUtil.getImageUrl(imageUrl, DensityUtil.dp2px(77), Constant.MALL_RECIPEPIC, true), imageView);
                helper.setText(R.id.tv_title, item.getProductName());
                // The raw status code is turned into a label by displayStatus.
                helper.setText(R.id.tv_type, displayStatus(item.getStatus()));
            }
        };
        recyclerView.setAdapter(mAdapter);
        // The empty view appears whenever mOrderList is empty, including after a refresh that
        // returns no orders.
        mAdapter.setEmptyView(R.layout.adapter_mall_order_list_mepty, recyclerView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mOrderList directly; no header is added to this adapter, so
                // list index and adapter position agree.
                String orderNum = mOrderList.get(position).getOrderNum();
                BelrivelMallOrderDetailActivity.startActivity(getActivity(), orderNum);
            }
        });
    }

    /**
     * Maps the server's status code string to its label. A code outside "-1" to "7" matches no
     * case and yields an empty label, leaving the status text blank.
     */
    private String displayStatus(String status) {
        String statusRlt = "";
        switch (status) {
            case "-1": //订单失效
                statusRlt = "订单失效";
                break;
            case "0": //待支付
                statusRlt = "待支付";
                break;
            case "1": //待发货
                statusRlt = "待发货";
                break;
            case "2": //已发货
                statusRlt = "已发货";
                break;
            case "3": //已完成
                statusRlt = "已完成";
                break;
            case "4": //退货中
                statusRlt = "退货中";
                break;
            case "5": //已退货
                statusRlt = "已退货";
                break;
            case "6": //退款中
                statusRlt = "退款中";
                break;
            case "7": //已退款
                statusRlt = "已退款";
                break;
        }
        return statusRlt;
    }

    /**
     * Shared failure path for network errors, non-200 codes and a missing list. On a failed load
     * more it rolls pageCount back so the next attempt asks for the same page: pageCount 3 after
     * onLoadMore becomes 2 on failure, and the retry increments it back to 3. A failed refresh
     * leaves pageCount at 1.
     */
    private void onFetchFailed() {
        if (mRefreshType == 1 && pageCount > 1) {
            pageCount--;
        }
        mSmartRefreshLayout.finish(mRefreshType, false, false);
    }

    @Override
    protected void initListener() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新的时候默认在第一页
                mRefreshType = 0;
                pageCount = 1;
                fetchProductOrder(mOrderType);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request so fetchProductOrder sends the next page number.
                mRefreshType = 1;
                pageCount++;
                fetchProductOrder(mOrderType);
            }
        });
    }

    @Override
    protected void initData() {
        // The first load uses the default mRefreshType 0 and pageCount 1, so it behaves like a
        // refresh.
        fetchProductOrder(mOrderType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a reload still pending from onReloadOrderList so it does not fetch after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 拒绝发货、售后完成后，刷新订单列表页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadOrderList(OrderRefuseSuccessEvent event){
        // Reloads page 1 after 1000 ms, replacing the current list. The Handler is bound to the
        // main looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same state as a pull-to-refresh, so the callback clears the list before adding
                // page 1.
                mRefreshType = 0;
                pageCount = 1;
                fetchProductOrder(mOrderType);
            }
        }, 1000);
    }

    /**
     * 获取订单列表
     */
    private void fetchProductOrder(String type) {
        RequestParams params = new RequestParams();
        params.put("status", type);
        params.put("size", String.valueOf(pageSize));
        // page carries the 1-based pageCount and size carries pageSize, both as strings.
        params.put("page", String.valueOf(pageCount));
        ApiUtil.get(this, "http://api.kitchen.example/usermall/product/order", params, new ApiCallBack<BelrivelMallOrderListBean>(BelrivelMallOrderListBean.class) {
            @Override
            public void onSuccess(BelrivelMallOrderListBean belrivelMallOrderListBean) {
                // Only a body with code 200 and a non-null list counts as success. Anything else
                // goes to onFetchFailed, and a non-200 code also shows the server message as a
                // toast.
                if (200 == belrivelMallOrderListBean.getCode()) {
                    if (belrivelMallOrderListBean.getData() != null && belrivelMallOrderListBean.getData().getList() != null) {

                        // The list is cleared only after a successful refresh, so a failed refresh
                        // keeps the old orders on screen.
                        if (mRefreshType == 0) {
                            mOrderList.clear();
                        }
                        List<BelrivelMallOrderListBean.DataBean.ListBean> list = belrivelMallOrderListBean.getData().getList();
                        // The third argument is true when the page came back empty, marking that
                        // no more data is available.
                        mSmartRefreshLayout.finish(mRefreshType, true, list.size() == 0 ? true : false);
                        mOrderList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        onFetchFailed();
                    }
                } else {
                    onFetchFailed();
                    Toast.makeText(getContext(), belrivelMallOrderListBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {
                // Keeps the base ApiCallBack failure handling, then rolls back paging through
                // onFetchFailed.
                super.onFailed();
                onFetchFailed();
            }
        });
    }

}
