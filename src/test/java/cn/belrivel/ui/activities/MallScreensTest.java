package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.next;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.ui.LoginActivity;

/**
 * The coin mall: its centre, goods, order form, orders and addresses, each opened with the
 * extras its caller puts in; the mall's server gives no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MallScreensTest {

    /** Lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() {
        idle();
    }

    @Test
    public void theCentreSendsAVisitorToLoginAndAMemberToTheOrders() {
        BelrivelMallCenterActivity mall = open(BelrivelMallCenterActivity.class, new Intent());
        mall.findViewById(R.id.ll_order_record).performClick();
        assertEquals(LoginActivity.class.getName(), next(mall));

        logIn();
        mall.findViewById(R.id.ll_order_record).performClick();
        assertEquals(BelrivelMallOrderListActivity.class.getName(), next(mall));
    }

    @Test
    public void goodsWithoutTheirDetailsCannotBeBought() throws Exception {
        logIn();
        BelrivelMallDetailActivity goods = open(BelrivelMallDetailActivity.class, new Intent().putExtra("id", "7"));
        waitForToast("兑换失败，请稍后再试");
        goods.findViewById(R.id.rl_cash_pay_layout).performClick();
        assertEquals("商品数据异常", ShadowToast.getTextOfLatestToast());
        idle();

        goods.findViewById(R.id.rl_postage).performClick();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("包邮区说明", title.getText().toString());
    }

    @Test
    public void theOrderFormTotalsTheGoodsAndWaitsForAnAddress() throws Exception {
        String goods = "{\"payType\":1,\"title\":\"Pan\",\"number\":2,\"productId\":\"7\",\"bean\":"
                + "{\"specificationName\":\"Red\",\"referencePrice\":\"99\",\"casePrice\":\"19.9\",\"id\":\"s1\"}}";
        MallOrderCreateActivity form = open(MallOrderCreateActivity.class, new Intent().putExtra("json", goods));
        assertEquals("Pan", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("¥39.80", ((TextView) form.findViewById(R.id.tv_total_price)).getText().toString());

        View addAddress = form.findViewById(R.id.tv_add_address);
        waitUntil(() -> addAddress.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, addAddress.getVisibility());
        assertFalse(form.findViewById(R.id.tv_confirm).isEnabled());
        addAddress.performClick();
        assertEquals(EditMallAddressActivity.class.getName(), next(form));
    }

    @Test
    public void theOrderListHasTwoTabs() {
        BelrivelMallOrderListActivity orders = open(BelrivelMallOrderListActivity.class, new Intent());
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) orders.findViewById(R.id.mSlidingTabLayout)).getChildAt(0);
        assertEquals("已完成", ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.mViewPager)).getCurrentItem());
    }

    @Test
    public void aPaidOrderLeadsToItsDetailAndItsPolicy() {
        MallOrderPaySuccessActivity paid = open(MallOrderPaySuccessActivity.class, new Intent().putExtra("id", "A100"));
        paid.findViewById(R.id.tv_jump_detail).performClick();
        Intent detail = shadowOf(paid).getNextStartedActivity();
        assertEquals("A100", detail.getStringExtra("id"));
        assertTrue(paid.isFinishing());

        BelrivelMallOrderDetailActivity order = open(BelrivelMallOrderDetailActivity.class, detail);
        order.findViewById(2131363413).performClick();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("商品退换货政策", title.getText().toString());
    }

    @Test
    public void theAddressBookAddsAnAddress() {
        MallAddressMangerActivity book = open(MallAddressMangerActivity.class, new Intent());
        book.findViewById(R.id.iv_add).performClick();
        assertEquals(EditMallAddressActivity.class.getName(), next(book));
    }
}
