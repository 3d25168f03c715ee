package cn.belrivel.fragment;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.next;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.belrivel.R;
import cn.belrivel.support.Config;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.RecipeActivity;
import cn.belrivel.ui.activities.CookingModeActivity;
import cn.belrivel.ui.activities.MainActivity;
import cn.belrivel.ui.activities.MeMsgActivity;
import cn.belrivel.ui.activities.NewLastContentActivity;

/**
 * Fragments where the program adds them: the course tab, the talk tab's follow page for a signed-in
 * user, the messages about me, the cooking step timer and the older recipe menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentJobsTest {

    /** Lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() {
        idle();
    }

    /** MainActivity's page at the tab, as its tab bar switches to it. */
    private static Fragment mainTab(int tab) {
        MainActivity activity = open(MainActivity.class, new Intent());
        activity.switchTab(tab);
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
    }

    @Test
    public void theCourseTabSendsAVisitorToLogInForBoughtCourses() {
        Fragment course = mainTab(1);
        assertTrue(course instanceof HomeCourseFragment);

        course.getView().findViewById(R.id.ivPurchaseCourse).performClick();
        assertEquals(LoginActivity.class.getName(), next(course.getActivity()));
    }

    @Test
    public void messagesAboutMeWithoutAnAnswerSayTheNetworkFailed() throws Exception {
        MeMsgActivity messages = open(MeMsgActivity.class, new Intent().putExtra("secretCount", 0).putExtra("aboutMeCount", 1));
        messages.findViewById(R.id.me_msg_aboutme).performClick();
        idle();
        assertTrue(messages.getSupportFragmentManager().findFragmentById(R.id.me_msg_container) instanceof RelatedMeFragment);
        waitForToast("网络异常");
    }

    @Test
    public void theStepTimerOpensOverTheCurrentStep() {
        Config.saveCookingModeData("{\"name\":\"Dumplings\",\"stepList\":[{\"details\":\"Boil for 8 minutes.\"}]}");
        CookingModeActivity activity = open(CookingModeActivity.class, new Intent());
        Fragment step = activity.getSupportFragmentManager().getFragments().get(0);
        step.getView().findViewById(R.id.iv_timing).performClick();
        idle();
        Fragment timer = step.getChildFragmentManager().findFragmentByTag("CookingTimingFragment");
        assertTrue(timer instanceof CookingTimingFragment);
        assertEquals("Dumplings", timer.getArguments().getString(CookingTimingFragment.EXTRA_RECIPE_NAME));
        assertEquals("Boil for 8 minutes.", timer.getArguments().getString(CookingTimingFragment.EXTRA_STEP));
    }

    @Test
    public void aSignedInUsersFollowTabHoldsTheFollowedTalks() {
        logIn();
        Fragment talk = mainTab(2);
        ((ViewPager) talk.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        Fragment follow = null;
        for (Fragment page : talk.getChildFragmentManager().getFragments()) {
            if (page instanceof FollowTalkParentFragment) {
                follow = page;
            }
        }
        assertTrue(follow.getChildFragmentManager().getFragments().get(0) instanceof FollowTalkFragment);
    }

    @Test
    public void theRecipeMenuOpensTheHottestRecipes() {
        RecipeActivity menu = open(RecipeActivity.class, new Intent());
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof HomeRecipeFragment);
        menu.findViewById(R.id.right_rela).performClick();
        Intent hottest = shadowOf(menu).getNextStartedActivity();
        assertEquals(NewLastContentActivity.class.getName(), hottest.getComponent().getClassName());
        assertEquals("hotest", hottest.getStringExtra("type"));
    }
}
