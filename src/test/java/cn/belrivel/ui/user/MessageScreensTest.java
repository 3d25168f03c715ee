package cn.belrivel.ui.user;

import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belrivel.R;

/** Private messages: the note to a user and the conversation, as their callers open them; no server answers. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    @Test
    public void aNoteToAUserStaysOpenWhenItCannotBeSent() throws InterruptedException {
        // The extras User's message button puts in.
        AddMessage note = Robolectric.buildActivity(AddMessage.class,
                new Intent().putExtra("nickname", "Lin").putExtra("uid", "u9")).setup().get();
        assertEquals("私信给Lin", ((TextView) note.findViewById(R.id.TextView01)).getText().toString());
        ((EditText) note.findViewById(R.id.discussionContent)).setText("Hello");
        note.findViewById(R.id.submit).performClick();
        waitForToast("网络异常，请重试！");
        assertFalse(note.isFinishing());
    }

    @Test
    public void conversationSwapsThePictureButtonForSendWhileTyping() throws InterruptedException {
        // As FeedBackDialog opens the feedback conversation.
        PrivateMessage chat = Robolectric.buildActivity(PrivateMessage.class,
                new Intent().putExtra("uid", "feedback").putExtra("talkusername", "Feedback")).setup().get();
        EditText text = chat.findViewById(R.id.discussionContent);
        text.setText("Soup was cold");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.submit).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.image).getVisibility());
        text.setText("");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.image).getVisibility());

        waitForToast("数据更新失败，请重试！");
    }
}
