/*
 * Lists the recipe albums the user created, with pull-to-refresh and load-more of 20 items per
 * request. A refresh resets the page to 1 and replaces the adapter data; load-more appends, and
 * each success advances the page and reports the server's total through the optional count
 * callback. Deleting an album asks the server to delete it by sortid, removes the row, posts an
 * update event for other subscribers and lowers the local count. Update events from other classes
 * trigger a refresh once data has loaded.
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
import cn.belrivel.adapter.RecipeAlbumCreateAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.RecipeAlbumCreateList;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  <p>
 *  我创建的菜谱专辑
 *
 */
public class RecipeAlbumCreateListFragment extends BaseFragment implements OnRefreshLoadMoreListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    MySmartRefreshLayout refreshLayout;

    /**
     * Next page to request; reset to 1 by refresh and advanced after each successful response.
     */
    private int page = 1;
    /**
     * Server total from the last response, lowered by one after each successful delete.
     */
    private int totalCount = 0;

    private RecipeAlbumCreateAdapter recipeAlbumCreateAdapter;
    private Unbinder unbinder;
    private RecipeAlbumCollectionCallback collectionCallback;

    @Override
    protected int contentView() {
        return R.layout.fragment_create_recipe_albums;
    }

    @Override
    protected boolean ignoreUserVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void initListener() {
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        recipeAlbumCreateAdapter = new RecipeAlbumCreateAdapter();
        // setEmptyView with a layout id inflates into the bound RecyclerView, so the adapter is
        // bound before it.
        recipeAlbumCreateAdapter.bindToRecyclerView(recyclerView);
        recipeAlbumCreateAdapter.setEmptyView(R.layout.adapter_collection_empty);
        recipeAlbumCreateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecipeAlbumCreateList.RecipeAlbumCreate recipeAlbum = recipeAlbumCreateAdapter.getItem(position);
                // Null items are skipped; the album id is passed on as a string.
                if(null != recipeAlbum) {
                    CollectionSpecialActivity.start(activity, String.valueOf(recipeAlbum.getId()), recipeAlbum.getName());
                }
            }
        });
        recipeAlbumCreateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RecipeAlbumCreateList.RecipeAlbumCreate recipeAlbum = recipeAlbumCreateAdapter.getItem(position);
                int viewId = view.getId();
                // Only the delete icon of a row with data opens the confirm dialog.
                if(R.id.itvDelete == viewId && null != recipeAlbum) {
                    showDeleteTipDialog(recipeAlbum, position);
                }
            }
        });
        recyclerView.setAdapter(recipeAlbumCreateAdapter);
        // Starts the first load through onRefresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps unbinding to once per bind, since a second unbind throws.
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
        // Paired with the register call in initListener.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getRecipeAlbumCreateData(1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getRecipeAlbumCreateData(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecipeAlbumCollectionList(UpdateRecipeCollectionListEvent event) {
        // Skips events this fragment posted after its own delete.
        if (null != event.getFromClass() && event.getFromClass() == RecipeAlbumCreateListFragment.class) {
            return;
        }
        // Refreshes only once the base class marks data as loaded.
        if (dataLoaded) {
            refreshLayout.autoRefresh();
        }
    }

    public void setCollectionCallback(RecipeAlbumCollectionCallback collectionCallback) {
        this.collectionCallback = collectionCallback;
    }

    /**
     * Loads one page: refresh (0) replaces data from page 1, load-more (1) appends the next page.
     * Example: after a refresh of page 1, page is 2, so the next load-more asks for
     * page=2&size=20.
     */
    private void getRecipeAlbumCreateData(final int refreshType) {
        if (refreshType == 0) {
            page = 1;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("page", String.valueOf(page));
        requestParams.put("size", "20");
        ApiUtil.get(this, "http://api.recipes.example/usr/created/albums", requestParams, new ApiCallBack<RecipeAlbumCreateList>(RecipeAlbumCreateList.class) {
            @Override
            public void onSuccess(RecipeAlbumCreateList baseResponse) {
                List<RecipeAlbumCreateList.RecipeAlbumCreate> recipeAlbelCreates = baseResponse.getData();
                if(refreshType == 0) {
                   // On refresh the page replaces the whole list, even when it is null or empty.
                   recipeAlbumCreateAdapter.setNewData(recipeAlbelCreates);
                } else if(recipeAlbelCreates != null) {
                   recipeAlbumCreateAdapter.addData(recipeAlbelCreates);
                }
                // The third argument is true when the page is null or empty.
                refreshLayout.finish(refreshType, true, recipeAlbelCreates == null || recipeAlbelCreates.isEmpty());
                // Advanced after finishing, on refresh and load-more alike.
                page ++;
                totalCount = baseResponse.getTotal();
                changCollectionNum();
            }

            @Override
            public void onFailed() {
               // A failure leaves the page counter and the list unchanged.
               refreshLayout.finish(refreshType, false, false);
            }
        });
    }

    private void changCollectionNum() {
        if(null != collectionCallback) {
            collectionCallback.onRecipeAlbumCollectionNumChanged(this, totalCount);
        }
    }

    private void showDeleteTipDialog(final RecipeAlbumCreateList.RecipeAlbumCreate recipeAlbum, final int position) {
        PromptDialog promptDialog = new PromptDialog(activity);
        promptDialog.setContent(getString(R.string.sure_to_delete_collection));
        promptDialog.setNegativeText(getString(R.string.cancel));
        promptDialog.setPositiveText(getString(R.string.delete));
        promptDialog.setOnResultCallback(new PromptDialog.SimpleResultCallback() {
            @Override
            public void onConfirm() {
                // Uses the created album's own id, with the row position captured at tap time.
                cancelRecipeAlbum(String.valueOf(recipeAlbum.getId()), position);
            }
        });
        promptDialog.show();
    }

    /**
     * Deletes a created album, sending its id as "sortid"; only state "1" counts as success,
     * anything else goes to onFailed.
     */
    private void cancelRecipeAlbum(String id, final int position) {
        RequestParams params = new RequestParams();
        params.put("sortid", id);
        ApiUtil.get(RecipeAlbumCreateListFragment.this, "http://api.recipes.example/belrivel/deleteCollectionSort.shtml", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {

            @Override
            public void onStartLoad() {
                // The indicator is shown before the request and dismissed in each outcome.
                showLoading(false, false);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse != null && "1".equals(baseResponse.getState())) {
                    recipeAlbumCreateAdapter.remove(position);
                    // Tagged with this class so this fragment ignores its own event while other
                    // subscribers refresh.
                    EventBus.getDefault().post(new UpdateRecipeCollectionListEvent(RecipeAlbumCreateListFragment.class));
                    dismissLoading();
                    // Example: a total of 5 drops to 4, and 4 is reported to the callback.
                    totalCount --;
                    changCollectionNum();
                } else {
                    // A null body or another state gets the same toast as a failed request.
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
