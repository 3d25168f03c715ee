/*
 * Shows course search results in a single-column list and reports clicks and search views through
 * the SDK callback. search stores the search type and keyword and, once uiPrepare is true, scrolls
 * to the top and requests courses for that keyword with tracking on. Pull-to-refresh and load-more
 * send the same keyword request with tracking off. A successful response replaces the whole list,
 * and either outcome closes the refresh layout for the gesture that started it.
 */
package com.belrivel.recipesearch.fragment.search.course;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.recipesearch.R;
import com.belrivel.recipesearch.RecipeSearchSdk;
import com.belrivel.recipesearch.adapter.CourseAdapter;
import com.belrivel.recipesearch.api.request.SearchType;
import com.belrivel.recipesearch.api.search.SearchApi;
import com.belrivel.recipesearch.callback.ReshCallback;
import com.belrivel.recipesearch.config.TrackConfig;
import com.belrivel.recipesearch.entity.Course;
import com.belrivel.recipesearch.fragment.search.BaseSearchFragment;
import com.belrivel.recipesearch.http.BaseResult;
import com.belrivel.recipesearch.http.BaseSubscriber;
import com.belrivel.recipesearch.widget.ReshSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 课程的搜索列表
 */

public class CourseSearchFragment extends BaseSearchFragment {

    private ReshSmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private CourseAdapter courseAdapter;
    /**
     * 搜索后传递过来的数据
     */
    private SearchType searchType;
    /**
     * Set only by search, so they stay null until the first search call; the refresh listeners
     * read these fields.
     */
    private String keyword;

    @Override
    protected int contentView() {
        return R.layout.resh_fragment_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // One item per row; the layout is the same resh_fragment_search used by the recipe child
        // page.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        courseAdapter = new CourseAdapter();
        recyclerView.setAdapter(courseAdapter);
    }

    @Override
    protected void initListener() {
        courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null, so a click only goes to the SDK callback when there is
                // a course at that position and a callback is registered.
                Course item = courseAdapter.getItem(position);
                if (item != null) {
                    ReshCallback reshCallBack = RecipeSearchSdk.getInstance().getReshCallBack();
                    if (reshCallBack != null) {
                        reshCallBack.onCourseClick(activity, item);
                    }
                }
            }
        });
        // Load-more passes 1 and refresh passes 0, but both send the same keyword request and both
        // replace the list on success; the flag only tells finish which gesture to end.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getCourseSearchList(searchType, 1,false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCourseSearchList(searchType, 0,false);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void search(SearchType searchType, String keyword) {
        this.keyword = keyword;
        this.searchType = searchType;
        // When uiPrepare is false the new keyword and type are only stored and no request is made.
        if (uiPrepare) {
            try {
                // Jumps back to the first row before the new results arrive; any exception here is
                // printed and swallowed.
                recyclerView.scrollToPosition(0);
                getCourseSearchList(searchType, 0,true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getCourseSearchList(SearchType searchType, final int typeFresh, final boolean needTrack) {
        if (uiPrepare) {
            SearchApi.getSearchCourse(keyword, new BaseSubscriber<List<Course>>(getLifecycle()) {

                @Override
                public void onSuccess(BaseResult<List<Course>> data) {
                    // Only the request started by search reports the result-view event, so
                    // refreshes and load-more do not add repeated view events.
                    if (needTrack){
                        ReshCallback reshCallBack = RecipeSearchSdk.getInstance().getReshCallBack();
                        if (reshCallBack != null){
                            // The label is the material string when searchType is MATERIAL and the
                            // recipe string for any other value, including null.
                            reshCallBack.onTrack(activity,TrackConfig.SEARCH_PAGE_SEARCHRESULT_VIEW,
                                    SearchType.MATERIAL == searchType ?
                                            getString(R.string.resh_search_with_material) :
                                            getString(R.string.resh_search_with_recipe)
                            );
                        }
                    }
                    // setNewData swaps in the new list instead of appending to it.
                    courseAdapter.setNewData(data.getData());
                    refreshLayout.finish(typeFresh, true, true);
                }

                @Override
                public void onFailed(int code, String errMsg) {
                    // On failure the current items stay on screen and only the refresh or
                    // load-more indicator is closed, marked unsuccessful.
                    refreshLayout.finish(typeFresh, false, true);
                }
            });
        }
    }
}
