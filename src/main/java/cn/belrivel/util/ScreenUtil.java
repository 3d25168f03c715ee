package cn.belrivel.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Translucent status bar handling, the status bar height under it, the real screen size and the
 * video layout's switch between portrait and full screen.
 */
public class ScreenUtil {

    private static final String STATUS_BAR_VIEW_TAG = "belrivel_status_bar_view";

    /** Lets the content draw under a translucent status bar. */
    public static void translucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** Puts a view of the status bar's height and the given colour behind the status bar. */
    public static void setTranslucentStatusBarBackground(Activity activity, int color) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = decor.findViewWithTag(STATUS_BAR_VIEW_TAG);
        if (statusBarView == null) {
            statusBarView = new View(activity);
            statusBarView.setTag(STATUS_BAR_VIEW_TAG);
            decor.addView(statusBarView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        }
        statusBarView.setBackgroundColor(color);
    }

    public static void removeStatusBarView(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = decor.findViewWithTag(STATUS_BAR_VIEW_TAG);
        if (statusBarView != null) {
            decor.removeView(statusBarView);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The status bar's height, which content under a translucent status bar must leave free. */
    public static int getStatusBarHeightWithTranslucentStatus(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? getStatusBarHeight(context) : 0;
    }

    /** The real screen size in pixels, {width, height}, bars included. */
    public static int[] getAccurateScreenDpi(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return new int[]{point.x, point.y};
    }

    /**
     * Landscape shows the video layout over the whole screen without the status bar; portrait
     * gives it back the screen width and a 16:9 height, with the status bar.
     */
    public static void onConfigurationChanged(Activity activity, Configuration newConfig, View videoLayout, boolean keepRatio) {
        Window window = activity.getWindow();
        ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = keepRatio ? width * 9 / 16 : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        videoLayout.setLayoutParams(lp);
    }
}
