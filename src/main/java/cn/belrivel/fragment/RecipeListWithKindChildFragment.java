/*
 * Shows one paged recipe list for a category and ranking period, loading pages from RecipeApi
 * through pull-to-refresh and load-more. initData reads the arguments and picks a two-column or
 * one-column staggered layout and adapter. It then calls autoRefresh, which fires onRefresh and
 * the first request. getRecipeListData keeps the page counter and loadType, and the ad loader's
 * callback reads them too. When feed ads are active, the refresh or load-more indicator closes
 * only after the ad loader reports onRenderUI; otherwise it closes as soon as the data arrives.
 * The fragment registers on EventBus in initListener and unregisters in onDestroyView, and a
 * scroll-to-top string event sends the list back to its first row.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.belrivel.R;
import cn.belrivel.ad.MaskRewordAdHelper;
import cn.belrivel.adapter.BaseRecipeListWithKindAdapter;
import cn.belrivel.adapter.HomeRecipeListWithKindAdapter;
import cn.belrivel.adapter.NormalRecipeListWithKindAdapter;
import cn.belrivel.api.recipe.RecipeApi;
import cn.belrivel.api.request.RecipeDayType;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.AdMultiItem;
import cn.belrivel.bean.RecipeClassifyListBean;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.util.AbTestUtil;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.brisafen.adadapter_controller.information.position.OffsetInformationAdLoadPositionStrategy;
import cn.brisafen.adadapter_controller.information.position.OnInformationAdLoadEachInsertCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 分类内容
 */
