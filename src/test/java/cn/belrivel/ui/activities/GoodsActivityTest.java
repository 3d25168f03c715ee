/*
 * Checks the web page screen under Robolectric: given a "goodsUrl" extra it loads that address
 * into its WebView and the back button finishes it, and without the extra it finishes as soon as
 * it is set up.
 */
package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.belrivel.R;

/**
 * The web page screen, opened with the "goodsUrl" extra as the mine page's functions open it.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsActivityTest {

    @Test
    public void loadsTheGivenPageAndBackLeaves() {
        String url = "http://www.recipe-app.example/page/userverify.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class).putExtra("goodsUrl", url);
        GoodsActivity activity = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webview_goods);
        // The WebView shadow records the last URL passed to it, so this confirms the extra is
        // loaded unchanged.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnAddressItClosesAtOnce() {
        // Built with no intent extras at all, so there is no address to load.
        GoodsActivity activity = Robolectric.buildActivity(GoodsActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
