/*
 * Drives tourist mode end to end under Robolectric against the local test server that setUp
 * starts. The first test goes from the privacy dialog's decline button to the tourist search
 * screen. It searches a keyword, waits out the loading dialog, opens the first result's detail,
 * then clears the keyword so the same button cancels and finishes the screen. The second test
 * opens a detail straight from a recipe id extra. The third switches the search type through the
 * popup without starting a search, and popupView finds views in popups because they sit in their
 * own windows, not in the activity's view tree.
 */
package cn.dalletia.recipe.touristmode;

import static cn.belrivel.ui.activities.RecipeTestSupport.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.ui.activities.ScreenTestSupport;
import cn.dalletia.recipe.touristmode.ui.detail.TouristRecipeDetailActivity;
import cn.dalletia.recipe.touristmode.ui.search.TouristRecipeSearchActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.dalletia.XCSUPrivacySDK;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The tourist mode that the privacy step opens when the user declines the agreement: its search
 * and a recipe's detail, from the server's store.
 */
@RunWith(RobolectricTestRunner.class)
public class TouristModeTest {

    @Before
    public void setUp() throws Exception {
        // The server must be up before any screen is built, because the search and detail screens
        // in these tests fill their lists from it.
        ScreenTestSupport.serve();
    }

    @Test
    public void decliningTheAgreementOpensTheTouristSearchWhichSearchesAndCancels() throws InterruptedException {
        FragmentActivity splash = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        XCSUPrivacySDK.instance().startWithTourist(splash, false, event -> { });
        // The latest dialog is the privacy dialog that startWithTourist just showed. Its disagree
        // button makes the splash start the tourist search, but Robolectric only records that
        // intent, so the test builds the activity from it.
        ShadowDialog.getLatestDialog().findViewById(cn.belrivel.R.id.tvPrivacyDisagree).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TouristRecipeSearchActivity.class.getName(), next.getComponent().getClassName());

        TouristRecipeSearchActivity tourist = Robolectric.buildActivity(TouristRecipeSearchActivity.class, next).setup().get();
        EditText keyword = tourist.findViewById(R.id.etKeyword);
        TextView cancelOrSearch = tourist.findViewById(R.id.tvCancelOrSearch);
        // A nonempty keyword turns the right-hand button from cancel into search and shows the
        // clear icon.
        keyword.setText("番茄");
        assertEquals(tourist.getString(R.string.trecipe_search), cancelOrSearch.getText().toString());
        assertEquals(View.VISIBLE, tourist.findViewById(R.id.ivClearKeyword).getVisibility());

        cancelOrSearch.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The server's recipe shows once the loading dialog closes; a tap opens its detail.
        for (int i = 0; i < 300 && loading.isShowing(); i++) {
            // Sleeping gives the network thread time to answer, and idling the main looper
            // delivers that answer so it can close the dialog; 300 rounds of 50 ms allow about 15
            // seconds.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(loading.isShowing());
        RecyclerView found = tourist.findViewById(R.id.mSearchRv);
        assertEquals(Arrays.asList("番茄炒蛋"), names(tourist));
        ((BaseQuickAdapter<?, ?>) found.getAdapter()).getOnItemClickListener().onItemClick(null, null, 0);
        // The item click listener is called directly with a null adapter and view at position 0,
        // so it acts on the position alone; the intent it starts is then used to build the detail
        // screen.
        TouristRecipeDetailActivity detail = Robolectric.buildActivity(TouristRecipeDetailActivity.class,
                shadowOf(tourist).getNextStartedActivity()).setup().get();
        // The detail screen loads its ingredients asynchronously, so the description is checked
        // only after the ingredient list shows 鸡蛋.
        ScreenTestSupport.waitUntil(() -> names(detail).contains("鸡蛋"));
        assertTrue(ScreenTestSupport.shows(detail.getWindow().getDecorView(), "酸甜下饭的家常菜"));

        // Clearing the keyword turns the button back to cancel, and tapping it then finishes the
        // activity instead of searching.
        tourist.findViewById(R.id.ivClearKeyword).performClick();
        assertEquals(tourist.getString(R.string.trecipe_cancel), cancelOrSearch.getText().toString());
        cancelOrSearch.performClick();
        assertTrue(tourist.isFinishing());
    }

    @Test
    public void aRecipesDetailNamesItsAuthorAfterASpace() throws InterruptedException {
        // The detail screen is opened directly with only the recipe id extra, without going
        // through search.
        Intent intent = new Intent().putExtra(TouristRecipeDetailActivity.EXTRA_RECIPE_ID, "101");
        TouristRecipeDetailActivity detail = Robolectric.buildActivity(TouristRecipeDetailActivity.class, intent).setup().get();
        ScreenTestSupport.waitUntil(() -> names(detail).contains("鸡蛋"));
        // The expected label has an ordinary space after the colon, then a no-break space
        // (U+00A0), then another space before the author's name, and the match is on that exact
        // text.
        assertTrue(ScreenTestSupport.shows(detail.getWindow().getDecorView(), "作者: \u00A0 小白厨房"));
    }

    @Test
    public void searchTypeChosenFromCodeChangesTheHintWithoutSearching() {
        TouristRecipeSearchActivity tourist = Robolectric.buildActivity(TouristRecipeSearchActivity.class).setup().get();
        EditText keyword = tourist.findViewById(R.id.etKeyword);
        // A keyword is set first so a type change would have something to search, and the last
        // assertion shows that none was started.
        keyword.setText("鸡蛋");
        // Tapping the type row opens a popup, and its radio group lives in a separate window that
        // popupView has to find.
        tourist.findViewById(R.id.llSearchType).performClick();
        RadioGroup group = (RadioGroup) popupView(tourist, R.id.rgSearchType);
        // Checking the button from code changes only the hint and the type label.
        group.check(R.id.rbSearchByMaterial);
        assertEquals(tourist.getString(R.string.trecipe_please_input_material_name), keyword.getHint().toString());
        assertEquals("食材", ((TextView) tourist.findViewById(R.id.tvSearchType)).getText().toString());
        // Either no dialog was ever shown or the latest one is closed, so no loading dialog from a
        // search is up.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Walks each window root held by Robolectric's window manager shadow and returns the first
     * view with the id. If no window has it, it throws an AssertionError, which fails the test.
     */
    private static View popupView(Activity activity, int id) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        for (View window : windowManager.getViews()) {
            View view = window.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no popup shows view " + id);
    }
}
