/*
 * Opens several secondary screens with ScreenTestSupport.open and the extras each one reads. It
 * then checks the views, fragments and next started intents that result. The collected videos test
 * alone logs in and reads the AppServer store. After each test idle runs, so click debouncing does
 * not swallow the next test's clicks. The recreate test drives ShopActivity through its own
 * ActivityController, because it must call recreate before inspecting the fragments.
 */
package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static cn.belrivel.ui.activities.ScreenTestSupport.shows;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.belrivel.R;
import cn.belrivel.fragment.GoodsFragment;
import cn.belrivel.fragment.NotifyFragment;
import cn.belrivel.fragment.PrivateMsgFragment;
import cn.belrivel.manager.InitManager;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.widget.TitleBar;
import server.AppServer;

/**
 * Messages, the shop, the menu classification and collected videos, each opened with the extras
 * that its code reads, against the server's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    private AppServer server;

    /** The server's replacement, started before the SDKs fix their trust. */
    @Before
    public void serveFirst() throws Exception {
        server = serve();
    }

    /** Lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() {
        idle();
    }

    @Test
    public void messagesOpenOnAboutMeAndPrivateMessagesClearTheirDot() {
        MeMsgActivity messages = open(MeMsgActivity.class, new Intent().putExtra("secretCount", 2).putExtra("aboutMeCount", 3));
        // The screen opens on the about-me tab, whose dot is hidden despite aboutMeCount 3, while
        // secretCount 2 shows the private dot.
        assertEquals(View.GONE, messages.findViewById(R.id.msg_about_red_dot).getVisibility());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.msg_secret_red_dot).getVisibility());

        messages.findViewById(R.id.me_msg_secret).performClick();
        // Idling lets the fragment switch commit before the container is inspected.
        idle();
        assertEquals(View.GONE, messages.findViewById(R.id.msg_secret_red_dot).getVisibility());
        assertTrue(messages.getSupportFragmentManager().findFragmentById(R.id.me_msg_container) instanceof PrivateMsgFragment);
    }

    @Test
    public void messagesOpenOnTheAskedForTab() {
        MessageAndNotifyActivity messages = open(MessageAndNotifyActivity.class, new Intent().putExtra("SELECTED_TAB_INDEX", 1));
        ViewPager pager = messages.findViewById(R.id.viewPager);
        // SELECTED_TAB_INDEX 1 selects the second page, found below by its FragmentPagerAdapter
        // tag.
        assertEquals(1, pager.getCurrentItem());
        Fragment shown = messages.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        assertTrue(shown instanceof NotifyFragment);
    }

    @Test
    public void theShopLoadsItsPageAndSendsAVisitorToLogIn() {
        ShopActivity shop = open(ShopActivity.class, new Intent()
                .putExtra("shopurl", "http://shop.example/item/1").putExtra("shoptitle", "Pan"));
        // The title bar shows 厨币商城, not the shoptitle extra Pan.
        assertEquals("厨币商城", ((TextView) shop.findViewById(R.id.shop_title)).getText().toString());
        // The web page fragment sits one level down: the activity's first fragment, then that
        // fragment's first child.
        Fragment page = shop.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        assertEquals("http://shop.example/item/1", shadowOf(((GoodsFragment) page).webView).getLastLoadedUrl());

        shop.findViewById(R.id.mine_image).performClick();
        // With no login, the mine button starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theShopKeepsOnePageWhenItsScreenIsRecreated() {
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityController<ShopActivity> shop = Robolectric.buildActivity(ShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)
                .putExtra("shopurl", "http://shop.example/item/1").putExtra("shoptitle", "Pan")).setup();
        // as a turn of the phone recreates it
        shop.recreate();
        // Idling lets the restored fragments finish attaching before they are counted.
        idle();
        List<Fragment> shops = shop.get().getSupportFragmentManager().getFragments();
        // Recreation leaves one top-level fragment with one child, not a second copy added on
        // restore.
        assertEquals(1, shops.size());
        assertEquals(1, shops.get(0).getChildFragmentManager().getFragments().size());
        assertEquals(View.GONE, shop.get().findViewById(R.id.backlayout).getVisibility());
    }

    @Test
    public void theMenuClassificationOpensTheLatestRecipes() {
        MenuClassifcationActivity menu = open(MenuClassifcationActivity.class, new Intent());
        // The latest button starts NewLastContentActivity with its type extra set to latest.
        menu.findViewById(R.id.latest_layout).performClick();
        Intent latest = shadowOf(menu).getNextStartedActivity();
        assertEquals(NewLastContentActivity.class.getName(), latest.getComponent().getClassName());
        assertEquals("latest", latest.getStringExtra("type"));
    }

    @Test
    public void collectedVideosListTheStoresAndADeletedOneLeaves() throws Exception {
        logIn();
        CollectVideoRecipeAllActivity videos = open(CollectVideoRecipeAllActivity.class, new Intent());
        RecyclerView list = videos.findViewById(R.id.rv_collelct);
        // Both seeded strings must appear in the laid-out list before deleting.
        waitUntil(() -> layOut(list) && shows(list, "手工水饺"));
        assertTrue(shows(list, "川味阿姨"));
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation first, and tv_confirm in the latest dialog approves it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> layOut(list) && !shows(list, "手工水饺"));
        // The store keeps no video_collects row for user 1 once the row leaves the list.
        assertTrue(server.store.where("video_collects", "userid", "1").isEmpty());
        videos.findViewById(R.id.backlayout).performClick();
        assertTrue(videos.isFinishing());
    }

    /**
     * The same fixed 480 by 1600 layout as the other list tests; returning true lets it lead a
     * waitUntil condition.
     */
    private static boolean layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return true;
    }

    @Test
    public void theQuestionsPageClosesFromItsTitleBar() {
        // As the feedback dialog opens it.
        NormalQuestionActivity questions = open(NormalQuestionActivity.class, new Intent());
        TitleBar titleBar = questions.findViewById(R.id.mTitleBar);
        // The left text view is found by its leftText tag, not by an id.
        titleBar.findViewWithTag("leftText").performClick();
        assertTrue(questions.isFinishing());
    }
}
