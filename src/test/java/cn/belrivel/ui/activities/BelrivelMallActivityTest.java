/*
 * Robolectric tests drive the sign-in and task page against the local server from
 * ScreenTestSupport.serve, whose store the tests seed with rows and read back afterwards. Each
 * test opens the page the way the app does, through BelrivelMallActivity.start on a plain caller
 * activity, and then opens the intent that the caller recorded. Answers reach the views on their
 * own schedule, so every check on loaded data follows a waitUntil poll. The three tests cover a
 * first sign-in and its reward, a seventh day in a row with its gift, and the reminder box for a
 * guest and for a signed-in user.
 */
package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static cn.belrivel.ui.activities.ScreenTestSupport.shows;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import cn.belrivel.R;
import cn.belrivel.fragment.BelrivelMallMissionFragment;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.widget.TitleBar;
import server.AppServer;

/**
 * The sign-in and task page, opened as the mine page's sign button opens it: the day's sign-in,
 * its reward by the server's rules, the days in a row, the reminder and the daily tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class BelrivelMallActivityTest {

    /**
     * A fresh server is started for each test; its store holds the signins, coin_records and users
     * rows that the tests seed and check.
     */
    private AppServer server;

    @Before
    public void start() throws Exception {
        server = serve();
    }

    /**
     * start only asks the caller to launch the page, so the intent is taken from the caller's
     * shadow and handed to open; the page then runs with exactly the extras the app would give it.
     */
    private BelrivelMallActivity openPage() {
        // The caller is an activity, as in the app.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BelrivelMallActivity.start(caller);
        return open(BelrivelMallActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void signingInForTheDayEarnsItsCoinsAndClosesTheButton() throws Exception {
        logIn();
        BelrivelMallActivity activity = openPage();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        // The pager has a single page, and the first fragment is the mission fragment that holds
        // the coins, the sign-in row and the daily tasks.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof BelrivelMallMissionFragment);
        TextView coins = activity.findViewById(R.id.mTvCookCoinNum);
        TextView signIn = activity.findViewById(R.id.mTvSignIn);
        RecyclerView tasks = activity.findViewById(R.id.mRvDailyTask);
        // Waits for both the coin count (0 for a user with no records) and the task list, so the
        // tap below cannot race the first load.
        waitUntil(() -> "0".equals(coins.getText().toString()) && shows(tasks, "每日签到"));
        assertEquals("签到", signIn.getText().toString());
        // The sign-in strip shows 14 day cells even before the user has signed in on any day.
        assertEquals(14, ((RecyclerView) activity.findViewById(R.id.mRvSignIn)).getAdapter().getItemCount());

        signIn.performClick();
        // Coins come from two answers (the coin refresh and the page's reload): wait for the reload too
        waitUntil(() -> "5".equals(coins.getText().toString()) && !signIn.isEnabled());
        // The latest dialog is the reward dialog opened by the sign-in, and its coin text is the
        // amount earned by this sign-in alone: +5 on the first day.
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("+5", ((TextView) reward.findViewById(R.id.tvCoin)).getText().toString());
        assertEquals("已签到", signIn.getText().toString());
        assertFalse(signIn.isEnabled());
        assertEquals("已连续签到1天", ((TextView) activity.findViewById(R.id.mTvSignInDay)).getText().toString());
        // A single coin record shows that the one tap wrote exactly one reward row.
        assertEquals(1, server.store.where("coin_records", r -> true).size());

        TitleBar titleBar = activity.findViewById(R.id.mTitleBar);
        // The title bar's back text is found by its tag, and tapping it finishes the page.
        titleBar.findViewWithTag("leftText").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSeventhDayInARowEarnsTheDaysRewardAndTheGift() throws Exception {
        logIn();
        Calendar day = Calendar.getInstance();
        // Seeds one signins row for each of the six days before today, stepping back a day at a
        // time and formatted yyyy-MM-dd, so today's sign-in makes seven in a row. For example, if
        // today is the 10th, the rows are the 4th through the 9th.
        for (int i = 0; i < 6; i++) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            JsonObject row = new JsonObject();
            row.addProperty("userid", "1");
            row.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()));
            server.store.insert("signins", row);
        }
        BelrivelMallActivity activity = openPage();
        TextView coins = activity.findViewById(R.id.mTvCookCoinNum);
        // Seeded sign-ins bring no coin records, so the count starts at 0 while the streak already
        // reads six days.
        waitUntil(() -> "0".equals(coins.getText().toString()));
        assertEquals("已连续签到6天", ((TextView) activity.findViewById(R.id.mTvSignInDay)).getText().toString());

        activity.findViewById(R.id.mTvSignIn).performClick();
        // 20 coins from the seventh day on, and the gift of 50 for seven days in a row
        waitUntil(() -> "70".equals(coins.getText().toString()));
        // The dialog shows only the day's +20, while the total of 70 adds the 50 gift: 0 + 20 +
        // 50.
        assertEquals("+20", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvCoin)).getText().toString());
        // the streak comes only with the page's reload, which may answer after the coins
        waitUntil(() -> "已连续签到7天".equals(((TextView) activity.findViewById(R.id.mTvSignInDay)).getText().toString()));
    }

    @Test
    public void theReminderIsKeptForTheUserAndAGuestIsAskedToLogIn() throws Exception {
        // No logIn has run yet, so this page is opened as a guest.
        BelrivelMallActivity guest = openPage();
        CheckBox guestRemind = guest.findViewById(R.id.mCbSignInRemind);
        waitUntil(() -> "签到".equals(((TextView) guest.findViewById(R.id.mTvSignIn)).getText().toString()));
        guestRemind.performClick();
        // The guest's tap is undone, so the box stays unchecked, and the login screen is started
        // instead.
        assertFalse(guestRemind.isChecked());
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        logIn();
        BelrivelMallActivity activity = openPage();
        CheckBox remind = activity.findViewById(R.id.mCbSignInRemind);
        waitUntil(() -> "0".equals(((TextView) activity.findViewById(R.id.mTvCookCoinNum)).getText().toString()));
        remind.performClick();
        waitForToast("已开启签到提醒");
        // The choice is saved on the server as signinRemind = 1 on user 1, and a newly opened page
        // reads it back as checked.
        assertEquals(1, server.store.byId("users", "1").get("signinRemind").getAsInt());
        BelrivelMallActivity again = openPage();
        waitUntil(() -> ((CheckBox) again.findViewById(R.id.mCbSignInRemind)).isChecked());
    }
}
