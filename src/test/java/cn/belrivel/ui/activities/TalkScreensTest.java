/*
 * Drives the older talk screens, a shared recipe list, the events list and the active-value screen
 * under Robolectric. Each test opens an activity through ScreenTestSupport.open and polls with
 * waitUntil until the seeded server data has arrived. The @Before method must run first so that
 * each screen's network calls reach the server that ScreenTestSupport.serve starts. Two local
 * helpers read the screens: recyclerIn finds the first RecyclerView in a view tree, and
 * startedScreen reports the class of the next activity a screen tried to start, so navigation is
 * checked without launching the target.
 */
package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.shows;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import cn.belrivel.R;
import cn.belrivel.manager.InitManager;
import cn.belrivel.model.TalkItem;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.weibo.WeiboContent;

/**
 * The talk screens of the older talk tab (the talk list, a topic, a talk about a recipe), a shared
 * recipe list, the events and the active value screen, with the server's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkScreensTest {

    /** The server's replacement, started before the SDKs fix their trust. */
    @Before
    public void serve() throws Exception {
        ScreenTestSupport.serve();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the first RecyclerView met in a depth-first walk in child order, starting with view
     * itself, or null when there is none. Searching instead of casting lets a test work whether
     * the field holds the list or a container around it.
     */
    private static RecyclerView recyclerIn(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recyclerIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Takes the next queued start intent from the activity's shadow and returns its target class
     * name. Each call removes that intent, so a second call reads the following start. If nothing
     * was started, the null intent throws, so a missing navigation fails the test.
     */
    private static String startedScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theTalkListShowsTheTalksAndATalkAboutARecipeOpensItsDetail() throws Exception {
        TalkActivity talks = open(TalkActivity.class, new Intent());
        assertEquals("厨说", talks.titleText.getText().toString());
        // Three talks in the seed: two about a recipe, one plain.
        waitUntil(() -> talks.listItems.size() == 3);
        // Index 0 holds talk 203, the newest, so the list runs newest first.
        assertEquals("203", talks.listItems.get(0).getTalkItem().getId());

        // No one is logged in, so the right button sends the visitor to LoginActivity.
        talks.rightButton.performClick();
        assertEquals(LoginActivity.class.getName(), startedScreen(talks));

        // RecyclerView creates view holders only during layout. The list is measured and laid out
        // at 480x2400 so that findViewHolderForAdapterPosition(0) returns a bound row instead of
        // null.
        RecyclerView list = recyclerIn(talks.talkRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        // The newest talk is about 番茄炒蛋.
        assertTrue(shows(list, "番茄炒蛋"));
        // Tapping the row of a talk about a recipe starts NonTalkDetailActivity, as the next
        // assertion checks.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(talks).getNextStartedActivity();
        assertEquals(NonTalkDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The captured intent is reused, so the detail screen gets exactly the extras the list
        // sent.
        NonTalkDetailActivity talk = open(NonTalkDetailActivity.class, detail);
        waitUntil(() -> talk.talkItem != null);
        // The stored text carries the topic tag "#家常菜#", which is stripped before it is compared
        // with the plain words.
        assertEquals("第一次做番茄炒蛋，成功了", talk.talkItem.getText().replace("#家常菜#", ""));
        // A visitor's like is refused by the server and the count stays.
        talk.likeTalk("203", "1", 0);
        waitUntil(() -> "操作失败，请重试~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", talk.talkItem.getTalkLikeWebPo().getLikenum());
    }

    @Test
    public void aTopicShowsItsDescriptionAndTalksAndSendsAVisitorToLogInBeforePostingAPhoto() throws Exception {
        // The extras give the topic name, an empty recipe id and the kind "normal"; the title then
        // shows the name wrapped in # signs.
        TalkTopicDetail topic = open(TalkTopicDetail.class, new Intent()
                .putExtra("topicName", "家常菜").putExtra("recipeId", "").putExtra("contentType", "normal"));
        assertEquals("#家常菜#", ((TextView) topic.findViewById(R.id.topic_title)).getText().toString());
        // The row count is checked only after loadingView is gone, when the load has finished.
        waitUntil(() -> topic.loadingView.getVisibility() == View.GONE);
        // The description, then the two talks of the topic, newest first.
        assertEquals(1 + 2, topic.listItems.size());
        // Row 0 carries only the description, and rows 1 and 2 carry talks 203 and 201.
        assertEquals("家的味道", topic.listItems.get(0).getDescription());
        assertEquals("203", topic.listItems.get(1).getTalkItem().getId());
        assertEquals("201", topic.listItems.get(2).getTalkItem().getId());

        // Without a login, the create button routes to LoginActivity instead of the photo post.
        topic.findViewById(R.id.nav_create_talk).performClick();
        assertEquals(LoginActivity.class.getName(), startedScreen(topic));
        // The main_prev button finishes the screen.
        topic.findViewById(R.id.main_prev).performClick();
        assertTrue(topic.isFinishing());
    }

    @Test
    public void aTopicsFirstPagePutsItsDescriptionAboveItsTalksAndTheNextPageAppends() {
        TalkTopicDetail topic = open(TalkTopicDetail.class, new Intent()
                .putExtra("topicName", "家常菜").putExtra("recipeId", "r1").putExtra("contentType", "normal"));
        // The callback is driven directly with JSON bodies. The test passes "0" for the first page
        // and the id of the last talk, "t1", for the next page. The first page gives a description
        // row plus t1, so 2 rows.
        new LoadTalksCallback(topic, "0").onSuccess(
                "{\"description\":\"家的味道\",\"list\":[{\"id\":\"t1\",\"text\":\"红烧肉\"}]}");
        assertEquals(2, topic.listItems.size());
        // The next page with t2 is appended to the rows already there: 2 + 1 = 3.
        new LoadTalksCallback(topic, "t1").onSuccess("{\"list\":[{\"id\":\"t2\",\"text\":\"鱼香肉丝\"}]}");
        assertEquals(3, topic.listItems.size());
    }

    @Test
    public void aTopicLinkGivesTheTopicRecipeAndKind() {
        // With no extras, the link alone sets the screen up. The name parameter gives the title
        // "#Soup#", and "12_work" yields recipeId "12" and a kind for which isNormalContent is
        // false.
        TalkTopicDetail topic = open(TalkTopicDetail.class, new Intent()
                .setData(Uri.parse("belrivel://topic?name=Soup&12_work")));
        assertEquals("#Soup#", ((TextView) topic.findViewById(R.id.topic_title)).getText().toString());
        assertEquals("12", topic.recipeId);
        assertFalse(topic.isNormalContent());
    }

    @Test
    public void theActiveValueScreenScoresTheUsersTalksAndLists() throws Exception {
        // The active-value screen loads after a login; the asserted score belongs to user 1.
        ScreenTestSupport.logIn();
        ActiveValueActivity active = open(ActiveValueActivity.class, new Intent()
                .putExtra("username", "小白厨房").putExtra("imageId", "u1"));
        assertEquals("活跃值", active.titleText.getText().toString());
        ListView list = active.listView;
        // The test waits for the single header view to appear before it reads the score text.
        waitUntil(() -> list.getHeaderViewsCount() == 1);
        // User 1: one talk (5), two comments (2 each), no likes given.
        assertTrue(shows(list, "活跃值: 9"));

        // The back button finishes the screen.
        active.backButton.performClick();
        assertTrue(active.isFinishing());
    }

    @Test
    public void theEventsAreListed() throws Exception {
        EventActivity events = open(EventActivity.class, new Intent());
        // The seed holds one event. Once it has loaded, the empty view must be hidden.
        waitUntil(() -> events.events.size() == 1);
        assertEquals("冬日暖汤大赛", events.events.get(0).getTitle());
        assertEquals(View.GONE, events.emptyView.getVisibility());
    }

    @Test
    public void aSharedRecipeListNamesItselfAndItsHeaderOpensTheDiscussion() throws Exception {
        // With the extras the older Chosen list gives a collection.
        NewSelectList list = open(NewSelectList.class, new Intent().putExtra("recipeididlist", "11,12")
                .putExtra("name", "快手早餐").putExtra("sortid", "s1").putExtra("wid", "w5"));
        // The name extra appears as text on the screen.
        assertTrue(shows(list.getWindow().getDecorView(), "快手早餐"));
        // Loading is taken as done once the latest dialog is no longer showing.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Only the header: no recipes came.
        assertEquals(1, ((ListView) list.findViewById(R.id.SearchList)).getCount());

        ((ListView) list.findViewById(R.id.SearchList)).getChildAt(0).performClick();
        // Tapping the header starts WeiboContent, and the wid extra "w5" is passed on as "mid".
        Intent discussion = shadowOf(list).getNextStartedActivity();
        assertEquals(WeiboContent.class.getName(), discussion.getComponent().getClassName());
        assertEquals("w5", discussion.getStringExtra("mid"));
        // The back button finishes the list.
        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
    }
}
