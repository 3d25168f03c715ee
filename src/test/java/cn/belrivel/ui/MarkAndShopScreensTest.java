/*
 * Opens the sign-in page, the mall web page and the order confirmation directly with
 * Robolectric.buildActivity(...).setup(), which runs each activity through its creation lifecycle.
 * Sign-in tests that need data call serve() first, and call logIn() when a user must exist. The
 * sign-in status is also set directly with updateSignInStatus to check how a list of dates and a
 * day count map onto the views. The mall test checks the URL handed to the WebView, and the order
 * test feeds a JSON product list through an extra.
 */
package cn.belrivel.ui;

import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import cn.belrivel.R;
import cn.belrivel.nutrition.Alipay;
import server.AppServer;

/**
 * The sign-in page and the mall page, opened as the home list's sign-in and mall entries open them,
 * and the order confirmation on MyActivity's frame.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkAndShopScreensTest {

    /**
     * Launches MarkActivity with an explicit intent and no extras.
     */
    private MarkActivity openMark() {
        return Robolectric.buildActivity(MarkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarkActivity.class)).setup().get();
    }

    @Test
    public void signInPageShowsTheBannersAndAsksAGuestToLogIn() throws Exception {
        serve();
        MarkActivity mark = openMark();
        // The store's one banner: one dot; no status for a guest: the sign-in label shows.
        waitUntil(() -> ((LinearLayout) mark.findViewById(R.id.ll_banner_dot)).getChildCount() == 1);
        assertEquals(View.VISIBLE, mark.findViewById(R.id.tv_home_sign_in).getVisibility());
        assertEquals(View.GONE, mark.findViewById(R.id.ll_mark_signed_in).getVisibility());

        mark.findViewById(R.id.btn_mark_sign_in).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(mark).getNextStartedActivity().getComponent().getClassName());
        // After sending a guest to the login, the page marks the sign-in as pending.
        assertTrue(mark.pendingSignIn);
    }

    @Test
    public void signInPageSignsInOnceADay() throws Exception {
        AppServer server = serve();
        logIn();
        MarkActivity mark = openMark();
        TextView days = mark.findViewById(R.id.tv_mark_signed_in_days);
        mark.findViewById(R.id.btn_mark_sign_in).performClick();
        // The day count shows as the number followed by "天"; the first sign-in gives "1天" and a
        // reward label of "+5厨币".
        waitUntil(() -> "1天".equals(days.getText().toString()));
        assertEquals("+5厨币", ((TextView) mark.findViewById(R.id.tv_mark_reward)).getText().toString());
        assertEquals(View.GONE, mark.findViewById(R.id.tv_home_sign_in).getVisibility());

        // A second sign-in of the day is refused, and no coins come with it.
        mark.signIn();
        waitForToast("今天已经签到过了");
        // User "1" keeps the 5 coins from the first sign-in, so the refused call added none.
        assertEquals(5, server.store.byId("users", "1").get("coins").getAsInt());
    }

    @Test
    public void aStatusHoldingTodayShowsTheSignedDays() {
        MarkActivity mark = openMark();
        // Today is formatted as yyyy-MM-dd in the default locale to match the status dates. With
        // ["2020-01-01", today] and "12" the page shows "12天" and hides the sign-in label; with
        // only ["2020-01-01"] it shows the label and hides the signed-in row.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        mark.updateSignInStatus(Arrays.asList("2020-01-01", today), "12");
        assertEquals("12天", ((TextView) mark.findViewById(R.id.tv_mark_signed_in_days)).getText().toString());
        assertEquals(View.GONE, mark.findViewById(R.id.tv_home_sign_in).getVisibility());

        mark.updateSignInStatus(Arrays.asList("2020-01-01"), "1");
        assertEquals(View.VISIBLE, mark.findViewById(R.id.tv_home_sign_in).getVisibility());
        assertEquals(View.GONE, mark.findViewById(R.id.ll_mark_signed_in).getVisibility());
    }

    private ShopWebView openShop(String url) {
        // The extras SignMallHolder puts in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopWebView.class)
                .putExtra("shoptitle", "").putExtra("shopurl", url);
        return Robolectric.buildActivity(ShopWebView.class, intent).setup().get();
    }

    @Test
    public void mallPageLoadsTheUrlWithTheMachineAndShowsMine() {
        ShopWebView shop = openShop("https://mall.belrivel.example/index?belrivel_show_mine=1");
        WebView web = shop.findViewById(R.id.webview);
        // The page appends a "machine" parameter with "&" because the URL already has a query;
        // only the prefix is checked, since its value is not fixed here.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(
                "https://mall.belrivel.example/index?belrivel_show_mine=1&machine="));
        // With belrivel_show_mine=1 in the URL the mine icon is shown and the share icon is
        // hidden.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.mine_Image).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.share_Image).getVisibility());

        // No user is logged in, so the mine icon starts LoginActivity.
        shop.findViewById(R.id.mine_Image).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        // On its first page, back closes the mall.
        shop.findViewById(R.id.backlayout).performClick();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void orderConfirmationListsTheTypesProductsAndSendsAGuestToTheLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Alipay.class)
                .putExtra("type", "compoundfood").putExtra("name", "减脂")
                .putExtra("serviceProductItemsString", "{\"list\":[{\"id\":\"1\",\"type\":\"compoundfood\",\"cycle\":\"7\",\"price\":\"30\"},"
                        + "{\"id\":\"2\",\"type\":\"consult\",\"cycle\":\"30\",\"price\":\"90\"}]}");
        // Two products are passed, but only the one whose type matches the "compoundfood" extra
        // becomes a row; its 7-day cycle is labelled "1周" after the "减脂" name.
        Alipay order = Robolectric.buildActivity(Alipay.class, intent).setup().get();
        // MyActivity's title and content area hold the order form.
        assertEquals("确认订单", ((TextView) order.findViewById(R.id.textView1)).getText().toString());
        LinearLayout rows = order.findViewById(R.id.toplinearlayout);
        assertEquals(1, rows.getChildCount());
        assertEquals("减脂-私人营养师1周", ((TextView) rows.findViewById(R.id.weektitle)).getText().toString());

        ((RadioButton) rows.findViewById(R.id.weekcheckbox)).setChecked(true);
        // Checking the row's radio button shows its price of 30 as the amount to pay.
        assertEquals("￥30", ((TextView) order.findViewById(R.id.paymoney)).getText().toString());
        // Submitting with no logged-in user starts LoginActivity.
        order.findViewById(R.id.submit).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }
}
