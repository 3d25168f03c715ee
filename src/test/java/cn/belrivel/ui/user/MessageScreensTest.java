/*
 * Tests the message screens against the server replacement, started and logged in before each
 * test. The server is kept so tests can read what a screen stored. The centre test reads the
 * conversations page, then switches the ViewPager to the notices page. The note test sends once to
 * an unknown uid and once to user 3. The conversation test loads the messages and sends one.
 * Stored rows are found with server.store.where by table, field and value, and the first match's
 * fields are read.
 */
package cn.belrivel.ui.user;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.shows;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;

import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belrivel.R;
import cn.belrivel.ui.activities.MessageAndNotifyActivity;
import cn.belrivel.ui.activities.ScreenTestSupport;
import server.AppServer;

/**
 * Messages: the message centre's conversations and notices, a note to a user, and a conversation,
 * as their callers open them, with the server's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    /**
     * Kept from serve so tests can query server.store after a screen sends.
     */
    private AppServer server;

    @Before
    public void serve() throws Exception {
        server = ScreenTestSupport.serve();
        // Logging in after serve lets the screens load messages for the logged-in user.
        ScreenTestSupport.logIn();
    }

    @Test
    public void theMessageCentreListsConversationsUnderTheOtherOneAndOpensThem() throws Exception {
        MessageAndNotifyActivity centre = ScreenTestSupport.open(MessageAndNotifyActivity.class, new Intent());
        // The decor view holds both ViewPager pages, so text is searched in whichever page is
        // bound.
        View root = centre.getWindow().getDecorView();
        // User 1's one conversation, with user 2, whose last message user 1 sent.
        waitUntil(() -> shows(root, "谢谢，跟你学的"));
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The conversation row is labelled with the other user's nickname.
        assertTrue(shows(list, "面点王"));
        list.getChildAt(0).performClick();
        Intent chat = shadowOf(centre).getNextStartedActivity();
        assertEquals(PrivateMessage.class.getName(), chat.getComponent().getClassName());
        // The click passes the other user's id, 2, as "uid" to PrivateMessage.
        assertEquals("2", chat.getStringExtra("uid"));

        // The notices: user 3 follows user 1 and mentions them in a talk.
        ((ViewPager) root.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Idling lets the page switch bind the notices page before polling.
        idle();
        waitUntil(() -> shows(root, "关注了你") && shows(root, "在说说中提到了你"));
    }

    @Test
    public void aNoteIsSentToAUserButNotToOneWhoIsNot() throws InterruptedException {
        // The extras User's message button puts in.
        AddMessage toNobody = Robolectric.buildActivity(AddMessage.class,
                new Intent().putExtra("nickname", "Lin").putExtra("uid", "u9")).setup().get();
        ((EditText) toNobody.findViewById(R.id.discussionContent)).setText("Hello");
        toNobody.findViewById(R.id.submit).performClick();
        // u9 is not a user on the server, so the send is refused with a toast and the screen stays
        // open.
        waitForToast("不能给该用户发私信");
        assertFalse(toNobody.isFinishing());

        AddMessage note = Robolectric.buildActivity(AddMessage.class,
                new Intent().putExtra("nickname", "川味阿姨").putExtra("uid", "3")).setup().get();
        // The title is "私信给" followed by the nickname extra.
        assertEquals("私信给川味阿姨", ((TextView) note.findViewById(R.id.TextView01)).getText().toString());
        ((EditText) note.findViewById(R.id.discussionContent)).setText("想学麻婆豆腐");
        note.findViewById(R.id.submit).performClick();
        waitUntil(note::isFinishing);
        // The stored message's receiveuid is the uid extra, 3.
        assertEquals("3", server.store.where("privateMessages", "message", "想学麻婆豆腐").get(0).get("receiveuid").getAsString());
    }

    @Test
    public void aConversationShowsItsMessagesAndSendsANewOne() throws InterruptedException {
        // As the message centre opens it, with the other one and the conversation.
        PrivateMessage chat = Robolectric.buildActivity(PrivateMessage.class, new Intent().putExtra("uid", "2")
                .putExtra("talkusername", "面点王").putExtra("id", "1")).setup().get();
        View list = chat.findViewById(R.id.discussionList);
        waitUntil(() -> shows(list, "你的番茄炒蛋做得真好") && shows(list, "谢谢，跟你学的"));
        // the title: the other one's nickname, from the server
        waitUntil(() -> "面点王".contentEquals(((TextView) chat.findViewById(R.id.TextView01)).getText()));

        EditText text = chat.findViewById(R.id.discussionContent);
        text.setText("明天再做一次");
        // Typed text shows the send button and hides the image button.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.submit).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.image).getVisibility());
        chat.findViewById(R.id.submit).performClick();
        // The sent message is added to the list once the server accepts it.
        waitUntil(() -> shows(list, "明天再做一次"));
        // The message is stored under the conversation id 1 from the "id" extra.
        assertEquals("1", server.store.where("privateMessages", "message", "明天再做一次").get(0).get("talkid").getAsString());
    }
}
