/*
 * Shows a two-column staggered grid of videos loaded page by page from a remote list, with
 * pull-to-refresh and load-more. initData and pull-to-refresh call requestRecipeClassifyList(0),
 * which resets mPage to 1 and replaces the adapter data. Load-more calls it with 1, which appends
 * the results instead. Each successful response advances mPage and tells the refresh layout
 * whether loading succeeded and whether no items came back. The fragment also listens on EventBus
 * for a scroll-to-top message and reports refreshes and visibility through TrackHelper.
 */
package cn.belrivel.video;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.video.adapter.VideoListAdapter;
import cn.belrivel.video.bean.NewVideoListBean;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InterestVideoFragment extends BaseFragment {

    @BindView(R.id.rv_video)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;

    private VideoListAdapter mAdapter;
    private StaggeredGridLayoutManager layoutManager;

    private Unbinder unbinder;

    /**
     * Handed to ListVideoActivity.starts together with the current list and the tapped position.
     */
    private int mCurrentCounter = 1;
    /**
     * One-based number of the next page to request. It is reset to 1 on refresh and increased
     * after every successful response.
     */
    private int mPage = 1;

    @Override
    protected int contentView() {
        return R.layout.fragmet_interest_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, rootView);

        // Two spans with orientation 1, which is StaggeredGridLayoutManager.VERTICAL.
        layoutManager = new StaggeredGridLayoutManager(2, 1);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new VideoListAdapter(new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
        // setEmptyView with a layout id inflates that layout against the bound RecyclerView, so
        // the binding must come first.
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.layout_default_empty);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole loaded list is passed, so the opened screen starts at the tapped item
                // within the same data.
                ListVideoActivity.starts(getActivity(), (ArrayList) mAdapter.getData(), 81, mCurrentCounter, position);
            }
        });

        mSmartRefreshLayout.bindInfiniteRecyclerView(recyclerView);
    }

    @Override
    protected void initData() {
        // The loading state is dismissed in both the success and the failure callback of the
        // request.
        showLoading();
        requestRecipeClassifyList(0);
    }

    @Override
    protected void initListener() {
        // Paired with unregister in onDestroyView, so scroll-to-top events reach this fragment
        // only while its view exists.
        EventBus.getDefault().register(this);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                requestRecipeClassifyList(0);
                // 下拉刷新埋点
                Map<String, String> recommendedTypeMap = new HashMap<>(1);
                recommendedTypeMap.put("name", "视频");
                TrackHelper.track(TrackHelper.HOME_KIND_REFRESH, recommendedTypeMap);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestRecipeClassifyList(1);
            }
        });
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected String getVisibleTrackEvent() {
        return TrackHelper.HOME_CLASS_VIEW;
    }

    @Override
    protected Map<String, String> getTrackEventMap() {
        // Without arguments no parameter map is returned. Otherwise the map carries the fixed
        // label under KEY_TYPE.
        if (getArguments() == null) {
            return null;
        }
        // 分类名称作为埋点参数
        Map<String, String> recommendedTypeMap = new HashMap<>(1);
        recommendedTypeMap.put(TrackHelper.KEY_TYPE, "视频");
        return recommendedTypeMap;
    }

    /**
     * Delivered on the main thread, so the RecyclerView can be scrolled directly. Every String
     * posted on the bus arrives here, but only the scroll-to-top message is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEventChanged(String msg) {
        // 收到指令，回到顶部
        if ("EVENT_HOME_SCROLL_TOP".equals(msg)) {
            // The event can arrive while the bound view field is null, so it is checked first.
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * 获取视频列表
     *
     */
    private void requestRecipeClassifyList(final int typeFresh) {
        // typeFresh 0 means refresh and any other value means load-more. Only a refresh restarts
        // from page 1.
        if (typeFresh == 0) {
            mPage = 1;
        }
        RequestParams params = new RequestParams();
        // Paging parameters are sent as strings: a page size of 20 and the current mPage.
        params.put("size","20");
        params.put("page", String.valueOf(mPage));
        ApiUtil.get(this, "http://api.recipes.example/pub/video/recipe/data", params, new ApiCallBack<NewVideoListBean>(NewVideoListBean.class) {
            @Override
            public void onSuccess(NewVideoListBean obj) {
                dismissLoading();
                // A null body or null data leaves the list as it is, but mPage still advances
                // below.
                if (obj != null && obj.getData() != null) {
                    if (typeFresh == 0) {
                        mAdapter.setNewData(obj.getData());
                    } else {
                        mAdapter.addData(obj.getData());
                    }
                }
                // Trace: a refresh requests page 1 and success sets mPage to 2, so the next
                // load-more asks for page 2.
                mPage++;

                // The last argument is true when the response has no items, which the layout
                // treats as the no-more-data case.
                mSmartRefreshLayout.finish(typeFresh, true, obj == null || obj.getData() == null || obj.getData().isEmpty());
            }

            @Override
            public void onFailed() {
                ToastUtil.show(R.string.toast_network_is_unavailable);
                dismissLoading();
                // On failure mPage is unchanged, so a retry requests the same page again.
                mSmartRefreshLayout.finish(typeFresh, false, false);
            }

        });

    }
}
