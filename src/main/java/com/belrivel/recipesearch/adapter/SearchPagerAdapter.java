/*
 * Supplies search tabs to a pager. A recipe search fragment is always at position 0, and a course
 * search fragment is at position 1 only when enableCourse is true. Fragments and titles are added
 * in the same order to parallel lists, so getItem and getPageTitle share indices and getCount is
 * one or two.
 */
package com.belrivel.recipesearch.adapter;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belrivel.recipesearch.R;
import com.belrivel.recipesearch.fragment.search.BaseSearchFragment;
import com.belrivel.recipesearch.fragment.search.course.CourseSearchFragment;
import com.belrivel.recipesearch.fragment.search.recipe.RecipeSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchPagerAdapter extends FragmentPagerAdapter {

    private List<BaseSearchFragment> searchFragmentList = new ArrayList<>();

    private List<String> titles = new ArrayList<>();

    public SearchPagerAdapter(Activity activity, FragmentManager fm, boolean enableCourse) {
        super(fm);
        searchFragmentList.add(new RecipeSearchFragment());
        titles.add(activity.getString(R.string.resh_search_recipe));
        if (enableCourse) {
            searchFragmentList.add(new CourseSearchFragment());
            titles.add(activity.getString(R.string.resh_search_course));
        }
    }

    /**
     * Returns the fragment instance created in the constructor rather than building a new one on
     * each call.
     */
    @Override
    public BaseSearchFragment getItem(int position) {
        return searchFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return searchFragmentList.size();
    }

    /**
     * Indexes the titles list, which has the same length as the fragment list, so any position
     * valid for getItem is valid here.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
