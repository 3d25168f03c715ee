/*
 * Shows a two-column staggered recipe feed that loads through pull-to-refresh and load-more, with
 * ad items mixed in among the recipes. onRefresh and onLoadMore set loadType and call
 * getHomeRecommend. A successful response is wrapped as AdMultiItem entries, then either handed to
 * the ad loader, whose onRenderUI callback ends the loading indicator, or the indicator is ended
 * directly. loadType and isNoMoreData are shared between the request callback and the ad
 * callbacks. Impression tracking is resumed or paused from the lifecycle, the visibility hint and
 * an event-bus event, and the bus also carries a scroll-to-top message.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.HomeRecommendAdapter;
import cn.belrivel.api.recipe.RecipeApi;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.AdMultiItem;
import cn.belrivel.bean.HomeRecommendResult;
import cn.belrivel.event.HomeDrawUserVisibleEvent;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.model.HomeRecommendTrack;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.brisafen.adadapter_controller.information.position.OffsetInformationAdLoadPositionStrategy;
import cn.brisafen.adadapter_controller.information.position.OnInformationAdLoadEachInsertCallback;

import com.dalletia.operating.listener.SimpleMaterialListener;
import com.dalletia.operating.widget.OperatingMaterialView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :首页推荐界面
 */
public class HomeRecommendFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.refreshLayout)
    MySmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.operatingMaterialView)
    OperatingMaterialView operatingMaterialView;

    private Unbinder unbinder;

    private HomeRecommendAdapter homeRecommendAdapter;
    private HomeRecommendTrack homeRecommendTrack;

    /**
     * 0 means refresh, which replaces the data, and 1 means load-more, which appends it. It is
     * passed to refreshLayout.finish so the matching indicator stops, and the most recent request
     * sets it.
     */
    private int loadType = 0;

    private OffsetInformationAdLoadPositionStrategy<AdMultiItem<HomeRecommendResult>> informationAdLoader;

    /**
     * Becomes true when a page comes back empty and is reset at the start of each request. It is
     * read again later in onRenderUI.
     */
    private boolean isNoMoreData;


    @Override
    protected int contentView() {
        return R.layout.fragment_home_recommend;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The returned Unbinder is kept so that onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, rootView);

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        homeRecommendAdapter = new HomeRecommendAdapter();
        recyclerView.setAdapter(homeRecommendAdapter);

        refreshLayout.bindInfiniteRecyclerView(recyclerView);
    }

    @Override
    protected void initListener() {
        // Registered here and unregistered in onDestroyView. EventBus throws if the same
        // subscriber is registered twice, so these two calls must stay paired.
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        homeRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                AdMultiItem item = (AdMultiItem) homeRecommendAdapter.getItem(i);
                // Entries that wrap no recipe are ignored.
                if (item == null || item.getItem() == null) return;
                homeRecommendTrack.onItemClickTrack(i, homeRecommendAdapter.getData());
                HomeRecommendResult r = (HomeRecommendResult) item.getItem();
                NewRecipDetail.start(activity, String.valueOf(r.getData().getId()), "首页菜谱");
            }
        });
    }

    @Override
    protected void initData() {
        // The ad loader and the tracker are created before autoRefresh, because the refresh path
        // uses both of them.
        initInformationAdLoad();
        homeRecommendTrack = new HomeRecommendTrack(recyclerView);
        refreshLayout.autoRefresh();
        operatingMaterialView.setAutoHide(true);
        operatingMaterialView.bindScrollWithAnim(recyclerView, 300);
        operatingMaterialView.render("buoy", getLifecycle(), new SimpleMaterialListener<>());
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadType = 1;
        getHomeRecommend();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadType = 0;
        homeRecommendTrack.onRefreshTrack();
        getHomeRecommend();
    }

    /**
     * 事件总线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEventChang(String message) {
        if (recyclerView != null) {
            //回到顶部
            if ("EVENT_HOME_SCROLL_TOP".equals(message)) {
                recyclerView.scrollToPosition(0);

            }
        }
    }


    /**
     * 事件总线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEventChang(HomeDrawUserVisibleEvent event) {
        if (event != null) {
            resumePauseTrack(event.isUserVisible());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking resumes only if the fragment is marked visible to the user.
        resumePauseTrack(getUserVisibleHint());
    }


    @Override
    public void onPause() {
        super.onPause();
        resumePauseTrack(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This may be called before initData has run. resumePauseTrack tolerates the tracker still
        // being null.
        resumePauseTrack(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (informationAdLoader != null) {
            informationAdLoader.destroy();
        }
    }

    private void initInformationAdLoad() {
        // 加载间隔
        informationAdLoader = new OffsetInformationAdLoadPositionStrategy
                .Builder<AdMultiItem<HomeRecommendResult>>(getActivity(), new AdMultiItem<HomeRecommendResult>() {
        }.getClass())
                .setAdIndex(0)
                .setAdOffset(5)
                .setInitLastPos(-2)
                .setOnInformationAdLoadCallback(new OnInformationAdLoadEachInsertCallback<AdMultiItem<HomeRecommendResult>>() {
                    @Override
                    public void onAdManualInsert(int i, AdMultiItem<HomeRecommendResult> singleDrawItemAdMultiItem) {
                        // The ad is inserted at index i of the adapter's current data, shifting
                        // later items down.
                        homeRecommendAdapter.addData(i, singleDrawItemAdMultiItem);
                    }

                    @Override
                    public void onRenderUI() {
                        // With ads enabled, the loading indicator is ended here, after ads are
                        // placed, instead of in onSuccess.
                        refreshLayout.finish(loadType, true, isNoMoreData);
                    }

                    @Override
                    public void onAdClose(int adIndex) {
                        homeRecommendAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onAdClick(int adIndex) {

                    }
                })
                .build();
    }

    private void getHomeRecommend() {
        // Cleared before each request so that an earlier empty page does not mark this request as
        // the end.
        isNoMoreData = false;
        RecipeApi.getHomeRecommend(new BaseSubscriber<List<HomeRecommendResult>>(getLifecycle()) {
            @Override
            protected void onStart(Disposable d) {

            }

            @Override
            public void onSuccess(BaseResult<List<HomeRecommendResult>> result) {
                // The views are nulled once unbind runs, so a response arriving after the view is
                // destroyed is dropped.
                if (refreshLayout == null) return;
                List<AdMultiItem<HomeRecommendResult>> list = AdMultiItem.createAdMultiItemList(result.getData());
                if (loadType == 0) {
                    homeRecommendAdapter.setNewData(list);
                    // 重置广告item集合
                    informationAdLoader.resetConfig();
                } else {
                    homeRecommendAdapter.addData(homeRecommendAdapter.getData().size(), list);
                }
                // For example, a load-more that returns zero recipes sets this to true, and the
                // indicator then shows that there is nothing more.
                isNoMoreData = list.isEmpty();

                if (BelrivelUserManager.getInstance().isNeedLoadAd()) {
                    // 加载广告
                    informationAdLoader.loadAd(homeRecommendAdapter.getData());
                } else {
                    // Without ads, the indicator for this loadType is ended right away.
                    refreshLayout.finish(loadType, true, isNoMoreData);
                }
            }

            @Override
            public void onFailed(int code, String s) {
                if (refreshLayout == null) return;
                // A failure reports no-more-data as false, so load-more can still be tried again.
                refreshLayout.finish(loadType, false, false);
            }
        });


    }

    /**
     * The tracker is null until initData creates it, and until then calls do nothing.
     */
    private void resumePauseTrack(boolean isResume) {
        if (homeRecommendTrack != null) {
            if (isResume) {
                homeRecommendTrack.onResumeOrVisible();
            } else {
                homeRecommendTrack.onPauseOrInvisible();
            }
        }
    }
}
