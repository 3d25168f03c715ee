/*
 * Opens TeachTagActivity the way the app does, through its static start method called from a plain
 * activity. The test then checks that the tag's JSON title list becomes pager pages. open reads
 * the intent that start queued and hands it to ScreenTestSupport.open, so the screen gets the same
 * extras the app sends. A valid list gives one page per title; text that is not a JSON list gives
 * a single page named after the tag.
 */
package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.shows;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belrivel.R;

/**
 * One course tag's courses, opened as the course page's tag row opens it: a page per title of the
 * tag, each with the server's courses of that title.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachTagActivityTest {

    @Before
    public void serve() throws Exception {
        ScreenTestSupport.serve();
    }

    private TeachTagActivity open(String listJson, String title) {
        // The caller is an activity, as in the app.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TeachTagActivity.start(caller, listJson, title);
        // start only queues the intent on the caller's shadow; it is read back here and opened.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return ScreenTestSupport.open(TeachTagActivity.class, intent);
    }

    @Test
    public void eachTitleOfTheTagIsAPageOfItsCourses() throws Exception {
        // Two titles give two pages, and page 1 is titled "面条".
        TeachTagActivity tag = open("[\"包子\",\"面条\"]", "面点");
        ViewPager pager = tag.findViewById(R.id.mViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("面条", pager.getAdapter().getPageTitle(1));
        View page = tag.getWindow().getDecorView();
        // The courses of the first page load without any page change.
        waitUntil(() -> shows(page, "零失败发面包子") && shows(page, "鲜肉小笼包"));

        pager.setCurrentItem(1);
        // idle runs pending main-thread work so the newly selected page starts its load.
        ScreenTestSupport.idle();
        waitUntil(() -> shows(page, "手工拉面"));
    }

    @Test
    public void withoutAListTheTagItselfIsThePage() throws Exception {
        TeachTagActivity tag = open("not a list", "烘焙");
        ViewPager pager = tag.findViewById(R.id.mViewPager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("烘焙", pager.getAdapter().getPageTitle(0));
        View page = tag.getWindow().getDecorView();
        waitUntil(() -> shows(page, "戚风蛋糕入门") && shows(page, "奶香吐司"));
        // Only the tag's courses are shown, not unrelated seed recipes.
        assertFalse(shows(page, "麻婆豆腐"));
    }
}
