/*
 * Feeds link strings to UrlJumpUtil.openUrl with the application as context, then reads back the
 * next activity intent it started through Robolectric's shadow application. Each check covers the
 * target class and the extra that kind of link carries. The open helper pops one intent per call,
 * so each assertion sees only its own link's intent, and null means no activity was started.
 */
package cn.belrivel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The url jumps of banners, talks and the mall: each kind of link opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlJumpTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * getNextStartedActivity removes the oldest recorded intent, so a link that started an
     * activity without being popped would shift every later check by one.
     */
    private final ShadowApplication shadow = shadowOf(app);

    private Intent open(String url) {
        UrlJumpUtil.openUrl(url, app);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void eachKindOfLinkOpensItsScreen() {
        // A recipe page link passes its id query value as the string extra _id, while the
        // app-scheme user link below uses the key id.
        Intent recipe = open("http://api.recipes.example/app/viewContent.shtml?id=77");
        assertEquals("cn.belrivel.ui.NewRecipDetail", recipe.getComponent().getClassName());
        assertEquals("77", recipe.getStringExtra("_id"));

        Intent user = open("belrivel://user?id=42");
        assertEquals("cn.belrivel.ui.activities.MeHomePageActivity", user.getComponent().getClassName());
        assertEquals("42", user.getStringExtra("id"));

        // The article number comes from the path, not the query, and arrives as an int extra; the
        // next test shows the same with no query string at all.
        Intent story = open("https://www.kitchen.example/page/article/315?from=app");
        assertEquals("cn.belrivel.ui.activities.KitchenStoryDetailActivity", story.getComponent().getClassName());
        assertEquals(315, story.getIntExtra("id", 0));

        // A topic link is handed to the action screen whole, as a parsed Uri under uriData.
        Intent action = open("belrivel://topic?name=soup");
        assertEquals("cn.belrivel.ui.Action", action.getComponent().getClassName());
        assertEquals(Uri.parse("belrivel://topic?name=soup"), action.getParcelableExtra("uriData"));

        // A shop link is passed on unchanged as the goodsUrl string extra.
        Intent goods = open("https://shop.example/item/9");
        assertEquals("cn.belrivel.ui.activities.GoodsActivity", goods.getComponent().getClassName());
        assertEquals("https://shop.example/item/9", goods.getStringExtra("goodsUrl"));
    }

    @Test
    public void anArticleLinkWithoutAQueryOpensItsStory() {
        Intent story = open("https://www.kitchen.example/page/article/316");
        assertEquals("cn.belrivel.ui.activities.KitchenStoryDetailActivity", story.getComponent().getClassName());
        assertEquals(316, story.getIntExtra("id", 0));
    }

    @Test
    public void privateMessageAndEmptyLinksOpenNothing() {
        // A secret link, an empty string, and a null context given to UrlTool.handleUrl each start
        // no activity.
        assertNull(open("belrivel://secret?uid=202891"));
        assertNull(open(""));
        UrlTool.handleUrl("belrivel://user?id=1", null);
        assertNull(shadow.getNextStartedActivity());
    }
}
