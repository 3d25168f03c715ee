/*
 * Drives the third tab of MainActivity against the test server that is started before each test.
 * It checks the square's list, the follow page for a visitor and for a logged-in user, the
 * new-messages row, and liking and commenting from a talk's row. Each test builds a fresh activity
 * through talkTab. The login must happen before talkTab, or afterwards followed by a
 * LoginSuccessEvent, as the third test does. Server replies arrive asynchronously, so the tests
 * wait with waitUntil. After a tab click they idle the main looper so the pager's page change
 * takes effect.
 */
package cn.belrivel.fragment;

import static cn.belrivel.ui.activities.ScreenTestSupport.shows;
import static cn.belrivel.ui.activities.ScreenTestSupport.tap;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.belrivel.R;
import cn.belrivel.event.LoginSuccessEvent;
import cn.belrivel.manager.InitManager;
import cn.belrivel.ui.activities.MainActivity;
import cn.belrivel.ui.activities.MessageAndNotifyActivity;
import cn.belrivel.ui.activities.ScreenTestSupport;
import cn.belrivel.widget.dialog.ReplyDialog;

import com.flyco.tablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * MainActivity's talk tab: the square's talks from the server, liked and commented on from their
 * rows, and the follow list behind a login.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkFragmentTest {

    /**
     * The returned server is not kept here; a test that reads the store reaches it through
     * AppServer.get().
     */
    @Before
    public void serve() throws Exception {
        ScreenTestSupport.serve();
    }

    /**
     * InitManager is initialised before MainActivity is built, as the other tests here do before
     * opening it. switchTab(2) and the idle let the pager create the talk fragment. That fragment
     * is then found by the tag form "android:switcher:<pager id>:<position>".
     */
    private View talkTab() {
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.switchTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment talk = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2");
        return talk.getView();
    }

    @Test
    public void theSquareShowsEveryonesTalksAndTheFollowTabAsksAVisitorToLogIn() throws Exception {
        View view = talkTab();
        // The newest talk heads the square; the talks and the questions come in one page.
        waitUntil(() -> shows(view, "第一次做番茄炒蛋"));
        RecyclerView square = view.findViewById(R.id.recyclerView);
        // One leading row (the messages row, which puts the newest talk at position 1) plus three
        // talks plus two questions from the server's data gives 6 adapter items.
        assertEquals(1 + 3 + 2, square.getAdapter().getItemCount());

        // The tab layout's first child holds the tab views, and each tab's first child is its
        // title; index 1 is the follow tab.
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) view.findViewById(R.id.mSlidingTabLayout)).getChildAt(0);
        assertEquals("关注", ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getText().toString());
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) view.findViewById(R.id.viewPager)).getCurrentItem());
        // Without a login, the follow page shows the log-in prompt instead of any talks.
        assertTrue(shows(view, "登录查看关注厨友动态"));
    }

    @Test
    public void theFollowTabShowsTheTalksOfThoseFollowed() throws Exception {
        // Logging in before talkTab means the follow page loads for user 1 from the start.
        ScreenTestSupport.logIn();
        View view = talkTab();
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) view.findViewById(R.id.mSlidingTabLayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's second child view is taken as the follow page.
        View follow = ((ViewPager) view.findViewById(R.id.viewPager)).getChildAt(1);
        // User 1 follows user 2 alone: user 2's talk shows, user 3's does not.
        waitUntil(() -> shows(follow, "周末做了一锅红烧肉"));
        assertFalse(shows(follow, "今天的早餐是一碗热汤面"));
    }

    @Test
    public void theFollowTabShowsTheTalksOnceShownAfterALogInWhileItWasHidden() throws Exception {
        View view = talkTab();
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) view.findViewById(R.id.mSlidingTabLayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(view, "登录查看关注厨友动态"));
        // back on the square, the visitor logs in as the log-in screen leaves it
        tabs.getChildAt(0).performClick();
        ScreenTestSupport.logIn();
        // Posting the event, then idling, delivers it to the main-thread subscribers, as a real
        // log-in would.
        EventBus.getDefault().post(new LoginSuccessEvent());
        shadowOf(Looper.getMainLooper()).idle();

        tabs.getChildAt(1).performClick();
        View follow = ((ViewPager) view.findViewById(R.id.viewPager)).getChildAt(1);
        waitUntil(() -> shows(follow, "周末做了一锅红烧肉"));
    }

    @Test
    public void theSquareOffersToFollowTheAuthorsOfOthersTalksButNotOnesOwn() throws Exception {
        ScreenTestSupport.logIn();
        RecyclerView square = talkTab().findViewById(R.id.recyclerView);
        waitUntil(() -> shows(square, "第一次做番茄炒蛋"));
        // user 1's own talk heads the square; user 3's, whom user 1 doesn't follow, comes after a question
        assertFalse(shows(square.findViewHolderForAdapterPosition(1).itemView, "+关注"));
        // findViewHolderForAdapterPosition only finds holders that are laid out, so the list
        // scrolls to position 3 and idles first.
        square.scrollToPosition(3);
        ScreenTestSupport.idle();
        View others = square.findViewHolderForAdapterPosition(3).itemView;
        assertTrue(shows(others, "今天的早餐是一碗热汤面") && shows(others, "+关注"));
    }

    @Test
    public void theSquaresNewMessagesRowOpensTheMessageCentre() throws Exception {
        ScreenTestSupport.logIn();
        View view = talkTab();
        // user 3 mentions user 1 in a talk
        View row = view.findViewById(R.id.llMessage);
        // The row becomes visible once the server reports the mention.
        waitUntil(() -> row.getVisibility() == View.VISIBLE);
        ((View) row.getParent()).performClick();
        // The started activity is read from the application's shadow rather than the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageAndNotifyActivity.class.getName(), next.getComponent().getClassName());
        // the messages tab: user 1's conversation with user 2
        MessageAndNotifyActivity centre = ScreenTestSupport.open(MessageAndNotifyActivity.class, next);
        waitUntil(() -> shows(centre.getWindow().getDecorView(), "谢谢，跟你学的"));
    }

    @Test
    public void aTalkInTheSquareIsLikedFromItsRowAndItsCommentsWordOpensTheCommentBox() throws Exception {
        ScreenTestSupport.logIn();
        View view = talkTab();
        waitUntil(() -> shows(view, "第一次做番茄炒蛋"));
        RecyclerView square = view.findViewById(R.id.recyclerView);
        // the newest talk, user 1's own, under the messages row; a finger scrolls to its actions
        View like = square.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_zan_layout);
        int[] at = new int[2];
        like.getLocationInWindow(at);
        square.scrollBy(0, at[1] - 200);
        ScreenTestSupport.idle();
        assertTrue(shows(like, "点个赞"));
        tap(like);
        // the row is bound again with the like
        waitUntil(() -> shows(square.findViewHolderForAdapterPosition(1).itemView, "已点赞"));
        // The server keeps one like whose target is 203, the id of user 1's talk.
        assertEquals(1, AppServer.get().store.where("likes", "target", "203").size());
        View row = square.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(shows(row, "1 人点赞"));

        View comments = row.findViewById(R.id.rl_comment);
        assertTrue(shows(comments, "0 人评论"));
        // Tapping the comment area opens a ReplyDialog rather than a new screen.
        tap(comments);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReplyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
