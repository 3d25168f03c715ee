package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belrivel.R;
import cn.belrivel.fragment.BelrivelMallMissionFragment;
import cn.belrivel.widget.TitleBar;

/**
 * The sign-in and task page, opened as the mine page's sign button opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class BelrivelMallActivityTest {

    @Test
    public void showsTheMissionPageUnderItsTitle() {
        // The caller is an activity, as in the app.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BelrivelMallActivity.start(caller);
        BelrivelMallActivity activity = Robolectric.buildActivity(BelrivelMallActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.mViewPager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof BelrivelMallMissionFragment);

        TitleBar titleBar = activity.findViewById(R.id.mTitleBar);
        titleBar.findViewWithTag("leftText").performClick();
        assertTrue(activity.isFinishing());
    }
}
