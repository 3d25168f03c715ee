/*
 * A base fragment for a "my collections" screen, generic over album (A), collection item (C),
 * video item (D) and recommendation (RE) types, with subclasses doing the network requests. A
 * pull-to-refresh runs getCollectionList, which resets a counter and fires three requests.
 * checkCollectLoadDataResult acts only on the third call after that reset, then rebuilds
 * mCollectLists as album, video and item groups for mAdapter. Load-more either pages the group
 * with type 50 or continues the recommendation list when there are no collections. Two separate
 * flat lists hold recipes and recipe videos, filled by showRecipeList and showRecipeVideoList.
 */
package cn.belrivel.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.CollectItemAndAlbumCollectionAdapter;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.CollectionGroup;
import cn.belrivel.bean.CollectionSubItem;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.bean.VideoCollectBean;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.belrivel.widget.dialog.PromptDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <pre>
 *     desc   : 我的收藏基类
 * </pre>
 */
public abstract class BaseMineCollectionFragment<A, C, D, RE> extends BaseFragment {
    /**
     * Read from BelrivelUserManager in initData and getCollectionList; it keeps its previous
     * value, possibly null, when there is no user info.
     */
    protected String mUserId;
    /**
     * Filled by subclasses from responses; checkCollectLoadDataResult sets this and
     * mCollectionItemLists back to null after each completed round.
     */
    protected List<A> mCollectionAlbumLists;
    protected List<C> mCollectionItemLists;
    protected List<D> mCollectionVideoItemLists;
    /**
     * Backing list of mRecipeListAdapter, created in initRecyclerView.
     */
    protected List<VideoCollectBean.DataBean> mRecipeList;
    protected List<VideoCollectBean.DataBean> mRecipeVideoList;
    protected List<RE> mRecommendLists;
    /**
     * Flat list shown by mAdapter: groups, their sub items, the empty placeholder (type 2), the
     * recommendation title (type 4) and recommendations (type 3).
     */
    protected List<MultiItemEntity> mCollectLists;
    @BindView(R.id.mRv)
    RecyclerView mRv;
    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.mRvCollectList)
    RecyclerView mRvRecipeCollection; // 菜谱列表
    @BindView(R.id.mRvVideoCollectList)
    RecyclerView mRvRecipeVideoCollection; // 视频菜谱列表
    /**
     * Success flags set per request by subclasses; all three are reset to false once a round is
     * processed.
     */
    protected boolean isCollectionAlbumLoadSuccess;
    protected boolean isCollectionItemLoadSuccess;
    protected boolean isCollectionVideoItemLoadSuccess;
    /**
     * Number of completions counted since getCollectionList reset it to 0.
     */
    private int mCollectDataLoadCount;
    protected BaseQuickAdapter<MultiItemEntity, BaseViewHolder> mAdapter;
    protected BaseQuickAdapter<VideoCollectBean.DataBean, BaseViewHolder> mRecipeListAdapter;
    protected BaseQuickAdapter<VideoCollectBean.DataBean, BaseViewHolder> mRecipeVideoListAdapter;
    /**
     * Matches the three requests started by getCollectionList.
     */
    private static final int COLLECT_LOAD_DATA_COUNT = 3;
    // 0: 刷新, 1: 加载更多
    protected int mLoadType = 0;
    private Unbinder unbinder;
    /**
     * Reset to 0 on refresh and incremented before each load-more page request.
     */
    protected int mPage;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding must come first because the two init steps below use the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        initSmartRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void initData() {
        UsersPo userInfo = BelrivelUserManager.getInstance().getUserInfo();
        if (!(userInfo == null)) {
            mUserId = userInfo.getId();
        }
        // autoRefresh fires onRefresh below, which starts the first load, so no request is made
        // here directly.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Set before the early returns so every finish call below closes the load-more
                // state.
                mLoadType = 1;
                // While the paged group is collapsed, load-more ends successfully without a
                // request and leaves "no more data" off, so it can run again after expanding.
                if (!isCollectExpanded()) {
                    mSmartRefreshLayout.finish(mLoadType, true, false);
                    return;
                }
                // With real items in the group, fetch the next page; otherwise continue the
                // recommendations from the last id, and end with failure when no id is available.
                if (isCollectExist()) {
                    mPage++;
                    requestCollectionList(mPage);
                } else {
                    String recommendId = getRecommendLastId();
                    if (!TextUtils.isEmpty(recommendId)) {
                        requestRecommendList(recommendId);
                    } else {
                        mSmartRefreshLayout.finish(mLoadType, false, false);
                    }
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts from page 0 and clears the "no more data" flag so load-more works
                // again.
                mPage = 0;
                mLoadType = 0;
                mSmartRefreshLayout.setNoMoreData(false);
                getCollectionList(mPage);
            }
        });
    }

    /**
     * On refresh the list is replaced, on load-more appended; an empty batch ends the load with
     * "no more data".
     */
    protected void showRecipeVideoList(List<VideoCollectBean.DataBean> data) {
        if (mLoadType == 0) {
            mRecipeVideoList.clear();
        }
        mRecipeVideoList.addAll(data);
        mRecipeVideoListAdapter.notifyDataSetChanged();
        mSmartRefreshLayout.finish(mLoadType, true, data.size() == 0);
    }

    /**
     * Same replace-or-append rule as showRecipeVideoList, applied to mRecipeList.
     */
    protected void showRecipeList(List<VideoCollectBean.DataBean> data) {
        if (mLoadType == 0) {
            mRecipeList.clear();
        }
        mRecipeList.addAll(data);
        mRecipeListAdapter.notifyDataSetChanged();
        mSmartRefreshLayout.finish(mLoadType, true, data.size() == 0);
    }

    /**
     * Acts only on the third call after getCollectionList: calls one and two return early. If none
     * of the three requests succeeded, the load ends as failed with a toast. Otherwise the list is
     * rebuilt (refresh) or extended (load-more), and then the per-round state is cleared.
     */
    protected void checkCollectLoadDataResult() {
        mCollectDataLoadCount++;
        if (mCollectDataLoadCount < COLLECT_LOAD_DATA_COUNT) {
            return;
        }
        dismissLoading();
        if (!isCollectionAlbumLoadSuccess && !isCollectionItemLoadSuccess && !isCollectionVideoItemLoadSuccess) {
            mSmartRefreshLayout.finish(mLoadType, false, false);
            ToastUtil.show("网络异常");
            return;
        }

        if (mLoadType == 0) {
            updateCollectionListWhenRefresh();
        } else if (mLoadType == 1) {
            updateCollectionListWhenLoadMore();
        }

        // Clearing these lists lets the next round treat a list that was never set as a failed
        // request.
        mCollectionItemLists = null;
        mCollectionAlbumLists = null;
        isCollectionAlbumLoadSuccess = false;
        isCollectionItemLoadSuccess = false;
        isCollectionVideoItemLoadSuccess = false;
    }

    /**
     * Appends the new page to both the paged group and the flat list, so the items stay in place
     * when the group is collapsed and expanded again.
     */
    private void updateCollectionListWhenLoadMore() {
        boolean success = mCollectionItemLists != null;
        CollectionGroup group = getCollectionGroup();
        boolean finishWithNoMore = false;
        if (group != null && success) {
            for (int i = 0; i < mCollectionItemLists.size(); i++) {
                C item = mCollectionItemLists.get(i);
                CollectionSubItem collectionItem = new CollectionSubItem(0, item);
                group.addSubItem(collectionItem);
                mCollectLists.add(collectionItem);
            }
            // An empty page means there is nothing more to load.
            finishWithNoMore = mCollectionItemLists.isEmpty();
        }

        // The third argument is true when the page was empty or the group is missing, e.g. a null
        // list with a group present gives success false and "no more data" false.
        mSmartRefreshLayout.finish(mLoadType, success, !finishWithNoMore && group != null ? false : true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds mCollectLists from scratch in the order album, video, item. Sub items are added to
     * their groups, not to the flat list; expandAll at the end puts them into the list.
     */
    private void updateCollectionListWhenRefresh() {
        boolean isSuccess = mCollectionItemLists != null;
        mCollectLists.clear();
        CollectionGroup albumCollectionGroup = createCollectAlbumGroup();
        if (isCollectionAlbumLoadSuccess && mCollectionAlbumLists != null && mCollectionAlbumLists.size() > 0) {
            for (int i = 0; i < mCollectionAlbumLists.size(); i++) {
                A item = mCollectionAlbumLists.get(i);
                albumCollectionGroup.addSubItem(new CollectionSubItem(0, item));
            }
        }
        // The album and item groups are always added and used without a null check, while the
        // video group is skipped when the subclass returns null.
        mCollectLists.add(albumCollectionGroup);
        boolean finishWithNoMore = false;

        CollectionGroup videoCollectionGroup = createCollectVideoGroup();
        if (isCollectionVideoItemLoadSuccess && mCollectionVideoItemLists != null && mCollectionVideoItemLists.size() > 0) {
            for (int i = 0; i < mCollectionVideoItemLists.size(); i++) {
                D item = mCollectionVideoItemLists.get(i);
                videoCollectionGroup.addSubItem(new CollectionSubItem(5, item));
            }
            finishWithNoMore = mCollectionVideoItemLists.isEmpty();
        }
        if (videoCollectionGroup != null) {
            mCollectLists.add(videoCollectionGroup);
        }

        CollectionGroup itemCollectionGroup = createCollectItemGroup();
        if (isCollectionItemLoadSuccess && mCollectionItemLists != null && mCollectionItemLists.size() > 0) {
            for (int i = 0; i < mCollectionItemLists.size(); i++) {
                C item = mCollectionItemLists.get(i);
                itemCollectionGroup.addSubItem(new CollectionSubItem(0, item));
            }
            finishWithNoMore = mCollectionItemLists.isEmpty();
        }
        mCollectLists.add(itemCollectionGroup);
        // When there are no collection items and no successfully loaded videos, the item group
        // gets a single type-2 placeholder and recommendations are requested from id "0".
        // isCollectExist treats that lone placeholder as "no collections", so load-more then
        // continues recommendations.
        if ((mCollectionItemLists == null || mCollectionItemLists.size() == 0)
                && (!isCollectionVideoItemLoadSuccess || mCollectionVideoItemLists == null || mCollectionVideoItemLists.size() == 0)) {
            // 没有收藏时显示空布局并请求推荐
            itemCollectionGroup.addSubItem(new CollectionSubItem(2, null));
            requestRecommendList("0");
        }
        mAdapter.notifyDataSetChanged();
        // Success here depends only on whether the item list arrived.
        mSmartRefreshLayout.finish(mLoadType, isSuccess, finishWithNoMore);

        // BaseQuickAdapter's expandAll expands every expandable group, inserting its sub items
        // after it in the data list.
        mAdapter.expandAll();
    }

    /**
     * The counter is reset before the three requests so that checkCollectLoadDataResult counts
     * this round only; the loading view it shows is dismissed on the third completion.
     */
    protected void getCollectionList(int page) {
        UsersPo userInfo = BelrivelUserManager.getInstance().getUserInfo();
        if (!(userInfo == null)) {
            mUserId = userInfo.getId();
        }
        mCollectDataLoadCount = 0;
        showLoading();
        requestCollectionList(page);
        requestCollectionAlbumList();
        requestRecipeVideoList(page);
    }

    /**
     * 收藏分类是否存在
     */
    protected boolean isCollectExist() {
        // For example, sub items [placeholder type 2] give false, [one item of type 0] gives true,
        // and any two items give true.
        CollectionGroup group = getCollectionGroup();
        if (group != null && group.getSubItems() != null && group.getSubItems().size() > 0) {
            List<CollectionSubItem> subItems = group.getSubItems();
            // 仅有一个空布局项时视为不存在
            return subItems.size() != 1 || subItems.get(0).getItemType() != 2;
        }
        return false;
    }

    /**
     * Keeps the recommendation title (type 4) to one per list across load-more batches.
     */
    private boolean isRecommendTitleExist() {
        boolean exist = false;
        for (MultiItemEntity item : mCollectLists) {
            if (item.getItemType() == 4) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * 收藏的分类是否展开
     */
    private boolean isCollectExpanded() {
        // With no paged group, such as before the first refresh, load-more is allowed to proceed.
        CollectionGroup group = getCollectionGroup();
        if (group == null) {
            return true;
        }
        return group.isExpanded();
    }

    /**
     * Returns the first group in the flat list whose group type is 50, or null if there is none;
     * load-more and both remove methods work on this group.
     */
    protected CollectionGroup getCollectionGroup() {
        CollectionGroup group = null;
        for (int i = 0; i < mCollectLists.size(); i++) {
            MultiItemEntity item = mCollectLists.get(i);
            if (item instanceof CollectionGroup) {
                CollectionGroup g = (CollectionGroup) item;
                if (g.getGroupType() == 50) {
                    group = g;
                    break;
                }
            }
        }
        return group;
    }

    private void initRecyclerView() {
        // Created here, before initData triggers any load that reads it.
        mCollectLists = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration decoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.shape_ffffff_16dp);
        // requireNonNull makes setup fail at once if the divider drawable cannot be loaded.
        decoration.setDrawable(Objects.requireNonNull(drawable));
        mRv.addItemDecoration(decoration);
        mAdapter = new CollectItemAndAlbumCollectionAdapter(mCollectLists);

        // The subclass hook runs after mAdapter exists but before it is attached to mRv.
        initRecyclerViewListener();
        mRv.setAdapter(mAdapter);

        mRecipeVideoList = new ArrayList<>();
        mRvRecipeVideoCollection.setLayoutManager(new LinearLayoutManager(activity));
        mRvRecipeVideoCollection.setNestedScrollingEnabled(false);
        mRecipeVideoListAdapter = new BaseQuickAdapter<VideoCollectBean.DataBean, BaseViewHolder>(R.layout.adapter_recipe_colllection_item, mRecipeVideoList) {
            // 148 dp converted to pixels once per adapter, e.g. density 3.0 gives 444 px, used as
            // the cover image size.
            int dp148 = (int) (148 * getResources().getDisplayMetrics().density);

            @Override
            protected void convert(BaseViewHolder helper, VideoCollectBean.DataBean item) {
                ImageView img = helper.getView(R.id.iv_img);
                ImageUtil.setWidgetNetImageWithSizeGlide(mContext, item.getCoverId(), dp148, img, false);
                // In BaseViewHolder setGone takes a "visible" flag, so the delete button shows and
                // the recipe count is hidden; delete taps arrive as child clicks.
                helper.setText(R.id.tv_title, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle())
                        .setText(R.id.tv_author_name, item.getTitle() != null ? item.getTitle() : "")
                        .setGone(R.id.tv_delete, true)
                        .setGone(R.id.tv_recipe_num, false)
                        .addOnClickListener(R.id.tv_delete);
            }
        };
        mRvRecipeVideoCollection.setAdapter(mRecipeVideoListAdapter);

        mRecipeList = new ArrayList<>();
        mRvRecipeCollection.setLayoutManager(new LinearLayoutManager(activity));
        mRvRecipeCollection.setNestedScrollingEnabled(false);
        mRecipeListAdapter = new BaseQuickAdapter<VideoCollectBean.DataBean, BaseViewHolder>(R.layout.adapter_recipe_colllection_item, mRecipeList) {
            int dp148 = (int) (148 * getResources().getDisplayMetrics().density);

            @Override
            protected void convert(BaseViewHolder helper, VideoCollectBean.DataBean item) {
                ImageView img = helper.getView(R.id.iv_img);
                ImageUtil.setWidgetNetImageWithSizeGlide(mContext, item.getCoverId(), dp148, img, false);
                helper.setText(R.id.tv_title, TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : item.getTitle())
                        .setText(R.id.tv_author_name, item.getTitle() == null ? "" : item.getTitle())
                        .setGone(R.id.tv_delete, true)
                        .setGone(R.id.tv_recipe_num, false)
                        .addOnClickListener(R.id.tv_delete);
            }
        };
        mRvRecipeCollection.setAdapter(mRecipeListAdapter);

        // Load-more starts disabled on the refresh layout.
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * 展示删除集锦的弹窗
     *
     * @param bean     集锦对应的Bean
     * @param position 位置
     */
    protected void showDeleteAlbumItemDialog(A bean, int position) {
        // Confirm hands the bean and position to the subclass delete request; cancel only closes
        // the dialog.
        PromptDialog dialog = new PromptDialog(activity);
        dialog.setContent(getString(R.string.sure_to_delete_collection));
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setPositiveText(getString(R.string.delete));
        dialog.setOnResultCallback(new PromptDialog.OnResultCallback() {
            @Override
            public void onConfirm() {
                requestCancelAlbumCollect(bean, position);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * 展示删除收藏的弹窗
     *
     * @param bean     收藏对应的Bean
     * @param position 位置
     */
    protected void showDeleteCollectionItemDialog(C bean, int position) {
        PromptDialog dialog = new PromptDialog(activity);
        dialog.setContent(getString(R.string.sure_to_delete_collection));
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setPositiveText(getString(R.string.delete));
        dialog.setOnResultCallback(new PromptDialog.OnResultCallback() {
            @Override
            public void onConfirm() {
                requestDeleteCollectionItem(bean, position);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * 展示删除视频收藏的弹窗
     *
     * @param bean     视频收藏对应的Bean
     * @param position 位置
     */
    protected void showDeleteVideoCollectionItemDialog(D bean, int position) {
        PromptDialog dialog = new PromptDialog(activity);
        dialog.setContent(getString(R.string.sure_to_delete_collection));
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setPositiveText(getString(R.string.delete));
        dialog.setOnResultCallback(new PromptDialog.OnResultCallback() {
            @Override
            public void onConfirm() {
                requestDeleteVideoCollectionItem(bean, position);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * Matches by reference (==), not equals. Returns the flat-list index before removal, or -1 if
     * not found, e.g. [group, group, sub a, sub b] with b gives 3. The item is also removed from
     * the paged group so that collapsing and expanding does not bring it back.
     */
    protected int removeCollectionInDataSource(C itemBean) {
        int deletePosition = -1;
        for (int i = 0; i < mCollectLists.size(); i++) {
            MultiItemEntity entity = mCollectLists.get(i);
            if (entity instanceof CollectionSubItem) {
                CollectionSubItem subItem = (CollectionSubItem) entity;
                if (itemBean == subItem.getData()) {
                    mCollectLists.remove(subItem);
                    deletePosition = i;
                    break;
                }
            }
        }
        CollectionGroup group = getCollectionGroup();
        if (group != null) {
            List<CollectionSubItem> lists = group.getSubItems();
            if (lists != null) {
                for (int i = 0; i < lists.size(); i++) {
                    CollectionSubItem item = lists.get(i);
                    if (itemBean == item.getData()) {
                        lists.remove(item);
                        break;
                    }
                }
            }
        }
        return deletePosition;
    }

    /**
     * Same reference match and returned index as removeCollectionInDataSource, applied to video
     * items, and again only the group of type 50 is cleaned.
     */
    protected int removeVideoCollectionInDataSource(D itemBean) {
        int deletePosition = -1;
        for (int i = 0; i < mCollectLists.size(); i++) {
            MultiItemEntity entity = mCollectLists.get(i);
            if (entity instanceof CollectionSubItem) {
                CollectionSubItem subItem = (CollectionSubItem) entity;
                if (itemBean == subItem.getData()) {
                    mCollectLists.remove(subItem);
                    deletePosition = i;
                    break;
                }
            }
        }
        CollectionGroup group = getCollectionGroup();
        if (group != null) {
            List<CollectionSubItem> lists = group.getSubItems();
            if (lists != null) {
                for (int i = 0; i < lists.size(); i++) {
                    CollectionSubItem item = lists.get(i);
                    if (itemBean == item.getData()) {
                        lists.remove(item);
                        break;
                    }
                }
            }
        }
        return deletePosition;
    }

    /**
     * Wraps each recommendation as type 3 and adds the title once before the first non-empty
     * batch; an empty batch ends the load with "no more data".
     */
    protected void showRecommendList(List<RE> data) {
        List<CollectionSubItem> lists = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            lists.add(new CollectionSubItem(3, data.get(i)));
        }

        if (lists.size() > 0 && !isRecommendTitleExist()) {
            CollectionSubItem subItem = new CollectionSubItem(4, getRecommendTitle());
            mCollectLists.add(subItem);
        }

        mCollectLists.addAll(lists);
        mAdapter.notifyDataSetChanged();
        mSmartRefreshLayout.finish(mLoadType, true, data.size() == 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener so refresh callbacks cannot reach the views after they are gone;
        // unbind then nulls the bound fields.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(null);
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so that a second onDestroyView does not call unbind again, which throws.
            unbinder = null;
        }
    }

    @Override
    protected int contentView() {
        // The layout must contain all four bound view ids.
        return R.layout.frg_collection_recipes;
    }

    /**
     * Called from initRecyclerView after mAdapter is created.
     */
    protected abstract void initRecyclerViewListener();

    /**
     * Called on each refresh to create a new album group; the result is used without a null check.
     */
    protected abstract CollectionGroup createCollectAlbumGroup();

    protected abstract CollectionGroup createCollectItemGroup();

    /**
     * May return null, in which case no video group is shown.
     */
    protected abstract CollectionGroup createCollectVideoGroup();

    /**
     * Called with page 0 on refresh and with the incremented mPage on load-more.
     */
    protected abstract void requestCollectionList(int page);

    protected abstract void requestCollectionAlbumList();

    protected abstract void requestCancelAlbumCollect(A bean, int position);

    protected abstract void requestDeleteCollectionItem(C bean, int position);

    protected abstract void requestDeleteVideoCollectionItem(D bean, int position);

    protected abstract void requestRecipeVideoList(int page);

    /**
     * An empty result ends load-more as failed instead of requesting more recommendations.
     */
    protected abstract String getRecommendLastId();

    protected abstract String getRecommendTitle();

    /**
     * Receives "0" when a refresh finds no collections, otherwise the id from getRecommendLastId.
     */
    protected abstract void requestRecommendList(String lastId);
}
