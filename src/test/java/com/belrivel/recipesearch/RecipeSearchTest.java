/*
 * Drives the recipe search module inside a bare FragmentActivity, using the test server from
 * ScreenTestSupport. setUp initialises RecipeSearchSdk with a callback that supplies the history
 * fragment and records every started search in started. It then clears the stored search history,
 * so no test sees another's keywords. Each test adds a fragment with show, triggers a search
 * through the SDK or the views, and polls the main looper until the server's answers appear. The
 * spans helper and a window scan read text marking and popup views.
 */
package com.belrivel.recipesearch;

import static cn.belrivel.ui.activities.RecipeTestSupport.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrivel.recipesearch.callback.SimpleReshCallback;
import com.belrivel.recipesearch.fragment.ReshHistorySearchFragment;
import com.belrivel.recipesearch.fragment.input.SearchOnlyRecipeFragment;
import com.belrivel.recipesearch.util.ReshSearchHistoryUtil;
import com.belrivel.recipesearch.widget.SignKeyWordTextView;

import cn.belrivel.bean.SearchScan;
import cn.belrivel.fragment.SearchHistoryFragment;
import cn.belrivel.ui.activities.ScreenTestSupport;
import cn.belrivel.util.SearchHistoryUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.AppServer;

/**
 * The search module as the app drives it, with the server's store: a search started from the
 * history list, an ingredient's recipes and cooking ways, the hot words, the history itself, the
 * keyword marking in results and the removal of the result mask.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeSearchTest {
    /**
     * Filled by the onStartSearch callback with each keyword the SDK starts a search for; setUp
     * clears it before every test.
     */
    private static final List<String> started = new ArrayList<>();

    private FragmentActivity activity;

    /**
     * Kept so tests can add request handlers with on and inspect its store.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.serve();
        started.clear();
        RecipeSearchSdk.getInstance().init(RuntimeEnvironment.getApplication(), new RecipeSearchConfig.Builder()
                .reshCallBack(new SimpleReshCallback() {
                    @Override
                    public Fragment getSearchHistoryFragment() {
                        return new ReshHistorySearchFragment();
                    }

                    @Override
                    public void onStartSearch(Context context, String keyword) {
                        started.add(keyword);
                    }
                })
                .build());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Clearing here keeps keywords saved by earlier tests out of the history assertions.
        ReshSearchHistoryUtil.clearSearchHistories(activity);
    }

    @Test
    public void searchFromTheAppRunsOnTheOpenSearchScreenAndIsKeptInHistory() throws InterruptedException {
        // The search fragment is added first so the SDK has an open search screen to put the
        // keyword into.
        show(new SearchOnlyRecipeFragment());
        RecipeSearchSdk.getInstance().search("番茄");
        // The suggestion says 番茄 is an ingredient, and the search runs.
        for (int i = 0; i < 300 && started.isEmpty(); i++) {
            // Polls up to 300 times at 50 ms, about 15 seconds, until the callback records a
            // search.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("番茄"), started);
        // After the search, the box holds the keyword, the button reads search, and history holds
        // the keyword exactly once.
        assertEquals("番茄", ((EditText) activity.findViewById(R.id.etKeyword)).getText().toString());
        assertEquals(activity.getString(R.string.resh_search), ((TextView) activity.findViewById(R.id.tvCancelOrSearch)).getText().toString());
        assertEquals(List.of("番茄"), ReshSearchHistoryUtil.getSearchHistories(activity));
    }

    @Test
    public void anIngredientFindsItsRecipesAndOffersItsCookingWays() throws InterruptedException {
        show(new SearchOnlyRecipeFragment());
        RecipeSearchSdk.getInstance().search("鸡蛋");
        // Waits until both the recipe 番茄炒蛋 and the cooking way 炒 are shown, then checks that 红烧肉
        // is not listed for this keyword.
        ScreenTestSupport.waitUntil(() -> names(activity).contains("番茄炒蛋") && names(activity).contains("炒"));
        assertFalse(names(activity).contains("红烧肉"));
        // the search is counted among the words searched
        assertFalse(server.store.where("search_words", "word", "鸡蛋").isEmpty());
    }

    @Test
    public void aTappedResultIsReportedOverTls() throws InterruptedException {
        // A thread-safe list, because the handler adds to it on the server's thread while the test
        // reads it on the main thread.
        List<Boolean> overTls = new CopyOnWriteArrayList<>();
        server.on("recipe/search/click/report", ex -> {
            // A request with a TLS handshake has a non-null handshake, so true here means the
            // report came over TLS.
            overTls.add(ex.request.getHandshake() != null);
            return "{}";
        });
        show(new SearchOnlyRecipeFragment());
        RecipeSearchSdk.getInstance().search("鸡蛋");
        // Each of the three tabs lists the result, and the two beside the shown one lie off screen.
        ArrayList<View> found = new ArrayList<>();
        ScreenTestSupport.waitUntil(() -> {
            found.clear();
            activity.getWindow().getDecorView().findViewsWithText(found, "番茄炒蛋", View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(view -> !ScreenTestSupport.reachable(view));
            return !found.isEmpty();
        });
        View row = found.get(0);
        // Walks up from the matched text view to the direct child of the RecyclerView, so the tap
        // lands on the whole row rather than the title inside it.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        ScreenTestSupport.tap(row);
        ScreenTestSupport.waitUntil(() -> !overTls.isEmpty());
        // Exactly one click report arrived, and it came over TLS.
        assertEquals(List.of(true), overTls);
    }

    @Test
    public void theHotWordsAreTheMostSearchedFirst() throws InterruptedException {
        show(new SearchHistoryFragment());
        ViewGroup hot = activity.findViewById(cn.belrivel.R.id.tagHotSearchFlowLayout);
        // Waits for exactly two hot-word tags, then checks their order: 红烧肉, the more searched
        // word, comes before 番茄.
        ScreenTestSupport.waitUntil(() -> hot.getChildCount() == 2);
        assertEquals("红烧肉", ((TextView) hot.getChildAt(0)).getText().toString());
        assertEquals("番茄", ((TextView) hot.getChildAt(1)).getText().toString());
    }

    @Test
    public void theViewedRecipesAreClearedByTheirClearControlNotByATapOnTheirTitle() {
        // Saves one viewed recipe directly, so the viewed-recipes header has an entry to clear.
        SearchHistoryUtil.saveScanHistory(activity, new SearchScan("r1", null, false, "红烧肉", SearchHistoryUtil.TYPE_RECIPE, 0));
        show(new SearchHistoryFragment());
        ViewGroup header = activity.findViewById(cn.belrivel.R.id.historyScan);
        // A tap on the header itself must leave the viewed list alone; 15 is the most entries
        // asked for when reading it back.
        header.performClick();
        assertEquals(1, SearchHistoryUtil.getScanHistories(activity, 15).size());
        // 清空
        header.getChildAt(4).performClick();
        // After the header's child at index 4 is tapped, no viewed recipe is left.
        assertTrue(SearchHistoryUtil.getScanHistories(activity, 15).isEmpty());
    }

    @Test
    public void tappingTheChosenTypeAgainLetsASuggestionSwitchItWithoutSearching() throws InterruptedException {
        show(new SearchOnlyRecipeFragment());
        // The radio buttons sit in the popup's own window, so each window root is searched and the
        // first match is kept.
        activity.findViewById(R.id.llSearchType).performClick();
        View byName = null;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            byName = byName != null ? byName : window.findViewById(R.id.rbSearchByName);
        }
        // Idling lets the popup finish showing before the tap reaches the button.
        ScreenTestSupport.idle();
        ScreenTestSupport.tap(byName);
        TextView type = activity.findViewById(R.id.tvSearchType);
        // The label after choosing by name is kept so the wait below can detect the change the
        // suggestion makes.
        String byNameLabel = type.getText().toString();
        ((EditText) activity.findViewById(R.id.etKeyword)).setText("鸡蛋");
        // The suggestion says 鸡蛋 is an ingredient: the type turns to it, and nothing is searched.
        ScreenTestSupport.waitUntil(() -> !byNameLabel.equals(type.getText().toString()));
        // The type changed, yet onStartSearch was never called.
        assertTrue(started.isEmpty());
    }

    @Test
    public void historyKeepsEachKeywordOnceNewestFirstUntilCleared() {
        ReshSearchHistoryUtil.saveSearchHistory(activity, "鸡蛋");
        ReshSearchHistoryUtil.saveSearchHistory(activity, "牛肉");
        // Saving 鸡蛋 again moves it to the front and adds no second entry, so the list reads [鸡蛋,
        // 牛肉].
        ReshSearchHistoryUtil.saveSearchHistory(activity, "鸡蛋");
        assertEquals(List.of("鸡蛋", "牛肉"), ReshSearchHistoryUtil.getSearchHistories(activity));

        show(new ReshHistorySearchFragment());
        RecyclerView list = activity.findViewById(R.id.rvHistory);
        assertEquals(2, list.getAdapter().getItemCount());
        activity.findViewById(R.id.tvClearHistory).performClick();
        // Idling runs any main-thread work the clear posted before the adapter's count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(ReshSearchHistoryUtil.getSearchHistories(activity).isEmpty());
    }

    @Test
    public void keywordIsMarkedWhereverItOccurs() {
        SignKeyWordTextView view = new SignKeyWordTextView(activity);
        view.setText("鸡蛋、蛋黄");
        // With no sign text set, setText adds no colour spans.
        assertEquals(0, spans(view).length);
        view.setSignText("蛋");
        // setText is called again after setSignText because marking happens as text is set. In
        // "鸡蛋、蛋黄" the two 蛋 sit at indices 1 and 3, one span each.
        view.setText("鸡蛋、蛋黄");
        ForegroundColorSpan[] spans = spans(view);
        assertEquals(2, spans.length);
        Spanned text = (Spanned) view.getText();
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(3, text.getSpanStart(spans[1]));
    }

    @Test
    public void removingTheMaskClearsItsIndexAndTellsTheResultPages() {
        // Sets mask index 3 on the config; removeMask must reset it to -1 and call the registered
        // listener.
        RecipeSearchSdk.getInstance().getConfig().setMaskIndex(3);
        List<String> told = new ArrayList<>();
        RecipeSearchSdk.getInstance().registerOnRemoveCurrMaskListener(() -> told.add("removed"));
        RecipeSearchSdk.getInstance().removeMask();
        assertEquals(-1, RecipeSearchSdk.getInstance().getMaskIndex());
        assertEquals(List.of("removed"), told);
    }

    /**
     * commitNow adds the fragment to the content view synchronously, and idling then runs what its
     * views posted while being created.
     */
    private void show(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns every ForegroundColorSpan across the whole text, or an empty array when the text is
     * plain and carries no spans.
     */
    private static ForegroundColorSpan[] spans(TextView view) {
        CharSequence text = view.getText();
        return text instanceof Spanned
                ? ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)
                : new ForegroundColorSpan[0];
    }
}
