/*
 * Checks how comments behave inside a topic's talk list. The test seeds its own comment into the
 * server store, opens the topic, deletes that comment with a long press, and sends a reply to
 * another user's comment with a tap. The server object from ScreenTestSupport.serve is kept so the
 * test can insert records and query the store directly. commentLine lays out the list and searches
 * only the row of talk 201, using find to reach the RecyclerView inside the screen's recyclerView
 * field.
 */
package cn.belrivel.ui.activities;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cn.belrivel.R;
import cn.belrivel.model.TalkItem;
import server.AppServer;

/** A topic's talks and their comments, with the server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class TalkTopicDetailTest {

    /**
     * Set in setUp, so tests can seed and inspect the server's store.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.serve();
    }

    /** The comment line that shows the text, in the row of talk 201, laid out as on the screen. */
    private static TextView commentLine(TalkTopicDetail topic, String text) {
        // The 20000-pixel-tall layout gives every row a view holder, so lookups by adapter
        // position don't return null for rows below the visible area.
        RecyclerView list = find(topic.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Adapter position i matches listItems index i. Rows without a talk, such as the
        // description row, fail the null check and are skipped. The method returns null when talk
        // 201's row is missing or lacks the text.
        for (int i = 0; i < topic.listItems.size(); i++) {
            TalkItem talk = topic.listItems.get(i).getTalkItem();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (talk != null && "201".equals(talk.getId()) && row != null) {
                ArrayList<View> found = new ArrayList<>();
                // FIND_VIEWS_WITH_TEXT matches views whose text contains the query, ignoring case.
                row.itemView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                return found.isEmpty() ? null : (TextView) found.get(0);
            }
        }
        return null;
    }

    /**
     * Same depth-first search as recyclerIn in TalkScreensTest; the loop condition also stops at
     * views that are not ViewGroups.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aDeletedCommentLeavesItsTalkAndASentReplyJoinsIt() throws Exception {
        ScreenTestSupport.logIn();
        // The comment targets talk 201 as user 1, the logged-in user, so the screen treats it as
        // the viewer's own and offers delete on a long press.
        JsonObject mine = new JsonObject();
        mine.addProperty("target", "201");
        mine.addProperty("type", "talk");
        mine.addProperty("userid", "1");
        mine.addProperty("text", "我的旧评论");
        mine.addProperty("time", "2026-12-15 10:00");
        // insert returns the stored object with its new id. The id is kept to check later that the
        // server removed the record.
        String mineId = server.store.insert("comments", mine).get("id").getAsString();
        TalkTopicDetail topic = ScreenTestSupport.open(TalkTopicDetail.class, new Intent()
                .putExtra("topicName", "家常菜").putExtra("contentType", "normal"));
        ScreenTestSupport.waitUntil(() -> commentLine(topic, "我的旧评论") != null);

        // A long press on one's own comment offers delete; the server deletes it and the row drops it.
        commentLine(topic, "我的旧评论").performLongClick();
        ArrayList<View> delete = new ArrayList<>();
        // The delete entry of the comment popup is found by its text "删除".
        topic.commentDialog.getContentView().findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        delete.get(0).performClick();
        // Both conditions must hold: the record is gone from the server, and the row has been
        // redrawn without the comment.
        ScreenTestSupport.waitUntil(() -> server.store.byId("comments", mineId) == null
                && commentLine(topic, "我的旧评论") == null);

        // A tap on another user's comment replies to it; the sent reply shows in the row.
        commentLine(topic, "看起来好香").performClick();
        topic.commentInputBar.inputField.setText("谢谢夸奖");
        ViewGroup bar = topic.commentInputBar.container;
        // The last child of the input bar is tapped as the send control.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        ScreenTestSupport.waitUntil(() -> commentLine(topic, "谢谢夸奖") != null);
        // The reply must also be stored on the server, not only shown in the row.
        assertFalse(server.store.where("comments", "text", "谢谢夸奖").isEmpty());
    }
}
