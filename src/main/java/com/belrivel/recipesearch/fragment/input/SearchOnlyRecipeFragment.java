package com.belrivel.recipesearch.fragment.input;

/**
 * The search screen with recipe results only.
 */
public class SearchOnlyRecipeFragment extends BaseSearchInputFragment {

    @Override
    protected boolean isNeedCourse() {
        return false;
    }
}
