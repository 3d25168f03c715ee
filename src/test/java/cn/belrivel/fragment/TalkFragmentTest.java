package cn.belrivel.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.belrivel.R;
import cn.belrivel.manager.InitManager;
import cn.belrivel.ui.activities.MainActivity;

import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainActivity's talk tab: the square and, for a visitor, the login prompt behind "follow". */
@RunWith(RobolectricTestRunner.class)
public class TalkFragmentTest {

    @Test
    public void theFollowTabAsksAVisitorToLogIn() {
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.switchTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment talk = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2");
        View view = talk.getView();
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) view.findViewById(R.id.mSlidingTabLayout)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("关注", ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getText().toString());

        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) view.findViewById(R.id.viewPager)).getCurrentItem());
        TextView title = view.findViewById(R.id.tvTitle);
        assertEquals("登录查看关注厨友动态", title.getText().toString());
    }
}
