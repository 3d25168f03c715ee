package cn.belrivel.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.belrivel.R;
import cn.belrivel.manager.InitManager;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainActivity's mine tab: a visitor sees the login panel, and tapping it opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeMineFragmentTest {

    @Test
    public void aVisitorIsSentToTheLoginScreen() {
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.switchTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":4").getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.mLayoutNotLogin).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.mLayoutLogin).getVisibility());

        view.findViewById(R.id.rlNotLogin).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
