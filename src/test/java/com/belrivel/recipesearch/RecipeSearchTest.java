package com.belrivel.recipesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The search module as the app drives it: a search started from the history list, the history
 * itself, the keyword marking in results and the removal of the result mask.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeSearchTest {
    private static final List<String> started = new ArrayList<>();

    private FragmentActivity activity;

    @Before
    public void setUp() {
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
        ReshSearchHistoryUtil.clearSearchHistories(activity);
    }

    @Test
    public void searchFromTheAppRunsOnTheOpenSearchScreenAndIsKeptInHistory() throws InterruptedException {
        show(new SearchOnlyRecipeFragment());
        RecipeSearchSdk.getInstance().search("番茄");
        // The suggestion request fails (no server), and the search still runs.
        for (int i = 0; i < 300 && started.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("番茄"), started);
        assertEquals("番茄", ((EditText) activity.findViewById(R.id.etKeyword)).getText().toString());
        assertEquals(activity.getString(R.string.resh_search), ((TextView) activity.findViewById(R.id.tvCancelOrSearch)).getText().toString());
        assertEquals(List.of("番茄"), ReshSearchHistoryUtil.getSearchHistories(activity));
    }

    @Test
    public void historyKeepsEachKeywordOnceNewestFirstUntilCleared() {
        ReshSearchHistoryUtil.saveSearchHistory(activity, "鸡蛋");
        ReshSearchHistoryUtil.saveSearchHistory(activity, "牛肉");
        ReshSearchHistoryUtil.saveSearchHistory(activity, "鸡蛋");
        assertEquals(List.of("鸡蛋", "牛肉"), ReshSearchHistoryUtil.getSearchHistories(activity));

        show(new ReshHistorySearchFragment());
        RecyclerView list = activity.findViewById(R.id.rvHistory);
        assertEquals(2, list.getAdapter().getItemCount());
        activity.findViewById(R.id.tvClearHistory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(ReshSearchHistoryUtil.getSearchHistories(activity).isEmpty());
    }

    @Test
    public void keywordIsMarkedWhereverItOccurs() {
        SignKeyWordTextView view = new SignKeyWordTextView(activity);
        view.setText("鸡蛋、蛋黄");
        assertEquals(0, spans(view).length);
        view.setSignText("蛋");
        view.setText("鸡蛋、蛋黄");
        ForegroundColorSpan[] spans = spans(view);
        assertEquals(2, spans.length);
        Spanned text = (Spanned) view.getText();
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(3, text.getSpanStart(spans[1]));
    }

    @Test
    public void removingTheMaskClearsItsIndexAndTellsTheResultPages() {
        RecipeSearchSdk.getInstance().getConfig().setMaskIndex(3);
        List<String> told = new ArrayList<>();
        RecipeSearchSdk.getInstance().registerOnRemoveCurrMaskListener(() -> told.add("removed"));
        RecipeSearchSdk.getInstance().removeMask();
        assertEquals(-1, RecipeSearchSdk.getInstance().getMaskIndex());
        assertEquals(List.of("removed"), told);
    }

    private void show(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ForegroundColorSpan[] spans(TextView view) {
        CharSequence text = view.getText();
        return text instanceof Spanned
                ? ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)
                : new ForegroundColorSpan[0];
    }
}
