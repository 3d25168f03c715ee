/*
 * Lists the course albums the user has bought, fetched page by page from a remote endpoint into a
 * RecyclerView inside a pull-to-refresh layout. initView binds the views, wires the refresh
 * listener and builds the adapter; initData calls autoRefresh on the layout. onRefresh resets
 * paging and calls getPurchasedCourse. mLoadType and mPage are shared between the listener and the
 * response callback: type 0 replaces mLists and type 1 appends to it. Tapping an album opens its
 * detail screen when its status is non-zero, and shows an expired-album toast otherwise.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.OnlineTeachAlbumBoughtBean;
import cn.belrivel.ui.activities.CourseSpecialDetailActivity;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description 已经购买的课程专辑列表
 */
public class BoughtOnlineTeachAlbumFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;

    private BaseQuickAdapter<OnlineTeachAlbumBoughtBean.DataBean, BaseViewHolder> mAdapter;


    private List<OnlineTeachAlbumBoughtBean.DataBean> mLists;

    private int mLoadType = 0; //0刷新   1加载更多
    /**
     * Sent as the "page" parameter; onRefresh sets it to 0 and each onLoadMore adds one, so a
     * refresh followed by two loads requests pages 0, 1 and 2.
     */
    private int mPage;

    @Override
    protected int contentView() {
        return R.layout.activity_purchase_course_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding must come first, because the two init methods below use the bound views.
        ButterKnife.bind(this, rootView);

        initSmartRefreshLayout();

        initRecyclerView();
    }

    @Override
    protected void initListener() {

    }

    private void initSmartRefreshLayout() {
        // Load-more is turned off at setup, so pulling to refresh drives onRefresh.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mLoadType = 1;
                mPage += 1;
                getPurchasedCourse();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLoadType = 0;
                // Clears any no-more-data state left by earlier loads before starting again from
                // page 0.
                mSmartRefreshLayout.setNoMoreData(false);
                mPage = 0;
                getPurchasedCourse();
            }
        });
    }

    private void initRecyclerView() {
        mLists = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new BaseQuickAdapter<OnlineTeachAlbumBoughtBean.DataBean, BaseViewHolder>(R.layout.adapter_course_album_type_item, mLists) {
            @Override
            protected void convert(BaseViewHolder helper, OnlineTeachAlbumBoughtBean.DataBean item) {
                LinearLayout layout = helper.getView(R.id.ll_course_special_tag);
                ImageView ivImg = helper.getView(R.id.iv_img);
                // The image is requested at half the first value from getAccurateScreenDpi; for
                // 1080 that is 540.
                ImageUtil.setWidgetNetImageWithSizeGlide(mContext, item.getHimg(), ScreenUtil.getAccurateScreenDpi(getActivity())[0] / 2, ivImg, false);

                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.id_count, "共" + item.getTop() + "节课程");

                String tags = item.getTags();

                // With no tags, the tag row is cleared.
                if (TextUtils.isEmpty(tags)) {
                    // Clearing matters because recycled holders would otherwise keep the previous
                    // album's tags.
                    layout.removeAllViews();
                    return;
                }

                // Tags are separated by single spaces; "a b c d" splits into four labels, of which
                // setSpecialTagView shows the first three.
                String[] labels = tags.split(" ");
                setSpecialTagView(Arrays.asList(labels), layout);
            }
        };
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.layout_default_empty);
        mRecyclerView.setAdapter(mAdapter);

        // The status check treats 0 as an expired album; any other value opens the detail screen
        // with the album id.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            OnlineTeachAlbumBoughtBean.DataBean dataBean = mAdapter.getItem(position);
            if (dataBean != null && dataBean.getStatus() != 0) {
                CourseSpecialDetailActivity.start(getActivity(), dataBean.getId());
            } else {
                ToastUtil.show("专辑已失效");
            }
        });
    }

    @Override
    protected void initData() {
        mSmartRefreshLayout.autoRefresh();
    }

    private void getPurchasedCourse() {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(mPage));
        ApiUtil.get(this, "http://api.kitchen.example/usr/buy/album/list", params, new ApiCallBack<OnlineTeachAlbumBoughtBean>(OnlineTeachAlbumBoughtBean.class) {
            @Override
            public void onSuccess(OnlineTeachAlbumBoughtBean bean) {
                // A null body or any code other than 0 is handled exactly like a network failure:
                // a toast, then finish with success set to false.
                if (bean == null || bean.getCode() != 0) {
                    onFailed();
                    return;
                }

                List<OnlineTeachAlbumBoughtBean.DataBean> list = bean.getData();
                showPurchasedCourseAlbumList(list);
                // Passes the current load type, a success flag, and whether this page came back
                // with no items.
                mSmartRefreshLayout.finish(mLoadType, true, bean.getData().size() == 0);
            }

            @Override
            public void onFailed() {
                ToastUtil.show("网络异常");
                mSmartRefreshLayout.finish(mLoadType, false, false);
            }
        });
    }

    private void showPurchasedCourseAlbumList(List<OnlineTeachAlbumBoughtBean.DataBean> list) {
        // A refresh replaces all rows; a load-more keeps the existing rows and appends the new
        // page after them.
        if (mLoadType == 0) {
            mLists.clear();
        }

        mLists.addAll(list);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the refresh listener when the view is destroyed.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(null);
    }

    /**
     * 设置课程专辑类型标签
     */
    private void setSpecialTagView(List<String> list, LinearLayout layout) {
        // A null or empty list returns before clearing, so the layout keeps whatever views it had.
        if (list == null || list.size() == 0) {
            return;
        }

        layout.removeAllViews();
        int index = 0;
        for (String str : list) {
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tag_course_special_album_item_layout, layout, false);
            textView.setText(str);
            layout.addView(textView);
            index += 1;
            // index counts the added views; stopping at 3 caps the row at three tags, so five tags
            // show only the first three.
            if (index == 3) {
                break;
            }
        }
    }
}