public class RecipeListWithKindChildFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Argument key for the RecipeDayType; the other argument keys are shared with
     * RecipeListWithKindFragment.
     */
    private static final String KEY_RECIPE_DAY_TYPE = "recipeDayType";

    private MySmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseRecipeListWithKindAdapter recipeListWithKindAdapter;
    /**
     * Set when the latest response produced an empty item list and passed to refreshLayout.finish,
     * so load-more stops offering more pages.
     */
    private boolean isNoMoreData;
    /**
     * Next page number to request on load-more; starts at 1, and each successful response sets it
     * to the requested page plus one.
     */
    private int page = 1;
    /**
     * Type of the latest request, 0 for refresh and 1 for load-more; older responses of the other
     * type are dropped, and the ad callback uses it to close the right indicator.
     */
    private int loadType;

    private boolean fromHome;
    private String typeId;
    private String title;
    private RecipeDayType recipeDayType;

    private MaskRewordAdHelper maskRewordAdHelper;

    /**
     * Arguments go into a Bundle so they survive fragment recreation; initData reads them back.
     */
    public static RecipeListWithKindChildFragment getInstance(boolean fromHome, String typeId, String title, RecipeDayType recipeDayType) {
        RecipeListWithKindChildFragment fragment = new RecipeListWithKindChildFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(RecipeListWithKindFragment.KEY_FROM_HOME, fromHome);
        bundle.putString(RecipeListWithKindFragment.KEY_TYPE_ID, typeId);
        bundle.putString(RecipeListWithKindFragment.KEY_TYPE_TITLE, title);
        bundle.putSerializable(KEY_RECIPE_DAY_TYPE, recipeDayType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_recie_list_with_kind_child;
    }

    @Override
    protected void initView(Bundle savedInstance) {
        refreshLayout = (MySmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout.bindInfiniteRecyclerView(recyclerView);
    }

    @Override
    protected void initListener() {
        // Pairs with the unregister in onDestroyView; onStringEventChang only receives events
        // between the two.
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            fromHome = bundle.getBoolean(RecipeListWithKindFragment.KEY_FROM_HOME);
            typeId = bundle.getString(RecipeListWithKindFragment.KEY_TYPE_ID);
            title = bundle.getString(RecipeListWithKindFragment.KEY_TYPE_TITLE);
            recipeDayType = (RecipeDayType) bundle.getSerializable(KEY_RECIPE_DAY_TYPE);

        }

        // A missing argument falls back to COMPREHENSIVE, so every request carries a day type.
        recipeDayType = recipeDayType == null ? RecipeDayType.COMPREHENSIVE : recipeDayType;

        // Only the non-home branch sets up the mask item and feed ads, so maskRewordAdHelper and
        // informationAdLoader stay null for home lists.
        if (fromHome) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recipeListWithKindAdapter = new HomeRecipeListWithKindAdapter();
        } else {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            recipeListWithKindAdapter = new NormalRecipeListWithKindAdapter(AbTestUtil.getMaksIndex(-1));

            recipeListWithKindAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the tvMaskView child starts the reward ad; when the mask finishes, the
                    // listener set in initAd sets the adapter's mask index to -1.
                    if (R.id.tvMaskView != view.getId()) {
                        return;
                    }

                    if (maskRewordAdHelper != null) {
                        maskRewordAdHelper.loadAd("YOUR_REWARD_AD_ID");
                    }
                }
            });
            initAd();
        }

        recipeListWithKindAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AdMultiItem<RecipeClassifyListBean.ListBean> item = recipeListWithKindAdapter.getItem(position);
                // Rows that wrap no recipe bean are ignored, since there is no id to open.
                if (item == null || item.getItem() == null) {
                    return;
                }

                // The source label includes the category title only for home lists.
                NewRecipDetail.start(activity, item.getItem().getId(),
                        fromHome ? "首页菜谱-" + title : "分类菜谱");
            }
        });
        recyclerView.setAdapter(recipeListWithKindAdapter);
        // autoRefresh makes the layout call onRefresh, which loads page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Type 1 makes getRecipeListData request the stored page and append the results.
        getRecipeListData(1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Type 0 always requests page 1 and replaces the list.
        getRecipeListData(0);

        if (fromHome) {
            Map<String, String> pairs = new HashMap<>(1);
            pairs.put("name", title);
            TrackHelper.track("home_kind_refresh", pairs);
        }
    }

    @Override
    public void onDestroyView() {
        // Null for home lists, where initAd is never called.
        if (informationAdLoader != null) {
            informationAdLoader.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEventChang(String action) {
        // All other string events on the bus are ignored; the null check covers an event that
        // arrives before initView.
        if (recyclerView == null || !"EVENT_HOME_SCROLL_TOP".equals(action)) {
            return;
        }

        recyclerView.scrollToPosition(0);
    }

    private void getRecipeListData(final int type) {
        // Example: a refresh requests page 1 and sets page to 2; a load-more then requests 2 and
        // sets page to 3; a refresh restarts at 1.
        final int requestPage = type == 0 ? 1 : page;
        loadType = type;
        RecipeApi.getRecipeListWithKind(recipeDayType, typeId, requestPage, new BaseSubscriber<List<RecipeClassifyListBean.ListBean>>(getLifecycle()) {
            @Override
            public void onSuccess(BaseResult<List<RecipeClassifyListBean.ListBean>> result) {
                // If a refresh starts while a load-more is in flight, or the reverse, loadType has
                // changed. The older response is discarded so it cannot append to, or replace, the
                // newer list.
                if (type != loadType) {
                    return;
                }
                final List<RecipeClassifyListBean.ListBean> data = result.getData();
                List<AdMultiItem<RecipeClassifyListBean.ListBean>> adMultiItemList = AdMultiItem.createAdMultiItemList(
                        data);
                // A refresh replaces the list and resets the ad loader's configuration so ad
                // positions start over. A load-more appends only when data is non-null.
                if (loadType == 0) {
                    recipeListWithKindAdapter.setNewData(adMultiItemList);

                    if (informationAdLoader != null) {
                        informationAdLoader.resetConfig();
                    }

                } else if (data != null) {
                    recipeListWithKindAdapter.addData(adMultiItemList);
                }

                isNoMoreData = adMultiItemList.isEmpty();

                // Without an ad loader, or when the user manager says no ads are needed, the
                // indicator closes at once. Otherwise loadAd runs over the whole adapter list, and
                // closing waits for onRenderUI.
                if (informationAdLoader == null || !BelrivelUserManager.getInstance().isNeedLoadAd()) {
                    refreshLayout.finish(loadType, true, isNoMoreData);
                } else {
                    informationAdLoader.loadAd(recipeListWithKindAdapter.getData());
                }

                // The page advances after both refreshes and load-mores.
                page = requestPage + 1;
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // The indicator for this request's type is closed as failed; page is unchanged, so
                // the next load-more asks for the same page again.
                refreshLayout.finish(type, false, false);
            }
        });
    }

    /**
     * Created only in initAd, so it exists only for non-home lists.
     */
    private OffsetInformationAdLoadPositionStrategy<AdMultiItem<RecipeClassifyListBean.ListBean>> informationAdLoader;

    private void initAd() {
        maskRewordAdHelper = new MaskRewordAdHelper(this, new MaskRewordAdHelper.OnMaskFinishListener() {
            @Override
            public void onMaskFinish() {
                recipeListWithKindAdapter.setMaskIndex(-1);
            }
        });

        // Per the builder's comments, ads start at item position 3 and repeat at an offset of 3.
        int adIndex = 3;
        int adOffset = 3;
        int initAdLastPos = -1;

        // The empty anonymous subclass hands the builder a concrete AdMultiItem class.
        informationAdLoader = new OffsetInformationAdLoadPositionStrategy.Builder<AdMultiItem<RecipeClassifyListBean.ListBean>>(getActivity(),
                new AdMultiItem<RecipeClassifyListBean.ListBean>() {
                }.getClass())
                .setAdIndex(adIndex) //广告插入起始位置
                .setAdOffset(adOffset) //广告插入偏移量
                .setInitLastPos(initAdLastPos)
                .setOnInformationAdLoadCallback(new OnInformationAdLoadEachInsertCallback<AdMultiItem<RecipeClassifyListBean.ListBean>>() {
                    @Override
                    public void onAdManualInsert(int position, AdMultiItem<RecipeClassifyListBean.ListBean> adMultiItem) {
                        // Puts the ad item into the adapter at the position the loader chose.
                        recipeListWithKindAdapter.addData(position, adMultiItem);
                    }

                    @Override
                    public void onAdClick(int position) {

                    }

                    @Override
                    public void onAdClose(int position) {
                        // Redraws the whole list after an ad is closed.
                        recipeListWithKindAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRenderUI() {
                        dismissLoading();
                        // Closes the indicator that getRecipeListData deferred, using the loadType
                        // and isNoMoreData of the latest response.
                        refreshLayout.finish(loadType, true, isNoMoreData);
                    }
                }).build();
    }
}
