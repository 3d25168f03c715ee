/*
 * Drives the new recipe album form under Robolectric against a test server with a signed-in user.
 * Each test opens the form through its start() helper from a plain caller activity, fills the text
 * fields and taps the add-tag or save control. It then checks the tag layout, the toast, the
 * server's albums table or the result intent. The tap helper pauses before each click so that
 * consecutive taps are not dropped.
 */
package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;

import com.google.gson.JsonObject;

import server.AppServer;

/**
 * The new recipe album form, opened with start() as the album lists open it, for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateRecipeAlbumActivityTest {

    /**
     * Kept from serve() so the save test can read the albums the form wrote to its store.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.serve();
        ScreenTestSupport.logIn();
    }

    private CreateRecipeAlbumActivity open() {
        // The caller is an activity, as in the app.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CreateRecipeAlbumActivity.start(caller);
        // start() only records the intent on the caller's shadow, so the form is built from that
        // recorded intent and gets exactly the extras start() put in.
        return Robolectric.buildActivity(CreateRecipeAlbumActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** The screen drops a tap that comes within 500 ms of the one before (ClickUtils). */
    private static void tap(android.view.View view) throws InterruptedException {
        // 510 ms clears the 500 ms window by 10 ms, measured from whatever tap came before,
        // including one in an earlier helper call.
        Thread.sleep(510);
        view.performClick();
    }

    @Test
    public void anAddedTagShowsAmongTheTags() throws InterruptedException {
        CreateRecipeAlbumActivity activity = open();
        ((EditText) activity.findViewById(R.id.etTag)).setText("早餐");
        tap(activity.findViewById(R.id.tvAddTag));

        ViewGroup tags = activity.findViewById(R.id.tagFlowLayout);
        // Adding one tag gives exactly one child in the flow layout, and the tag field is emptied
        // afterwards so the next tag can be typed.
        assertEquals(1, tags.getChildCount());
        assertEquals("", ((EditText) activity.findViewById(R.id.etTag)).getText().toString());
    }

    @Test
    public void aNewAlbumIsStoredWithItsTagsAndHandedBack() throws Exception {
        CreateRecipeAlbumActivity activity = open();
        ((EditText) activity.findViewById(R.id.etName)).setText("周末硬菜");
        ((EditText) activity.findViewById(R.id.etDescription)).setText("招待朋友");
        ((EditText) activity.findViewById(R.id.etTag)).setText("肉菜");
        tap(activity.findViewById(R.id.tvAddTag));
        tap(activity.findViewById(R.id.tvSave));
        // Saving goes through the server, so the test waits for the activity to finish before it
        // reads the toast and the store.
        ScreenTestSupport.waitUntil(activity::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JsonObject album = server.store.where("albums", "name", "周末硬菜").get(0);
        // The stored album holds user id "1" and its single tag as a plain string, and the id the
        // store gave it comes back in the result intent under EXTRA_NEW_ALBUM_ID.
        assertEquals("1", album.get("userid").getAsString());
        assertEquals("肉菜", album.get("tags").getAsString());
        assertEquals(album.get("id").getAsString(), shadowOf(activity).getResultIntent()
                .getStringExtra(CreateRecipeAlbumActivity.EXTRA_NEW_ALBUM_ID));
    }

    @Test
    public void aOneLetterNameIsRefused() throws InterruptedException {
        CreateRecipeAlbumActivity activity = open();
        ((EditText) activity.findViewById(R.id.etName)).setText("汤");
        // A one-character name is refused at save: a toast shows and the activity stays open.
        tap(activity.findViewById(R.id.tvSave));

        assertEquals("名称不能少于两个字", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
