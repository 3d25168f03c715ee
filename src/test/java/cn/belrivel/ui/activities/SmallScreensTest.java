/*
 * Builds three single-purpose screens directly with Robolectric.buildActivity from the extras
 * their callers supply, with no server and no login, and checks that each shows what it was given
 * and finishes on its close or save action. The recipe-step editor is checked through the last
 * broadcast the application sent, which carries the edited text back together with the step's
 * position.
 */
package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.belrivel.R;

/**
 * Small screens, each opened with the extras that its caller puts in.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    /**
     * Used both to build the intents and, through its shadow, to read the broadcasts the step
     * editor sends.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAvatarClosesOnATap() {
        Intent intent = new Intent(app, HDAvatarActivity.class).putExtra("imgid", "avatar1");
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the test clicks them.
        HDAvatarActivity activity = Robolectric.buildActivity(HDAvatarActivity.class, intent).setup().get();

        activity.findViewById(R.id.iv_hd_avatar).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theVideoPlaysTheGivenAddressAndCloses() {
        String url = "http://video.kitchen.example/talk/1.mp4";
        Intent intent = new Intent(app, WatchVideoActivity.class).putExtra("url", url);
        WatchVideoActivity activity = Robolectric.buildActivity(WatchVideoActivity.class, intent).setup().get();

        VideoView video = activity.findViewById(R.id.PlayVideo);
        // The shadow records the URI handed to the VideoView, so the address is checked without
        // real playback.
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());

        activity.findViewById(R.id.close_video).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStepsEditedTextGoesBackToItsPosition() {
        Intent intent = new Intent(app, CreateRecipeContent.class)
                .putExtra("content", "切块").putExtra("title", "步骤2").putExtra("position", 1);
        CreateRecipeContent activity = Robolectric.buildActivity(CreateRecipeContent.class, intent).setup().get();
        assertEquals("步骤2", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        EditText content = activity.findViewById(R.id.step_content);
        assertEquals("切块", content.getText().toString());
        content.setText("切小块");
        activity.findViewById(R.id.tv_right).performClick();

        // Broadcasts are recorded on the application's shadow; the last one is the one the save
        // tap sent.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent update = sent.get(sent.size() - 1);
        assertEquals("update_steps", update.getAction());
        assertEquals("切小块", update.getStringExtra("content"));
        // A missing position extra would read as the default -1 and fail against 1.
        assertEquals(1, update.getIntExtra("position", -1));
        assertTrue(activity.isFinishing());
    }
}
