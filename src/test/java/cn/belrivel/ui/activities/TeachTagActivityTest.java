package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belrivel.R;

/**
 * One course tag's courses, opened as the course page's tag row opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachTagActivityTest {

    private TeachTagActivity open(String listJson) {
        // The caller is an activity, as in the app.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TeachTagActivity.start(caller, listJson, "烘焙");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        TeachTagActivity activity = Robolectric.buildActivity(TeachTagActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachTitleOfTheTagIsAPage() {
        ViewPager pager = open("[\"蛋糕\",\"面包\"]").findViewById(R.id.mViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("面包", pager.getAdapter().getPageTitle(1));

        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void withoutAListTheTagItselfIsThePage() {
        ViewPager pager = open("not a list").findViewById(R.id.mViewPager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("烘焙", pager.getAdapter().getPageTitle(0));
    }
}
