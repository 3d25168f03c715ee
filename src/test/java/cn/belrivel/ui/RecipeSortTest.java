/*
 * Checks that deleting a favourite sort in the editor removes it on the server and in the stored
 * list. Before each test, setUp starts the local app server. The test then signs in, fetches the
 * sort list through the API and saves it to shared preferences before opening the screen. It
 * deletes the one row through its confirm dialog, checks the row count and the activity result,
 * and then polls the server store and the preferences until both show the deletion.
 */
package cn.belrivel.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.ui.activities.ScreenTestSupport;
import cn.belrivel.util.SharedPreferencesUtil;
import server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/** The favourite sorts editor, with the server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class RecipeSortTest {

    /**
     * Robolectric's application, the context that both the preferences helper and the API calls
     * use.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept across the test so the server's album records can be read after the deletion.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.serve();
    }

    @Test
    public void deletingASortDeletesItOnTheServer() throws Exception {
        // Signing in comes before the fetch, so the sort list that is saved is the signed-in
        // user's.
        ScreenTestSupport.logIn();
        // The sorts as the app keeps them: user 1's one album, 快手早餐.
        new SharedPreferencesUtil().saveCollectionSortList(app, new Api().getCollectionSortList(app));

        // Opened only after the list is saved, so the first row can be checked against it.
        RecipeSort sort = ScreenTestSupport.open(RecipeSort.class, new Intent());
        LinearLayout rows = sort.findViewById(R.id.ll_sort_container);
        assertEquals("快手早餐", ((EditText) rows.getChildAt(0).findViewById(R.id.et_sort_name)).getText().toString());
        // The clear icon does not delete at once; it raises a confirm dialog, whose positive
        // button is tapped next.
        rows.getChildAt(0).findViewById(R.id.iv_cleardata).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-thread work so the row removal has happened before the count is
        // checked.
        ScreenTestSupport.idle();
        assertEquals(0, rows.getChildCount());
        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());

        // The server call finishes off the main thread, so this polls until album id 2 is gone
        // from the server store.
        ScreenTestSupport.waitUntil(() -> server.store.byId("albums", "2") == null);
        // The stored list ends as an empty JSON array, not as a missing value.
        ScreenTestSupport.waitUntil(() -> "[]".equals(new SharedPreferencesUtil().getCollectionSortList(app)));
    }
}
