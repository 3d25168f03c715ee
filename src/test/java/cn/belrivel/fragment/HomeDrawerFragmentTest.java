package cn.belrivel.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.belrivel.R;
import cn.belrivel.manager.InitManager;
import cn.belrivel.ui.NewSearchActivity;
import cn.belrivel.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainActivity's home tab: its search bar opens the search screen, marked as coming from home. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerFragmentTest {

    @Test
    public void theSearchBarOpensTheSearchFromHome() {
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0")
                .getView().findViewById(R.id.tvSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debounce open again for later tests
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.getString(R.string.home), next.getStringExtra("key_from"));
    }
}
