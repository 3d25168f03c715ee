/*
 * Empty implementation of ReshCallback in which every event method does nothing and every getter
 * returns null, so an SDK user can extend it and override only the callbacks they need.
 */
package com.belrivel.recipesearch.callback;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.belrivel.recipesearch.config.TrackConfig;
import com.belrivel.recipesearch.entity.Course;
import com.belrivel.recipesearch.entity.Recipe;
import com.belrivel.recipesearch.entity.RecipeCategory;

public class SimpleReshCallback implements ReshCallback {
    @Override
    public Fragment getSearchHistoryFragment() {
        // Returning null means BaseSearchInputFragment adds no history fragment, keeps its history
        // frame hidden and saves no search history.
        return null;
    }

    @Override
    public void onStartSearch(Context context, String keyword) {

    }

    @Override
    public void onImageLoader(ImageView imageView, String url) {

    }

    @Override
    public void onRecipeClick(Context context, Recipe recipe) {

    }


    @Override
    public void onCourseClick(Context context, Course course) {

    }

    @Override
    public String getAuth(Context context) {
        return null;
    }

    /**
     * With these null ids, SearchApi.recipeClickReport sends null user and machine ids, the same
     * as when no callback is registered.
     */
    @Override
    public String getUserId(Context context) {
        return null;
    }

    @Override
    public String getMachineId(Context context) {
        return null;
    }

    @Override
    public void onTrack(Context context, TrackConfig trackConfig, String value) {

    }

    @Override
    public String getAppId() {
        return null;
    }

    @Override
    public void onMaskClick(View v) {

    }

    @Override
    public void onRecipeCategoryClick(Context context, RecipeCategory recipeCategory) {

    }
}
