package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.fragment.GoodsFragment;
import cn.belrivel.fragment.NotifyFragment;
import cn.belrivel.fragment.PrivateMsgFragment;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.widget.TitleBar;

/**
 * Messages, the shop, the menu classification, cooking specialities and collected videos, each
 * opened with the extras that its code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    /** Lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() {
        idle();
    }

    @Test
    public void messagesOpenOnAboutMeAndPrivateMessagesClearTheirDot() {
        MeMsgActivity messages = open(MeMsgActivity.class, new Intent().putExtra("secretCount", 2).putExtra("aboutMeCount", 3));
        assertEquals(View.GONE, messages.findViewById(R.id.msg_about_red_dot).getVisibility());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.msg_secret_red_dot).getVisibility());

        messages.findViewById(R.id.me_msg_secret).performClick();
        idle();
        assertEquals(View.GONE, messages.findViewById(R.id.msg_secret_red_dot).getVisibility());
        assertTrue(messages.getSupportFragmentManager().findFragmentById(R.id.me_msg_container) instanceof PrivateMsgFragment);
    }

    @Test
    public void messagesOpenOnTheAskedForTab() {
        MessageAndNotifyActivity messages = open(MessageAndNotifyActivity.class, new Intent().putExtra("SELECTED_TAB_INDEX", 1));
        ViewPager pager = messages.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        Fragment shown = messages.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        assertTrue(shown instanceof NotifyFragment);
    }

    @Test
    public void theShopLoadsItsPageAndSendsAVisitorToLogIn() {
        ShopActivity shop = open(ShopActivity.class, new Intent()
                .putExtra("shopurl", "http://shop.example/item/1").putExtra("shoptitle", "Pan"));
        assertEquals("厨币商城", ((TextView) shop.findViewById(R.id.shop_title)).getText().toString());
        Fragment page = shop.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        assertEquals("http://shop.example/item/1", shadowOf(((GoodsFragment) page).webView).getLastLoadedUrl());

        shop.findViewById(R.id.mine_image).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMenuClassificationOpensTheLatestRecipes() {
        MenuClassifcationActivity menu = open(MenuClassifcationActivity.class, new Intent());
        menu.findViewById(R.id.latest_layout).performClick();
        Intent latest = shadowOf(menu).getNextStartedActivity();
        assertEquals(NewLastContentActivity.class.getName(), latest.getComponent().getClassName());
        assertEquals("latest", latest.getStringExtra("type"));
    }

    @Test
    public void specialitiesCannotBeSavedBeforeTheListLoads() {
        CookingSpecialityActivity speciality = open(CookingSpecialityActivity.class, new Intent());
        assertEquals("厨艺专长", speciality.tvTitle.getText().toString());
        speciality.findViewById(R.id.bt_speciality_save).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(speciality.isFinishing());
    }

    @Test
    public void collectedVideosWithoutAnAnswerSayTheNetworkIsDown() throws Exception {
        logIn();
        CollectVideoRecipeAllActivity videos = open(CollectVideoRecipeAllActivity.class, new Intent());
        waitForToast("网络不可用，请检查网络设置");
        videos.findViewById(R.id.backlayout).performClick();
        assertTrue(videos.isFinishing());
    }

    @Test
    public void theQuestionsPageClosesFromItsTitleBar() {
        // As the feedback dialog opens it.
        NormalQuestionActivity questions = open(NormalQuestionActivity.class, new Intent());
        TitleBar titleBar = questions.findViewById(R.id.mTitleBar);
        titleBar.findViewWithTag("leftText").performClick();
        assertTrue(questions.isFinishing());
    }
}
