/*
 * Lists the user's collected video recipes in pages of 10 with pull-to-refresh and load-more. A
 * confirmed delete uncollects an item, and a tap opens the video player with the whole list.
 * requestCollectionList reads mPage and mLoadType, set by the refresh and load-more callbacks, to
 * pick the page and to decide whether rows replace or append. mCollectionItemLists is the
 * adapter's own data list. A successful delete reloads the list and posts an event on the default
 * EventBus.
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
import cn.belrivel.bean.VideoCollectBean;
import cn.belrivel.event.UpdateRecipeCollectionListEvent;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.video.ListVideoActivity;
import cn.belrivel.video.bean.NewVideoListBean;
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

import org.greenrobot.eventbus.EventBus;

public class CollectVideoRecipeAllActivity extends NewBaseActivity {


    /**
     * One-based page number: it starts at 1, is reset to 1 on refresh, and advances after every
     * non-null response, including an empty one.
     */
    private int mPage = 1;
    private MySmartRefreshLayout mSmartRefreshLayout;
    private RelativeLayout backlayout;
    /**
     * Shared by reference with mRecipeListAdapter, so clear and addAll below change the rows
     * directly.
     */
    protected List<VideoCollectBean.DataBean> mCollectionItemLists;
    private RecyclerView mRv;
    private RecipeAlbumDialog mRecipeAlbumDialog;
    protected BaseQuickAdapter<VideoCollectBean.DataBean, BaseViewHolder> mRecipeListAdapter;
    // 0 = refresh, 1 = load more
    protected int mLoadType = 0;


    @Override
    protected void initView() {
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        backlayout = findViewById(R.id.backlayout);
        backlayout.setOnClickListener(view -> finish());
        mRv = findViewById(R.id.rv_collelct);
        // Refresh returns to page 1 and clears the no-more-data state; load-more keeps the current
        // page and only switches mLoadType to append mode.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mLoadType = 1;
                requestCollectionList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                mLoadType = 0;
                mSmartRefreshLayout.setNoMoreData(false);
                requestCollectionList();
            }
        });

        // Triggers the first fetch through onRefresh, so page 1 is loaded in replace mode.
        mSmartRefreshLayout.autoRefresh();

        mCollectionItemLists = new ArrayList<>();

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setNestedScrollingEnabled(false);

        DividerItemDecoration recipeTagRvDivider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recipeTagRvDivider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.shape_ffffff_16dp)));
        mRv.addItemDecoration(recipeTagRvDivider);

        mRecipeListAdapter = new BaseQuickAdapter<VideoCollectBean.DataBean, BaseViewHolder>(R.layout.adapter_recipe_and_album_collection, mCollectionItemLists) {

            // 148dp converted to pixels once per adapter; at density 2.0 this is 296.
            int width = (int) (148 * getResources().getDisplayMetrics().density);

            @Override
            protected void convert(@NonNull BaseViewHolder helper, VideoCollectBean.DataBean item) {
                ImageView ivImg = helper.getView(R.id.iv_img);

                // A null row leaves the recycled views untouched and registers no click targets.
                if (item==null) return;
                // A missing cover id is passed on as an empty string rather than null.
                ImageUtil.setWidgetNetImageWithSizeGlide(mContext, item.getCoverId() == null ? "" : item.getCoverId(), width, ivImg, false);

                // setGone(id, visible) shows or hides a view. Here only the delete button is
                // shown, while add-to-album stays hidden even though its click is still
                // registered.
                helper.setText(R.id.tv_title, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle())
                        .setText(R.id.tv_author, item.getAuthorName() != null ? item.getAuthorName() : "")
                        .setGone(R.id.tv_delete, true)
                        .setGone(R.id.tv_recipe_num, false)
                        .setGone(R.id.tv_add_to_album, false)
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
                // Builds a new player list from every collected item in adapter order, so position
                // still points at the tapped video.
                ArrayList<NewVideoListBean.DataBean> list = new ArrayList<>();
                for (VideoCollectBean.DataBean dataBean : mCollectionItemLists) {
                    NewVideoListBean.DataBean item = new NewVideoListBean.DataBean();
                    item.setId(dataBean.getId().toString());
                    item.setCoverId(dataBean.getCoverId());
                    item.setVideoUrl(dataBean.getVideoUrl());
                    item.setTitle(dataBean.getTitle());
                    item.setAuthorName(dataBean.getAuthorName());
                    item.setIntro(dataBean.getIntro());

                    list.add(item);
                }

                // Hands the full converted list and the tapped index to the player screen.
                ListVideoActivity.starts(getActivity(), list, 82, 1, position);
            }
        });


        mRecipeListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                VideoCollectBean.DataBean item = mCollectionItemLists.get(position);
                // The clicked view's id chooses between the delete and album actions.
                if (view.getId() == R.id.tv_delete) {
                    showDeleteCollectionItemDialog(item, position);
                } else if (view.getId() == R.id.tv_add_to_album) {
                    showRecipeAlbumDialog(item.getId().toString());
                }
            }
        });

    }


    /**
     * Reuses one album dialog; dismissing before show reopens it for the given id.
     */
    private void showRecipeAlbumDialog(String id) {
        if (mRecipeAlbumDialog == null) {
            mRecipeAlbumDialog = new RecipeAlbumDialog(this);
        }
        mRecipeAlbumDialog.dismiss();

        mRecipeAlbumDialog.show(id);
    }

    private void showDeleteCollectionItemDialog(VideoCollectBean.DataBean item, int position) {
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
     * Uncollects by sending the id as recipeId with type "0". position is unused because success
     * reloads the whole list.
     */
    protected void requestDeleteCollectionItem(VideoCollectBean.DataBean item, final int position) {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("recipeId", item.getId().toString());
        params.put("type", "0");
        ApiUtil.get(this, "https://api.recipes.example/usr/video/recipe/collect", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {

            @Override
            public void onSuccess(BaseResponse response) {
                dismissLoading();
                // Only code 0 counts as success; any other code goes to onFailed.
                if (response.getCode() == 0) {
                    mSmartRefreshLayout.autoRefresh();
                    dismissLoading();
                    ToastUtil.show(response.getMessage());
                    // Notifies any subscribers of UpdateRecipeCollectionListEvent on the default
                    // bus after the local reload starts.
                    EventBus.getDefault().post(new UpdateRecipeCollectionListEvent());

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
     * Requests page mPage with size 10 and no user id parameter. Example: a refresh sends page 1;
     * a reply with 10 items makes mPage 2 and replaces the rows. The next load-more sends page 2
     * and appends. An empty reply still moves mPage to 3 and marks no more data.
     */
    private void requestCollectionList() {

        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(mPage));
        params.put("size", "10");

        ApiUtil.get(this, "https://api.recipes.example/usr/video/recipe/collect/list", params, new ApiCallBack<VideoCollectBean>(VideoCollectBean.class) {

            @Override
            public void onSuccess(VideoCollectBean response) {
                dismissLoading();


                // Only a null response is treated as failure; no code or state is checked on this
                // path.
                if (response == null) {
                    onFailed();
                    return;
                }

                mPage ++;
                // In refresh mode the old rows are cleared even when the new page is empty, which
                // leaves the empty view showing.
                if (mLoadType == 0) {
                    mCollectionItemLists.clear();
                }

                if (response.getData()!=null&&response.getData().size()!=0) {
                    mCollectionItemLists.addAll(response.getData());
                }


                mRecipeListAdapter.setNewData(mCollectionItemLists);

                // An empty page sets the last flag, so no further load-more requests are made
                // until the next refresh.
                mSmartRefreshLayout.finish(mLoadType, true, response.getData() == null || response.getData().isEmpty());


            }

            @Override
            public void onFailed() {
                ToastUtil.show(R.string.toast_network_is_unavailable);
                dismissLoading();
                // Ends the current refresh or load-more as unsuccessful without setting
                // no-more-data. mPage is not advanced, so a retry asks for the same page.
                mSmartRefreshLayout.finish(mLoadType, false, false);
            }
        });
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_collect_video_recipe_all;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
