package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belrivel.R;
import cn.belrivel.ui.LoginActivity;

/**
 * Courses: the course home, bought courses and the membership page behind a login, and the
 * course lists and pages when the server gives no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /** Lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() {
        idle();
    }

    @Test
    public void aMemberFindsTheBoughtCoursesOnTwoTabs() {
        logIn();
        HomeCourseActivity.start(caller);
        HomeCourseActivity courses = open(HomeCourseActivity.class, shadowOf(caller).getNextStartedActivity());
        courses.findViewById(R.id.ivPurchaseCourse).performClick();
        Intent bought = shadowOf(courses).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), bought.getComponent().getClassName());

        PurchaseActivity purchases = open(PurchaseActivity.class, bought);
        assertEquals(2, ((ViewPager) purchases.findViewById(R.id.mViewPager)).getAdapter().getCount());
        purchases.findViewById(R.id.ivBack).performClick();
        assertTrue(purchases.isFinishing());
    }

    @Test
    public void membershipSendsAVisitorToLogIn() {
        VipActivity.jumpHere(caller);
        VipActivity vip = open(VipActivity.class, shadowOf(caller).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        assertTrue(vip.isFinishing());
    }

    @Test
    public void freeCoursesWithoutAnAnswerSayTheNetworkIsDown() throws Exception {
        OnlineTeachActivity.start(caller);
        open(OnlineTeachActivity.class, shadowOf(caller).getNextStartedActivity());
        waitForToast("网络不可用，请检查网络设置");
    }

    @Test
    public void courseAlbumsWithoutAnAnswerSayTheNetworkFailed() throws Exception {
        CourseSpecialListActivity.start(caller);
        open(CourseSpecialListActivity.class, shadowOf(caller).getNextStartedActivity());
        waitForToast("网络异常");
    }

    @Test
    public void aCourseAlbumWithoutAnAnswerSaysTheNetworkFailed() throws Exception {
        open(CourseSpecialDetailActivity.class, new Intent().putExtra("id", "5"));
        waitForToast("网络异常");
    }

    @Test
    public void aCourseWithoutAnAnswerSaysItCouldNotBeLoaded() throws Exception {
        OnlineTeachIntroActivity.start(caller, "9");
        open(OnlineTeachIntroActivity.class, shadowOf(caller).getNextStartedActivity());
        waitForToast("获取课程信息失败");
    }

    @Test
    public void homeworkWithoutAnAnswerSaysTheNetworkFailed() throws Exception {
        LearnShowWorksActivity.start(caller, "Dumplings", "r1", "homework");
        LearnShowWorksActivity works = open(LearnShowWorksActivity.class, shadowOf(caller).getNextStartedActivity());
        waitForToast("网络异常");
        works.findViewById(R.id.ivBack).performClick();
        assertTrue(works.isFinishing());
    }

    @Test
    public void aCourseFormulaWithoutAnAnswerSaysTheUpdateFailed() throws Exception {
        FormulaActivity formula = open(FormulaActivity.class, new Intent().putExtra("id", "9"));
        waitForToast("数据更新失败");
        formula.findViewById(R.id.backlayout).performClick();
        assertTrue(formula.isFinishing());
    }
}
