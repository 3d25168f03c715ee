package com.belrivel.recipesearch.fragment.search.recipe;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.recipesearch.R;
import com.belrivel.recipesearch.RecipeSearchSdk;
import com.belrivel.recipesearch.adapter.RecipeAdapter;
import com.belrivel.recipesearch.api.request.SearchType;
import com.belrivel.recipesearch.api.search.SearchApi;
import com.belrivel.recipesearch.base.BaseFragment;
import com.belrivel.recipesearch.callback.ReshCallback;
import com.belrivel.recipesearch.config.TrackConfig;
import com.belrivel.recipesearch.entity.OrderType;
import com.belrivel.recipesearch.entity.Recipe;
import com.belrivel.recipesearch.entity.RecipeCategory;
import com.belrivel.recipesearch.entity.RecipeResult;
import com.belrivel.recipesearch.http.BaseResult;
import com.belrivel.recipesearch.http.BaseSubscriber;
import com.belrivel.recipesearch.widget.ReshSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page of recipe search results for a single sort order, as a one-column or two-column
 * staggered grid with an optional category header. startSearch stores the query (type, keyword,
 * cooking way) and loads page 0; refresh reloads page 0 and load-more asks for the next page. A
 * successful response advances the page counter, then replaces the list for page 0 or appends to
 * it for later pages. An empty first page falls back to the recommended recipes fetched once in
 * initData. The layout flag and order type come from getInstance arguments and are read in
 * initData before the grid is built. A scroll callback reports the furthest visible position, but
 * only after the current keyword has loaded once.
 */
public class RecipeSearchChildFragment extends BaseFragment {

    /**
     * These keys link getInstance, which writes the arguments, to initData, which reads them back.
     */
    private static final String KEY_IS_HEN_BAN = "isHenBan";
    private static final String KEY_ORDER_TYPE = "orderType";
    /**
     * 布局是哪一种
     */
    private boolean isHenBan;
    /**
     * 排序规则
     */
    private OrderType orderType = OrderType.ZONG_HE;
    /**
     * 菜谱适配器
     */
    private final RecipeAdapter recipeAdapter = new RecipeAdapter();
    private ReshSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
    * 分页的加载的页码
    */
    private int page = 0;
    /**
     * Inflated in initView, added as the adapter header in initData, and hidden until a first-page
     * response carries a category, so it always takes adapter position 0.
     */
    private View headerView;
    /**
     * 推荐的菜品分类相关的内容
     */
    private TextView tvTopContentTitle;
    private TextView tvTopContentDesc;

    private String keyword;
    /**
     * 针对这个搜索结果推荐的分类
     */
    private RecipeCategory recipeCategory = null;
    /**
     * 搜索类型
     */
    private SearchType searchType;
    private String cookingWay;

    /**
     * Stays null until the recommendation request succeeds; it is used only when a first page
     * comes back empty, and its items get their item type changed in place.
     */
    private List<Recipe> recommendRecipeList;

    /**
     * 当前关键词是否已经成功获取到了结果了
     */
    private boolean theKeywordLoadingSuccess = false;

    private OnScrollListener onScrollListener;

    /**
     * Keeps both values in the fragment arguments, which Android restores along with the fragment,
     * instead of in fields.
     */
    public static RecipeSearchChildFragment getInstance(boolean isHenBan, OrderType orderType) {
        RecipeSearchChildFragment recipeFragment = new RecipeSearchChildFragment();
        Bundle argument = new Bundle();
        argument.putBoolean(KEY_IS_HEN_BAN, isHenBan);
        argument.putSerializable(KEY_ORDER_TYPE, orderType);
        recipeFragment.setArguments(argument);
        return recipeFragment;
    }

