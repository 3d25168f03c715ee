package cn.belrivel.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;

/**
 * The older goods screens, opened with the extras their callers put in; no shop server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest {

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theMallSearchesTheTypedWordsAndClosesWhenNoMenuComes() throws InterruptedException {
        ShoppingMall mall = Robolectric.buildActivity(ShoppingMall.class, new Intent()).setup().get();
        ((EditText) mall.findViewById(R.id.queryString)).setText("砂锅");
        mall.findViewById(R.id.submit).performClick();
        Intent search = shadowOf(mall).getNextStartedActivity();
        assertEquals(SearchGoods.class.getName(), search.getComponent().getClassName());
        assertEquals("砂锅", search.getStringExtra("keywords"));

        idleUntil(mall::isFinishing);
        assertTrue(mall.isFinishing());
        assertEquals("网络异常，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyGoodsSearchIsRefused() {
        SearchGoods search = Robolectric.buildActivity(SearchGoods.class,
                new Intent().putExtra("keywords", "砂锅")).setup().get();
        EditText words = search.findViewById(R.id.queryStringList);
        assertEquals("砂锅", words.getText().toString());
        words.setText("  ");
        search.findViewById(R.id.search).performClick();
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
        assertTrue(browser.getDataString().startsWith("https://item.example/i?id=9&ttid="));
        assertTrue(detail.isFinishing());
    }
}
