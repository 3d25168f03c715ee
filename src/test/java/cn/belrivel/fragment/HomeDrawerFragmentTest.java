/*
 * Robolectric tests of MainActivity's home tab, page 0 of its pager, against the server started in
 * setUp. homeTab finds that page by the FragmentPagerAdapter tag. shown returns the child page
 * whose user-visible hint is set, and counts lays out that page's list and reads each recipe row's
 * title and collect count. The tests wait for server-fed quick entries, channels and
 * recommendations, switch channels through the tab strip and check names, order and counts. The
 * last test checks the intent the search bar starts.
 */
package cn.belrivel.fragment;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.belrivel.R;
import cn.belrivel.bean.AdMultiItem;
import cn.belrivel.bean.HomeDataBeanV2;
import cn.belrivel.bean.HomeRecommendResult;
import cn.belrivel.ui.NewSearchActivity;
import cn.belrivel.ui.activities.MainActivity;
import cn.belrivel.ui.activities.ScreenTestSupport;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity's home tab: quick entries, channels and recommendations from the server; the search bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerFragmentTest {

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.serve();
    }

    private static Fragment homeTab(MainActivity activity) {
        // Position 0 in the tag "android:switcher:<pager id>:<position>" is the home tab.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
    }

    @Test
    public void theHomeTabShowsTheStoresEntriesChannelsAndRecipes() throws Exception {
        ScreenTestSupport.logIn();
        MainActivity activity = ScreenTestSupport.open(MainActivity.class, new Intent());
        View root = homeTab(activity).getView();
        RecyclerView items = root.findViewById(R.id.recycyler_item);
        ViewPager channels = root.findViewById(R.id.viewpager);
        // Both the quick entries and the channel pages come from the server, so the test goes on
        // only once 4 entries and 5 channels are in place.
        waitUntil(() -> items.getAdapter().getItemCount() == 4 && channels.getAdapter().getCount() == 5);
        @SuppressWarnings("unchecked")
        List<HomeDataBeanV2.DataBean.FastEntryBean> entries =
                ((BaseQuickAdapter<HomeDataBeanV2.DataBean.FastEntryBean, ?>) items.getAdapter()).getData();
        assertEquals("分类", entries.get(0).getTitle());
        // the three built-in channels, then the kinds that user 1 chose
        assertEquals("家常菜", channels.getAdapter().getPageTitle(3));
        assertEquals("面食", channels.getAdapter().getPageTitle(4));

        // The first child fragment of the home tab is taken as the recommendation page.
        Fragment recommend = homeTab(activity).getChildFragmentManager().getFragments().get(0);
        RecyclerView list = recommend.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 4);
        List<String> names = new ArrayList<>();
        // Each item must be an AdMultiItem wrapping a HomeRecommendResult; any other kind makes a
        // cast throw and fails the test.
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((HomeRecommendResult) ((AdMultiItem<?>) item).getItem()).getData().getName());
        }
        // the latest first
        assertEquals("[葱油拌面, 番茄炒蛋, 麻婆豆腐, 红烧肉]", names.toString());
    }

    /** The page that the fragment's pager shows. */
    private static Fragment shown(Fragment parent) {
        for (Fragment page : parent.getChildFragmentManager().getFragments()) {
            // The pager adapter sets the user-visible hint on its current page, so the first page
            // with it set is the one on screen; null when none has it.
            if (page.getUserVisibleHint()) {
                return page;
            }
        }
        return null;
    }

    /** Each recipe of the page's list, laid out whole, with the collect count that its row shows. */
    private static Map<String, String> counts(Fragment page) {
        // A LinkedHashMap keeps rows in list order, so toString lists recipes top to bottom, as
        // the assertions compare whole strings.
        Map<String, String> counts = new LinkedHashMap<>();
        // A missing page or view yields an empty map instead of throwing, so a wait on its size
        // keeps waiting.
        RecyclerView list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recyclerView);
        if (list == null) {
            return counts;
        }
        // A 4000-pixel height lets every row be laid out at once; with a shorter list, rows
        // outside the height would not be children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            // Rows without tvTitle are skipped; a row that has tvTitle must also have
            // tvCollection.
            if (title != null) {
                counts.put(title.getText().toString(), ((TextView) list.getChildAt(i).findViewById(R.id.tvCollection)).getText().toString());
            }
        }
        return counts;
    }

    @Test
    public void theNewestAndAKindsChannelListTheStoresRecipesWithTheirCollectCounts() throws Exception {
        ScreenTestSupport.logIn();
        MainActivity activity = ScreenTestSupport.open(MainActivity.class, new Intent());
        Fragment home = homeTab(activity);
        ViewPager channels = home.getView().findViewById(R.id.viewpager);
        waitUntil(() -> channels.getAdapter().getCount() == 5);
        // Child 0 of SlidingTabLayout holds one view per tab, so child index equals tab index.
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) home.getView().findViewById(R.id.mSlidingTabLayout)).getChildAt(0);
        // 最新: the latest first; users 1 and 2 collected 红烧肉 and 麻婆豆腐
        tabs.getChildAt(1).performClick();
        waitUntil(() -> counts(shown(home)).size() == 4);
        assertEquals("{葱油拌面=0人收藏, 番茄炒蛋=0人收藏, 麻婆豆腐=1人收藏, 红烧肉=1人收藏}", counts(shown(home)).toString());
        // 家常菜, a kind: its first tab lists the kind's recipes
        tabs.getChildAt(3).performClick();
        // The kind's channel page has its own pager, so shown is applied twice to reach the inner
        // page on screen.
        waitUntil(() -> counts(shown(shown(home))).size() == 2);
        assertEquals("{番茄炒蛋=0人收藏, 红烧肉=1人收藏}", counts(shown(shown(home))).toString());
    }

    @Test
    public void theSearchBarOpensTheSearchFromHome() {
        MainActivity activity = ScreenTestSupport.open(MainActivity.class, new Intent());
        homeTab(activity).getView().findViewById(R.id.tvSearch).performClick();
        idle(); // lets ButterKnife's click debounce open again for later tests
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSearchActivity.class.getName(), next.getComponent().getClassName());
        // The search screen learns where it was opened from through key_from, the home string
        // resource.
        assertEquals(activity.getString(R.string.home), next.getStringExtra("key_from"));
    }
}
