/*
 * Shows the current user's collected recipes as a paged list with pull-to-refresh and load-more, a
 * delete action behind a confirm dialog, and a dialog for adding a recipe to an album. Refresh and
 * load-more both go through requestCollectionList. It reads the shared mPage and mLoadType to
 * choose the page and to decide whether rows replace or append. The adapter is built over
 * mCollectionItemLists, so the list callbacks change the adapter's data directly. A confirmed
 * delete starts a fresh refresh instead of removing the row locally.
 */
package cn.belrivel.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.MineRecipeCollectionBean;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.belrivel.widget.dialog.PromptDialog;
import cn.belrivel.widget.dialog.RecipeAlbumDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CollectRecipeAllActivity extends NewBaseActivity {


    /**
     * Next page index sent to the server. It starts at 0, is reset to 0 on refresh, and advances
     * only after a successful non-empty page, so a failed load-more asks for the same page again.
     */
    private int mPage = 0;
    private MySmartRefreshLayout mSmartRefreshLayout;
    private RelativeLayout backlayout;
    /**
     * Backing list shared by reference with mRecipeListAdapter; clearing or appending here changes
     * what the adapter shows.
     */
    protected List<MineRecipeCollectionBean.DataBean.ListBean> mCollectionItemLists;
    private RecyclerView mRv;
    private RecipeAlbumDialog mRecipeAlbumDialog;
    protected BaseQuickAdapter<MineRecipeCollectionBean.DataBean.ListBean, BaseViewHolder> mRecipeListAdapter;
    // 0 = refresh, 1 = load more
    protected int mLoadType = 0;


    @Override
    protected void initView() {
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        backlayout = findViewById(R.id.backlayout);
        backlayout.setOnClickListener(view -> finish());
        mRv =findViewById(R.id.rv_collelct);
        // Refresh resets the page and clears the no-more-data state so load-more works again.
        // Load-more keeps mPage and only switches mLoadType, which the response handler uses to
        // append instead of replace.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mLoadType = 1;
                requestCollectionList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 0;
                mLoadType = 0;
                mSmartRefreshLayout.setNoMoreData(false);
                requestCollectionList();
            }
        });

        // Starts the first load through the onRefresh path above, so the initial fetch is page 0
        // in replace mode.
        mSmartRefreshLayout.autoRefresh();

        mCollectionItemLists = new ArrayList<>();

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setNestedScrollingEnabled(false);

        DividerItemDecoration recipeTagRvDivider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // requireNonNull fails immediately if the divider drawable cannot be resolved, rather than
        // passing null into setDrawable.
        recipeTagRvDivider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(CollectRecipeAllActivity.this, R.drawable.shape_ffffff_16dp)));
        mRv.addItemDecoration(recipeTagRvDivider);

        mRecipeListAdapter = new BaseQuickAdapter<MineRecipeCollectionBean.DataBean.ListBean, BaseViewHolder>(R.layout.adapter_recipe_and_album_collection, mCollectionItemLists) {

            // Target image width in pixels for 148dp, computed once per adapter; for example, a
            // density of 3.0 gives 444.
            int width = (int) (148 * getResources().getDisplayMetrics().density);

            @Override
            protected void convert(@NonNull BaseViewHolder helper, MineRecipeCollectionBean.DataBean.ListBean item) {
                ImageView ivImg = helper.getView(R.id.iv_img);

                ImageUtil.setWidgetNetImageWithSizeGlide(mContext, item.getImageid(), width, ivImg, false);

                // setGone(id, true) shows a view and false hides it. Each row therefore shows the
                // delete and add-to-album buttons and hides the recipe count and the mask. The two
                // visible buttons are registered for the child-click listener below.
                helper.setText(R.id.tv_title, TextUtils.isEmpty(item.getName()) ? "" : item.getName())
                        .setText(R.id.tv_author, item.getUser() != null ? item.getUser().getNickname() : "")
                        .setGone(R.id.tv_delete, true)
                        .setGone(R.id.tv_recipe_num, false)
                        .setGone(R.id.tv_add_to_album, true)
                        .setGone(R.id.v_mask, false)
                        .addOnClickListener(R.id.tv_delete)
                        .addOnClickListener(R.id.tv_add_to_album);
            }
        };

        mRv.setAdapter(mRecipeListAdapter);
        mRecipeListAdapter.bindToRecyclerView(mRv);
        mRecipeListAdapter.setEmptyView(R.layout.layout_default_empty);

        mRecipeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mCollectionItemLists directly, which matches the rows because
                // the adapter uses the same list.
                MineRecipeCollectionBean.DataBean.ListBean item = mCollectionItemLists.get(position);
                NewRecipDetail.start(CollectRecipeAllActivity.this,item.getId(),"收藏菜谱");
            }
        });


        mRecipeListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MineRecipeCollectionBean.DataBean.ListBean item = mCollectionItemLists.get(position);
                // Both buttons share one listener, so the clicked view's id picks the action.
                if (view.getId() == R.id.tv_delete) {
                    showDeleteCollectionItemDialog(item, position);
                } else if (view.getId() == R.id.tv_add_to_album) {
                    showRecipeAlbumDialog(item.getId().toString());
                }
            }
        });

    }
    /**
     * Keeps and reuses a single album dialog; dismissing before show lets a repeat tap reopen it
     * for the new recipe id.
     */
    private void showRecipeAlbumDialog(String id) {
        if (mRecipeAlbumDialog == null) {
            mRecipeAlbumDialog = new RecipeAlbumDialog(this);
        }
        mRecipeAlbumDialog.dismiss();

        mRecipeAlbumDialog.show(id);
    }

    private void showDeleteCollectionItemDialog(MineRecipeCollectionBean.DataBean.ListBean item, int position) {
        PromptDialog dialog = new PromptDialog(this);
        dialog.setContent(getString(R.string.sure_to_delete_collection));
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setPositiveText(getString(R.string.delete));
        dialog.setOnResultCallback(new PromptDialog.OnResultCallback() {
            @Override
            public void onConfirm() {
                requestDeleteCollectionItem(item, position);
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.show();
    }

    /**
     * Sends the item id as cid. position is not used because success reloads the whole list rather
     * than removing one row.
     */
    protected void requestDeleteCollectionItem(MineRecipeCollectionBean.DataBean.ListBean item, final int position) {

        RequestParams params = new RequestParams();
        params.put("cid", item.getId().toString());

        ApiUtil.get(this, "https://api.recipes.example/app/removeCollection.shtml", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // A null response or any state other than "200" is handled the same way as a
                // network failure.
                if (response != null && "200".equals(response.getState())) {
                    // autoRefresh runs onRefresh again, so the list is fetched from page 0 without
                    // the deleted item.
                    mSmartRefreshLayout.autoRefresh();
                    dismissLoading();
                    ToastUtil.show(response.getMessage());
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show(R.string.toast_network_is_unavailable);
            }
        });
    }

    /**
     * Fetches page mPage for the current user and replaces or appends rows depending on mLoadType.
     * Without user info it returns before any request is made. Example: a refresh sends page 0; a
     * non-empty reply makes mPage 1, so the next load-more asks for page 1.
     */
    private void requestCollectionList() {
        if (BelrivelUserManager.getInstance().getUserInfo() == null) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(mPage));
        params.put("userid", BelrivelUserManager.getInstance().getUserInfo().getId());

        ApiUtil.get(this, "https://api.recipes.example/public/getCollectionRecipeListByUserid.shtml", params, new ApiCallBack<MineRecipeCollectionBean>(MineRecipeCollectionBean.class) {

            @Override
            public void onSuccess(MineRecipeCollectionBean response) {
                dismissLoading();
                if (response != null && "200".equals(response.getState()) && response.getData() != null) {
                    // An empty list ends loading with the no-more-data flag set, without advancing
                    // the page; on refresh it also clears the shown rows.
                    if (response.getData() != null && response.getData().getList().size() != 0) {
                        mPage++;
                        if (mLoadType == 0) {
                            mCollectionItemLists.clear();
                        }
                        mCollectionItemLists.addAll(response.getData().getList());

                        // The adapter already holds this list, so setNewData mainly makes it
                        // redraw the updated rows.
                        mRecipeListAdapter.setNewData(mCollectionItemLists);

                        // finish receives the load type, a success flag and a no-more-data flag;
                        // false for the last one keeps load-more available, since this page had
                        // rows.
                        mSmartRefreshLayout.finish(mLoadType, true, false);


                    } else {
                        if (mLoadType == 0) {
                            mCollectionItemLists.clear();
                            mRecipeListAdapter.setNewData(mCollectionItemLists);
                        }
                        mSmartRefreshLayout.finish(mLoadType, true, true);
                    }
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show(R.string.toast_network_is_unavailable);
                dismissLoading();
                // Closes the running refresh or load-more as unsuccessful without setting
                // no-more-data. mPage is unchanged, so the next attempt repeats the same page.
                mSmartRefreshLayout.finish(mLoadType, false, false);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_collect_recipe_all;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
