/*
 * Starts each recipe list screen against the server's replacement, freshly started before every
 * test, then waits for the screen's requests to be answered and compares the names its lists hold
 * with what the store seeds. Screens with their own start helper are launched from a bare caller
 * activity, and openNext builds the screen from the intent that the caller recorded. The rest are
 * opened directly with an empty intent. Names come from RecipeTestSupport.names, which reads
 * adapter data rather than drawn rows, so items past the visible area count too.
 */
package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.RecipeTestSupport.names;
import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.reachable;
import static cn.belrivel.ui.activities.ScreenTestSupport.tap;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.MenuSecondClass;
import cn.belrivel.bean.SecondClassPo;
import cn.belrivel.fragment.HomeRecipeKindFragment;

import okhttp3.mockwebserver.MockResponse;

import server.AppServer;

/**
 * Recipe lists reached from the classification, links and banners, with what the server's store
 * holds: the latest recipes, kinds and classes, leaderboards, video recipes.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeListScreensTest {

    /**
     * Used only to read string resources for comparison with what the screens show.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A plain activity used only as the starting context: start helpers called on it record their
     * intent on its shadow rather than opening the screen.
     */
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        // The server starts before any screen opens, since open starts the SDKs and they fix their
        // trust when they start.
        ScreenTestSupport.serve();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each call takes and removes the intent that the caller last recorded, so it pairs with the
     * one start call just before it.
     */
    private <T extends Activity> T openNext(Class<T> screen) {
        return open(screen, shadowOf(caller).getNextStartedActivity());
    }

    /**
     * Searches only views attached under the window, so unlike RecipeTestSupport.shows it misses
     * list headers and footers that are not laid out.
     */
    private static boolean shows(Activity activity, String text) {
        return ScreenTestSupport.shows(activity.getWindow().getDecorView(), text);
    }

    /** Lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() {
        idle();
    }

    @Test
    public void theLatestRecipesShowTheNewestFirst() throws Exception {
        NewLastContentActivity.start(caller, "latest");
        NewLastContentActivity latest = openNext(NewLastContentActivity.class);
        // The title needs no request, so it is read at once; the list fills only after the answer,
        // hence the wait for four names before their order is checked.
        assertEquals(app.getString(R.string.recipe_recommend), ((TextView) latest.findViewById(R.id.tvTitle)).getText().toString());
        waitUntil(() -> names(latest).size() == 4);
        assertEquals(Arrays.asList("葱油拌面", "番茄炒蛋", "麻婆豆腐", "红烧肉"), names(latest));
    }

    @Test
    public void aRecipeListWithoutAKindCloses() {
        // An empty type gives no kind to load: the screen shows the toast and finishes during
        // creation, so nothing is awaited.
        NewLastContentActivity.start(caller, "");
        NewLastContentActivity none = openNext(NewLastContentActivity.class);
        assertEquals("暂无分类", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void theKindsPageListsTheKindsAndTheirClasses() throws Exception {
        RecipeKindActivity kinds = open(RecipeKindActivity.class, new Intent());
        assertTrue(shows(kinds, "菜谱分类"));
        // The page hosts its content in a fragment, and the lists checked below live inside it.
        assertTrue(kinds.getSupportFragmentManager().findFragmentById(R.id.mFlContainer) instanceof HomeRecipeKindFragment);
        RecyclerView content = kinds.findViewById(R.id.rvHomeKindContent);
        // Waiting for the last kind means every kind's section has arrived.
        waitUntil(() -> names(content).contains("面食"));
        // the recommend section first, then each kind with its classes
        assertEquals(Arrays.asList(HomeRecipeKindFragment.RECOMMEND_RECIPE_KIND, "家常菜", "川菜", "面食"),
                names(kinds.findViewById(R.id.rvHomeKind)));
        // The class names sit inside each kind item's own list, so they are read from the adapter
        // data directly rather than through names.
        List<String> classes = new ArrayList<>();
        for (Object kind : ((BaseQuickAdapter<?, ?>) content.getAdapter()).getData()) {
            for (SecondClassPo each : ((MenuSecondClass) kind).getList()) {
                classes.add(each.getName());
            }
        }
        // containsAll leaves room for other classes; the message prints what was found when it
        // fails.
        assertTrue(classes.toString(), classes.containsAll(Arrays.asList("快手菜", "红烧", "麻辣", "拌面")));
    }

    @Test
    public void theKindsPagesHotRecipesOpenTheHottest() throws Exception {
        RecipeKindActivity kinds = open(RecipeKindActivity.class, new Intent());
        RecyclerView content = kinds.findViewById(R.id.rvHomeKindContent);
        waitUntil(() -> shows(kinds, "热门菜谱"));
        ArrayList<View> hot = new ArrayList<>();
        content.findViewsWithText(hot, "热门菜谱", View.FIND_VIEWS_WITH_TEXT);
        // The matched view is the label; its parent is the row that takes the tap.
        View row = (View) hot.get(0).getParent();
        // a finger scrolls the row to the middle of the list, once its pictures have come in
        waitUntil(() -> {
            int[] at = new int[2];
            row.getLocationInWindow(at);
            // Each round scrolls by the gap between the row's centre and the list's centre: a row
            // at 1500 with height 200 in a list 1000 high scrolls by 1500 + 100 - 500 = 1100. The
            // loop repeats because pictures arriving change the row heights and move the row
            // again.
            content.scrollBy(0, at[1] + row.getHeight() / 2 - content.getHeight() / 2);
            return reachable(row);
        });
        // The tap passes through the window, so the row must be on screen, which the loop above
        // made sure of.
        tap(row);
        // Read from the kinds screen's shadow, since that screen started the next one, not the
        // caller.
        Intent hottest = shadowOf(kinds).getNextStartedActivity();
        assertEquals(NewLastContentActivity.class.getName(), hottest.getComponent().getClassName());
        assertEquals("hotest", hottest.getStringExtra("type"));
    }

    @Test
    public void theOlderClassificationListsTheKinds() throws Exception {
        MenuClassifcationActivity menu = open(MenuClassifcationActivity.class, new Intent());
        // Waiting for the last kind means the whole list has arrived.
        waitUntil(() -> names(menu).contains("面食"));
        assertTrue(names(menu).containsAll(Arrays.asList("家常菜", "川菜", "面食")));
    }

    @Test
    public void theOlderClassificationKeepsItsKindsWhenTheServerAnswersAnError() throws Exception {
        MenuClassifcationActivity menu = open(MenuClassifcationActivity.class, new Intent());
        waitUntil(() -> names(menu).contains("面食"));
        // From here the classification request answers with an error state inside a normal
        // response body.
        AppServer.get().on("menuClassification.shtml", ex -> "{\"state\":\"500\"}");
        // A second screen opened after the change gets only the error answer, so any kind it lists
        // must come from what the first, good answer left.
        MenuClassifcationActivity again = open(MenuClassifcationActivity.class, new Intent());
        // The wait ends once this text is on screen; the kinds are checked after it.
        waitUntil(() -> shows(again, "最近更新"));
        assertTrue(names(again).contains("面食"));
        // the next start shows the kinds kept from the good answer
        assertTrue(names(open(MenuClassifcationActivity.class, new Intent())).contains("面食"));
    }

    @Test
    public void theOlderClassificationListsTheKindsAfterAPhoneLoginAndKeepsThemWhenAPullFails() throws Exception {
        // Signs in through the real login screen with credentials the store seeds, rather than
        // storing a session through logIn.
        PhoneLogin login = open(PhoneLogin.class, new Intent());
        ((EditText) login.findViewById(R.id.phone_Input)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_InputiP)).setText("belrivel123");
        login.findViewById(R.id.login_Button).performClick();
        // The test treats the login screen's closing as the end of the sign-in.
        waitUntil(login::isFinishing);
        MenuClassifcationActivity menu = open(MenuClassifcationActivity.class, new Intent());
        waitUntil(() -> names(menu).contains("面食"));
        // a finger pulls the list down while the server fails
        AppServer.get().on("menuClassification.shtml", ex -> new MockResponse().setResponseCode(500));
        View list = menu.findViewById(R.id.xlistview);
        // Down at y 100, then moves to 150 and 700 with x fixed at 240, then up: a 600-pixel drag
        // downward, as a pull to refresh makes.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 240, step[1], 0));
        }
        // The wait ends once anything is logged under the "Menu cache" tag, which the test takes
        // as the failed pull having been handled.
        waitUntil(() -> !ShadowLog.getLogsForTag("Menu cache").isEmpty());
        assertTrue(names(menu).contains("面食"));
    }

    @Test
    public void aKindShowsItsRecipes() throws Exception {
        // Kind id "1" with its title; the title is shown at once, the recipes after the answer.
        SecondClassificationActivity.start(caller, "1", "家常菜");
        SecondClassificationActivity kind = openNext(SecondClassificationActivity.class);
        assertTrue(shows(kind, "家常菜"));
        waitUntil(() -> names(kind).contains("红烧肉"));
        List<String> shown = names(kind);
        assertTrue(shown.contains("番茄炒蛋"));
        // Checks that the list holds only this kind's recipes and not every recipe in the store.
        assertFalse(shown.contains("麻婆豆腐"));
    }

    @Test
    public void aKindListsItsClasses() throws Exception {
        // A different screen from the one above, opened directly with the id and title extras
        // rather than through a start helper.
        SecondClassficationActivity kind = open(SecondClassficationActivity.class,
                new Intent().putExtra("id", "1").putExtra("title", "家常菜"));
        assertTrue(shows(kind, "家常菜"));
        waitUntil(() -> names(kind).size() == 2);
        // Exactly the two classes of kind 1, in the store's order.
        assertEquals(Arrays.asList("快手菜", "红烧"), names(kind));
    }

    @Test
    public void theLeaderboardsListTheStoresRankings() throws Exception {
        // The base activity's generic start helper launches the leaderboards screen.
        NewBaseActivity.start(caller, LeaderboardActivity.class);
        LeaderboardActivity boards = openNext(LeaderboardActivity.class);
        waitUntil(() -> names(boards).size() == 3);
        assertEquals(Arrays.asList("上榜菜谱", "收藏榜", "家常菜榜"), names(boards));
    }

    @Test
    public void aLeaderboardRanksByLikesAndCollections() throws Exception {
        // The title given here becomes the screen's title; with empty strings in the next two
        // places the description still reads TOP100.
        RecipeLeaderboardActivity.start(caller, "本周热门", "", "", 50010, true, false);
        RecipeLeaderboardActivity board = openNext(RecipeLeaderboardActivity.class);
        assertEquals("本周热门", ((TextView) board.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("TOP100", ((TextView) board.findViewById(R.id.tvDesc)).getText().toString());
        // Waits for all four entries, though only the top two are checked for order.
        waitUntil(() -> names(board).size() == 4);
        // 麻婆豆腐: two likes and a collection; 红烧肉: one of each
        assertEquals(Arrays.asList("麻婆豆腐", "红烧肉"), names(board).subList(0, 2));
    }

    @Test
    public void videoRecipesListTheRecipesWithAVideo() throws Exception {
        VideoRecipeActivity.start(caller);
        VideoRecipeActivity videos = openNext(VideoRecipeActivity.class);
        waitUntil(() -> !names(videos).isEmpty());
        // Only one recipe in the store has a video.
        assertEquals(Arrays.asList("葱油拌面"), names(videos));
    }

    @Test
    public void eventsShowTheStoresEvents() throws Exception {
        EventActivity events = open(EventActivity.class, new Intent());
        assertTrue(shows(events, "活动"));
        // The title shows at once and the event once the answer comes; the screen must stay open
        // after it.
        waitUntil(() -> shows(events, "冬日暖汤大赛"));
        assertFalse(events.isFinishing());
    }
}
