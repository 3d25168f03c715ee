/*
 * Opens ShoppingMall, SearchGoods and GoodsDetail with the extras their callers pass, then checks
 * what they show and which activity they start. `idleUntil` polls a condition, sleeping and then
 * draining the main looper each round, so work posted from worker threads gets to run. It returns
 * quietly on timeout and leaves the failure to the assertion after it. The two GoodsDetail tests
 * differ only in the stored system setting, which chooses between handing the link to a browser
 * and loading it in the screen's WebView.
 */
package cn.belrivel.ui.goods;

import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static cn.belrivel.ui.activities.ScreenTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.util.SharedPreferencesUtil;

/**
 * The older goods screens, opened with the extras their callers put in, against the server's
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest {

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds, before giving up.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling after each sleep runs what the worker threads posted to the main thread;
            // without it the views would never update under Robolectric's paused looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theMallShowsTheStoresMenusAndSearchesTheTypedWords() throws Exception {
        serve();
        ShoppingMall mall = open(ShoppingMall.class, new Intent());
        // Waits until both panes have loaded; the assertions that follow then fail with a clear
        // message if the wait timed out.
        idleUntil(() -> shows(mall.findViewById(R.id.left), "厨房锅具") && shows(mall.findViewById(R.id.right), "炖锅砂锅"));
        assertTrue(shows(mall.findViewById(R.id.left), "休闲零食"));
        assertTrue(shows(mall.findViewById(R.id.right), "炖锅砂锅"));
        // Its worker thread closes the progress dialog last: let that happen before going on.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        ((EditText) mall.findViewById(R.id.queryString)).setText("砂锅");
        // The submit click must start SearchGoods with the typed words and leave the mall open.
        mall.findViewById(R.id.submit).performClick();
        Intent search = shadowOf(mall).getNextStartedActivity();
        assertEquals(SearchGoods.class.getName(), search.getComponent().getClassName());
        assertEquals("砂锅", search.getStringExtra("keywords"));
        assertFalse(mall.isFinishing());
    }

    @Test
    public void aGoodsSearchListsWhatMatchesAndAnEmptyOneIsRefused() throws Exception {
        serve();
        SearchGoods search = open(SearchGoods.class,
                new Intent().putExtra("keywords", "砂锅"));
        ListView goods = search.findViewById(R.id.goodsList);
        // Counts only data rows, leaving out any header and footer views, and expects the two
        // matches.
        idleUntil(() -> goods.getCount() - goods.getHeaderViewsCount() - goods.getFooterViewsCount() == 2);
        assertEquals(2, goods.getCount() - goods.getHeaderViewsCount() - goods.getFooterViewsCount());

        EditText words = search.findViewById(R.id.queryStringList);
        assertEquals("砂锅", words.getText().toString());
        // Whitespace-only text is treated as empty, so the search is refused with a toast.
        words.setText("  ");
        search.findViewById(R.id.search).performClick();
        // Idling lets the posted toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("搜索不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGoodsLinkOpensInTheBrowserWithTheShopsTrackingId() {
        // As PreferentialShop's button opens it; no stored setting asks for the page in the app.
        GoodsDetail detail = Robolectric.buildActivity(GoodsDetail.class,
                new Intent().putExtra("url", "https://item.example/i?id=9")).setup().get();
        assertEquals("手机淘宝-宝贝详情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser receives the original link with "&ttid=" and a value appended.
        assertTrue(browser.getDataString().startsWith("https://item.example/i?id=9&ttid="));
        // Handing the link to the browser finishes GoodsDetail.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aGoodsPageOpenedInTheAppReloadsOnItsRefreshButton() {
        // The stored system setting asks for the page in the app.
        new SharedPreferencesUtil().saveSystem(RuntimeEnvironment.getApplication(), "{\"inappopen\":1}");
        GoodsDetail detail = Robolectric.buildActivity(GoodsDetail.class,
                new Intent().putExtra("url", "https://item.example/i?id=9")).setup().get();
        detail.findViewById(R.id.refresh).performClick();
        // One refresh click gives exactly one reload of the in-app WebView.
        assertEquals(1, shadowOf((WebView) detail.findViewById(R.id.webview)).getReloadInvocations());
    }
}
