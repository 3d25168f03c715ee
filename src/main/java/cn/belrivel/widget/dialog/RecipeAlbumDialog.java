/*
 * Bottom-sheet dialog that lists the user's own recipe albums, lets them pick one and adds the
 * given recipe to it. show(String) stores the recipe id and starts an auto refresh. The layout's
 * refresh and load-more callbacks fetch albums 20 per page, and showContent fills the adapter,
 * putting a create entry first after each refresh. The adapter holds one checked position. The
 * collect button posts that album's id with the recipe id, shows a loading dialog meanwhile and
 * closes on a "200" state.
 */
package cn.belrivel.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.RecipeAlbumCreateList;
import cn.belrivel.ui.activities.CreateRecipeAlbumActivity;
import cn.belrivel.util.ImageUtil;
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

/**
 * @Description 食谱合辑弹窗
 */
public class RecipeAlbumDialog extends Dialog implements View.OnClickListener,
        OnRefreshLoadMoreListener {

    /**
     * Host activity: gives the context for the list, the loading dialog and the album-creation
     * screen, and applies the slide-up transition.
     */
    private final Activity activity;
    // 用于接收创建合辑结果的Fragment
    private Fragment fragment;
    private final MySmartRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final RecipeAlbumAdapter recipeAlbumAdapter;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a successful
     * response, so a failed page is asked for again on the next load-more. Example: a refresh
     * requests 1 and leaves 2, then load-more requests 2 and leaves 3.
     */
    private int page;
    /**
     * Set only by show(String) and cleared whenever a response, good or failed, reaches
     * showContent. While it is true, a repeat show(String) opens the dialog without starting
     * another refresh.
     */
    private boolean loading;
    // 食谱ID
    private String recipeId;
    // 加载弹窗
    private BelrivelLoadingDialog loadingDialog;

    public RecipeAlbumDialog(Activity activity) {
        super(activity, R.style.common_dialog);
        this.activity = activity;
        setContentView(R.layout.layout_recipe_album_dialog);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.ivCancel).setOnClickListener(this);
        findViewById(R.id.tvCollection).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recipeAlbumAdapter = new RecipeAlbumAdapter();
        // Child clicks come only from views registered in convert. The two create-entry views open
        // album creation, while an album row's title or check icon moves the selection to that
        // row.
        recipeAlbumAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // 创建食谱合辑
                    case R.id.itvCreateAlbum:
                    case R.id.tvCreateAlbum:
                        jump2CreateRecipeAlbum();
                        break;
                    // 选择食谱合辑
                    case R.id.tvTitle:
                    case R.id.ivCheck:
                        recipeAlbumAdapter.setCheckData(position);
                        break;
                }
            }
        });
        recyclerView.setAdapter(recipeAlbumAdapter);
        // 设置点击外部不能取消
        setCanceledOnTouchOutside(false);
        // 设置Dialog的特性
        setDialog();
        // 设置刷新、加载更多监听
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Needs an attached fragment: requireNonNull throws if getActivity() is null. The kept
     * fragment receives the album-creation result.
     */
    public RecipeAlbumDialog(Fragment fragment) {
        this(Objects.requireNonNull(fragment.getActivity()));
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 收藏至食谱合辑
            case R.id.tvCollection:
                collection2RecipeAlbum();
                break;
            // 取消
            case R.id.ivCancel:
                dismiss();
                break;
        }
    }

    /**
     * 禁止直接调用，请使用 show(String)
     */
    @Override
    public void show() {
        // Throwing here forces callers through show(String), so recipeId is set before any
        // collection request uses it.
        throw new RuntimeException("不要使用该方法");
    }

    /**
     * refreshType 1 appends the next page.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getRecipeAlbumData(1);
    }

    /**
     * refreshType 0 restarts from page 1 and rebuilds the list.
     */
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
        // Reads the screen width from the default display and copies it into the window
        // attributes' width; the window is anchored to the bottom with a slide-up animation.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        Window window = getWindow();
        window.setWindowAnimations(R.style.fromBottomToTopAnimStyle);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = metrics.widthPixels;
    }

    public void refreshRecipeAlbumData() {
        // Clears the selection before the reload, so until the response arrives the collect button
        // shows the select-an-album toast. setNewData then picks index 1 again if any album came
        // back.
        recipeAlbumAdapter.resetCheckedPosition();
        refreshLayout.autoRefresh();
    }

    private void getRecipeAlbumData(final int refreshType) {
        if (refreshType == 0) page = 1;
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("size", "20");
        // Fetches the user's albums 20 per page. The callback advances page, fills the adapter,
        // then ends the layout's refresh or load-more.
        ApiUtil.get(getContext(), "http://api.recipes.example/usr/created/albums", params,
                new ApiCallBack<RecipeAlbumCreateList>(RecipeAlbumCreateList.class) {
                    @Override
                    public void onSuccess(RecipeAlbumCreateList data) {
                        page++;
                        List<RecipeAlbumCreateList.RecipeAlbumCreate> list = data.getData();
                        showContent(list, refreshType);
                        // Tells the layout which operation finished, that it succeeded, and
                        // whether this page was null or empty.
                        refreshLayout.finish(refreshType, true, list == null || list.isEmpty());
                    }

                    @Override
                    public void onFailed() {
                        // A failure still goes through showContent so loading is cleared; a failed
                        // refresh leaves only the create entry.
                        showContent(null, refreshType);
                        refreshLayout.finish(refreshType, false, false);
                    }
                });
    }

    private void showContent(List<RecipeAlbumCreateList.RecipeAlbumCreate> list, int refreshType) {
        loading = false;
        // Results that arrive after the dialog is dismissed are dropped. loading was already
        // cleared, so the next show(String) can start a refresh.
        if (!isShowing()) return;
        if (list == null) list = new ArrayList<>();
        if (refreshType == 0) {
            // 首位插入“创建合辑”条目
            RecipeAlbumCreateList.RecipeAlbumCreate create = new RecipeAlbumCreateList.RecipeAlbumCreate();
            create.setItemType(2);
            list.add(0, create);
            recipeAlbumAdapter.setNewData(list);
        } else {
            // Load-more pages are appended without a create entry and leave the selection
            // unchanged.
            recipeAlbumAdapter.addData(list);
        }
    }

    /**
     * Item type 1 is an album row with a title and a check icon; type 2 is the create entry.
     * checkedPosition is an adapter index, where -1 means none.
     */
    private static class RecipeAlbumAdapter extends BaseMultiItemQuickAdapter<RecipeAlbumCreateList.RecipeAlbumCreate, BaseViewHolder> {

        private int checkedPosition;

        public RecipeAlbumAdapter() {
            super(null);
            addItemType(1, R.layout.item_recipe_album);
            addItemType(2, R.layout.item_recipe_create_album);
        }

        @Override
        public void setNewData(List<RecipeAlbumCreateList.RecipeAlbumCreate> data) {
            // Selects the first album by default. Index 0 is the create entry, so a list of size 1
            // or less has no album and gets -1. Example: three albums plus the entry give size 4
            // and checkedPosition 1.
            checkedPosition = data == null || data.size() <= 1 ? -1 : 1;
            super.setNewData(data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecipeAlbumCreateList.RecipeAlbumCreate create) {
            if (2 == create.getItemType()) {
                helper.addOnClickListener(R.id.itvCreateAlbum);
                helper.addOnClickListener(R.id.tvCreateAlbum);
            } else {
                helper.addOnClickListener(R.id.tvTitle);
                helper.addOnClickListener(R.id.ivCheck);
                helper.setText(R.id.tvTitle, create.getName());
                ImageView ivCheck = helper.getView(R.id.ivCheck);
                // Each row compares its own adapter position with checkedPosition, so only one row
                // shows the selected icon.
                ImageUtil.displayImageNoDiskCache(mContext, checkedPosition == helper.getAdapterPosition() ?
                        R.drawable.save_selected_yellow : R.drawable.save_cancel_grey, ivCheck);
            }
        }

        /**
         * 设置选中的食谱合辑
         */
        public void setCheckData(int position) {
            this.checkedPosition = position;
            // Rebinds the whole list so the previously checked row also redraws with the grey
            // icon.
            notifyDataSetChanged();
        }

        /**
         * @return 选中食谱合辑所在的位置
         */
        public int getCheckedPosition() {
            return this.checkedPosition;
        }

        /**
         * 刷新时，重置选中的食谱合辑所在的位置；
         */
        void resetCheckedPosition() {
            this.checkedPosition = -1;
        }
    }

    /**
     * 跳转至创建食谱合辑
     */
    private void jump2CreateRecipeAlbum() {
        if (fragment != null) {
            // Started through the fragment so the creation result comes back to it under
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
    private void collection2RecipeAlbum() {
        int checkedPosition = recipeAlbumAdapter.getCheckedPosition();
        // -1 means no album is selected: either the list holds no album or a reload has cleared
        // the selection.
        if (checkedPosition == -1) {
            ToastUtil.show(R.string.toast_selected_album);
            return;
        }
        RecipeAlbumCreateList.RecipeAlbumCreate create =
                recipeAlbumAdapter.getItem(checkedPosition);
        // A position with no item is rejected with a separate toast.
        if (create == null) {
            ToastUtil.show(R.string.toast_selected_avaiable_album);
            return;
        }
        RequestParams params = new RequestParams();
        // Sends the chosen album's id as sortid and the recipe id from show(String) as cid.
        params.put("sortid", String.valueOf(create.getId()));
        params.put("cid", recipeId);
        ApiUtil.post(activity, "http://api.recipes.example/app/addRecipeToCollectionSort.shtml",
                params,
                new ApiCallBack<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onStartLoad() {
                        // Covers the request with a loading dialog that neither the back key nor
                        // an outside tap can cancel.
                        showLoading(false, false);
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissLoading();
                        String message = data.getMessage();
                        // The state is compared as the string "200". On success, an empty server
                        // message falls back to the default success text and the dialog closes.
                        // Otherwise the dialog stays open and shows the server message or the
                        // default failure text.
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
        // Dismisses any earlier loading dialog first, so the field only ever refers to the one on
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
