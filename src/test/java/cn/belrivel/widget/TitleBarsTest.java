/*
 * Builds title bar widgets on a fresh Robolectric FragmentActivity for each test and checks them
 * by clicking child views and reading their state. The first test covers TitleBar's back control,
 * which finishes its activity unless a left click listener is set, plus a text action. The second
 * scrolls a ScrollChangedScrollView under an AlphaNormalStatusTitleBar and reads its background
 * colour. The third reads DefaultEmptyView's default and replaced hint.
 */
package cn.belrivel.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' title bars and empty-list hint.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleBarsTest {

    private FragmentActivity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void theBackButtonLeavesUnlessTheScreenTakesItOver() {
        TitleBar titleBar = new TitleBar(activity);
        titleBar.setTitle("菜谱分类");
        titleBar.addAction(new TitleBar.TextAction("提交", Color.parseColor("#FAA928")) {
            @Override
            public void performAction(View view) {
                calls.add("submit");
            }
        });
        // The back control is found by its tag leftText; with no listener of its own, its click
        // finishes the activity the bar was built on.
        TextView back = (TextView) titleBar.findViewWithTag("leftText");
        back.performClick();
        assertTrue(activity.isFinishing());

        // A second activity is needed because the first is already finishing; with
        // setLeftClickListener the click goes only to that listener and the activity stays open.
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TitleBar taken = new TitleBar(other);
        taken.setLeftClickListener(v -> calls.add("back"));
        ((TextView) taken.findViewWithTag("leftText")).performClick();
        assertFalse(other.isFinishing());

        ((android.view.ViewGroup) titleBar.getChildAt(2)).getChildAt(0).performClick();
        assertEquals("[back, submit]", calls.toString());
    }

    @Test
    public void theHeaderBarTurnsOpaqueAsThePageScrollsUnderIt() {
        AlphaNormalStatusTitleBar titleBar = new AlphaNormalStatusTitleBar(activity);
        ScrollChangedScrollView scrollView = new ScrollChangedScrollView(activity);
        View page = new View(activity);
        // The page is made 3000 pixels tall inside a 500-pixel viewport so scrolling to 900 is
        // possible; ScrollView.scrollTo clamps to the child's range, so without measure and layout
        // it would stay at 0.
        page.setMinimumHeight(3000);
        scrollView.addView(page);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 100, 500);
        // The expected colours fit alpha = 255 × scrollY / 400 rounded down: 0 at the top, 127 at
        // 200, and full white at 900, past the 400 limit.
        titleBar.setStatusChanged(scrollView, 400);
        titleBar.setScrollChangedListener(scrollY -> calls.add("y " + scrollY));

        assertEquals(Color.argb(0, 255, 255, 255), ((ColorDrawable) titleBar.getBackground()).getColor());
        scrollView.scrollTo(0, 200);
        assertEquals(Color.argb(127, 255, 255, 255), ((ColorDrawable) titleBar.getBackground()).getColor());
        scrollView.scrollTo(0, 900);
        assertEquals(Color.WHITE, ((ColorDrawable) titleBar.getBackground()).getColor());
        // The listener receives each scrollY in order.
        assertEquals("[y 200, y 900]", calls.toString());
    }

    @Test
    public void anEmptyListShowsItsHint() {
        DefaultEmptyView emptyView = new DefaultEmptyView(activity);
        // The view shows a default hint until setText replaces it, and the text lives in its first
        // child TextView.
        assertEquals("暂无内容", emptyView.getText().toString());
        emptyView.setText("空空如也，快去收藏吧");
        assertEquals("空空如也，快去收藏吧", ((TextView) emptyView.getChildAt(0)).getText().toString());
    }
}
