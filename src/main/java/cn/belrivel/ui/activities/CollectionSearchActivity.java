/*
 * Runs a search over the signed-in user's collected items and lists the matches, one page at a
 * time. Typing keeps mKeyword current and resets paging. The search button or the keyboard's
 * search action requests page 0 with a loading dialog, while pull-to-refresh and load-more request
 * pages without one. mLoadType decides whether a response replaces or extends mSearchLists, which
 * is the same list the adapter draws from. processData turns each response entry into a typed
 * item, and the click handler opens a detail screen chosen by that type.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.CollectionSearchTypeBean;
import cn.belrivel.bean.CollectionSortBean;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.support.SimpleTextWatcher;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.ui.adapter.CollectionSearchAdapter;
import cn.belrivel.util.KeyboardUtils;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CollectionSearchActivity extends NewBaseActivity {


    @BindView(R.id.mTvSearch)
    TextView mTvSearch;//搜索或取消

    @BindView(R.id.mEtSearchInput)
    EditText mEtSearchInput;//输入框

    @BindView(R.id.iv_clear)
    ImageView ivClear;//清空输入内容图标

    @BindView(R.id.mRv)
    RecyclerView mRv;

    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;

    /**
     * Stays null until the first text change, and TextUtils.isEmpty treats null as empty, so the
     * button closes the screen until something is typed.
     */
    private String mKeyword;//关键字
    /**
     * Read when a response arrives, not when the request is sent, by showSearchList, the refresh
     * layout's finish call and the page rollback on failure.
     */
    private int mLoadType = 0;//上拉加载、下拉刷新标志  0：下拉刷新 1=上拉加载
    /**
     * Zero-based page sent to the server; load-more raises it before the request and a failed
     * load-more lowers it again.
     */
    private int mPage;

    //Adapter
    private List<CollectionSearchTypeBean> mSearchLists;
    private CollectionSearchAdapter mAdapter;

    private Unbinder unbinder;

    /**
     * 搜索或取消
     */
    @OnClick(R.id.mTvSearch)
    void onSearchOrCancel() {
        //如果关键字为空 ，则执行取消搜索操作
        if (TextUtils.isEmpty(mKeyword)){
            // An empty keyword means the button is showing "cancel" (see showSearchView), so a tap
            // leaves the screen instead of searching.
            finish();
            return;
        }
        //搜索
        resetRefreshState();
        //隐藏键盘
        KeyboardUtils.hiddenKeyboard(mEtSearchInput);
        // Paging was just reset, so this asks for page 0 and the result replaces the current list.
        getSearchListByKeyword(mKeyword, mPage, true);
    }

    @OnClick(R.id.iv_clear)
    void onClearEditText() {
        //清空输入框输入内容
        mEtSearchInput.setText("");
    }

    @Override
    protected void initView() {
        // Must run before initRecyclerView and initSmartRefreshLayout, which use the bound mRv and
        // mSmartRefreshLayout.
        unbinder = ButterKnife.bind(this);
        initRecyclerView();
        initSmartRefreshLayout();
    }

    @Override
    protected void initData() {
    }

    private void initRecyclerView() {
        mSearchLists = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CollectionSearchAdapter(mSearchLists);
        // The adapter is bound to the RecyclerView before setEmptyView, whose layout-id overload
        // inflates the empty view against the bound RecyclerView.
        mAdapter.bindToRecyclerView(mRv);
        mAdapter.setEmptyView(R.layout.layout_default_empty);
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item type picks the cast, so each case must match the object processData
                // stored for that type: 1 recipe, 2 recipe album, 3 online teaching, 4 teaching
                // album.
                Object data = mSearchLists.get(position).getData();
                switch (mSearchLists.get(position).getItemType()) {
                    case 1:
                        //收藏的菜谱
                        NewRecipDetail.start(getActivity(), ((CollectionSortBean.DataBean.RecipeBean) data).getId(),"收藏菜谱");
                        break;
                    case 2:
                        //收藏的菜谱专辑
                        NewBaseActivity context = getActivity();
                        CollectionSortBean.DataBean.RecipeAlbumBean albumBean = (CollectionSortBean.DataBean.RecipeAlbumBean) data;
                        CollectionSpecialActivity.start(context, albumBean.getId(), albumBean.getName());
                        break;
                    case 3:
                        //收藏的线上教学
                        OnlineTeachIntroActivity.start(getActivity(), ((CollectionSortBean.DataBean.OnlineTeachBean) data).getId());
                        break;
                    case 4:
                        //收藏的课程专辑
                        CourseSpecialDetailActivity.start(getActivity(), ((CollectionSortBean.DataBean.TeachAlbumBean) data).getId());
                        break;
                }
            }
        });
    }


    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Marks this as an append and asks for the next page, e.g. page 1 after page 0,
                // without the loading dialog because the layout shows its own footer.
                mLoadType = 1;
                mPage++;
                getSearchListByKeyword(mKeyword, mPage, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLoadType = 0;
                // Turns load-more back on in case an earlier empty page had turned it off.
                mSmartRefreshLayout.setNoMoreData(false);
                mPage = 0;
                getSearchListByKeyword(mKeyword, mPage, false);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_collection_search;
    }

    @Override
    protected void initListener() {
        mEtSearchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                //控制清空按钮、搜索按钮 显示隐藏，以及文字变化
                showSearchView(!TextUtils.isEmpty(editable));
                // Empty string rather than null, so a later tap on the button still closes the
                // screen.
                mKeyword = TextUtils.isEmpty(editable) ? "" : editable.toString();
                // A changed keyword restarts paging, so the next search begins at page 0 and
                // replaces old results.
                resetRefreshState();
            }
        });

        mEtSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves every other action to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    resetRefreshState();
                    KeyboardUtils.hiddenKeyboard(mEtSearchInput);
                    getSearchListByKeyword(mKeyword, mPage, true);
                    return true;
                }
                return false;
            }
        });
    }

    private void resetRefreshState() {
        mPage = 0;
        mLoadType = 0;
    }

    /**
     * 控制清空按钮、搜索按钮 显示隐藏，以及文字变化
     *
     * @param isShowSearch true:显示搜索 false:显示取消
     */
    public void showSearchView(boolean isShowSearch) {
        // True while the input holds text: the clear icon is shown and the button reads "search".
        ivClear.setVisibility(isShowSearch ? View.VISIBLE : View.GONE);
        mTvSearch.setText(isShowSearch ? R.string.search_goods : R.string.cancel);
    }

    @Override
    public boolean isSetTranslucentStatusBar() {
        return true;
    }

    /**
     * 搜索匹配
     *
     * @param keyword       关键字
     * @param page          页码
     * @param isShowLoading 是否显示loading
     */
    private void getSearchListByKeyword(String keyword, int page, final boolean isShowLoading) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        // Sends an empty user id when no user info is available.
        params.put("userid", BelrivelUserManager.getInstance().getUserInfo() != null
                ? BelrivelUserManager.getInstance().getUserInfo().getId() : "");
        ApiUtil.get(CollectionSearchActivity.this,
                "http://api.recipes.example/app/searchCollectionContent.shtml",
                params,
                new ApiCallBack<CollectionSortBean>(CollectionSortBean.class) {
                    @Override
                    public void onStartLoad() {
                        // Only explicit searches show the dialog; refresh and load-more rely on
                        // the layout's own indicators.
                        if (isShowLoading) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(CollectionSortBean bean) {
                        // A response counts as success only with state "200" and non-null data;
                        // anything else goes through onFailed so the loading and refresh state are
                        // still finished.
                        if (TextUtils.equals(bean.getState(), "200")
                                && bean.getData() != null) {
                            List<CollectionSearchTypeBean> mSearchList = processData(bean.getData());
                            showSearchList(mSearchList);
                            // Passes the load type, success, and whether this page came back
                            // empty.
                            mSmartRefreshLayout.finish(mLoadType, true, mSearchList.isEmpty());
                            dismissLoading();
                        } else {
                            onFailed("网络错误");
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        dismissLoading();
                        mSmartRefreshLayout.finish(mLoadType, false, false);
                        ToastUtil.show(error);
                        // Undoes the increment from onLoadMore, e.g. a failed request for page 2
                        // sets mPage back to 1, so the next pull asks for page 2 again.
                        if (mLoadType == 1) {
                            mPage--;
                        }
                    }
                }
        );
    }

    /**
     * 显示搜索列表
     *
     * @param list 集合
     */
    private void showSearchList(List<CollectionSearchTypeBean> list) {
        // A refresh or new search replaces the list; a load-more appends to it.
        if (mLoadType == 0) {
            mSearchLists.clear();
        }
        mSearchLists.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 对于返回的混合数据，判断数据类型，进行局部数据封装，类型及对应数据
     *
     * @param dataBeanList 返回数据
     * @return 模型数据
     */
    private List<CollectionSearchTypeBean> processData(List<CollectionSortBean.DataBean> dataBeanList) {
        List<CollectionSearchTypeBean> dataList = new ArrayList<>();
        // 未匹配任何类型时沿用上一条的封装结果
        CollectionSearchTypeBean searchSortEntity = null;
        // Fields are tested in a fixed order, so an entry carrying both a recipe and a collection
        // sort becomes type 2, because the first non-null field wins.
        for (CollectionSortBean.DataBean dataBean : dataBeanList) {
            if (dataBean.getCollectionSort() != null) {
                searchSortEntity = new CollectionSearchTypeBean(2,
                        dataBean.getCollectionSort());
            } else if (dataBean.getRecipe() != null) {
                searchSortEntity = new CollectionSearchTypeBean(1,
                        dataBean.getRecipe());
            } else if (dataBean.getOnlineTeach() != null) {
                searchSortEntity = new CollectionSearchTypeBean(3,
                        dataBean.getOnlineTeach());
            } else if (dataBean.getTeachAlbum() != null) {
                searchSortEntity = new CollectionSearchTypeBean(4,
                        dataBean.getTeachAlbum());
            }
            dataList.add(searchSortEntity);
        }
        return dataList;
    }


    /**
     * Opens this screen from any Context; no extras are passed because the search starts empty.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CollectionSearchActivity.class));
    }


}
