/*
 * Opens the in-app screen that matches a tapped URL. Recipe and user links open their detail pages
 * using the text after the first '='. Article links open a story page by numeric id, and other
 * links with the app's own scheme go to a generic action screen. Private-message links open
 * nothing, and any other URL goes to a goods screen. Intents start with FLAG_ACTIVITY_NEW_TASK,
 * which lets a non-activity context launch them; any exception is printed and swallowed.
 */
package cn.belrivel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.belrivel.ui.Action;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.ui.activities.GoodsActivity;
import cn.belrivel.ui.activities.KitchenStoryDetailActivity;
import cn.belrivel.ui.activities.MeHomePageActivity;

/**
 * 处理各种Url
 */
public class UrlTool {

    public static void handleUrl(final String url, final Context context) {
        if (context == null || (TextUtils.isEmpty(url))) {
            return;
        }
        try {
            Intent intent = null;
            if (url.startsWith("http://api.recipes.example/app/viewContent.shtml?id="
            ) || url.startsWith("http://recipes-cn.example/app/viewContent.shtml?id=")) {
                // Everything after the first '=' becomes the id, so any extra query parameters
                // stay attached to it.
                String rid = url.substring(url.indexOf("=") + 1);
                intent = new Intent(context, NewRecipDetail.class);
                intent.putExtra("_id", rid);
            } else if (url.startsWith("http://api.recipes.example/public/userDetail.shtml?id=")||url.startsWith("belrivel://user?id=")) {
                String id = url.substring(url.indexOf("=")+1);
                intent = new Intent(context, MeHomePageActivity.class);
                intent.putExtra("id", id);
            } else if (url.startsWith("belrivel://secret?uid=")) {
                // 私信链接不做跳转
            } else if (url.contains("www.kitchen.example/page/article")) {
                String[] split = url.split("article/");
                if (split.length >= 2) {
                    String idAndOthers = split[1];
                    // The id is cut at the first '?', so article/123?from=x gives 123. A
                    // non-numeric id throws NumberFormatException, which is caught below, and
                    // nothing opens.
                    int queryIndex = idAndOthers.indexOf("?");
                    String id = queryIndex >= 0 ? idAndOthers.substring(0, queryIndex) : idAndOthers;
                    intent = new Intent(context, KitchenStoryDetailActivity.class);
                    intent.putExtra("id", Integer.parseInt(id));
                }
            } else if (url.startsWith("belrivel")) {
                intent = new Intent(context, Action.class);
                intent.putExtra("uriData", Uri.parse(url));
            } else {
                intent = new Intent(context, GoodsActivity.class);
                intent.putExtra("goodsUrl", url);
            }
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
