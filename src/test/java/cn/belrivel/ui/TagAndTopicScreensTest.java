/*
 * Drives several older pickers and lists under Robolectric, each built straight from an Intent.
 * The tag search and the food picker are checked for how they lay out tags and for the result
 * extras they return. The topic search needs the local server, started through ScreenTestSupport,
 * and one test stops and restarts it to see a failed send retried. The goods screen runs without a
 * server. withText finds a view by its text, and the tests tap that view's parent, which holds the
 * click target.
 */
package cn.belrivel.ui;

import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cn.belrivel.R;
import cn.belrivel.ui.activities.ScreenTestSupport;
import server.AppServer;

/**
 * The older pickers and lists: the tag search and the food picker that SelectRecipe opens for a
 * result, the topic search, a recipe's goods and the friends section of the index.
 */
@RunWith(RobolectricTestRunner.class)
public class TagAndTopicScreensTest {

    /**
     * Returns the first view under root whose text matches; it throws IndexOutOfBoundsException
     * when nothing matches.
     */
    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void tagSearchShowsTheMatchingGroupAndHandsBackTheTappedTag() {
        // As SelectRecipe's search field opens it, for a result.
        SearchType search = Robolectric.buildActivity(SearchType.class, new Intent()).setup().get();
        EditText query = search.findViewById(R.id.queryStringList);
        shadowOf(search).setCurrentFocus(query); // the field being typed in
        query.setText("大闸蟹");
        // The search needs no server: the test asserts the matching group right after the tap,
        // with no wait.
        search.findViewById(R.id.searchButtonList).performClick();
        LinearLayout groups = search.findViewById(R.id.typelist);
        // The first group is headed by its type name, 蟹, for a query of 大闸蟹.
        assertEquals("蟹", ((TextView) groups.getChildAt(0).findViewById(R.id.newtextView1)).getText().toString());

        // The matched text's parent is the whole tag cell, which holds the clickable layout.
        View tag = (View) withText(groups, "大闸蟹").getParent();
        tag.findViewById(R.id.buttonRelativeLayout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // 254 is the tagid that the food picker's line below also gives 大闸蟹.
        assertEquals("254", shadowOf(search).getResultIntent().getStringExtra("tagid"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void foodPickerLaysOutFourTagsARowAndHandsBackTheTappedOne() {
        // The "line" SelectRecipe puts in: the type's tag list.
        String line = "{'list':[{'name':'蟹','tagid':'82'},{'name':'梭子蟹','tagid':'253'},"
                + "{'name':'大闸蟹','tagid':'254'},{'name':'花蟹','tagid':'255'},{'name':'海蟹','tagid':'339'}]}";
        SelectFood food = Robolectric.buildActivity(SelectFood.class, new Intent().putExtra("line", line)).setup().get();
        LinearLayout rows = food.findViewById(R.id.foodlist);
        // Five tags at four a row make two rows: a full row of four and a row holding only 海蟹.
        assertEquals(2, rows.getChildCount());
        // 花蟹 is the fourth tag, the last cell of the first row.
        View cell = (View) withText(rows, "花蟹").getParent();
        cell.findViewById(R.id.relativeLayout1).performClick();
        assertEquals("255", shadowOf(food).getResultIntent().getStringExtra("tagid"));
        assertEquals("花蟹", shadowOf(food).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void topicSearchListsTheHottestTopicFirst() throws Exception {
        ScreenTestSupport.serve();
        SearchTopic topics = Robolectric.buildActivity(SearchTopic.class, new Intent()).setup().get();
        ListView list = topics.findViewById(R.id.topicList);
        // The adapter is set only when the answer arrives, so both its presence and its count are
        // polled.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // 家常菜 has two talks in the seed, 早餐 one.
        assertEquals("家常菜", list.getAdapter().getItem(0));
        // The loading dialog shown during the request has closed once the list is filled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNewTopicThatFailedToSendIsSentAgainOnTheNextTap() throws Exception {
        ScreenTestSupport.serve();
        SearchTopic topics = Robolectric.buildActivity(SearchTopic.class, new Intent()).setup().get();
        ListView list = topics.findViewById(R.id.topicList);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ((EditText) topics.findViewById(R.id.queryStringList)).setText("早");
        topics.findViewById(R.id.searchButtonList).performClick();
        // The first item becomes the typed text 早, offered as a topic to send.
        waitUntil(() -> "早".equals(list.getAdapter().getItem(0)));

        // Stopping the server makes the send fail, which the screen reports with a toast.
        AppServer.get().stop();
        list.performItemClick(null, 0, 0);
        ScreenTestSupport.waitForToast("网络异常，请重试!");
        // A restarted server gives the second tap of the same item an answer.
        ScreenTestSupport.serve();
        list.performItemClick(null, 0, 0);
        // The screen finishes only after a send succeeds, returning the topic under the tname
        // extra.
        waitUntil(topics::isFinishing);
        assertEquals("早", shadowOf(topics).getResultIntent().getStringExtra("tname"));
    }

    @Test
    public void recipeGoodsStayEmptyWhenNoAnswerComes() throws InterruptedException {
        // No server is started here, so the goods request for id r1 never gets an answer.
        RecipeGoods goods = Robolectric.buildActivity(RecipeGoods.class, new Intent().putExtra("id", "r1")).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((LinearLayout) goods.findViewById(R.id.moreLayout)).getChildCount());
        // The failure leaves the screen open with an empty goods layout.
        assertFalse(goods.isFinishing());
    }

    @Test
    public void friendsSectionShowsItsTitleAndBackCloses() {
        // The extras Index puts in for a section of type "user".
        MainTubFriendActivity friends = Robolectric.buildActivity(MainTubFriendActivity.class,
                new Intent().putExtra("type", "user").putExtra("title", "Kitchen friends")).setup().get();
        // The title extra is shown as the section heading.
        assertEquals("Kitchen friends", ((TextView) friends.findViewById(R.id.textView1)).getText().toString());
        friends.findViewById(R.id.backlayout).performClick();
        assertTrue(friends.isFinishing());
    }
}
