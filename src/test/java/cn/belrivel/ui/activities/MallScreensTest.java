/*
 * Exercises the coin mall's activities under Robolectric against an AppServer started before each
 * test, then checks both the screens and the rows the server holds. Tests seed the store directly,
 * or through the app's own sign-in call in earnBySigningIn, which brings user 1 to 5 coins. The
 * address helper adds addresses, with the first one becoming the default. A typical flow logs in,
 * opens a product, follows the intent it starts into the order form, confirms in the pay dialog,
 * and reads the order status and coin balance back from server.store. Screens open through
 * ScreenTestSupport.open, and waitUntil holds each step until the server's answer shows.
 * payDialogShows and dialogShows inspect the latest dialog.
 */
package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.next;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static cn.belrivel.ui.activities.ScreenTestSupport.shows;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.api.InitApi;
import cn.belrivel.api.sign.SignApi;
import cn.belrivel.bean.SignResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.manager.InitManager;
import cn.belrivel.ui.LoginActivity;
import server.AppServer;

/**
 * The coin mall against the server's replacement: the centre with the balance and the goods, a
 * product bought with the coins that a sign-in earned, the orders and the address book; the
 * balance and the pay stand-in decide what an order becomes.
 */
@RunWith(RobolectricTestRunner.class)
public class MallScreensTest {

    /**
     * Assigned by start before every test; tests seed users, addresses and coins in its store and
     * read orders back.
     */
    private AppServer server;

    @Before
    public void start() throws Exception {
        server = serve();
    }

