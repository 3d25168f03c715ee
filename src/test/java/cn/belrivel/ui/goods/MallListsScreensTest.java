/*
 * Opens the mall list screens GoodsShop, ShoppingMallList, ShoppingMallGoodsDetail and
 * ShopGoodsList with the extras their callers put in. Each test starts the server replacement with
 * serve, then waits for the screen's data. `lists` serializes each list item to JSON with Gson and
 * searches that text, so it works whatever class the rows hold. `settle` runs after each test and
 * waits until no shown dialog is still showing. A progress dialog closed late by a worker thread
 * therefore does not carry into the next test.
 */
package cn.belrivel.ui.goods;

import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.belrivel.R;
import cn.belrivel.ui.WebViewDetail;

/**
 * The older mall lists: the shops by category, a menu's goods, a goods page and a shop's goods,
 * opened with the extras their callers put in, against the server's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MallListsScreensTest {

    /**
     * One goods record in the shape ShoppingMallGoodsDetail reads from its "item" extra; its url
     * already has a query, and the buy check expects "&ttid=" after it.
     */
    private static final String GOODS = "{\"taoid\":\"t101\",\"title\":\"Clay pot\",\"price\":\"39\","
            + "\"picUrl\":\"https://img.example/pot\",\"url\":\"https://item.example/i?id=1\"}";

    /** The screens' worker threads close their progress dialogs last: that happens before the next test. */
    @After
    public void settle() throws InterruptedException {
        // Up to 100 rounds of 50 ms; idling the main looper each round lets a posted dismiss run.
        for (int i = 0; i < 100 && ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void shopsListTheStoresShopsAndTheMenuSwitchesCategory() throws Exception {
        serve();
        GoodsShop shops = open(GoodsShop.class, new Intent());
        ListView all = shops.findViewById(R.id.goods_shop_list);
        // Both shops must be listed, so a partial load keeps the wait going.
        waitUntil(() -> lists(all, "好锅小铺") && lists(all, "川味零食坊"));
        assertFalse(shops.isFinishing());

        shops.findViewById(R.id.relativeLayout1).performClick();
        // Clicking the title bar shows a popup menu, which the application shadow records as the
        // latest popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.snacks).performClick();
        // Picking snacks closes the menu, retitles the screen and swaps the shop list for the
        // snacks list.
        assertFalse(menu.isShowing());
        assertEquals(shops.getString(R.string.guang_snacks), ((TextView) shops.findViewById(R.id.titleLayout)).getText().toString());
        assertEquals(View.VISIBLE, shops.findViewById(R.id.snacks_list).getVisibility());
        assertEquals(View.GONE, shops.findViewById(R.id.goods_shop_list).getVisibility());
    }

    @Test
    public void aMenusGoodsShowItsNameAndTheGoodsOfTheMenu() throws Exception {
        serve();
        // The "item" ShoppingMall's menu tile puts in.
        ShoppingMallList list = open(ShoppingMallList.class,
                new Intent().putExtra("item", "{\"id\":\"11\",\"name\":\"炖锅砂锅\"}"));
        // The title comes straight from the extra's name, so it is set before any server data
        // arrives.
        assertEquals("炖锅砂锅", ((TextView) list.findViewById(R.id.textView)).getText().toString());
        ListView goods = list.findViewById(R.id.listView);
        // The goods themselves come from the server for menu id 11, so they are waited for.
        waitUntil(() -> lists(goods, "陶土砂锅 2.5L"));
    }

    @Test
    public void aGoodsPageShowsPriceAndItsShopAndBuyOpensTheWebPageWithoutTheShoppingApp() throws Exception {
        serve();
        // The extras ShoppingMallGoodsAdapter puts in.
        ShoppingMallGoodsDetail detail = open(ShoppingMallGoodsDetail.class,
                new Intent().putExtra("item", GOODS).putExtra("imageList", "https://img.example/a"));
        // The price is shown as "￥" followed by the record's price string.
        assertEquals("￥39", ((TextView) detail.findViewById(R.id.priceText)).getText().toString());
        assertEquals("Clay pot", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // The shop name is not in the extra; it is fetched and so waited for.
        waitUntil(() -> "好锅小铺".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()));
        detail.findViewById(R.id.dosubmit).performClick();
        // Buy starts WebViewDetail inside the app, passing the goods as JSON in "detailJson" with
        // the tracking parameter added to its url.
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewDetail.class.getName(), web.getComponent().getClassName());
        assertTrue(new JSONObject(web.getStringExtra("detailJson")).getString("url")
                .startsWith("https://item.example/i?id=1&ttid="));
    }

    @Test
    public void aShopsGoodsAreTitledByTheShopAndListed() throws Exception {
        serve();
        // The "shopLine" ShoppingMallGoodsDetail's shop row puts in.
        ShopGoodsList shop = open(ShopGoodsList.class,
                new Intent().putExtra("shopLine", "{\"id\":\"1\",\"title\":\"好锅小铺\",\"picid\":\"mg5\"}"));
        // The title comes from the shopLine extra's title, before the shop's goods load.
        assertEquals("好锅小铺", ((TextView) shop.findViewById(R.id.textView)).getText().toString());
        ListView goods = shop.findViewById(R.id.listView);
        waitUntil(() -> lists(goods, "陶土砂锅 2.5L") && lists(goods, "铸铁砂锅 22cm"));
    }

    /** Whether a row of the list holds the text. */
    private static boolean lists(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // Matching against the whole JSON lets a text found in any field of the row count.
            if (new Gson().toJson(list.getItemAtPosition(i)).contains(text)) {
                return true;
            }
        }
        return false;
    }
}
