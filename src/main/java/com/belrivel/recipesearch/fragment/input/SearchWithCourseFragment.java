package com.belrivel.recipesearch.fragment.input;

/**
 * The search screen with a recipe tab and an online-course tab, opening on the course tab.
 */
public class SearchWithCourseFragment extends BaseSearchInputFragment {

    @Override
    protected boolean isNeedCourse() {
        return true;
    }
}
