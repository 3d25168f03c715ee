/*
 * Shows one recipe ranking list, configured from Intent extras written by start(), with paged
 * loading through the refresh layout. initData reads the extras, styles the collapsing header,
 * builds the ad helpers through initAd and then calls autoRefresh, which triggers onRefresh and
 * the first page request. Each page response either finishes the refresh layout at once or, when
 * ads are needed, hands the adapter's data to the ad loader, whose onRenderUI callback finishes it
 * instead. Collect toggles post an EventBus event that other screens react to, while events sent
 * from this class are ignored here.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.ad.InterstitialAdHelper;
import cn.belrivel.ad.MaskRewordAdHelper;
import cn.belrivel.adapter.RecipeLeaderboardAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.AdMultiItem;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.RecipeLeaderboard;
import cn.belrivel.event.UpdateRecipeCollectionListEvent;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.brisafen.adadapter_controller.information.position.OffsetInformationAdLoadPositionStrategy;
import cn.brisafen.adadapter_controller.information.position.OnInformationAdLoadEachInsertCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 排行榜页
 */
public class RecipeLeaderboardActivity extends NewBaseActivity implements OnRefreshLoadMoreListener {

    /**
     * Intent extra keys shared by start(), which writes them, and initData(), which reads them
     * back.
     */
    private static final String RANKING_ID = "RANKING_ID";
    private static final String TITLE = "TITLE";
    private static final String DESC = "DESC";
    private static final String WHITE_TITLE = "WHITE_TITLE";
    private static final String COVER = "COVER";
    private static final String NEED_SHOW_COUNT = "NEED_SHOW_COUNT";

