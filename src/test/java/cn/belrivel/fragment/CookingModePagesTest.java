/*
 * Opens CookingModeActivity under Robolectric for a recipe given as JSON and checks its step,
 * materials and tips pages. openTab saves the JSON with Config before building the activity. For
 * pages 1 and 2 it taps the tab, idles the main looper and checks that the ViewPager moved. layOut
 * idles again and measures the page at 480 by 800 so its views and lists are bound. The tests then
 * read step numbers, material rows and tip text from the page.
 */
package cn.belrivel.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.belrivel.R;
import cn.belrivel.support.Config;
import cn.belrivel.ui.activities.CookingModeActivity;

import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cooking mode's step, materials and tips pages, in CookingModeActivity as the recipe detail opens it
 * (the recipe stored through Config, then the pages reached by their tabs).
 */
@RunWith(RobolectricTestRunner.class)
public class CookingModePagesTest {

    /**
     * A recipe body without braces, holding a name and one step, spliced into the other tests'
     * JSON.
     */
    private static final String STEPS = "\"name\":\"Dumplings\",\"stepList\":[{\"details\":\"Mix.\"}]";

    /** Opens cooking mode for the recipe and taps the tab at index, returning that page's view. */
    private View openTab(String recipeJson, int index) {
        // Must run before the activity is built, because the activity reads the stored recipe.
        Config.saveCookingModeData(recipeJson);
        CookingModeActivity activity = Robolectric.buildActivity(CookingModeActivity.class).setup().get();
        // Page 0 is shown at start, so no tab is tapped.
        if (index == 0) {
            return layOut(activity.getSupportFragmentManager().getFragments().get(0).getView());
        }
        SlidingTabLayout tabs = activity.findViewById(R.id.mSlidingTabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        // Lets the pager switch before its position is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        assertEquals(index, pager.getCurrentItem());
        // Assumes the fragment order matches the tab order.
        return layOut(activity.getSupportFragmentManager().getFragments().get(index).getView());
    }

    private static View layOut(View page) {
        // Idles first, so posted binding work has run before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
        return page;
    }

    @Test
    public void theStepPageCountsTheStepsAndGoesOn() {
        View page = openTab("{\"name\":\"Dumplings\",\"stepList\":[{\"details\":\"Mix.\"},{\"details\":\"Fold.\"},{\"details\":\"Boil.\"}]}", 0);
        TextView number = page.findViewById(R.id.mTvStepNum);
        // Step 1 of 3 reads "1/3", and the back arrow is INVISIBLE on the first step.
        assertEquals("1/3", number.getText().toString());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ivStepUp).getVisibility());

        page.findViewById(R.id.ivStepDown).performClick();
        // Advances the clock by 2 seconds so timed work for the step change can finish; the page
        // then reads "2/3" and shows the back arrow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2/3", number.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivStepUp).getVisibility());
    }

    @Test
    public void listsTheMaterialsWithADividerBetweenRows() {
        View page = openTab("{" + STEPS + ",\"materialList\":[{\"name\":\"Flour\",\"dosage\":\"200g\"},{\"name\":\"Egg\",\"dosage\":\"2\"}]}", 1);
        RecyclerView list = page.findViewById(R.id.mRvMaterial);
        // One row per material, so two here.
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        View last = list.getChildAt(1);
        assertEquals("Flour", ((TextView) first.findViewById(R.id.tvMaterial)).getText().toString());
        assertEquals("2", ((TextView) last.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivDottedLine).getVisibility());
        // The dotted divider shows under every row except the last.
        assertEquals(View.GONE, last.findViewById(R.id.ivDottedLine).getVisibility());
    }

    @Test
    public void joinsTheRecipeTipsAndSkipsBlankOnes() {
        // The blank tip and the null entry are skipped.
        View page = openTab("{" + STEPS + ",\"tipList\":[{\"details\":\"Salt late. \"},{\"details\":\"\"},null,{\"details\":\"Rest the dough.\"}]}", 2);
        // Tips are joined with no separator added; the space comes from "Salt late. " itself.
        assertEquals("Salt late. Rest the dough.", ((TextView) page.findViewById(R.id.mTvContent)).getText().toString());
    }

    @Test
    public void aRecipeWithoutTipsSaysSo() {
        View page = openTab("{" + STEPS + "}", 2);
        // With no tipList, the page shows the no-tips message.
        assertEquals("这道菜谱没有小贴士", ((TextView) page.findViewById(R.id.mTvContent)).getText().toString());
    }
}
