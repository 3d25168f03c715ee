/*
 * Tests the home feed and its section pages under Robolectric against a test server started before
 * each test. Section pages are opened with the title and isVideo extras and checked for the title,
 * the store's albums and the hand-off to the video list. HomeActivity is checked both live,
 * waiting until its ListView adapter shows store content, and from a cached feed. The cached-feed
 * tests stop the server and save HOME_DATA through RequestHelper before building the activity,
 * then inspect the banner strip and each row the adapter makes. rows() gathers adapter views into
 * one layout so text can be searched across the whole feed.
 */
package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.belrivel.R;
import cn.belrivel.ui.MarkActivity;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.ui.NewSearchActivity;
import cn.belrivel.util.RequestHelper;

import server.AppServer;
import cn.belrivel.ui.video.MoreVideoList;

/**
 * The home feed (HomeActivity and its list's rows) and its "more" pages, opened with the extras
 * that TagHolder and BannerHeader put in, with the server's store or a cached feed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSectionActivityTest {

    @Before
    public void setUp() throws Exception {
        // Only a running server is needed here; tests that touch it reach it through
        // AppServer.get().
        ScreenTestSupport.serve();
    }

    @Test
    public void aSectionPageShowsItsTitleAndTheStoresAlbums() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSpecialActivity.class).putExtra("title", "厨房专辑");
        HomeSpecialActivity activity = ScreenTestSupport.open(HomeSpecialActivity.class, intent);

        assertEquals("厨房专辑", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The albums arrive from the server after the page opens, so the test waits for one; once
        // albums show, the empty label is gone.
        ScreenTestSupport.waitUntil(() -> ScreenTestSupport.shows(activity.getWindow().getDecorView(), "快手早餐"));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_home_section_empty).getVisibility());
        assertTrue(ScreenTestSupport.shows(activity.getWindow().getDecorView(), "面点合集"));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBannersVideoEntryOpensTheVideoRecipeList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeRecipeActivity.class)
                .putExtra("title", "视频菜谱").putExtra("isVideo", true);
        HomeRecipeActivity activity = Robolectric.buildActivity(HomeRecipeActivity.class, intent).setup().get();

        // With isVideo true the page finishes at once and starts MoreVideoList in its place.
        assertTrue(activity.isFinishing());
        assertEquals(MoreVideoList.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A cached feed with two banners, a sign-in/mall pair, one special album, one ad at position
     * 0, three recipes, one talk and one talent, read when no server answers.
     */
    private static final String HOME_DATA = "{\"banner\":[{\"imageid\":\"1\"},{\"imageid\":\"4\"}],"
            + "\"base_left\":{\"title\":\"签到\",\"description\":\"每日签到\",\"imageid\":\"2\"},"
            + "\"base_right\":{\"title\":\"商城\",\"description\":\"厨币商城\",\"imageid\":\"3\"},"
            + "\"collectionsort\":{\"title\":\"厨房专辑\",\"list\":[{\"id\":\"5\",\"name\":\"暖汤\",\"imageid\":\"6\"}]},"
            + "\"adList\":[{\"position\":\"0\",\"imageid\":\"13\",\"url\":\"http://ad.example/a\"}],"
            + "\"recipe\":{\"title\":\"全网推荐\",\"list\":[{\"id\":\"7\",\"name\":\"番茄炒蛋\",\"imageid\":\"8\"},"
            + "{\"id\":\"9\",\"name\":\"红烧肉\",\"imageid\":\"10\"},{\"id\":\"11\",\"name\":\"拌黄瓜\",\"imageid\":\"12\"}]},"
            + "\"talk\":{\"list\":[{\"id\":\"20\",\"imageid\":\"21\",\"nickname\":\"小厨\"}]},"
            + "\"user\":{\"title\":\"达人秀\",\"list\":[{\"id\":\"30\"}]}}";

    @Test
    public void homeShowsTheStoresFeedAndItsSearchBarOpensTheSearch() throws Exception {
        HomeActivity home = ScreenTestSupport.open(HomeActivity.class, new Intent());
        ListView list = home.findViewById(R.id.lv_home_list);
        // The adapter is set only once the feed arrives, so the wait checks for null before it
        // searches the rows.
        ScreenTestSupport.waitUntil(() -> list.getAdapter() != null && ScreenTestSupport.shows(rows(list), "全网推荐"));
        View feed = rows(list);
        assertTrue(ScreenTestSupport.shows(feed, "面点合集"));
        // the hottest recipe first
        assertTrue(ScreenTestSupport.shows(feed, "麻婆豆腐"));
        home.findViewById(R.id.et_search).performClick();
        assertEquals(NewSearchActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeWithNoAdsRunningStillShowsItsFeed() throws Exception {
        // Gson's add replaces the store's "ads" with an empty array before home opens, so the feed
        // must still render with no ads.
        AppServer.get().store.object("home_feed").add("ads", new JsonArray());
        HomeActivity home = ScreenTestSupport.open(HomeActivity.class, new Intent());
        ListView list = home.findViewById(R.id.lv_home_list);
        ScreenTestSupport.waitUntil(() -> list.getAdapter() != null && ScreenTestSupport.shows(rows(list), "达人秀"));
    }

    @Test
    public void theBannerStripStartsWithACopyOfItsLastBannerAndOneBannerShowsAlone() throws Exception {
        // With the server stopped, home can only show what saveHomeCache stored.
        AppServer.get().stop();
        new RequestHelper().saveHomeCache(RuntimeEnvironment.getApplication(), HOME_DATA);
        LinearLayout strip = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.bannerLinearLayout);
        // Two banners give three children: one extra view ahead of the two banners, whose tag is
        // 1.
        assertEquals(3, strip.getChildCount());
        // the last banner again, ahead of the first
        assertEquals(1, strip.getChildAt(0).getTag());

        // Dropping the first banner entry leaves one banner, and the strip then holds that one
        // view with no copy ahead of it.
        new RequestHelper().saveHomeCache(RuntimeEnvironment.getApplication(), HOME_DATA.replace("{\"imageid\":\"1\"},", ""));
        strip = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.bannerLinearLayout);
        assertEquals(1, strip.getChildCount());
    }

    /** The list's rows, each made as the list makes it, in one view. */
    private static View rows(ListView list) {
        android.widget.LinearLayout all = new android.widget.LinearLayout(list.getContext());
        // Each getView call gets a null convertView, so every row is freshly made; a row that
        // already has a parent is skipped, since addView throws for a child that has one.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && row.getParent() == null) {
                all.addView(row);
            }
        }
        return all;
    }

    @Test
    public void withoutAnAnswerHomeShowsTheCachedFeedRowByRowAndItsSignInAndRecipeOpenTheirPages() throws Exception {
        AppServer.get().stop();
        new RequestHelper().saveHomeCache(RuntimeEnvironment.getApplication(), HOME_DATA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.lv_home_list);
        ListAdapter rows = list.getAdapter();
        // Banner and search headers, then: sign-in/mall, tag, special, ad, tag, two recipe rows
        // (3 recipes), talk, tag, talents.
        assertEquals(2 + 10, rows.getCount());
        View[] views = new View[rows.getCount()];
        // Starts at 2 to skip the two header positions, whose slots stay null.
        for (int i = 2; i < views.length; i++) {
            views[i] = rows.getView(i, null, list);
        }
        assertEquals("每日签到", ((TextView) views[2].findViewById(R.id.tv_sign_description)).getText().toString());
        views[2].findViewById(R.id.rl_home_sign).performClick();
        assertEquals(MarkActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("厨房专辑", ((TextView) views[3].findViewById(R.id.tv_tag_txt)).getText().toString());
        assertEquals("暖汤", ((TextView) views[4].findViewById(R.id.tv_home_special_name)).getText().toString());
        // Index 8 is the second recipe row, holding only the third recipe, so its right half is
        // invisible and its left half opens that recipe's detail with id "11".
        View lastRecipeRow = views[8];
        assertEquals(View.INVISIBLE, lastRecipeRow.findViewById(R.id.ll_home_recipe_right).getVisibility());
        lastRecipeRow.findViewById(R.id.ll_home_recipe_left).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewRecipDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra("_id"));
    }
}
