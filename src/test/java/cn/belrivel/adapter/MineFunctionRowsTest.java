/*
 * Opens MainActivity, switches to the tab at index 4 and taps the icons and function rows there.
 * For a visitor an icon leads to LoginActivity. After logIn from the shared test support, one icon
 * opens the works page with the user's id and another moves the main pager to index 3. The talent
 * row opens a page in GoodsActivity. mineTab finds the tab's fragment by the tag a
 * FragmentPagerAdapter gives it.
 */
package cn.belrivel.adapter;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.next;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.belrivel.R;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.activities.GoodsActivity;
import cn.belrivel.ui.activities.MainActivity;
import cn.belrivel.ui.activities.MeHomePageActivity;

/**
 * The mine tab's icons and function rows: each tap asks a visitor to log in first, and sends a user
 * to the page its row names.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFunctionRowsTest {

    @Test
    public void theIconsSendAVisitorToLogInAndAUserToTheirWorksOrTheCollectionTab() {
        MainActivity main = openMineTab();
        RecyclerView icons = mineTab(main).findViewById(R.id.rvMineTopTag);
        assertEquals("作品", title(icons.getChildAt(0)));
        assertEquals("菜篮子", title(icons.getChildAt(3)));

        // Tapping the fourth icon before logIn leads to the login screen instead of the icon's own
        // page.
        icons.getChildAt(3).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));

        logIn();
        icons.getChildAt(0).performClick();
        Intent works = shadowOf(main).getNextStartedActivity();
        assertEquals(MeHomePageActivity.class.getName(), works.getComponent().getClassName());
        // The works page gets the logged-in user's id as an extra.
        assertEquals("42", works.getStringExtra(MeHomePageActivity.EXTRA_USER_ID));
        // The second icon starts no activity; it moves the main pager to index 3 once the looper
        // has run.
        icons.getChildAt(1).performClick();
        idle();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void theTalentRowOpensTheVerifyPageForAUser() {
        logIn();
        MainActivity main = openMineTab();
        RecyclerView rows = mineTab(main).findViewById(R.id.recyclerView);
        // Scrolling to position 4 makes rows 1 to 3 laid out, so findViewHolderForAdapterPosition
        // finds them.
        rows.scrollToPosition(4);
        idle();
        // Position 0 is the header with the icons; the functions follow in their fixed order.
        assertEquals("我的钱包", title(row(rows, 1)));
        assertEquals("达人申请", title(row(rows, 3)));

        // The talent row opens GoodsActivity with the verify page's address under the goodsUrl
        // extra.
        row(rows, 3).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.recipe-app.example/page/userverify.html", page.getStringExtra("goodsUrl"));
    }

    private static MainActivity openMineTab() {
        MainActivity main = open(MainActivity.class, new Intent());
        main.switchTab(4);
        // idle() lets the pager create and attach the tab's fragment before its views are read.
        idle();
        return main;
    }

    private static View mineTab(MainActivity main) {
        // FragmentPagerAdapter tags its fragments as android:switcher:, then the pager id, a colon
        // and the position, so this reads the view of the page at index 4.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":4").getView();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
    }
}
