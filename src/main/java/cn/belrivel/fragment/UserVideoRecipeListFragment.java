/*
 * Shows one user's video recipes as a paged, pull-to-refresh list that can be filtered by a search
 * keyword, and lets the owner edit or delete entries. Refresh, load-more and text changes all land
 * on one of two fetchers: getUserRecipeList for the plain list or getSearchKeywordList for keyword
 * results, chosen by dataMode. Both fetchers share mData, mLoadType and the adapter: load type 0
 * replaces mData, and 1 appends to it. A delete goes through a dialog, then the server; only then
 * is the row dropped and other screens told to refresh.
 */
package cn.belrivel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.UserCenterVideoRecipeAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.NewBaseResponse;
import cn.belrivel.event.UserCenterRecipeEvent;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.activities.CreateRecipeVideoActivity;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.video.ListVideoActivity;
import cn.belrivel.video.bean.NewVideoListBean;
import cn.belrivel.video.bean.UserVideoRecipeListBean;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.belrivel.widget.dialog.StringListFunctionDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserVideoRecipeListFragment extends BaseFragment {

    /**
     * The four view fields below are filled by the generated binding when initView binds this
     * fragment, and are set back to null on unbind.
     */
    @BindView(R.id.rv_collelct)
    RecyclerView mRv;
    @BindView(R.id.smartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.mEtMineRecipeSearch)
    EditText mEtMineRecipeSearch;
    @BindView(R.id.ivClearSearch)
    ImageView mIvClearSearch;

    private UserCenterVideoRecipeAdapter userCenterRecipeAdapter;
    private String userId;
    private boolean isMySelf;
    /**
     * Next page for the plain list; a refresh resets it to 1, and each non-empty plain-list
     * response advances it.
     */
    private int mPage = 1;
    /**
     * Next page for keyword search, kept apart from mPage so switching modes restarts from page 1.
     */
    private int pageStart = 1;

    private final int DATE_MODE_NORMAL = 0;
    private final int DATE_MODE_SEARCH = 1;
    /**
     * Holds DATE_MODE_NORMAL (0) or DATE_MODE_SEARCH (1); the text watcher sets it and the refresh
     * listener reads it.
     */
    private int dataMode = 0;

    /**
     * 0 means the next successful response replaces mData, and 1 means it is appended; set before
     * every request.
     */
    protected int mLoadType = 0;
    private List<UserVideoRecipeListBean.DataBean.ListBean> mData = new ArrayList<>();
    private Unbinder unbinder;
    private StringListFunctionDialog deleteDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    protected void initListener() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the current page counters, so the next page of whichever mode is
                // active is fetched and appended.
                mLoadType = 1;
                if (dataMode == DATE_MODE_NORMAL) {
                    getUserRecipeList();
                } else {
                    String keyword = mEtMineRecipeSearch.getText().toString();
                    // The keyword is read again from the field rather than cached, so paging
                    // always follows what is currently typed.
                    getSearchKeywordList(keyword, pageStart);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLoadType = 0;
                // Cleared so a list that had reached its end can load further pages again after a
                // refresh.
                mSmartRefreshLayout.setNoMoreData(false);
                if (dataMode == DATE_MODE_NORMAL) {
                    mPage = 1;
                    getUserRecipeList();
                } else {
                    String keyword = mEtMineRecipeSearch.getText().toString();
                    pageStart = 1;
                    getSearchKeywordList(keyword, pageStart);
                }
            }
        });

        mEtMineRecipeSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // Every edit starts a fresh list: the adapter is emptied right away and the first
                // response replaces mData.
                mLoadType = 0;

                // Example: deleting the last character gives "", which switches back to the plain
                // list from page 1; typing "a" switches to search mode and requests search page 1
                // for "a".
                if (TextUtils.isEmpty(keyword)) {
                    mIvClearSearch.setVisibility(View.GONE);
                    if (userCenterRecipeAdapter != null && !userCenterRecipeAdapter.getData().isEmpty()) {
                        userCenterRecipeAdapter.getData().clear();
                        userCenterRecipeAdapter.notifyDataSetChanged();
                    }
                    dataMode = 0;
                    mPage = 1;
                    getUserRecipeList();
                } else {
                    mIvClearSearch.setVisibility(View.VISIBLE);
                    if (userCenterRecipeAdapter != null && !userCenterRecipeAdapter.getData().isEmpty()) {
                        userCenterRecipeAdapter.getData().clear();
                        userCenterRecipeAdapter.notifyDataSetChanged();
                    }
                    dataMode = 1;
                    pageStart = 1;

                    getSearchKeywordList(keyword, pageStart);
                }
            }
        });

        mIvClearSearch.setOnClickListener(v -> {
            // Setting empty text fires afterTextChanged above, which restores the plain list.
            mEtMineRecipeSearch.setText("");
        });
    }


    /**
     * Fetches one page of this user's recipes whose video name matches the keyword; no size
     * parameter is sent here, unlike the plain list.
     */
    private void getSearchKeywordList(String keyword, int page) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("videoName", keyword);
        params.put("page", String.valueOf(page));
        ApiUtil.get(this, "http://api.recipes.example/pub/user/video/recipe/list", params, new ApiCallBack<UserVideoRecipeListBean>(UserVideoRecipeListBean.class) {

            @Override
            public void onSuccess(UserVideoRecipeListBean response) {
                // Drops a response whose keyword no longer matches the field, so a slow reply to
                // an older keyword cannot overwrite newer results.
                if (!keyword.equals(mEtMineRecipeSearch.getText().toString())) {
                    return;
                }
                if (response != null && response.getCode() == 0 && response.getData() != null) {
                    if (response.getData() != null && response.getData().getList().size() != 0) {
                        mPage++;
                        if (mLoadType == 0) {
                            mData.clear();
                        }
                        mData.addAll(response.getData().getList());
                        userCenterRecipeAdapter.setNewData(mData);
                        mSmartRefreshLayout.finish(mLoadType, true, false);
                    } else {
                        // An empty page finishes the load with the third argument set to true,
                        // unlike the non-empty branch above.
                        mSmartRefreshLayout.finish(mLoadType, true, true);
                    }
                    // Advances the search page after any successful response, whether or not the
                    // page was empty.
                    pageStart++;
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed(String errorInfo) {
                mSmartRefreshLayout.finish(mLoadType, false, false);
            }
        });
    }

    @Override
    protected void initData() {
        // The refresh is only requested here; userId and the adapter are set up in the lines that
        // follow.
        mSmartRefreshLayout.autoRefresh();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Argument key is "userid"; with no arguments userId stays null and is passed as such
            // to isMySelf and the requests.
            userId = bundle.getString("userid");
        }
        isMySelf = BelrivelUserManager.getInstance().isMySelf(userId);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // isMySelf is handed to the adapter and also gates editing and deleting below, so only the
        // owner gets those actions.
        userCenterRecipeAdapter = new UserCenterVideoRecipeAdapter(isMySelf);
        mRv.setAdapter(userCenterRecipeAdapter);

        userCenterRecipeAdapter.bindToRecyclerView(mRv);

        userCenterRecipeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row is looked up from the adapter, but the list handed to the player
                // is built from every loaded item in mData, so the player opens at position within
                // the full loaded list.
                UserVideoRecipeListBean.DataBean.ListBean data = userCenterRecipeAdapter.getItem(position);
                if (data != null) {
                    ArrayList<NewVideoListBean.DataBean> dataBeans = new ArrayList<>();
                    for (UserVideoRecipeListBean.DataBean.ListBean dataaa : mData) {
                        NewVideoListBean.DataBean dataBean = new NewVideoListBean.DataBean();
                        dataBean.setCoverId(dataaa.getCoverId());
                        dataBean.setAuthorId(dataaa.getAuthorId().toString());
                        // A null author name becomes "", so the player never receives a null name.
                        dataBean.setAuthorName(dataaa.getAuthorName() == null ? "" : dataaa.getAuthorName().toString());
                        dataBean.setIntro(dataaa.getIntro());
                        dataBean.setTitle(dataaa.getTitle());
                        dataBean.setVideoUrl(dataaa.getVideoUrl());
                        dataBean.setId(dataaa.getId().toString());
                        dataBeans.add(dataBean);
                    }
                    ListVideoActivity.starts(getActivity(), dataBeans, 83, 1, position, userId);
                }

            }
        });

        userCenterRecipeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the edit icon is handled; it opens the recipe editor for this item's id and
                // requires the owner to be logged in.
                if (R.id.ivEdit == view.getId()) {
                    if (isMySelf && BelrivelUserManager.getInstance().checkLogin(activity)) {
                        UserVideoRecipeListBean.DataBean.ListBean data = userCenterRecipeAdapter.getItem(position);
                        if (data != null) {
                            Intent intent = new Intent(activity, CreateRecipeVideoActivity.class);
                            intent.putExtra("extra_type", 69);
                            intent.putExtra("extra_recipe_id", data.getId().toString());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        userCenterRecipeAdapter.setEmptyView(R.layout.layout_default_empty);
        userCenterRecipeAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning false for other users leaves the long press unconsumed.
                if (!isMySelf) {
                    return false;
                }

                UserVideoRecipeListBean.DataBean.ListBean item = userCenterRecipeAdapter.getItem(position);
                if (item != null) {
                    showDeleteDialog(item, position);
                }
                // True is returned even when the item is missing, so the long press counts as
                // handled for the owner.
                return true;
            }
        });
    }

    private void showDeleteDialog(UserVideoRecipeListBean.DataBean.ListBean item, int position) {
        // Closes any dialog still open so only one delete dialog exists and the field always
        // points at the visible one.
        dismissDeleteDialog();

        deleteDialog = new StringListFunctionDialog(activity, "删除");
        deleteDialog.setTitle("删除菜谱");
        deleteDialog.setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int index) {
                dismissDeleteDialog();
                // The row is removed only after the server confirms.
                deleteRecipe(item, position);
            }
        });
        deleteDialog.show();
    }


    /**
     * Safe to call repeatedly: the field is nulled after dismissing, so a second call does
     * nothing.
     */
    private void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }


    /**
     * Asks the server to remove the recipe and, on success, updates the list and tells other
     * screens; a loading indicator is shown from start to result.
     */
    private void deleteRecipe(UserVideoRecipeListBean.DataBean.ListBean item, int position) {
        RequestParams params = new RequestParams();
        params.put("recipeId", item.getId().toString());
        ApiUtil.get(this, "http://api.recipes.example/usr/remove/video/recipe", params, new ApiCallBack<NewBaseResponse>(NewBaseResponse.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(NewBaseResponse baseResponse) {
                dismissLoading();
                if (baseResponse.getCode() == 0) {
                    ToastUtil.show("菜谱删除成功");
                    // The row is found by identity of the item rather than by the long-pressed
                    // position, since the list may have been refreshed while the request ran; a
                    // missing item is simply skipped.
                    int index = userCenterRecipeAdapter.getData().indexOf(item);
                    if (index >= 0) {
                        userCenterRecipeAdapter.remove(index);
                    }
                    // If deleting emptied the visible list while more pages may exist, a refresh
                    // pulls the next recipes instead of leaving an empty screen.
                    if (userCenterRecipeAdapter.getData().isEmpty() && !mSmartRefreshLayout.noMoreData()) {
                        mSmartRefreshLayout.autoRefresh();
                    }
                    sendEventBus(4098);
                    activity.sendBroadcast(new Intent("refresh_mine"));
                } else {
                    // Shows the server's message when it has one, else a default failure text.
                    ToastUtil.show(TextUtils.isEmpty(baseResponse.getMsg()) ? "删除菜谱失败" : baseResponse.getMsg());
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show("删除菜谱失败");
            }
        });
    }


    /**
     * Posts a UserCenterRecipeEvent carrying navType on the default EventBus for subscribers
     * elsewhere in the app.
     */
    private void sendEventBus(int navType) {
        EventBus.getDefault().post(new UserCenterRecipeEvent(navType));
    }

    /**
     * Fetches page mPage of this user's recipes, 10 per page. Example: a refresh sets mPage to 1;
     * a non-empty reply replaces mData and makes mPage 2, so the next load-more asks for page 2
     * and appends.
     */
    private void getUserRecipeList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("size", "10");
        requestParams.put("page", String.valueOf(mPage));
        requestParams.put("userId", userId);
        ApiUtil.get(UserVideoRecipeListFragment.this, "http://api.recipes.example/pub/user/video/recipe/list", requestParams, new ApiCallBack<UserVideoRecipeListBean>(UserVideoRecipeListBean.class) {
            @Override
            public void onSuccess(UserVideoRecipeListBean response) {
                dismissLoading();
                if (response != null && response.getCode() == 0 && response.getData() != null) {
                    if (response.getData() != null && response.getData().getList().size() != 0) {
                        mPage++;
                        if (mLoadType == 0) {
                            mData.clear();
                        }
                        mData.addAll(response.getData().getList());

                        if (userCenterRecipeAdapter != null) {
                            userCenterRecipeAdapter.setNewData(mData);
                        }
                        mSmartRefreshLayout.finish(mLoadType, true, false);
                    } else {
                        mSmartRefreshLayout.finish(mLoadType, true, true);
                    }
                } else {
                    onFailed();

                }
            }

            @Override
            public void onFailed() {
                // Shows a network error toast and ends the refresh or load-more as failed.
                ToastUtil.show(R.string.toast_network_is_unavailable);
                dismissLoading();
                mSmartRefreshLayout.finish(mLoadType, false, false);
            }
        });
    }


    @Override
    public void onDestroy() {
        // The dialog is dismissed before teardown so it does not outlive the fragment's window.
        dismissDeleteDialog();
        super.onDestroy();
        if (unbinder != null) {
            // Nulls the bound view fields; unbinder is cleared too, because unbinding twice
            // throws.
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_vidoe_recipe_list;
    }


}
