package com.belrivel.recipesearch.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtil {

    private FragmentUtil() {
    }

    /**
     * Adds the fragment to the container the first time, then shows or hides it.
     */
    public static void showHideFragment(FragmentManager manager, int containerId, Fragment fragment, boolean show) {
        FragmentTransaction ft = manager.beginTransaction();
        if (!fragment.isAdded()) {
            ft.add(containerId, fragment);
        }
        if (show) {
            ft.show(fragment);
        } else {
            ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
    }
}
