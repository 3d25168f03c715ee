/*
 * Lets the user pick a recipe from the locally stored recipe scan history and returns its title
 * and id to the calling screen as an activity result. The history is read once from
 * SearchHistoryUtil into mAllDatas. getRecipeScanList filters it by title and cuts out one page of
 * ten. Refresh, load-more and every edit of the search box all go through
 * showRecipeScanHistoryList. There mLoadType (0 replace, 1 append) and mPage decide how the page
 * joins mLists, the list the adapter displays. initData starts an automatic refresh of the layout.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.SearchScan;
import cn.belrivel.http.Constant;
import cn.belrivel.support.SimpleTextWatcher;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.SearchHistoryUtil;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RelateRecipeActivity extends NewBaseActivity {

    public static final String EXTRA_RECIPE_NAME = "extra_recipe_name";
    public static final String EXTRA_RECIPE_ID = "extra_recipe_id";

    private static final int PAGE_SIZE = 10;

    @BindView(R.id.mRootLayout)
    ViewGroup mRootLayout;
    @BindView(R.id.mEtRecipeName)
    EditText mEtRecipeName;
    @BindView(R.id.mRvHistoryRecipe)
    RecyclerView mRvHistoryRecipe;
    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;

    private Unbinder unbinder;

    private String mKeyWord;
    /**
     * 0 means the next page replaces the shown list and 1 means it is appended; the value is also
     * passed to mSmartRefreshLayout.finish to say which loading animation ends.
     */
    private int mLoadType = 0;
    /**
     * One-based page index: reset to 1 on refresh or on a keyword change, and incremented before
     * each load-more request.
     */
    private int mPage = 1;

    private List<SearchScan> mLists;
    private BaseQuickAdapter<SearchScan, BaseViewHolder> mAdapter;

    /**
     * Filled lazily on the first getRecipeScanList call and not reloaded while the activity lives,
     * so filtering and paging never reread storage.
     */
    private List<SearchScan> mAllDatas;

    public static void start(Context context) {
        Intent intent = new Intent(context, RelateRecipeActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.ivBack)
    void onFinish() {
        finish();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_relate_recipe;
    }

    @Override
    protected void initView() {
        // Binding has to happen before initRecyclerView and initSmartRefreshLayout, because both
        // use the bound view fields.
        unbinder = ButterKnife.bind(this);
        initRecyclerView();
        initSmartRefreshLayout();
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mLoadType = 1;
                mPage++;
                showRecipeScanHistoryList(mPage, mKeyWord);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLoadType = 0;
                mPage = 1;
                showRecipeScanHistoryList(mPage, mKeyWord);
            }
        });
    }

    private void showRecipeScanHistoryList(int page, String keyword) {
        List<SearchScan> recipeScanList = getRecipeScanList(page, keyword);
        // Only a refresh clears the list, so a load-more appends its page after the rows already
        // shown.
        if (mLoadType == 0) {
            mLists.clear();
        }
        mLists.addAll(recipeScanList);
        mAdapter.notifyDataSetChanged();
        // The third argument reports no more data when the page came back empty; with 23 matches,
        // page 3 returns 3 items and page 4 returns none, which signals the end.
        mSmartRefreshLayout.finish(mLoadType, true, recipeScanList.size() == 0);
    }

    private void initRecyclerView() {
        // The adapter is built on this same list object, so showRecipeScanHistoryList changes it
        // in place and then calls notifyDataSetChanged.
        mLists = new ArrayList<>();
        mRvHistoryRecipe.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<SearchScan, BaseViewHolder>(R.layout.adapter_relate_recipe_item, mLists) {
            @Override
            protected void convert(BaseViewHolder helper, SearchScan item) {
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_create_time, item.getAuthor())
                        .setGone(R.id.iv_delete, false);
                ImageView ivIcon = helper.getView(R.id.riv_img);
                if (item.getImage() != null) {
                    String imageurl = Constant.RECIPEPIC + item.getImage() +
                            ".jpg!m4";
                    ImageUtil.displayImage(mContext, imageurl, ivIcon);
                } else {
                    // Clearing the drawable stops a recycled row from keeping the previous item's
                    // picture when this item has no image.
                    ivIcon.setImageDrawable(null);
                }
            }
        };
        mAdapter.bindToRecyclerView(mRvHistoryRecipe);
        mAdapter.setEmptyView(R.layout.layout_default_empty);
        mRvHistoryRecipe.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mLists directly, because the adapter's data is that list.
                SearchScan searchScan = mLists.get(position);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RECIPE_NAME, searchScan.getTitle());
                intent.putExtra(EXTRA_RECIPE_ID, searchScan.getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        mEtRecipeName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mPage = 1;
                // Input is trimmed, so text made only of spaces counts as no keyword and shows the
                // whole history.
                mKeyWord = s.toString().trim();
                mLoadType = 0;
                // Resets any earlier end-of-data state, so load-more works again for the new
                // keyword.
                mSmartRefreshLayout.setNoMoreData(false);
                showRecipeScanHistoryList(mPage, mKeyWord);
            }
        });
    }

    @Override
    protected void initData() {
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public boolean isSetTranslucentStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset keep unbind from running twice, since the binding throws on
        // a second unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private List<SearchScan> getRecipeScanList(int page, String keyword) {
        if (mAllDatas == null) {
            mAllDatas = SearchHistoryUtil.getRecipeScanHistoryList(this);
        }
        List<SearchScan> searchScans = new ArrayList<>();
        /**
         * 有搜索关键字，进行匹配
         */
        if (!TextUtils.isEmpty(keyword)) {
            for (int i = 0; i < mAllDatas.size(); i++) {
                SearchScan searchScan = mAllDatas.get(i);
                // Entries with an empty title are dropped only when a keyword is set; the match is
                // a case-sensitive substring test.
                if (!TextUtils.isEmpty(searchScan.getTitle())) {
                    if (searchScan.getTitle().contains(keyword)) {
                        searchScans.add(searchScan);
                    }
                }
            }
        } else {
            searchScans.addAll(mAllDatas);
        }
        // Ceiling of size divided by PAGE_SIZE gives the page count: 23 items give 2 + 1 = 3
        // pages, and 0 items give 0.
        int minValue = searchScans.size() / PAGE_SIZE + (searchScans.size() % PAGE_SIZE > 0 ? 1 : 0);
        if (page < minValue) {
            // Full page: page 2 of 23 items gives subList(10, 20), a view of searchScans that the
            // caller copies into mLists with addAll.
            return searchScans.subList((page - 1) * PAGE_SIZE, page * PAGE_SIZE);
        }

        if (page == minValue) {
            // Last, possibly partial page: page 3 of 23 items gives subList(20, 23).
            return searchScans.subList((page - 1) * PAGE_SIZE, searchScans.size());
        }
        // Any page past the last one, including page 1 when nothing matches, gives an empty list.
        return new ArrayList<>();
    }
}
