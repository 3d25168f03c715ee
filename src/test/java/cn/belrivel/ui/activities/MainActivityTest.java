package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.manager.InitManager;

/**
 * The main screen: five tabs over one pager, opened as the splash opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity launch() {
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tabsSwitchThePages() {
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        activity.findViewById(R.id.itvMine).performClick();
        assertEquals(4, pager.getCurrentItem());
        activity.findViewById(R.id.itvCourse).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.itvCollection).performClick();
        assertEquals(3, pager.getCurrentItem());

        // The talk list link (Action's "talklist") brings the talk page to the front.
        activity.onNewIntent(new Intent(activity, MainActivity.class).putExtra("talklist", true));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void theFirstBackOnlyWarnsTheSecondLeaves() {
        MainActivity activity = launch();
        int shown = ShadowToast.shownToastCount();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(shown + 1, ShadowToast.shownToastCount());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
