/*
 * Seeds the open count at 2 and builds MainActivity, which raises the count to 3. The first back
 * press then shows the rating dialog instead of finishing or toasting. Agreeing stores is_rating
 * and opens the store page for this package. The next back press goes on to the exit toast.
 */
package cn.belrivel.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.manager.InitManager;
import cn.belrivel.ui.activities.MainActivity;

/**
 * The store rating dialog: shown on the main screen's back press at the third open, once, and
 * never again after the user agrees to rate.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketRatingTest {

    @Test
    public void theThirdOpenAsksForARatingOnBackAndAgreeingStopsIt() {
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("app_open_times", Context.MODE_PRIVATE);
        // The count is written before the activity is built, so that building it makes the third
        // open.
        sp.edit().putInt("app_open_times", 2).apply();
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, sp.getInt("app_open_times", 0));
        // The toast count is taken as a baseline because startup may already have shown toasts.
        int toasts = ShadowToast.shownToastCount();

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The asking back press neither finishes the activity nor shows the exit toast.
        assertEquals(toasts, ShadowToast.shownToastCount());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's work finish before is_rating and the started intent
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sp.getBoolean("is_rating", false));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());

        // Asked once: the next back press goes on to the exit toast.
        activity.onBackPressed();
        // Exactly one new toast, the exit one, follows the rating.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
