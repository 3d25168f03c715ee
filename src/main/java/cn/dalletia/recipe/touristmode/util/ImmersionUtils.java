package cn.dalletia.recipe.touristmode.util;

import android.app.Activity;

public class ImmersionUtils {

    private ImmersionUtils() {
    }

    /**
     * The status bar's height, which content drawn under a transparent status bar must leave free;
     * 0 when the system names none.
     */
    public static int getStatusBarHeightWithTranslucentStatus(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
