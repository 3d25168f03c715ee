package cn.belrivel.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.belrivel.R;
import cn.belrivel.manager.InitManager;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.activities.MainActivity;

import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainActivity's collection tab: recipe and course pages, behind a login prompt for a visitor. */
@RunWith(RobolectricTestRunner.class)
public class NewMyFavoritesFragmentTest {

    @Test
    public void aVisitorSeesThePagesAndTheLoginPrompt() {
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.switchTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":3").getView();
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) view.findViewById(R.id.mSlidingTabLayout)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("课程", ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) view.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, view.findViewById(R.id.llNotLogin).getVisibility());

        view.findViewById(R.id.tvLogin).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
