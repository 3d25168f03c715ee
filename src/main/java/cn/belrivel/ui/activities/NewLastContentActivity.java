/*
 * Shows a paged, pull-to-refresh list of recipes for one listing type passed in the intent, with
 * feed ads mixed into the list. initData checks the type, sets the title, sets up the ad helpers
 * and then starts a refresh. Both refresh and load-more call requestRecipeClassifyList, which
 * pages by the id of the last recipe received. Each result is wrapped as AdMultiItem entries that
 * replace or extend the adapter data. The entries then go to the ad loader, whose onRenderUI
 * callback ends the refresh, or the refresh is ended directly when ads are not needed. Tapping an
 * entry opens the recipe detail screen with that recipe's id.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.ad.MaskRewordAdHelper;
import cn.belrivel.adapter.RecipeClassifyListAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.AdMultiItem;
import cn.belrivel.bean.RecipeClassifyListBean;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.brisafen.adadapter_controller.information.position.OffsetInformationAdLoadPositionStrategy;
import cn.brisafen.adadapter_controller.information.position.OnInformationAdLoadEachInsertCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class NewLastContentActivity extends NewBaseActivity {
    public static final String EXTRA_TYPE = "type";

    @BindView(R.id.ll_root_layout)
    View mRootLayout;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * 0 for a refresh and 1 for a load-more. The shared response handler reads it to choose
     * between replacing and appending data, and passes it to finish.
     */
    private int mLoadType = 0;
    /**
     * Paging cursor sent as the id parameter. It is "0" on refresh, then the id of the last recipe
     * in the most recent non-empty page.
     */
    private String lastId = "0";
    private RecipeClassifyListAdapter mAdapter;

    private String mType;
    private Unbinder unbinder;

    /**
     * Set from each response and handed to finish, either at once or later from the ad loader's
     * onRenderUI callback.
     */
    private boolean isNoMoreData;
    private MaskRewordAdHelper maskRewordAdHelper;

    /**
     * Built in initAd. It stays null when initData exits early, which is why onDestroy checks it.
     */
    private OffsetInformationAdLoadPositionStrategy<AdMultiItem<RecipeClassifyListBean.ListBean>> informationAdLoader;

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, NewLastContentActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_second_classfication;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);

        initSmartRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ScreenUtil.translucentStatusBar(this);
        ScreenUtil.setTranslucentStatusBarBackground(this, 0x30000000);

        int statusHeight = ScreenUtil.getStatusBarHeightWithTranslucentStatus(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();
        params.topMargin = statusHeight;
    }

    @Override
    protected void initData() {
        // A missing or empty type closes the screen before any ads are set up or any request is
        // sent.
        mType = getIntent().getStringExtra(EXTRA_TYPE);

        if (TextUtils.isEmpty(mType)) {
            showToast(getString(R.string.do_not_have_classify));
            finish();
            return;
        }

        mTvTitle.setText(getTitleName());
        initAd();

        // Triggers onRefresh on the listener registered in initSmartRefreshLayout, which sends the
        // first request.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (informationAdLoader != null) {
            informationAdLoader.destroy();
        }
        // unbinder is nulled after use because the binding's unbind throws if it is called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.ivBack)
    void onFinish() {
        finish();
    }

    /**
     * Maps the type string to a title resource. For example, "latest" gives recipe_recommend, and
     * any unlisted value gives new_recipe.
     */
    private int getTitleName() {
        int title;
        switch (mType) {
            case "hotest":
                title = R.string.hot_recipe;
                break;
            case "excellent":
                title = R.string.excellent_recipe;
                break;
            case "latest":
                title = R.string.recipe_recommend;
                break;
            case "dailyrecommend":
                title = R.string.daily_recommend_recipe;
                break;
            case "verified":
                title = R.string.intelligent_recipe;
                break;
            case "exclusive":
                title = R.string.exclusive_recipe;
                break;
            default:
                title = R.string.new_recipe;
                break;
        }
        return title;
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mLoadType = 1;
                requestRecipeClassifyList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLoadType = 0;
                mSmartRefreshLayout.setNoMoreData(false);
                lastId = "0";
                requestRecipeClassifyList();
            }
        });
    }

    private void requestRecipeClassifyList() {
        RequestParams params = new RequestParams();
        params.put("type", mType);
        params.put("id", lastId);

        ApiUtil.get(this, "http://api.cookbook.example/public/getRecipeListByType.shtml", params, new ApiCallBack<RecipeClassifyListBean>(RecipeClassifyListBean.class) {
            @Override
            public void onSuccess(RecipeClassifyListBean object) {
                // A state other than "200", or a missing list, is handled exactly like a network
                // failure.
                if (!"200".equals(object.getState()) || object.getList() == null) {
                    onFailed();
                    return;
                }

                // An empty page leaves lastId unchanged, so a later load-more repeats the same
                // cursor.
                if (object.getList().size() > 0) {
                    lastId = object.getList().get(object.getList().size() - 1).getId();
                }

                List<AdMultiItem<RecipeClassifyListBean.ListBean>> datas = AdMultiItem.createAdMultiItemList(object.getList());
                // On refresh the adapter data is replaced and the ad loader's configuration is
                // reset. On load-more the page is appended and ad placement continues from the
                // existing state.
                if (mLoadType == 0) {
                    mAdapter.setNewData(datas);
                    informationAdLoader.resetConfig();
                } else {
                    mAdapter.addData(datas);
                }
                // An empty page, for example zero recipes returned, marks the list as exhausted.
                isNoMoreData = datas.isEmpty();
                // When ads are needed, the ad loader gets the whole adapter list and the refresh
                // is finished from its onRenderUI callback. Otherwise it is finished here.
                if (BelrivelUserManager.getInstance().isNeedLoadAd()) {
                    informationAdLoader.loadAd(mAdapter.getData());
                } else {
                    mSmartRefreshLayout.finish(mLoadType, true, isNoMoreData);
                }
            }

            @Override
            public void onFailed() {
                // Ends the current refresh or load-more as unsuccessful with no-more-data false,
                // shows a toast and dismisses any loading indicator.
                mSmartRefreshLayout.finish(mLoadType, false, false);
                ToastUtil.show("网络异常");
                dismissLoading();
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecipeClassifyListAdapter();
        // Binding first gives the adapter the RecyclerView that setEmptyView(int) needs to inflate
        // the empty layout.
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.layout_default_empty);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the mask view inside a row start the mask reward ad.
                if (R.id.tvMaskView == view.getId()) {
                    maskRewordAdHelper.loadAd("YOUR_MASK_REWARD_AD_ID");
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AdMultiItem<RecipeClassifyListBean.ListBean> multiItem = mAdapter.getItem(position);
                // Entries whose wrapped recipe is null are ignored, so only real recipes open the
                // detail screen.
                if (multiItem == null || multiItem.getItem() == null) {
                    return;
                }
                Intent intent = new Intent(NewLastContentActivity.this, NewRecipDetail.class);
                intent.putExtra("_id", multiItem.getItem().getId());
                startActivity(intent);
            }
        });
    }

    private void initAd() {
        // When the reward ad finishes, the adapter's mask index is set to -1.
        maskRewordAdHelper = new MaskRewordAdHelper(this, new MaskRewordAdHelper.OnMaskFinishListener() {
            @Override
            public void onMaskFinish() {
                mAdapter.setMaskIndex(-1);
            }
        });

        // An anonymous AdMultiItem subclass is created only so that its Class can be passed to the
        // builder. The callback inserts each ad into the adapter at the index the loader chooses.
        informationAdLoader = new OffsetInformationAdLoadPositionStrategy
                .Builder<AdMultiItem<RecipeClassifyListBean.ListBean>>(getActivity(), new AdMultiItem<RecipeClassifyListBean.ListBean>() {
        }.getClass())
                .setAdIndex(3)
                .setAdOffset(3)
                .setInitLastPos(-1)
                .setOnInformationAdLoadCallback(new OnInformationAdLoadEachInsertCallback<AdMultiItem<RecipeClassifyListBean.ListBean>>() {
                    @Override
                    public void onAdManualInsert(int index, AdMultiItem<RecipeClassifyListBean.ListBean> item) {
                        mAdapter.addData(index, item);
                    }

                    // Last step of a load with ads: it dismisses loading and ends the refresh or
                    // load-more with the stored no-more-data flag.
                    @Override
                    public void onRenderUI() {
                        dismissLoading();
                        mSmartRefreshLayout.finish(mLoadType, true, isNoMoreData);
                    }

                    @Override
                    public void onAdClick(int position) {
                    }

                    // Redraws the whole list after an ad is closed.
                    @Override
                    public void onAdClose(int position) {
                        mAdapter.notifyDataSetChanged();
                    }
                }).build();
    }
}