    @Override
    protected int contentView() {
        return R.layout.resh_fragment_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        headerView = View.inflate(activity, R.layout.resh_header_recipe_search_kind, null);
        tvTopContentTitle = headerView.findViewById(R.id.tvTopContentTitle);
        tvTopContentDesc = headerView.findViewById(R.id.tvTopContentDesc);
        refreshLayout.bindInfiniteRecyclerView(recyclerView);
        // Hidden until a response supplies a category to show.
        headerView.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        // Refresh restarts at page 0 and load-more continues from page; neither gesture reports
        // the result-view event.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                searchRecipe(1,false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                searchRecipe(0,false);
            }
        });
        recipeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Recipe item = recipeAdapter.getItem(position);
                if (item != null) {
                    ReshCallback reshCallBack = RecipeSearchSdk.getInstance().getReshCallBack();
                    if (reshCallBack != null) {
                        reshCallBack.onRecipeClick(activity, item);
                        // Recipes whose recommend text contains 精选 are tracked as featured and all
                        // others as ordinary; a null recommend counts as ordinary.
                        boolean isJingXuan = item.getRecommend() != null && item.getRecommend().contains("精选");
                        reshCallBack.onTrack(activity,TrackConfig.SEARCH_SEARCHRESULT_RECIPE_CLICK,
                                isJingXuan ? "精选推荐" : "普通菜谱");
                        // 上报点击
                        SearchApi.recipeClickReport(activity,item.getId(),searchType,keyword,cookingWay,orderType,position,
                                new BaseSubscriber<Object>(getLifecycle()) {
                                    @Override
                                    public void onSuccess(BaseResult<Object> data) {
                                        super.onSuccess(data);
                                    }
                                });
                    }
                }
            }
        });
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a response has supplied a category; the tracking call goes
                // through the SDK even when no callback is registered.
                if (recipeCategory != null){
                    ReshCallback reshCallBack = RecipeSearchSdk.getInstance().getReshCallBack();
                    if (reshCallBack != null) {
                        reshCallBack.onRecipeCategoryClick(activity,recipeCategory);
                    }
                    RecipeSearchSdk.getInstance().onTrack(activity, TrackConfig.SEARCH_FL_KJ_CLICK, recipeCategory.getCategoryName());
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // theKeywordLoadingSuccess is reset in startSearch and set in onSuccess, so
                // scrolling between a new search and its first response is not reported.
                if (onScrollListener != null && theKeywordLoadingSuccess){
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof StaggeredGridLayoutManager){
                        // Returns one position per span and the largest entry is taken, e.g. [9, 10]
                        // or [10, 9] in the two-column grid reports 10; positions include the header row.
                        int lastPosition[] = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                        // A null or empty result is skipped; otherwise max starts at the first
                        // span's entry and the loop keeps the largest.
                        if (lastPosition != null && lastPosition.length > 0){
                            int max = lastPosition[0];
                            for (int position : lastPosition) {
                                max = Math.max(max, position);
                            }
                            onScrollListener.onScroll(max);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Without arguments, the defaults stay: isHenBan false and orderType ZONG_HE.
        if (arguments != null) {
            isHenBan = arguments.getBoolean(KEY_IS_HEN_BAN);
            orderType = (OrderType) arguments.getSerializable(KEY_ORDER_TYPE);
        }
        // The header goes in before the adapter is attached, so it is at position 0 from the first
        // layout pass.
        recipeAdapter.addHeaderView(headerView);
        // isHenBan true gives one column and false gives two.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(isHenBan ? 1 : 2,StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(recipeAdapter);
        getRecommendRecipeList();
    }

    private void getRecommendRecipeList() {
        // Requested once with a null argument; only a success stores the list, so after a failure
        // the empty-page fallback is skipped.
        SearchApi.getRecommendRecipeList(null, new BaseSubscriber<List<Recipe>>(getLifecycle()) {
            @Override
            public void onSuccess(BaseResult<List<Recipe>> data) {
                recommendRecipeList = data.getData();
            }
        });
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 改变数据展示的方式
     */
    public void changHenShuBan(boolean isHenBan){
        // Does nothing before uiPrepare; otherwise it swaps the span count, sets every loaded
        // recipe's item type to match the layout, then rebinds all rows.
        if (uiPrepare) {
            try {
                this.isHenBan = isHenBan;
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(
                        isHenBan ? 1 : 2,StaggeredGridLayoutManager.VERTICAL));
                for (Recipe recipe : recipeAdapter.getData()) {
                    recipe.changItemType(isHenBan);
                }
                recipeAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 搜索
     * @param cookingWay 做法
     * @param needTrack 是否需要埋点
     */
    public void startSearch(SearchType searchType,String keyword,String cookingWay,boolean needTrack){
        this.searchType = searchType;
        this.keyword = keyword;
        this.cookingWay = cookingWay;
        // Clears the loaded flag so the scroll callback stays quiet until this keyword returns
        // results.
        this.theKeywordLoadingSuccess = false;
        if (uiPrepare) {
            try {
                recyclerView.scrollToPosition(0);
                // The header is hidden at once so an old category is not shown while the new
                // request is pending.
                headerView.setVisibility(View.GONE);
                searchRecipe(0,needTrack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any Throwable from the adapter is printed and swallowed, so callers never see it fail.
     */
    public void removeMask() {
        try {
            recipeAdapter.removeMask();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void searchRecipe(final int refreshType,final boolean needTrack) {
        if (uiPrepare) {
            // Example: a search requests page 0 and success sets page to 1; load-more then
            // requests page 1 and success sets it to 2. A failure leaves page unchanged, so the
            // next load-more asks for the same page again.
            if (refreshType == 0) {
                page = 0;
            }
            SearchApi.getSearchRecipe(page, keyword, searchType, cookingWay, orderType, new BaseSubscriber<RecipeResult>(getLifecycle()) {

                @Override
                public void onSuccess(BaseResult<RecipeResult> data) {
                    page++;
                    theKeywordLoadingSuccess = true;
                    RecipeResult recipeResult = data.getData();
                    List<Recipe> recipeList = null;
                    // recipeCategory is overwritten only when a result object arrives, so a null
                    // result keeps the earlier category; a null list becomes empty so the code
                    // below can run.
                    if (recipeResult != null) {
                        recipeList = recipeResult.getRecipeResultList2();
                        recipeCategory = recipeResult.getRecipeCategoryBo();
                    }
                    if (recipeList == null) {
                        recipeList = new ArrayList<>();
                    }
                    // Each recipe gets the item type for the current column mode before it reaches
                    // the adapter.
                    for (int itemIndex = 0; itemIndex < recipeList.size(); itemIndex++) {
                        recipeList.get(itemIndex).changItemType(isHenBan);
                    }
                    if (refreshType == 0) {
                        // The header only changes on first-page loads; later pages leave it as it
                        // is.
                        if (recipeCategory != null) {
                            headerView.setVisibility(View.VISIBLE);
                            tvTopContentTitle.setText(recipeCategory.getCategoryName());
                            tvTopContentDesc.setText(recipeCategory.getDescription());
                        } else {
                            headerView.setVisibility(View.GONE);
                        }
                        recipeAdapter.setKeyword(keyword);
                        // If the first page is empty but recommendations exist, they are shown
                        // instead, with the keyword still set on the adapter.
                        if (recipeList.isEmpty() && recommendRecipeList != null && recommendRecipeList.size() > 0){
                            for (int itemIndex = 0; itemIndex < recommendRecipeList.size(); itemIndex++) {
                                recommendRecipeList.get(itemIndex).changItemType(isHenBan);
                            }
                            recipeAdapter.setNewData(recommendRecipeList);
                        }else {
                            recipeAdapter.setNewData(recipeList);
                        }
                    } else {
                        // A later page is appended even when it is empty.
                        recipeAdapter.addData(recipeList);
                    }
                    // The third argument is true when this response held no recipes; a
                    // recommendation fallback still counts as empty here.
                    refreshLayout.finish(refreshType, true, recipeList.isEmpty());
                    if (refreshType == 0) {
                        // After a new first page the list scrolls smoothly back to the header.
                        recyclerView.smoothScrollToPosition(0);
                    }
                    if (needTrack){
                        ReshCallback reshCallBack = RecipeSearchSdk.getInstance().getReshCallBack();
                        if (reshCallBack != null){
                            reshCallBack.onTrack(activity,TrackConfig.SEARCH_PAGE_SEARCHRESULT_VIEW,
                                    SearchType.MATERIAL == searchType ?
                                            getString(R.string.resh_search_with_material) :
                                            getString(R.string.resh_search_with_recipe)
                            );
                        }
                    }
                }

                @Override
                public void onFailed(int code, String errMsg) {
                    // On failure the page counter and items stay as they were, and the layout is
                    // closed as unsuccessful.
                    refreshLayout.finish(refreshType, false, false);
                }
            });
        }

    }

    /**
     * Receives the largest last-visible adapter position across the grid's spans, and that count
     * includes the header.
     */
    public interface OnScrollListener{
        /**
         * 滚动到的具体位置
         */
        void onScroll(int lastVisibleItem);
    }
}
