/*
 * Shows the online courses the user has bought in a two-column grid inside a pull-to-refresh
 * layout, loaded from a remote order endpoint. initView binds views, sets the refresh listener and
 * builds the adapter; initData calls autoRefresh, and onRefresh resets paging state and calls
 * getPurchasedCourse. The response callback fills mLists, replacing it on refresh (mLoadType 0) or
 * appending on load-more (1), then reports the outcome to the refresh layout. Rows and taps
 * tolerate a missing course object: the row is blanked, and a tap shows an expired-course toast.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.OnlineTeachBoughtBean;
import cn.belrivel.bean.OnlineTeachPro;
import cn.belrivel.ui.activities.OnlineTeachIntroActivity;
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
import java.util.List;

public class BoughtOnlineTeachFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;

    private BaseQuickAdapter<OnlineTeachBoughtBean.ListBean, BaseViewHolder> mAdapter;


    private List<OnlineTeachBoughtBean.ListBean> mLists;

    private int mLoadType = 0; //0刷新   1加载更多
    /**
     * Reset to 0 on refresh and raised by one on each load-more.
     */
    private int mPage;

    @Override
    protected int contentView() {
        return R.layout.activity_purchase_course_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this, rootView);

        initSmartRefreshLayout();

        initRecyclerView();
    }

    @Override
    protected void initListener() {

    }

    private void initSmartRefreshLayout() {
        // With load-more turned off at setup, pulling down goes through onRefresh.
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
                mSmartRefreshLayout.setNoMoreData(false);
                mPage = 0;
                getPurchasedCourse();
            }
        });
    }

    private void initRecyclerView() {
        mLists = new ArrayList<>();
        // Two columns, so each cover image is requested at half the first value from
        // getAccurateScreenDpi; for 1080 that is 540.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new BaseQuickAdapter<OnlineTeachBoughtBean.ListBean, BaseViewHolder>(R.layout.adapter_course_type_item, mLists) {
            @Override
            protected void convert(BaseViewHolder helper, OnlineTeachBoughtBean.ListBean item) {
                // Rows without a course object are shown blank.
                OnlineTeachPro pro = item.getOnlineTeach();
                ImageView ivImg = helper.getView(R.id.iv_img);
                // Clearing the image and both texts matters because recycled holders would
                // otherwise show the previous row's course.
                if (pro == null) {
                    ivImg.setImageDrawable(null);
                    helper.setText(R.id.tv_title, "")
                            .setText(R.id.tv_author, "");
                    return;
                }

                ImageUtil.setWidgetNetImageWithSizeGlide(
                        mContext,
                        pro.getHimg(),
                        ScreenUtil.getAccurateScreenDpi(getActivity())[0] / 2,
                        ivImg,
                        false);

                // The author falls back to an empty string when the course has no teacher.
                helper.setText(R.id.tv_title, pro.getTitle())
                        .setText(R.id.tv_author, pro.getTeacher() != null ? pro.getTeacher().getNickname() : "");

            }
        };
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.layout_default_empty);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OnlineTeachBoughtBean.ListBean bean = mAdapter.getItem(position);
                // A tap opens the intro screen only when the status is non-zero and a course
                // object is present; the course id is passed as a string.
                if (bean != null && bean.getStatus() != 0 && bean.getOnlineTeach() != null) {
                    OnlineTeachIntroActivity.start(getActivity(), String.valueOf(bean.getOnlineTeach().getId()));

                } else {
                    ToastUtil.show("该课程已失效");
                }
            }
        });
    }

    @Override
    protected void initData() {
        mSmartRefreshLayout.autoRefresh();
    }

    private void getPurchasedCourse() {
        RequestParams params = new RequestParams();
        // The request is sent with an empty parameter set.
        ApiUtil.get(this, "http://api.kitchen.example/belrivel/getMyOnlineTeachOrder.shtml", params, new ApiCallBack<OnlineTeachBoughtBean>(OnlineTeachBoughtBean.class) {
            @Override
            public void onSuccess(OnlineTeachBoughtBean bean) {
                // Success here means a state string equal to "200"; a null body or any other state
                // goes through onFailed, which shows a toast and finishes with success set to
                // false.
                if (bean == null || !"200".equals(bean.getState())) {
                    onFailed();
                    return;
                }

                List<OnlineTeachBoughtBean.ListBean> list = bean.getList();
                showPurchasedCourseList(list);
                // Tells the refresh layout the load type, a success flag, and whether the returned
                // list was empty.
                mSmartRefreshLayout.finish(mLoadType, true, bean.getList().size() == 0);
            }

            @Override
            public void onFailed() {
                ToastUtil.show("网络异常");
                mSmartRefreshLayout.finish(mLoadType, false, false);
            }
        });
    }

    private void showPurchasedCourseList(List<OnlineTeachBoughtBean.ListBean> list) {
        // A refresh replaces all rows; a load-more appends the new items after the existing ones.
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
}
