/*
 * Shows one user's recipes in a pull-to-refresh list that switches between a paged full list and a
 * paged keyword search, both fetched from the same endpoint. The user id comes from the fragment
 * arguments. When it matches the signed-in user, the list also offers editing, long-press deletion
 * and a create button in its empty view, and unapproved recipes stay visible. initData builds the
 * adapter and calls autoRefresh, whose onRefresh handler from initListener loads the first page,
 * and each edit in the search box resets paging and picks the mode. loadType, page, pageStart and
 * dataMode are shared by all request callbacks and decide whether results replace or extend the
 * list.
 */
package cn.belrivel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.adapter.UserCenterRecipeAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.NewUserCenterListBean;
import cn.belrivel.event.ActivityMotionEvent;
import cn.belrivel.event.UserCenterRecipeEvent;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.ui.activities.CreateRecipeActivity;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.KeyboardUtils;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.belrivel.widget.dialog.HomeRecipeContributeDialog;
import cn.belrivel.widget.dialog.StringListFunctionDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterRecipeFragment extends BaseFragment{

    /**
     * Argument key read in initData; with no bundle, userId stays null and is still passed to
     * isMySelf and to the request params.
     */
    public static final String EXTRA_KEY_USER_ID = "userid";

    private MySmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private UserCenterRecipeAdapter userCenterRecipeAdapter;
    private String userId;
    /**
     * Fixed once in initData; it gates editing, deletion, the create empty view and whether
     * unapproved recipes are filtered out.
     */
    private boolean isMySelf;
    private String id;//列表中最后一条菜谱的id
    private StringListFunctionDialog deleteDialog;
    /**
     * 0 means the pending request is a refresh that replaces the adapter data, 1 a load-more that
     * appends; each trigger sets it before sending, and the callbacks and refreshLayout.finish
     * read it again.
     */
    private int loadType;
    /**
     * Sent as size; the search callback treats a raw page shorter than this as the last one.
     */
    private final int PAGESIZE = 10;
    private EditText mEtMineRecipeSearch;
    ImageView mIvClearSearch;
    private HomeRecipeContributeDialog mCreateRecipeDialog;

    /**
     * Next page to request in search mode; reset to 1 on every new keyword or refresh.
     */
    private int pageStart = 1;
    /**
     * Next page to request in normal mode; starts at 1 and grows by one after each successful
     * response.
     */
    private int page = 1;

    private final int DATE_MODE_NORMAL = 0;//正常数据
    private final int DATE_MODE_SEARCH = 1;//搜索数据
    /**
     * Chooses which request the refresh and load-more handlers send; only afterTextChanged changes
     * it.
     */
    private int dataMode = DATE_MODE_NORMAL;

    @Override
    protected int contentView() {
        return R.layout.fragment_user_center_recipe;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so motion events stop reaching the fragment
        // once its view is gone.
        EventBus.getDefault().register(this);
        refreshLayout = (MySmartRefreshLayout)findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        mEtMineRecipeSearch = (EditText)findViewById(R.id.mEtMineRecipeSearch);
        mIvClearSearch = (ImageView) findViewById(R.id.ivClearSearch);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more continues the current mode from its stored page counter, using
                // whatever text is in the box now as the keyword.
                loadType = 1;
                if(dataMode == DATE_MODE_NORMAL){
                    getRecipeList();
                }else{
                    String key = mEtMineRecipeSearch.getText().toString();
                    getSearchKeywordList(key, pageStart, PAGESIZE);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadType = 0;
                // Clearing the no-more flag lets load-more work again after an earlier page
                // reported the end.
                refreshLayout.setNoMoreData(false);
                if (dataMode == DATE_MODE_NORMAL) {
                    // Refresh restarts from the first page; for example, after three loads page is
                    // 4 and goes back to 1 here.
                    id = "0";
                    page = 1;
                    getRecipeList();
                } else {
                    String key = mEtMineRecipeSearch.getText().toString();
                    pageStart = 1;
                    getSearchKeywordList(key, pageStart, PAGESIZE);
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
                // Every edit starts over. The list is cleared first, so rows from the old mode or
                // keyword never mix with the new results, and loadType 0 makes the response
                // replace the data. An empty box returns to normal mode at page 1.
                String key = s.toString();
                loadType = 0;
                if (TextUtils.isEmpty(key)) {
                    mIvClearSearch.setVisibility(View.GONE);
                    if (userCenterRecipeAdapter != null && !userCenterRecipeAdapter.getData().isEmpty() ) {
                        userCenterRecipeAdapter.getData().clear();
                        userCenterRecipeAdapter.notifyDataSetChanged();
                    }
                    dataMode = DATE_MODE_NORMAL;
                    id = "0";
                    page = 1;
                    getRecipeList();
                } else {
                    mIvClearSearch.setVisibility(View.VISIBLE);
                    if (userCenterRecipeAdapter != null && !userCenterRecipeAdapter.getData().isEmpty()) {
                        userCenterRecipeAdapter.getData().clear();
                        userCenterRecipeAdapter.notifyDataSetChanged();
                    }
                    dataMode = DATE_MODE_SEARCH;
                    pageStart = 1;
                    getSearchKeywordList(key, pageStart, PAGESIZE);
                }
            }
        });

        // Setting empty text fires afterTextChanged above, which hides this icon and reloads the
        // normal list.
        mIvClearSearch.setOnClickListener(view -> mEtMineRecipeSearch.setText(""));
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString(EXTRA_KEY_USER_ID);
        }
        isMySelf = BelrivelUserManager.getInstance().isMySelf(userId);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        userCenterRecipeAdapter = new UserCenterRecipeAdapter(isMySelf);
        userCenterRecipeAdapter.bindToRecyclerView(recyclerView);
        // On the own profile, the empty view is a create image whose click opens the contribution
        // dialog only after the login check passes; other users get a plain empty layout.
        if(isMySelf){
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_default_create, recyclerView, false);
            ImageView ivCreate = view.findViewById(R.id.ivImage);
            ivCreate.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    boolean login = BelrivelUserManager.getInstance().checkLogin(activity);
                    if (login) {
                        showCreateRecipeDialog();
                    }
                }
            });
            ImageUtil.displayImageNoDiskCache(activity, R.drawable.personal_create_recipe, ivCreate);
            userCenterRecipeAdapter.setEmptyView(view);
        }else{
            userCenterRecipeAdapter.setEmptyView(R.layout.layout_default_empty);
        }
        recyclerView.setAdapter(userCenterRecipeAdapter);
        userCenterRecipeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail page with the recipe id; a null item, such as one at a stale
                // position, only shows a toast.
                NewUserCenterListBean.DataBean.ListBean listBean = userCenterRecipeAdapter.getItem(position);
                if(listBean != null){
                    if (null != listBean ) {
                        Intent intent = new Intent(activity, NewRecipDetail.class);
                        intent.putExtra("_id", listBean.getId());
                        startActivity(intent);
                    } else {
                        ToastUtil.show("该菜谱已失效");
                    }
                }else{
                    ToastUtil.show("该菜谱已失效");
                }
            }
        });
        userCenterRecipeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // Editing needs the child view to be ivEdit, the profile to be the user's own and
                // the login check to pass; the recipe id and the value 18 are then handed to
                // CreateRecipeActivity.start.
                if(R.id.ivEdit == viewId){
                    if(isMySelf){
                        boolean login = BelrivelUserManager.getInstance().checkLogin(activity);
                        if(login){
                            NewUserCenterListBean.DataBean.ListBean listBean = userCenterRecipeAdapter.getItem(position);
                            if(listBean != null){
                                CreateRecipeActivity.start(activity, listBean.getId(),18);
                            }
                        }
                    }
                }
            }
        });
        userCenterRecipeAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning false leaves the long press unconsumed on other users' profiles; on
                // the own profile it is consumed even when the item is null.
                if(!isMySelf){
                    return false;
                }
                NewUserCenterListBean.DataBean.ListBean item = userCenterRecipeAdapter.getItem(position);
                if(item != null){
                    showDeleteDialog(item, position);
                }
                return true;
            }
        });
        // Triggers the onRefresh handler, which performs the first load with loadType 0 and page
        // 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page start and end to Umeng analytics, using the fragment's class name as the
        // page name.
        MobclickAgent.onResume(activity);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onDestroyView() {
        // Both dialogs are dismissed so none stays attached after the view is gone; the create
        // dialog reference is dropped so a later view builds a new one.
        dismissDeleteDialog();
        EventBus.getDefault().unregister(this);
        if (null != mCreateRecipeDialog) {
            mCreateRecipeDialog.dismiss();
            mCreateRecipeDialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Posts a UserCenterRecipeEvent with the given code for other subscribers; the delete flow
     * uses it after a confirmed delete.
     */
    private void sendEventBus(int code){
        EventBus.getDefault().post(new UserCenterRecipeEvent(code));
    }

    /**
     * Requests the page held in page for this user; on code 0 it filters the result, applies it to
     * the adapter, advances the page and ends the refresh or load-more.
     */
    private void getRecipeList(){
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(PAGESIZE));

        ApiUtil.get(this, "https://api.cookbook.example/pub/user/recipe/list", params, new ApiCallBack<NewUserCenterListBean>(NewUserCenterListBean.class) {
            @Override
            public void onSuccess(NewUserCenterListBean newUserCenterListBean) {
                if (newUserCenterListBean.getCode() == 0) {
                    NewUserCenterListBean.DataBean data = newUserCenterListBean.getData();
                    if (null == data) {
                        // A null data block returns here before the list or the page counter is
                        // touched.
                        return;
                    }
                    List<NewUserCenterListBean.DataBean.ListBean> list = data.getList();
                    if (null == list){
                        list = new ArrayList<>();
                    }
                    // Measured before filtering, so the end-of-list check reflects what the server
                    // sent; for example, 10 items with 4 unapproved keep rawSize at 10.
                    int rawSize = list.size();
                    // 非本人只展示已通过审核(state为"1")的菜谱
                    List<NewUserCenterListBean.DataBean.ListBean> temp = new ArrayList<>();
                    // Every recipe whose state is not "1" is collected, but they are removed only
                    // when viewing someone else's list.
                    for (NewUserCenterListBean.DataBean.ListBean bean : list) {
                        if(!bean.getState().equals("1")){
                            temp.add(bean);
                        }
                    }
                    if(!isMySelf){
                        list.removeAll(temp);
                    }
                    // On a refresh, an empty filtered page does not replace the current rows; on
                    // load-more, the page is appended.
                    if (loadType == 0) {
                        if (userCenterRecipeAdapter != null) {
                            if (list.size() > 0) {
                                userCenterRecipeAdapter.setNewData(list);
                            }
                        }
                    } else {
                        if (userCenterRecipeAdapter != null) {
                            userCenterRecipeAdapter.addData(list);
                        }
                    }
                    // Advances after every successful response, including an empty one.
                    page++;

                    if (list.size() > 0) {
                        id = list.get(list.size() - 1).getId();
                    }
                    // Only an empty raw page marks the end. For example, a raw page of 3 items
                    // still leaves load-more on; the next request returns 0 items and sets no-more
                    // data.
                    if (rawSize == 0) {
                            refreshLayout.finish(loadType, true, true);
                    } else {
                        refreshLayout.finish(loadType, true, false);
                    }
                } else {
                    onFailed(newUserCenterListBean.getMsg());
                }
            }

            @Override
            public void onFailed() {
                // Ends the refresh or load-more as failed without marking the end, so the user can
                // pull again.
                refreshLayout.finish(loadType, false, false);
            }
        });
    }


    /**
     * 搜索关键词做数据
     * @param keyword  关键词
     * @param pageStart 起始页
     * @param pageSize  单页面size
     */
    private void getSearchKeywordList(String keyword, int pageStart, int pageSize){
        // Uses the same endpoint with recipeName added; the pageStart parameter is the page being
        // requested, while the field holds the next one.
        RequestParams params = new RequestParams();
        params.put("userId",userId);
        params.put("recipeName",keyword);
        params.put("page",String.valueOf(pageStart));
        params.put("size",String.valueOf(pageSize));
        ApiUtil.get(this, "https://api.cookbook.example/pub/user/recipe/list", params, new ApiCallBack<NewUserCenterListBean>(NewUserCenterListBean.class) {
            @Override
            public void onSuccess(NewUserCenterListBean newUserCenterListBean) {
                // A response for a keyword that is no longer in the search box is ignored.
                if (dataMode != DATE_MODE_SEARCH || !keyword.equals(mEtMineRecipeSearch.getText().toString())) {
                    // The mode check also drops a response that arrives after the box was cleared
                    // back to normal mode.
                    return;
                }
                if(newUserCenterListBean.getCode() == 0){
                    // A missing data block or list is treated as a null list with rawSize 0.
                    List<NewUserCenterListBean.DataBean.ListBean> list = newUserCenterListBean.getData() == null ? null : newUserCenterListBean.getData().getList();
                    int rawSize = list == null ? 0 : list.size();
                    // 非本人只展示已通过审核(state为"1")的菜谱
                    if (!isMySelf && list != null) {
                        List<NewUserCenterListBean.DataBean.ListBean> temp = new ArrayList<>();
                        for (NewUserCenterListBean.DataBean.ListBean bean : list) {
                            // Comparing from the literal tolerates a null state, which counts as
                            // unapproved.
                            if (!"1".equals(bean.getState())) {
                                temp.add(bean);
                            }
                        }
                        list.removeAll(temp);
                    }
                    if(loadType == 0){
                        // A refresh replaces the rows even with a null or empty list, so a keyword
                        // with no hits leaves the list empty.
                        userCenterRecipeAdapter.setNewData(list);
                    }else {
                        if(list != null){
                            userCenterRecipeAdapter.addData(list);
                        }
                    }
                    // The qualified name is needed because the pageStart parameter shadows the
                    // field. It is set from the requested page, so it advances once per page.
                    UserCenterRecipeFragment.this.pageStart = pageStart + 1;
                    // Results end when the list is null or the raw page is shorter than PAGESIZE;
                    // for example, 10 raw items keep load-more on, while 7 mark the end.
                    refreshLayout.finish(loadType,true,(list == null || rawSize < PAGESIZE));
                }else{
                    onFailed(newUserCenterListBean.getMsg());
                }
            }

            @Override
            public void onFailed(String message) {
                refreshLayout.finish(loadType,false,false);
            }
        });
    }

    private void showDeleteDialog(NewUserCenterListBean.DataBean.ListBean item, int position){
        // Only one delete dialog exists at a time; any earlier one is dismissed first.
        dismissDeleteDialog();
        deleteDialog = new StringListFunctionDialog(activity,"删除");
        deleteDialog.setTitle("删除菜谱");
        // The dialog's single entry confirms the delete.
        deleteDialog.setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The row is removed once the server confirms the deletion.
                dismissDeleteDialog();
                deleteRecipe(item, position);
            }
        });
        deleteDialog.show();
    }

    private void deleteRecipe(NewUserCenterListBean.DataBean.ListBean bean, final int position){
        RequestParams params = new RequestParams();
        // Only the recipe id is sent; the item itself is kept to find its row once the response
        // arrives.
        params.put("id",bean.getId());
        ApiUtil.post(this, "https://api.cookbook.example/belrivel/delMyRecipe.shtml", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                dismissLoading();
                // Success is signalled by state "200" in the body, not by the success callback
                // alone.
                if("200".equals(baseResponse.getState())){
                    ToastUtil.show("菜谱删除成功");
                    // The row is looked up in the current data rather than by the long-press
                    // position, because the list may have been refreshed or shortened while the
                    // request ran; if the item is gone, nothing is removed.
                    int index = userCenterRecipeAdapter.getData().indexOf(bean);
                    if (index >= 0) {
                        userCenterRecipeAdapter.remove(index);
                    }
                    // If this emptied the list while more pages may exist, a refresh reloads from
                    // the first page.
                    if(userCenterRecipeAdapter.getData().isEmpty() && !refreshLayout.noMoreData()){
                        refreshLayout.autoRefresh();
                    }
                    // Notifies other screens twice: an EventBus event with code 4098 and a
                    // broadcast with action refresh_mine.
                    sendEventBus(4098);
                    activity.sendBroadcast(new Intent("refresh_mine"));
                }else{
                    // Shows the server message, or a generic failure text when it is empty.
                    ToastUtil.show(TextUtils.isEmpty(baseResponse.getMessage())?"删除菜谱失败":baseResponse.getMessage());
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show("删除菜谱失败");
            }
        });
    }

    private void dismissDeleteDialog(){
        // The null check makes repeated calls harmless, and clearing the field lets
        // showDeleteDialog build a fresh dialog.
        if(deleteDialog != null){
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }


    /**
     * Runs on the main thread: a motion event from the hosting activity takes focus off the search
     * box, then the event, the box and the activity go to KeyboardUtils.hideKeyboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecipeActivityMotionEvent(ActivityMotionEvent event) {
        mEtMineRecipeSearch.clearFocus();
        KeyboardUtils.hideKeyboard(event.getEvent(), mEtMineRecipeSearch, getActivity());
    }

    private void showCreateRecipeDialog() {
        // Created on first use and reused until onDestroyView drops it.
        if (null == mCreateRecipeDialog) {
            mCreateRecipeDialog = new HomeRecipeContributeDialog(activity);
        }
        mCreateRecipeDialog.show();
    }
}
