package cn.belrivel.ui.goods;

import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.belrivel.R;
import cn.belrivel.ui.WebViewDetail;

/**
 * The older mall lists: the shops by category, a menu's goods, a goods page and a shop's goods,
 * opened with the extras their callers put in; no shop server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MallListsScreensTest {

    private static final String GOODS = "{\"taoid\":\"t1\",\"title\":\"Clay pot\",\"price\":\"39\","
            + "\"picUrl\":\"https://img.example/pot\",\"url\":\"https://item.example/i?id=1\"}";

    @Test
    public void shopsSayTheListEndedWhenNoAnswerComesAndTheMenuSwitchesCategory() throws InterruptedException {
        GoodsShop shops = Robolectric.buildActivity(GoodsShop.class, new Intent()).setup().get();
        waitForToast("已经到底了");
        assertFalse(shops.isFinishing());

        shops.findViewById(R.id.relativeLayout1).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.snacks).performClick();
        assertFalse(menu.isShowing());
        assertEquals(shops.getString(R.string.guang_snacks), ((TextView) shops.findViewById(R.id.titleLayout)).getText().toString());
        assertEquals(View.VISIBLE, shops.findViewById(R.id.snacks_list).getVisibility());
        assertEquals(View.GONE, shops.findViewById(R.id.goods_shop_list).getVisibility());
    }

    @Test
    public void aMenusGoodsShowItsNameAndEndWhenNoAnswerComes() throws InterruptedException {
        // The "item" ShoppingMall's menu tile puts in.
        ShoppingMallList list = Robolectric.buildActivity(ShoppingMallList.class,
                new Intent().putExtra("item", "{\"id\":\"m1\",\"name\":\"Pots\"}")).setup().get();
        assertEquals("Pots", ((TextView) list.findViewById(R.id.textView)).getText().toString());
        waitForToast("已经到底了");
    }

    @Test
    public void aGoodsPageShowsPriceAndBuyOpensTheWebPageWithoutTheShoppingApp() throws JSONException {
        // The extras ShoppingMallGoodsAdapter puts in.
        ShoppingMallGoodsDetail detail = Robolectric.buildActivity(ShoppingMallGoodsDetail.class,
                new Intent().putExtra("item", GOODS).putExtra("imageList", "https://img.example/a")).setup().get();
        assertEquals("￥39", ((TextView) detail.findViewById(R.id.priceText)).getText().toString());
        assertEquals("Clay pot", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        detail.findViewById(R.id.dosubmit).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewDetail.class.getName(), web.getComponent().getClassName());
        assertTrue(new JSONObject(web.getStringExtra("detailJson")).getString("url")
                .startsWith("https://item.example/i?id=1&ttid="));
    }

    @Test
    public void aShopsGoodsAreTitledByTheShop() {
        // The "shopLine" ShoppingMallGoodsDetail's shop row puts in.
        ShopGoodsList shop = Robolectric.buildActivity(ShopGoodsList.class,
                new Intent().putExtra("shopLine", "{\"id\":\"s1\",\"title\":\"Pot house\",\"picid\":\"p\"}")).setup().get();
        assertEquals("Pot house", ((TextView) shop.findViewById(R.id.textView)).getText().toString());
    }
}