    /**
     * Packs every header setting and the ranking id into the Intent so that initData can rebuild
     * the screen from extras alone.
     */
    public static void start(Context context, String title, String desc, String cover, int rankingId, boolean whiteTitle, boolean needShowCount) {
        Intent starter = new Intent(context, RecipeLeaderboardActivity.class);
        starter.putExtra(TITLE, title);
        starter.putExtra(DESC, desc);
        starter.putExtra(COVER, cover);
        starter.putExtra(RANKING_ID, rankingId);
        starter.putExtra(WHITE_TITLE, whiteTitle);
        starter.putExtra(NEED_SHOW_COUNT, needShowCount);
        context.startActivity(starter);
    }

    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivLeaderboardBackground)
    ImageView ivLeaderboardBackground;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.refreshLayout)
    MySmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ivMasking)
    ImageView ivMasking;
    private Unbinder unbinder;

    /**
     * Created with the activity but attached to the RecyclerView only in initData, after
     * setConfigData has been given the show-count flag and title.
     */
    private final RecipeLeaderboardAdapter recipeLeaderboardAdapter = new RecipeLeaderboardAdapter();

    private int rankingId;

    /**
     * Set from the last response being empty and passed to refreshLayout.finish, either directly
     * or later from the ad loader's onRenderUI.
     */
    private boolean isNoMoreData;
    /**
     * Next page to request; reset to 1 on refresh and incremented after each successful response.
     */
    private int page = 1;
    /**
     * 0 for refresh and 1 for load more; kept in a field because the ad callback finishes the
     * layout after the request callback has returned.
     */
    private int loadType;

    private String title;

    private MaskRewordAdHelper maskRewordAdHelper;

    /**
     * Places ad items among the leaderboard rows; must be built before the first response arrives,
     * because onSuccess calls it without a null check.
     */
    private OffsetInformationAdLoadPositionStrategy<AdMultiItem<RecipeLeaderboard.Data>> informationAdLoader;

    private static final String SP_LEADERBOARD_COLLECT_INTERSTITIAL = "leaderboardCollectInterstitial";
    private InterstitialAdHelper interstitialAdHelper;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recipe_leaderboard;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);

        ScreenUtil.translucentStatusBar(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Connects the refresh layout to this RecyclerView so that load-more is driven by its
        // scrolling.
        refreshLayout.bindInfiniteRecyclerView(recyclerView);
    }

    @Override
    protected void initListener() {
        // Paired with the unregister call at the end of onDestroy.
        EventBus.getDefault().register(this);

        refreshLayout.setOnRefreshLoadMoreListener(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when fully expanded to minus the total range when
                // collapsed; with a range of 500 the threshold is 300, so at offset -250 the sum
                // is 250, which passes, so the collapsing title is enabled and the custom title
                // and description are hidden.
                boolean expanded = appBarLayout.getTotalScrollRange() + verticalOffset <= appBarLayout.getTotalScrollRange() * 3 / 5;
                collapsingToolbarLayout.setTitleEnabled(expanded);
                tvTitle.setVisibility(expanded ? View.GONE : View.VISIBLE);
                tvDesc.setVisibility(expanded ? View.GONE : View.VISIBLE);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recipeLeaderboardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The mask child loads a reward ad without needing a row; every other child click
                // first checks that the row holds leaderboard data.
                if (R.id.tvMaskView == view.getId()) {
                    maskRewordAdHelper.loadAd("REWARD_AD_UNIT_ID");
                } else {
                    AdMultiItem<RecipeLeaderboard.Data> leaderboardDataAdMultiItem = recipeLeaderboardAdapter.getItem(position);
                    if (leaderboardDataAdMultiItem == null || leaderboardDataAdMultiItem.getItem() == null) {
                        return;
                    }
                    if (R.id.itvCollect == view.getId()) {
                        changCollectStatus(leaderboardDataAdMultiItem);
                    }
                }
            }
        });
        recipeLeaderboardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows with no wrapped item are skipped, so clicks on those rows do nothing.
                AdMultiItem<RecipeLeaderboard.Data> leaderboardDataAdMultiItem = recipeLeaderboardAdapter.getItem(position);
                if (leaderboardDataAdMultiItem == null || leaderboardDataAdMultiItem.getItem() == null) {
                    return;
                }
                jumpRecipeDetail(leaderboardDataAdMultiItem.getItem().getRecipeId());

                TrackHelper.typeTrack("recipelist_type_click", title);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        boolean whiteTitle = intent.getBooleanExtra(WHITE_TITLE, false);
        boolean needShowCount = intent.getBooleanExtra(NEED_SHOW_COUNT, false);
        // Only the white case changes the text views; otherwise they keep the colors set in the
        // layout.
        if (whiteTitle) {
            tvTitle.setTextColor(Color.WHITE);
            tvDesc.setTextColor(Color.WHITE);
        }
        title = intent.getStringExtra(TITLE);
        String desc = intent.getStringExtra(DESC);
        collapsingToolbarLayout.setTitle(title);
        // The expanded and collapsed title colors are both white or both #292929, chosen by the
        // same flag.
        collapsingToolbarLayout.setExpandedTitleColor(whiteTitle ? Color.WHITE : Color.parseColor("#292929"));
        collapsingToolbarLayout.setCollapsedTitleTextColor(!whiteTitle ? Color.parseColor("#292929") : Color.WHITE);
        toolbar.setNavigationIcon(whiteTitle ? R.drawable.icon_white_return : R.drawable.icon_black_return);
        ivMasking.setVisibility(whiteTitle ? View.VISIBLE : View.GONE);
        tvDesc.setTextSize(whiteTitle ? 20 : 14);
        tvTitle.setText(title);
        // An empty or missing description falls back to "TOP100".
        tvDesc.setText(TextUtils.isEmpty(desc) ? "TOP100" : desc);
        ImageUtil.displayImage(this, intent.getStringExtra(COVER), ivLeaderboardBackground);
        // A missing extra gives ranking id 0, which is still sent to the server as is.
        rankingId = intent.getIntExtra(RANKING_ID, 0);

        recipeLeaderboardAdapter.setConfigData(needShowCount, title);
        recyclerView.setAdapter(recipeLeaderboardAdapter);

        // Interstitial shown after a successful collect, configured with a preference key, a
        // maximum count of 3 and an ad index.
        interstitialAdHelper = new InterstitialAdHelper.Builder()
                .activity(this)
                .lifecycle(getLifecycle())
                .spKey(SP_LEADERBOARD_COLLECT_INTERSTITIAL)
                .maxNum(3)
                .adIndex(7723)
                .build();

        // Must precede autoRefresh, since the first response uses informationAdLoader.
        initAd();

        // Triggers onRefresh, which makes the first request for page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        getRecipeLeaderboardData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getRecipeLeaderboardData(true);
    }

    @Override
    protected void onDestroy() {
        // The ad loader is released before the base class's teardown, and the view bindings are
        // cleared after it.
        if (informationAdLoader != null) {
            informationAdLoader.destroy();
        }

        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecipeAlbumCollectionList(UpdateRecipeCollectionListEvent event) {
        // Skips the event this class posts after its own collect toggle, so the list it just
        // updated in place is not reloaded; events from any other sender reload it.
        if(event.getFromClass() != null && event.getFromClass() == RecipeLeaderboardActivity.class){
            return;
        }
        refreshLayout.autoRefresh();
    }

    /**
     * 获取排行榜数据
     *
     * @param refresh
     */
    private void getRecipeLeaderboardData(boolean refresh) {
        // For example, a refresh sets page to 1, requests it and leaves page at 2, so the next
        // load-more requests page 2.
        loadType = refresh ? 0 : 1;
        if (refresh) page = 1;
        RequestParams params = new RequestParams();
        params.put("rankingId", String.valueOf(rankingId));
        params.put("page", String.valueOf(page));
        // Page size is fixed at 20 rows.
        params.put("size", "20");
        ApiUtil.get(this, "http://api.recipe-app.example/pub/recipe/ranking/list", params, new ApiCallBack<RecipeLeaderboard>(RecipeLeaderboard.class) {
            @Override
            public void onSuccess(RecipeLeaderboard data) {
                List<AdMultiItem<RecipeLeaderboard.Data>> leaderboardDataList = AdMultiItem.createAdMultiItemList(data.getData());
                if (refresh) {
                    // On refresh the ad loader's configuration is reset before the list is
                    // replaced, so ad placement starts over for the new data.
                    informationAdLoader.resetConfig();
                    recipeLeaderboardAdapter.setNewData(leaderboardDataList);
                } else {
                    recipeLeaderboardAdapter.addData(leaderboardDataList);
                }
                // An empty page marks the end; a short but non-empty page does not.
                isNoMoreData = leaderboardDataList.isEmpty();
                page++;

                // When ads are needed, loading and the refresh-layout finish are left to the ad
                // callback onRenderUI; otherwise both finish here.
                if(BelrivelUserManager.getInstance().isNeedLoadAd()){
                    informationAdLoader.loadAd(recipeLeaderboardAdapter.getData());
                }else {
                    dismissLoading();
                    refreshLayout.finish(loadType, true, isNoMoreData);
                }
            }

            @Override
            public void onFailed() {
                // A failed request finishes the layout with success false and without marking the
                // end, so the same page can be tried again.
                refreshLayout.finish(loadType, false, false);
            }
        });
    }

    /**
     * 跳转菜谱详情页
     *
     * @param recipeId
     */
    private void jumpRecipeDetail(int recipeId) {
        NewRecipDetail.start(this, String.valueOf(recipeId), "排行榜菜谱");
    }

    /**
     * 变更收藏状态
     *
     * @param data
     */
    private void changCollectStatus(final AdMultiItem<RecipeLeaderboard.Data> data) {
        // Users who are not logged in are sent to login and no request is made.
        if (!BelrivelUserManager.getInstance().isLogin()) {
            LoginActivity.start(this);
            return;
        }

        showLoading();
        RequestParams params = new RequestParams();
        params.put("cid", String.valueOf(data.getItem().getRecipeId()));
        // Collect state 1 means the recipe is already collected, so the remove endpoint is used;
        // any other value adds it.
        ApiUtil.post(this, data.getItem().getCollectState() == 1 ? "http://api.recipe-app.example/belrivel/removeCollection.shtml" : "http://api.recipe-app.example/belrivel/addCollection.shtml", params,
                new ApiCallBack<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        dismissLoading();
                        String collectMsg = baseResponse.getMessage();
                        if ("200".equals(baseResponse.getState())) {
                            // Checked before the state flips below, so the interstitial is
                            // requested only when a recipe is being added, not removed.
                            if (data.getItem().getCollectState() != 1) {
                                interstitialAdHelper.loadInterstitialAd();
                            }

                            // Flips 1 to 0 and any other value to 1, then refreshes that row and
                            // tells other screens that the collection changed.
                            data.getItem().setCollectState(data.getItem().getCollectState() == 1 ? 0 : 1);
                            recipeLeaderboardAdapter.notifyDataSetChanged(data);
                            EventBus.getDefault().post(new UpdateRecipeCollectionListEvent(RecipeLeaderboardActivity.class));
                        } else {
                            // A non-empty server message is shown as is; otherwise the fallback
                            // text is chosen by the unchanged state, for remove or for add.
                            ToastUtil.show(TextUtils.isEmpty(collectMsg) ? StringUtil.getString(data.getItem().getCollectState() == 1 ? R.string.dis_collected_failed : R.string.collected_faiied) : collectMsg);
                        }
                    }

                    @Override
                    public void onFailed() {
                        dismissLoading();
                        ToastUtil.show(StringUtil.getString(data.getItem().getCollectState() == 1 ? R.string.dis_collected_failed : R.string.collected_faiied));
                    }
                });
    }


    private void initAd() {
        // When the mask finishes, a mask index of -1 is set on the adapter.
        maskRewordAdHelper = new MaskRewordAdHelper(this, new MaskRewordAdHelper.OnMaskFinishListener() {
            @Override
            public void onMaskFinish() {
                recipeLeaderboardAdapter.setMaskIndex(-1);
            }
        });

        // An empty anonymous subclass of AdMultiItem is created only so that its Class can be
        // given to the builder, together with ad index 3, offset 3 and a starting position of 0.
        informationAdLoader = new OffsetInformationAdLoadPositionStrategy
                .Builder<AdMultiItem<RecipeLeaderboard.Data>>(
                getActivity(), new AdMultiItem<RecipeLeaderboard.Data>() {
        }.getClass())
                .setAdIndex(3)
                .setAdOffset(3)
                .setInitLastPos(0)
                .setOnInformationAdLoadCallback(new OnInformationAdLoadEachInsertCallback<AdMultiItem<RecipeLeaderboard.Data>>() {
                    @Override
                    public void onAdManualInsert(int position, AdMultiItem<RecipeLeaderboard.Data> infoTallAdMultiItem) {
                        // Ad items are inserted into the adapter at the position chosen by the
                        // loader.
                        recipeLeaderboardAdapter.addData(position, infoTallAdMultiItem);
                    }

                    @Override
                    public void onRenderUI() {
                        dismissLoading();
                        // Finishes the refresh layout with the loadType and isNoMoreData kept from
                        // the request that started this ad load.
                        refreshLayout.finish(loadType, true, isNoMoreData);
                    }

                    @Override
                    public void onAdClose(int position) {
                        recipeLeaderboardAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onAdClick(int position) {

                    }
                })
                .build();
    }
}
