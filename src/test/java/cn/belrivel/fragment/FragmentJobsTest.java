/*
 * Robolectric tests that open screens or fragments where the program adds them, drive them with
 * clicks, a posted login event, a pager switch or activity recreation, then check which fragment
 * is attached, what its views show or which activity is started next. Every test runs after serve
 * and before idle, so screens opened in the body find the server up, and later tests start with
 * click handling settled. State is shared through AppServer.get().store, the session that logIn
 * sets, Config's saved cooking data and the default EventBus. mainTab is the common route into
 * MainActivity's pager pages.
 */
package cn.belrivel.fragment;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.next;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static cn.belrivel.ui.activities.ScreenTestSupport.shows;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import cn.belrivel.R;
import cn.belrivel.event.LoginSuccessEvent;
import cn.belrivel.factory.UserCenterFragmentFactory;
import cn.belrivel.manager.InitManager;
import cn.belrivel.support.Config;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.RecipeActivity;
import cn.belrivel.ui.activities.CookingModeActivity;
import cn.belrivel.ui.activities.MainActivity;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.ui.activities.MeMsgActivity;
import cn.belrivel.ui.activities.NewLastContentActivity;
import cn.belrivel.ui.activities.RecipeTestSupport;

import com.flyco.tablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;

import server.AppServer;