    /** Lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() {
        idle();
    }

    @Test
    public void theCentreShowsTheEarnedBalanceAndTheGoodsAndSendsAVisitorToLogin() throws Exception {
        BelrivelMallCenterActivity mall = open(BelrivelMallCenterActivity.class, new Intent());
        // Before logIn, the order record button sends a visitor to LoginActivity.
        mall.findViewById(R.id.ll_order_record).performClick();
        assertEquals(LoginActivity.class.getName(), next(mall));

        logIn();
        earnBySigningIn();
        mall = open(BelrivelMallCenterActivity.class, new Intent());
        View page = mall.findViewById(R.id.mRecyclerHome);
        // The balance reads 5 because earnBySigningIn waits until user 1 has exactly 5 coins.
        waitUntil(() -> shows(page, "厨币余额：5") && shows(page, "铸铁珐琅锅") && shows(page, "300 厨币"));
        mall.findViewById(R.id.ll_order_record).performClick();
        // Once logged in, the same button leads to the order list instead.
        assertEquals(BelrivelMallOrderListActivity.class.getName(), next(mall));
    }

    @Test
    public void aProductBoughtWithEarnedCoinsIsPaidListedAndCancelled() throws Exception {
        logIn();
        earnBySigningIn();
        // The first address inserted is the default, so the order form fills in this Shanghai one.
        address("上海");
        BelrivelMallDetailActivity goods = open(BelrivelMallDetailActivity.class, new Intent().putExtra("id", "1"));
        // Waits until product 1's price label reads 5 coins, which the 5 earned coins exactly
        // cover.
        waitUntil(() -> "5 厨币兑换".equals(text(goods, R.id.tv_cash_pay)));
        assertEquals("调味小勺套装", text(goods, R.id.tv_title));
        goods.findViewById(R.id.rl_cash_pay_layout).performClick();

        // The form is opened from the intent the detail page started, so it carries the product
        // data the detail page put in it.
        MallOrderCreateActivity form = open(MallOrderCreateActivity.class, shadowOf(goods).getNextStartedActivity());
        // The address line leaves its placeholder once the default address has loaded. Its text is
        // province, city, area and street joined with no separator.
        waitUntil(() -> !"收货地址".equals(text(form, R.id.tv_address)));
        assertEquals("上海上海市浦东新区世纪大道1号", text(form, R.id.tv_address));
        form.findViewById(R.id.tv_confirm).performClick();
        waitUntil(MallScreensTest::payDialogShows);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_confirm).performClick();
        // The form finishing marks a completed payment; the next intent it started must be the
        // success screen.
        waitUntil(form::isFinishing);
        Intent paid = shadowOf(form).getNextStartedActivity();
        assertEquals(MallOrderPaySuccessActivity.class.getName(), paid.getComponent().getClassName());
        JsonObject order = server.store.where("orders", r -> true).get(0);
        // The stored order moves to status 1 and user 1's 5 coins are spent down to 0.
        assertEquals("1", order.get("status").getAsString());
        assertEquals(0, server.store.byId("users", "1").get("coins").getAsInt());

        MallOrderPaySuccessActivity success = open(MallOrderPaySuccessActivity.class, paid);
        // Waits for the success screen's figures to load: tv_coin_plus reads 0 and tv_coin reads 5
        // for this purchase.
        waitUntil(() -> "0".equals(text(success, R.id.tv_coin_plus)));
        assertEquals("5", text(success, R.id.tv_coin));

        BelrivelMallOrderListActivity orders = open(BelrivelMallOrderListActivity.class, new Intent());
        RecyclerView list = orders.findViewById(R.id.recycler);
        waitUntil(() -> shows(list, "待发货") && shows(list, "调味小勺套装"));

        // The detail screen is keyed by the stored row's orderNum, not by any other id.
        BelrivelMallOrderDetailActivity detail = open(BelrivelMallOrderDetailActivity.class,
                new Intent().putExtra("id", order.get("orderNum").getAsString()));
        waitUntil(() -> "待发货".equals(text(detail, R.id.tv_status)));
        detail.findViewById(R.id.tv_order_cancel).performClick();
        waitForToast("成功取消订单，退款处理中");
        // Cancelling shows the refund toast and the order's status reads 6 afterwards.
        assertEquals("6", order.get("status").getAsString());
    }

    @Test
    public void theCoinButtonOfAProductSoldForCashOrCoinsOpensACoinOrder() throws Exception {
        logIn();
        // Coins are written straight into the user row, so no sign-in is needed here.
        server.store.byId("users", "1").addProperty("coins", 3000);
        // Registers the device through the app's client; the wait below holds until a devices row
        // exists, before the product opens.
        InitApi.checkMachineByUser();
        waitUntil(() -> !server.store.where("devices", r -> true).isEmpty());
        BelrivelMallDetailActivity goods = open(BelrivelMallDetailActivity.class, new Intent().putExtra("id", "2"));
        waitUntil(() -> "3000 厨币兑换".equals(text(goods, R.id.tv_coin_pay))
                && goods.findViewById(R.id.rl_coin_pay_layout).isEnabled());
        ScreenTestSupport.tap(goods.findViewById(R.id.rl_coin_pay_layout));
        Intent order = shadowOf(goods).getNextStartedActivity();
        assertEquals(MallOrderCreateActivity.class.getName(), order.getComponent().getClassName());
        // payType 2 in the json extra marks a coin order, as in the hand-built coin order later;
        // the cash order uses 1.
        assertTrue(order.getStringExtra("json").contains("\"payType\":2"));
    }

    @Test
    public void theVipCardChosenAfterACancelledOneIsTheOneExchanged() throws Exception {
        logIn();
        server.store.byId("users", "1").addProperty("coins", 3000);
        BelrivelMallCenterActivity mall = open(BelrivelMallCenterActivity.class, new Intent());
        // The card list is the recycler inside the third child of the first row of the centre's
        // list.
        RecyclerView cards = ((ViewGroup) mall.mRecyclerHome.getChildAt(0)).getChildAt(2).findViewById(R.id.recycler);
        waitUntil(() -> cards.getAdapter().getItemCount() == 2);
        // The first card's dialog is cancelled with mTvNegative; only the second card's dialog is
        // confirmed.
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> dialogShows("7天VIP会员"));
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvNegative).performClick();
        // Scrolling and idling give position 1 a view holder before it is clicked.
        cards.scrollToPosition(1);
        idle();
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> dialogShows("30天VIP会员"));
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvPositive).performClick();
        waitUntil(() -> server.store.byId("users", "1").get("coins").getAsInt() < 3000);
        // 3000 minus 1000 leaves 2000, so the confirmed 30-day card was exchanged and the
        // cancelled 7-day one was not.
        assertEquals(2000, server.store.byId("users", "1").get("coins").getAsInt());
    }

    @Test
    public void tooFewCoinsAreRefusedOnTheProductAndByTheServer() throws Exception {
        logIn();
        earnBySigningIn();
        address("浙江");
        // Product 5 costs 100 coins while user 1 has only the 5 earned by signing in.
        BelrivelMallDetailActivity goods = open(BelrivelMallDetailActivity.class, new Intent().putExtra("id", "5"));
        waitUntil(() -> "100 厨币兑换".equals(text(goods, R.id.tv_cash_pay)));
        assertFalse(goods.findViewById(R.id.rl_cash_pay_layout).isEnabled());
        assertEquals(View.VISIBLE, goods.findViewById(R.id.tv_cash_layout_tips).getVisibility());

        // The order form as the detail page would open it: the server still checks the balance.
        MallOrderCreateActivity form = open(MallOrderCreateActivity.class, new Intent().putExtra("json",
                "{\"payType\":2,\"title\":\"实木擀面杖\",\"number\":1,\"productId\":\"5\",\"coinplus\":5,\"imgId\":\"mp3\","
                        + "\"bean\":{\"specificationName\":\"40cm\",\"referencePrice\":\"25.00\",\"casePrice\":\"0\",\"coinPrice\":100,\"id\":\"51\",\"payType\":\"2\"}}"));
        // The address must have loaded before confirming, as in the successful purchase.
        waitUntil(() -> !"收货地址".equals(text(form, R.id.tv_address)));
        form.findViewById(R.id.tv_confirm).performClick();
        waitUntil(MallScreensTest::payDialogShows);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_confirm).performClick();
        // The refusal comes back as a toast and the form stays open.
        waitForToast("厨币不足");
        assertFalse(form.isFinishing());
        // The order row is still created but stays at status 0, and the balance stays at 5.
        assertEquals("0", server.store.where("orders", r -> true).get(0).get("status").getAsString());
        assertEquals(5, server.store.byId("users", "1").get("coins").getAsInt());
    }

    @Test
    public void anOrderPaidThroughThePayStandInStaysUnpaid() throws Exception {
        logIn();
        address("上海");
        MallOrderCreateActivity form = open(MallOrderCreateActivity.class, new Intent().putExtra("json",
                "{\"payType\":1,\"title\":\"不锈钢蒸笼\",\"number\":2,\"productId\":\"4\",\"imgId\":\"mp4\","
                        + "\"bean\":{\"specificationName\":\"28cm 双层\",\"referencePrice\":\"129.00\",\"casePrice\":\"59.90\",\"coinPrice\":0,\"id\":\"41\",\"payType\":\"1\"}}"));
        // Two units at casePrice 59.90 give 119.80, shown as soon as the form opens, before any
        // server reply.
        assertEquals("¥119.80", text(form, R.id.tv_total_price));
        waitUntil(() -> !"收货地址".equals(text(form, R.id.tv_address)));
        form.findViewById(R.id.tv_confirm).performClick();
        waitUntil(MallScreensTest::payDialogShows);
        Dialog pay = ShadowDialog.getLatestDialog();
        // The pay dialog repeats the same cash total as the form.
        assertEquals("¥119.80", ((TextView) pay.findViewById(R.id.tv_cash)).getText().toString());
        pay.findViewById(R.id.ll_confirm).performClick();
        // The pay signature (another part's path) or the Alipay stand-in refuses: no payment.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("支付失败.*|暂时不能支付.*"));
        // No success screen was started. The stored order keeps status 0 and records payCasePrice
        // 119.80.
        assertNull(shadowOf(form).getNextStartedActivity());
        JsonObject order = server.store.where("orders", r -> true).get(0);
        assertEquals("0", order.get("status").getAsString());
        assertEquals("119.80", order.get("payCasePrice").getAsString());
    }

    @Test
    public void theOrderListHasTwoTabs() {
        BelrivelMallOrderListActivity orders = open(BelrivelMallOrderListActivity.class, new Intent());
        // The tab strip's first child holds one view per tab, each with its title as first child.
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) orders.findViewById(R.id.mSlidingTabLayout)).getChildAt(0);
        assertEquals("已完成", ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getText().toString());
        tabs.getChildAt(1).performClick();
        // Clicking the second tab's view moves the pager to page 1.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.mViewPager)).getCurrentItem());
    }

    @Test
    public void anOrderLeadsToItsPolicy() {
        BelrivelMallOrderDetailActivity order = open(BelrivelMallOrderDetailActivity.class, new Intent().putExtra("id", "A100"));
        order.findViewById(2131363413).performClick();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("商品退换货政策", title.getText().toString());
    }

    @Test
    public void theAddressBookListsDeletesAndAddsAddresses() throws Exception {
        logIn();
        address("上海");
        // Shanghai goes in first and is the default; Zhejiang goes in second, at position 1.
        address("浙江");
        BelrivelMallCenterActivity mall = open(BelrivelMallCenterActivity.class, new Intent());
        mall.findViewById(R.id.ll_address).performClick();
        // The address book is opened from the intent the centre's address button started.
        MallAddressMangerActivity book = open(MallAddressMangerActivity.class, shadowOf(mall).getNextStartedActivity());
        RecyclerView list = book.findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Deleting position 1 removes the Zhejiang row from the store too, leaving only the
        // Shanghai one.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, server.store.where("addresses", r -> true).size());
        assertEquals("上海", server.store.where("addresses", r -> true).get(0).get("province").getAsString());

        // the default address, first, is edited by its own button as laid out
        idle();
        ScreenTestSupport.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_edit));
        Intent edit = shadowOf(book).getNextStartedActivity();
        assertEquals(EditMallAddressActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen gets the chosen address as json in its extra.
        assertTrue(edit.getStringExtra("json").contains("上海"));

        idle();
        // Idled again before this tap, so the add button's click is not debounced.
        book.findViewById(R.id.iv_add).performClick();
        assertEquals(EditMallAddressActivity.class.getName(), next(book));
    }

    /** Whether the order's pay dialog (after the loading one) is up. */
    private static boolean payDialogShows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing or dismissed latest dialog counts as not shown; ll_confirm tells the pay
        // dialog apart from others.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.ll_confirm) != null;
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Searches the latest dialog's whole decor view for the text through
        // ScreenTestSupport.shows.
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    /** The daily sign-in, through the app's client: the seed user earns its first coins. */
    private void earnBySigningIn() throws InterruptedException {
        // InitManager is set up first so the app's client can make the sign-in call.
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The subscriber is built with null; the test watches the store, not the callback.
        SignApi.sign(new BaseSubscriber<SignResult>(null));
        // The wait ends only when the coins equal exactly 5; any other balance keeps it waiting
        // until waitUntil gives up.
        waitUntil(() -> server.store.byId("users", "1").get("coins").getAsInt() == 5);
    }

    /** An address of user 1 in the store, the first one being the default. */
    private void address(String province) {
        JsonObject row = new JsonObject();
        row.addProperty("userid", "1");
        row.addProperty("consigneeName", "小白");
        row.addProperty("consigneeMobile", "13800000001");
        row.addProperty("province", province);
        // Any province other than 上海 gets 杭州市 and 西湖区, so 浙江 yields a Zhejiang address.
        row.addProperty("city", "上海".equals(province) ? "上海市" : "杭州市");
        row.addProperty("area", "上海".equals(province) ? "浦东新区" : "西湖区");
        row.addProperty("detailedAddress", "世纪大道1号");
        // defaultAddressStatus is 1 only when the table is empty before this insert, so a test's
        // first call makes the default.
        row.addProperty("defaultAddressStatus", server.store.where("addresses", r -> true).isEmpty() ? "1" : "0");
        server.store.insert("addresses", row);
    }

    private static String text(android.app.Activity screen, int id) {
        // The id must name a TextView on the given screen, or the cast fails.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
