package com.belrivel.recipesearch.fragment.search;

import com.belrivel.recipesearch.api.request.SearchType;
import com.belrivel.recipesearch.base.BaseFragment;

/**
 * Each search tab implements this; shown subclasses query only once uiPrepare is set.
 */
public abstract class BaseSearchFragment extends BaseFragment {

    /**
     * 搜索前准备
     * @param searchType 搜索类型
     * @param keyword 搜索词
     */
    public abstract void search(SearchType searchType,String keyword);

}
