package cn.belrivel.util;

import android.content.Context;

/**
 * The banners' name for UrlTool.handleUrl: opens the screen a link names.
 */
public class UrlJumpUtil {

    public static void openUrl(String url, Context context) {
        UrlTool.handleUrl(url, context);
    }
}
