package cn.dalletia.recipe.touristmode.util;

import android.app.Activity;

import cn.belrivel.util.ScreenUtil;

public class ImmersionUtils {

    private ImmersionUtils() {
    }

    /**
     * The status bar's height, which content drawn under a transparent status bar must leave free;
     * 0 when the system names none.
     */
    public static int getStatusBarHeightWithTranslucentStatus(Activity activity) {
        return ScreenUtil.getStatusBarHeightWithTranslucentStatus(activity);
    }
}
