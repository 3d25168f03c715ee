/*
 * Full-screen, undimmed dialog of the user's recipe albums, where tapping an album row adds the
 * recipe to it at once, with no separate selection step. show(String) stores the recipe id and
 * starts an auto refresh. The layout's callbacks fetch 20 albums per page, and showContent puts a
 * create entry first after each refresh. A row tap posts that album's id with the recipe id, shows
 * a loading dialog meanwhile and closes on a "200" state.
 */
package cn.belrivel.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.RecipeAlbumCreateList;
import cn.belrivel.ui.activities.CreateRecipeAlbumActivity;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RecipeDetailAlbumDialog extends Dialog implements View.OnClickListener, OnRefreshLoadMoreListener {

    /**
     * Host activity: gives the context for the list, the loading dialog and the creation screen,
     * and applies the slide-up transition.
     */
    private final Activity activity;
    // 用于接收创建合辑结果的Fragment
    private Fragment fragment;
    private final MySmartRefreshLayout refreshLayout;
    private final RecipeAlbumAdapter recipeAlbumAdapter;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only on success, so a failed
     * page is retried on the next load-more. Example: a refresh requests 1 and leaves 2; load-more
     * then requests 2 and leaves 3.
     */
    private int page;
    /**
     * Set only by show(String) and cleared in showContent. While it is true, a repeat show(String)
     * skips starting another refresh.
     */
    private boolean loading;
    // 食谱ID
    private String recipeId;
    // 加载弹窗
    private BelrivelLoadingDialog loadingDialog;

    /**
     * Needs an attached fragment: requireNonNull throws if getActivity() is null. The kept
     * fragment receives the album-creation result.
     */
    public RecipeDetailAlbumDialog(Fragment fragment) {
        this(Objects.requireNonNull(fragment.getActivity()));
        this.fragment = fragment;
    }

    public RecipeDetailAlbumDialog(Activity activity) {
        super(activity, R.style.common_dialog);
        this.activity = activity;
        setContentView(R.layout.layout_recipe_detail_album_dialog);
        setDialog();
        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.ivCancel).setOnClickListener(this);
        // rlContent is wired to the same dismiss as the cancel icon (see onClick).
        findViewById(R.id.rlContent).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recipeAlbumAdapter = new RecipeAlbumAdapter();
        // Only the create entry registers child clicks in convert, so this handler only opens
        // album creation.
        recipeAlbumAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // 创建食谱合辑
                    case R.id.itvCreateAlbum:
                    case R.id.tvCreateAlbum:
                        jump2CreateRecipeAlbum();
                        break;
                }
            }
        });
        // A tap anywhere on a row triggers collection; collection2RecipeAlbum filters out the
        // create entry by item type.
        recipeAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                collection2RecipeAlbum(position);
            }
        });
        recyclerView.setAdapter(recipeAlbumAdapter);
        // 设置刷新、加载更多监听
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 取消
            case R.id.ivCancel:
            case R.id.rlContent:
                dismiss();
                break;
        }
    }

    /**
     * 禁止直接调用，请使用 show(String)
     */
    @Override
    public void show() {
        // Throwing here forces callers through show(String), so recipeId is set before a row tap
        // uses it.
        throw new RuntimeException("不要使用该方法");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getRecipeAlbumData(1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getRecipeAlbumData(0);
    }

    public void show(String recipeId) {
        super.show();
        // recipeId is updated even when the dialog is re-shown while an earlier load is still
        // running.
        this.recipeId = recipeId;
        if (loading) return;
        loading = true;
        refreshLayout.autoRefresh();
    }

    /**
     * 设置Dialog的特性
     */
    private void setDialog() {
        Window window = getWindow();
        if (window != null) {
            // Sets no dim behind the window and MATCH_PARENT for both dimensions in the window
            // attributes; all of this is skipped when getWindow() returns null.
            window.setDimAmount(0f);
            window.setWindowAnimations(R.style.fromBottomToTopAnimStyle);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
    }

    public void refreshRecipeAlbumData() {
        // Reloads from page 1; there is no selection to reset in this dialog.
        refreshLayout.autoRefresh();
    }

    private void getRecipeAlbumData(final int refreshType) {
        if (refreshType == 0) page = 1;
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("size", "20");
        // Fetches the user's albums 20 per page, then fills the adapter and ends the layout's
        // refresh or load-more.
        ApiUtil.get(getContext(), "http://api.recipes.example/usr/created/albums", params,
                new ApiCallBack<RecipeAlbumCreateList>(RecipeAlbumCreateList.class) {
                    @Override
                    public void onSuccess(RecipeAlbumCreateList data) {
                        page++;
                        List<RecipeAlbumCreateList.RecipeAlbumCreate> list = data.getData();
                        showContent(list, refreshType);
                        // Tells the layout which operation finished, that it succeeded, and
                        // whether the page was null or empty.
                        refreshLayout.finish(refreshType, true, list == null || list.isEmpty());
                    }

                    @Override
                    public void onFailed() {
                        // Failure still clears loading via showContent; a failed refresh leaves
                        // only the create entry.
                        showContent(null, refreshType);
                        refreshLayout.finish(refreshType, false, false);
                    }
                });
    }

    private void showContent(List<RecipeAlbumCreateList.RecipeAlbumCreate> list, int refreshType) {
        loading = false;
        // Late results after dismissal are dropped, but loading is already cleared for the next
        // show(String).
        if (!isShowing()) return;
        if (list == null) list = new ArrayList<>();
        if (refreshType == 0) {
            // 首位插入“创建合辑”条目
            RecipeAlbumCreateList.RecipeAlbumCreate create = new RecipeAlbumCreateList.RecipeAlbumCreate();
            create.setItemType(2);
            list.add(0, create);
            recipeAlbumAdapter.setNewData(list);
        } else {
            // Load-more pages are appended without a create entry.
            recipeAlbumAdapter.addData(list);
        }
    }

    /**
     * Item type 1 is an album row, type 2 the create entry; no selection state is kept.
     */
    private static class RecipeAlbumAdapter extends BaseMultiItemQuickAdapter<RecipeAlbumCreateList.RecipeAlbumCreate, BaseViewHolder> {

        public RecipeAlbumAdapter() {
            super(null);
            addItemType(1, R.layout.item_recipe_album);
            addItemType(2, R.layout.item_recipe_create_album);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecipeAlbumCreateList.RecipeAlbumCreate create) {
            if (2 == create.getItemType()) {
                helper.addOnClickListener(R.id.itvCreateAlbum);
                helper.addOnClickListener(R.id.tvCreateAlbum);
            } else {
                helper.setText(R.id.tvTitle, create.getName());
                // setGone with false hides the check icon, since a tap on the row itself adds the
                // recipe.
                helper.setGone(R.id.ivCheck, false);
            }
        }
    }

    /**
     * 跳转至创建食谱合辑
     */
    private void jump2CreateRecipeAlbum() {
        if (fragment != null) {
            // Started through the fragment so the creation result returns to it under
            // REQUEST_CODE; the activity supplies the slide-up animation.
            fragment.startActivityForResult(new Intent(activity, CreateRecipeAlbumActivity.class),
                    CreateRecipeAlbumActivity.REQUEST_CODE);
            activity.overridePendingTransition(R.anim.from_bottom_to_top, 0);
        } else {
            // Without a fragment, the screen is opened through CreateRecipeAlbumActivity's own
            // start helper.
            CreateRecipeAlbumActivity.start(activity);
        }
    }

    /**
     * 收藏到食谱合辑
     */
    private void collection2RecipeAlbum(int clickPosition) {
        RecipeAlbumCreateList.RecipeAlbumCreate create =
                recipeAlbumAdapter.getItem(clickPosition);
        // Rejects a missing item and anything that is not an album row (type 1), such as the
        // create entry at index 0.
        if (create == null || 1 != create.getItemType()) return;
        RequestParams params = new RequestParams();
        params.put("sortid", String.valueOf(create.getId()));
        // Sends the tapped album's id as sortid and the recipe id from show(String) as cid.
        params.put("cid", recipeId);
        ApiUtil.post(activity, "http://api.recipes.example/app/addRecipeToCollectionSort.shtml",
                params,
                new ApiCallBack<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onStartLoad() {
                        // Covers the request with a loading dialog that can't be cancelled by back
                        // or outside taps.
                        showLoading(false, false);
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissLoading();
                        String message = data.getMessage();
                        // The state is compared as the string "200". On success, an empty message
                        // falls back to the default success text and the dialog closes. Otherwise
                        // the dialog stays open so another album can be tapped.
                        if ("200".equals(data.getState())) {
                            message = TextUtils.isEmpty(message) ?
                                    StringUtil.getString(R.string.toast_add_album_success) : message;
                            ToastUtil.show(message);
                            dismiss();
                        } else {
                            message = TextUtils.isEmpty(message) ?
                                    StringUtil.getString(R.string.toast_add_album_failed) : message;
                            ToastUtil.show(message);
                        }
                    }

                    @Override
                    public void onFailed() {
                        dismissLoading();
                        ToastUtil.show(R.string.toast_add_album_failed);
                    }
                });
    }

    /**
     * 隐藏弹窗和隐藏加载动画
     */
    public void release() {
        // Closes this dialog and any loading dialog still on screen.
        dismiss();
        dismissLoading();
    }

    /**
     * 显示加载动画
     */
    private void showLoading(boolean cancelable, boolean cancelableOnTouchOutside) {
        // Dismisses any earlier loading dialog first, so the field only refers to the one on
        // screen.
        dismissLoading();
        loadingDialog = new BelrivelLoadingDialog(activity);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        loadingDialog.show();
    }

    /**
     * 隐藏加载动画
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared so later calls do nothing until showLoading creates a new dialog.
            loadingDialog = null;
        }
    }
}
