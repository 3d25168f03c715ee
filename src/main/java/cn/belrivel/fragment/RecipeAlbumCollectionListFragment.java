/*
 * Shows the user's collected recipe albums in a pull-to-refresh list, and falls back to a list of
 * recommended albums when a refresh finds no collections or fails. A refresh (type 0) resets
 * paging and asks the collection endpoint for page 1. An empty or failed refresh attaches the
 * recommendation adapter instead, and later load-more calls then page through recommendations by
 * the last recommended id rather than by page number. Deleting an album calls the cancel endpoint,
 * removes the row, posts an update event for other subscribers and reports the new total through
 * the optional count callback. Update events posted by other classes trigger a refresh here.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.RecipeAlbumCollectionAdapter;
import cn.belrivel.adapter.RecipeRecommendAlbumAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.CollectionRecommendBean;
import cn.belrivel.bean.RecipeAlbumList;
import cn.belrivel.callback.RecipeAlbumCollectionCallback;
import cn.belrivel.event.UpdateRecipeCollectionListEvent;
import cn.belrivel.ui.activities.CollectionSpecialActivity;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.belrivel.widget.dialog.PromptDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  <p>
 *  菜谱专辑收藏列表
 *
 */
public class RecipeAlbumCollectionListFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.refreshLayout)
    MySmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Cursor for the recommendation endpoint: the id of the last real recommended item received,
     * reset to "0" on every refresh.
     */
    private String lastRecommendId = "0";
    /**
     * Next collection page to request; starts at 1 and advances after each successful collection
     * response.
     */
    private int page = 1;
    /**
     * Total from the last collection response, lowered locally after each successful delete and
     * passed to the count callback.
     */
    private int totalCount = 0;

    /**
     * The two adapters take turns on the same RecyclerView, and whichever is attached decides
     * whether load-more pages collections or recommendations.
     */
    private RecipeAlbumCollectionAdapter recipeAlbumCollectionAdapter;
    private RecipeRecommendAlbumAdapter recipeRecommendAlbumAdapter;
    private Unbinder unbinder;
    /**
     * Optional listener for the album count; it may stay null.
     */
    private RecipeAlbumCollectionCallback collectionCallback;

    @Override
    protected int contentView() {
        return R.layout.fragment_recipe_album_collection_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binds the annotated view fields; the Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void initListener() {
        // Paired with unregister in onDestroyView, so events only arrive while the view exists.
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // Uses the views bound in initView, so it must run after it.
        recipeAlbumCollectionAdapter = new RecipeAlbumCollectionAdapter();
        recipeAlbumCollectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecipeAlbumList.RecipeAlbum recipeAlbum = recipeAlbumCollectionAdapter.getItem(position);
                // getItem returns null for a position outside the data, and the click is then
                // ignored.
                if (recipeAlbum != null) {
                    CollectionSpecialActivity.start(activity, String.valueOf(recipeAlbum.getAlbumId()), recipeAlbum.getName());
                }
            }
        });
        recipeAlbumCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RecipeAlbumList.RecipeAlbum recipeAlbum = recipeAlbumCollectionAdapter.getItem(position);
                int viewId = view.getId();
                // Only the delete icon of a row with data opens the confirm dialog; other child
                // clicks do nothing.
                if (R.id.itvDelete == viewId && null != recipeAlbum) {
                    showDeleteTipDialog(recipeAlbum, position);
                }
            }
        });
        // The collection adapter is attached first and may be swapped for the recommendation
        // adapter after a refresh.
        recyclerView.setAdapter(recipeAlbumCollectionAdapter);

        // Created here but only attached once a refresh finds no collections or fails.
        recipeRecommendAlbumAdapter = new RecipeRecommendAlbumAdapter();
        recipeRecommendAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CollectionRecommendBean.CollectionSpecialBean collectionSpecialBean = recipeRecommendAlbumAdapter.getItem(position);
                if (collectionSpecialBean != null) {
                    // Only items of type 2 open an album page; the header tip item (type 3) and
                    // other types do nothing on click.
                    int viewId = collectionSpecialBean.getItemType();
                    if (2 == viewId) {
                        CollectionSpecialActivity.start(activity, collectionSpecialBean.getId(), collectionSpecialBean.getName());
                    }
                }
            }
        });
        // Starts the first load through onRefresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep unbinding to once per bind, since a second unbind throws.
        if (null != unbinder) {
            unbinder.unbind();
            unbinder =null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getRecipeAlbumCollectionList(1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getRecipeAlbumCollectionList(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecipeAlbumCollectionList(UpdateRecipeCollectionListEvent event) {
        // Ignores events this fragment posted itself after a delete, so its list is not reloaded
        // on top of the local removal.
        if (null != event.getFromClass()&&event.getFromClass() == RecipeAlbumCollectionListFragment.class) {
            return;
        }
        // dataLoaded comes from the base class; until it is set, an event does not start a load.
        if (dataLoaded) {
            refreshLayout.autoRefresh();
        }
    }

    public void setCollectionCallback(RecipeAlbumCollectionCallback collectionCallback) {
        this.collectionCallback = collectionCallback;
    }

    /**
     * Loads one page for refresh (0) or load-more (1). Example: a refresh sends page=1&size=20,
     * success bumps page to 2, and the next load-more asks for page 2.
     */
    private void getRecipeAlbumCollectionList(final int refreshType) {
        // 推荐
        if (1 == refreshType && recipeRecommendAlbumAdapter == recyclerView.getAdapter()) {
            getRecommendRecipeAlbum(refreshType);
            return;
        }
        if (refreshType == 0) {
            // Resetting both cursors lets a refresh that falls back to recommendations start them
            // from "0".
            lastRecommendId = "0";
            page = 1;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("page", String.valueOf(page));
        requestParams.put("size", "20");
        ApiUtil.get(this, "http://api.recipes.example/usr/collection/album", requestParams, new ApiCallBack<RecipeAlbumList>(RecipeAlbumList.class) {
            @Override
            public void onSuccess(RecipeAlbumList baseResponse) {
                // Incremented before the data is checked, so even an empty page advances the
                // counter.
                page++;
                final List<RecipeAlbumList.RecipeAlbum> recipeAlbumList = baseResponse.getData();
                if(refreshType == 0) {
                    if (recipeAlbumList == null || recipeAlbumList.isEmpty()) {
                        // An empty first page hands over to recommendations, whose request
                        // attaches its own adapter and finishes the refresh.
                        getRecommendRecipeAlbum(refreshType);
                    } else {
                        recipeAlbumCollectionAdapter.setNewData(recipeAlbumList);
                        // Reattached because an earlier refresh may have left the recommendation
                        // adapter in place.
                        recyclerView.setAdapter(recipeAlbumCollectionAdapter);
                        refreshLayout.finish(refreshType, true, false);
                    }
                } else {
                    if (recipeAlbumList != null) {
                        recipeAlbumCollectionAdapter.addData(recipeAlbumList);
                    }
                    // On load-more the third argument is true when the page came back null or
                    // empty.
                    refreshLayout.finish(refreshType, true, recipeAlbumList == null || recipeAlbumList.isEmpty());
                }
                // Set on refresh and load-more alike, then sent to the callback.
                totalCount = baseResponse.getTotal();
                changCollectionNum();
            }

            @Override
            public void onFailed() {
                if(refreshType == 0) {
                    // A failed refresh also falls back to recommendations, whose request then
                    // finishes the refresh.
                    getRecommendRecipeAlbum(refreshType);
                } else {
                    refreshLayout.finish(refreshType, false, false);
                }
            }
        });
    }

    private void changCollectionNum() {
        if(null != collectionCallback) {
            collectionCallback.onRecipeAlbumCollectionNumChanged(this, totalCount);
        }
    }

    /**
     * Fetches recommendations after lastRecommendId; refresh (0) replaces the list and attaches
     * the recommendation adapter, load-more (1) appends to it.
     */
    private void getRecommendRecipeAlbum(final int refreshType) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", lastRecommendId);
        ApiUtil.get(this, "http://api.recipes.example/belrivel/getCollectRecommendSortList.shtml", requestParams, new ApiCallBack<CollectionRecommendBean>(CollectionRecommendBean.class) {
            @Override
            public void onSuccess(CollectionRecommendBean baseResponse) {
                List<CollectionRecommendBean.CollectionSpecialBean> list = baseResponse.getList();
                if (refreshType == 0) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // On refresh a header item of type 3 is inserted at position 0, even when the
                    // server sent no recommendations.
                    CollectionRecommendBean.CollectionSpecialBean tip = new CollectionRecommendBean.CollectionSpecialBean();
                    tip.setItemType(3);
                    list.add(0, tip);
                    recipeRecommendAlbumAdapter.setNewData(list);
                    recyclerView.setAdapter(recipeRecommendAlbumAdapter);
                } else {
                    if (list != null) {
                        recipeRecommendAlbumAdapter.addData(list);
                    }
                }
                // Advances the cursor only when the last item is a real recommendation. Example: a
                // refresh with no server items yields [tip], whose last item has type 3, so
                // lastRecommendId stays "0".
                if (null != list && list.size() > 0 && 3 != list.get(list.size() - 1).getItemType()) {
                    lastRecommendId = list.get(list.size() - 1).getId();
                }
                // Since a refreshed list always holds the tip, the third argument is false after a
                // successful refresh; on load-more it is true for a null or empty page.
                refreshLayout.finish(refreshType, true, list == null || list.isEmpty());
            }

            @Override
            public void onFailed() {
                refreshLayout.finish(refreshType, false, false);
            }
        });
    }

    private void showDeleteTipDialog(final RecipeAlbumList.RecipeAlbum recipeAlbum, final int position) {
        PromptDialog promptDialog = new PromptDialog(activity);
        promptDialog.setContent(getString(R.string.sure_to_delete_collection));
        promptDialog.setNegativeText(getString(R.string.cancel));
        promptDialog.setPositiveText(getString(R.string.delete));
        promptDialog.setOnResultCallback(new PromptDialog.SimpleResultCallback() {
            @Override
            public void onConfirm() {
                // The position was captured when the delete icon was tapped and is used again once
                // the request succeeds.
                cancelRecipeAlbum(String.valueOf(recipeAlbum.getAlbumId()), position);
            }
        });
        promptDialog.show();
    }

    /**
     * Asks the server to cancel the collection of one album; only state "200" counts as success,
     * anything else goes to onFailed.
     */
    private void cancelRecipeAlbum(final String id, final int position) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("type", "cancel");
        ApiUtil.get(RecipeAlbumCollectionListFragment.this, "http://api.recipes.example/belrivel/collectCollectionSort.shtml", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {

            @Override
            public void onStartLoad() {
                // The loading indicator is shown before the request, and each outcome dismisses
                // it.
                showLoading(false, false);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse != null && "200".equals(baseResponse.getState())) {
                    recipeAlbumCollectionAdapter.remove(position);
                    // Tagged with this class so this fragment's own subscriber ignores it while
                    // other subscribers refresh.
                    EventBus.getDefault().post(new UpdateRecipeCollectionListEvent(RecipeAlbumCollectionListFragment.class));
                    dismissLoading();
                    // 自动刷新，以获取推荐
                    if(recipeAlbumCollectionAdapter.getData().isEmpty()) {
                        refreshLayout.autoRefresh();
                    }
                    totalCount--;
                    changCollectionNum();
                } else {
                    // A null body or a state other than "200" gets the same toast as a failed
                    // request.
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show("取消失败");
                dismissLoading();
            }
        });
    }
}