/**
 * Fragments where the program adds them: the course tab, the talk tab's follow page for a signed-in
 * user, the messages about me, the cooking step timer, the older recipe menu and a user's questions
 * and answers, against the server's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentJobsTest {

    /** The server's replacement, started before the SDKs fix their trust. */
    @Before
    public void serveFirst() throws Exception {
        serve();
    }

    /** Lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() {
        idle();
    }

    /** MainActivity's page at the tab, as its tab bar switches to it. */
    private static Fragment mainTab(int tab) {
        MainActivity activity = open(MainActivity.class, new Intent());
        activity.switchTab(tab);
        // Lets pending main-thread work, including the pager's page transaction, run before the
        // lookup; without it the page may not be attached yet.
        idle();
        // FragmentPagerAdapter tags each page it adds as "android:switcher:<pager id>:<position>",
        // so this finds the page at position tab. It returns null if the pager has not created
        // that page.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
    }

    @Test
    public void theCourseTabSendsAVisitorToLogInForBoughtCourses() {
        // No logIn here, so the course tab is opened as a visitor.
        Fragment course = mainTab(1);
        assertTrue(course instanceof HomeCourseFragment);

        course.getView().findViewById(R.id.ivPurchaseCourse).performClick();
        // next reports the class name of the activity started from the course tab's activity; a
        // visitor is sent to LoginActivity rather than to the bought courses.
        assertEquals(LoginActivity.class.getName(), next(course.getActivity()));
    }

    @Test
    public void theCourseTabShowsTheMembersCardOnceAMemberLogsIn() throws Exception {
        // User "1" gains vip=true in the server's store before the tab loads, so the member card
        // can appear once the login below is announced.
        AppServer.get().store.byId("users", "1").addProperty("vip", true);
        Fragment course = mainTab(1);
        // The card is found once and reused by both waits, so they watch the same view switch from
        // GONE to VISIBLE.
        View member = RecipeTestSupport.find(course.getView(), R.id.layout_member);
        // a visitor's card, once both the membership and the switch are answered
        waitUntil(() -> member.getVisibility() == View.GONE);
        logIn();
        // The event is posted by hand after logIn, as the test's way of notifying subscribers such
        // as the already open tab.
        EventBus.getDefault().post(new LoginSuccessEvent());
        waitUntil(() -> member.getVisibility() == View.VISIBLE);
    }

    @Test
    public void messagesAboutMeShowANewFollowerWhosePageOpens() throws Exception {
        logIn();
        // The extras give 0 private messages and 1 about-me message.
        MeMsgActivity messages = open(MeMsgActivity.class, new Intent().putExtra("secretCount", 0).putExtra("aboutMeCount", 1));
        messages.findViewById(R.id.me_msg_aboutme).performClick();
        idle();
        Fragment aboutMe = messages.getSupportFragmentManager().findFragmentById(R.id.me_msg_container);
        assertTrue(aboutMe instanceof RelatedMeFragment);
        View list = aboutMe.getView().findViewById(R.id.recyclerView);
        // Each check measures and lays the list out at exactly 480 by 1600 so the RecyclerView
        // binds rows, then looks for the row text "关注了你".
        waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            return shows(list, "关注了你");
        });
        assertTrue(shows(list, "川味阿姨"));
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, "关注了你", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // Climbs from the matched text view to the row view that is the RecyclerView's direct
        // child, so the click lands on the row itself. If no view matched, found.get(0) throws and
        // the test fails.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(MeHomePageActivity.class.getName(), page.getComponent().getClassName());
        // The follower's id reaches MeHomePageActivity as the string extra "id", here "3".
        assertEquals("3", page.getStringExtra("id"));
    }

    @Test
    public void theStepTimerOpensOverTheCurrentStep() {
        // One-step cooking data, saved to Config before the activity opens; the name and the step
        // text come back as the timer's arguments below.
        Config.saveCookingModeData("{\"name\":\"Dumplings\",\"stepList\":[{\"details\":\"Boil for 8 minutes.\"}]}");
        CookingModeActivity activity = open(CookingModeActivity.class, new Intent());
        // The first fragment in the activity's manager is taken as the current step page.
        Fragment step = activity.getSupportFragmentManager().getFragments().get(0);
        step.getView().findViewById(R.id.iv_timing).performClick();
        idle();
        // The timer is added to the step page's child manager under the tag
        // "CookingTimingFragment", not to the activity's.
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
        // Keeps the last FollowTalkParentFragment found; if none is attached, follow stays null
        // and the next assertion throws.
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
        // The older recipe menu attaches HomeRecipeFragment in fragment_layout on open.
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof HomeRecipeFragment);
        menu.findViewById(R.id.right_rela).performClick();
        Intent hottest = shadowOf(menu).getNextStartedActivity();
        assertEquals(NewLastContentActivity.class.getName(), hottest.getComponent().getClassName());
        // The right-hand control starts NewLastContentActivity with the type extra "hotest".
        assertEquals("hotest", hottest.getStringExtra("type"));
    }

    @Test
    public void theRecipeMenuShowsItsPageOnceAfterTheScreenTurns() {
        // The activity is built directly through Robolectric rather than open, so the app's
        // InitManager is run by hand first.
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityController<RecipeActivity> menu = Robolectric.buildActivity(RecipeActivity.class, new Intent()).setup();
        // recreate destroys and rebuilds the activity as a configuration change does; exactly one
        // child in fragment_layout shows that the restored fragment was not joined by a second
        // copy.
        menu.recreate();
        assertEquals(1, ((ViewGroup) menu.get().findViewById(R.id.fragment_layout)).getChildCount());
    }

    @Test
    public void theQuestionsAndAnswersKeepTheirTabsAfterTheScreenTurns() {
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> centre = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment tabs = UserCenterFragmentFactory.createFragment(UserCenterQuestionAnswerFragment.class, "1");
        // The question count is put into the arguments after the factory makes the fragment; it
        // shows up as the first tab title "3\n提问".
        tabs.getArguments().putInt(UserCenterQuestionAnswerFragment.KEY_QUESTION_COUNT, 3);
        centre.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        // After recreation the fragment is restored from saved state and looked up again in
        // android.R.id.content; its pager must still have 2 pages.
        centre.recreate();
        idle();
        View again = centre.get().getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals(2, ((ViewPager) again.findViewById(R.id.mViewPager)).getAdapter().getCount());
        assertEquals("3\n提问", ((SlidingTabLayout) again.findViewById(R.id.mSlidingTabLayout)).getTitleView(0).getText().toString());
    }

    @Test
    public void theQuestionsAndAnswersMadeForAUserListTheirQuestions() throws Exception {
        FragmentActivity centre = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tabs = UserCenterQuestionAnswerFragment.newInstance("2", 0, 1);
        centre.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        // The question text appears only once the fragment made for "2" has its list answered by
        // the server.
        waitUntil(() -> shows(tabs.getView(), "发面为什么总是发不起来？"));
    }
}
