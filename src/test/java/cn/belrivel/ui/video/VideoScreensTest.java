/*
 * Drives the video recipe screens under Robolectric against the local test server that
 * ScreenTestSupport.serve() starts before each test, checking what each screen shows and what it
 * writes to the server's store. Each screen is built with the extras its caller would put in.
 * Network answers come in after setup, so the tests poll with waitUntil until the views change
 * before asserting. Most tests call InitManager's init on the application before building a
 * screen, and two take the server or the network away to reach the offline paths.
 */
package cn.belrivel.ui.video;

import static cn.belrivel.ui.activities.RecipeTestSupport.names;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import cn.belrivel.R;
import cn.belrivel.manager.InitManager;
import cn.belrivel.model.HomeItem;
import cn.belrivel.model.ItemType;
import cn.belrivel.ui.activities.HomeRecipeActivity;
import cn.belrivel.ui.activities.ScreenTestSupport;
import cn.belrivel.ui.adapter.HomeAdapter;
import cn.belrivel.util.RequestHelper;
import cn.belrivel.video.InterestVideoFragment;
import cn.belrivel.video.ListVideoActivity;

import server.AppServer;

/**
 * The video recipe screens, opened with the extras their callers put in, with the server's store
 * (and no ad): the video channel's recipes and the older video screens.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    /**
     * The Robolectric application, used as the context for intents, system services and
     * InitManager's init.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can query server.store tables and stop the server to force the cached path.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test reads the store of the server it was handed here.
        server = ScreenTestSupport.serve();
    }

    @Test
    public void theVideoChannelListsTheStoresVideoRecipes() throws Exception {
        InitManager.getInstance().init(app);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before the polling below
        // starts.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InterestVideoFragment()).commitNow();
        // The list fills only after the server answers, so the test waits for exactly two names
        // and then checks their order.
        waitUntil(() -> names(home).size() == 2);
        assertEquals(Arrays.asList("葱油拌面视频版", "手工水饺"), names(home));
    }

    @Test
    public void aVideoRecipeIsLikedAndCollectedFromItsPage() throws Exception {
        ScreenTestSupport.logIn();
        // As a notification opens one video recipe.
        ListVideoActivity page = ScreenTestSupport.open(ListVideoActivity.class, new Intent()
                .putExtra(ListVideoActivity.EXTRA_TYPE, ListVideoActivity.TYPE_FROM_NOTIFICATION)
                .putExtra(ListVideoActivity.EXTRA_RECIPE_ID, "601"));
        // The like button is looked up only once the page has built it, so the test polls for it
        // before tapping.
        waitUntil(() -> page.findViewById(R.id.bt_zan) != null);
        View like = page.findViewById(R.id.bt_zan);
        like.performClick();
        // The button turns selected once the answer is handled; only then is the store expected to
        // hold exactly one like row for recipe 601.
        waitUntil(like::isSelected);
        assertEquals(1, server.store.where("video_likes", "recipeid", "601").size());
        View collect = page.findViewById(R.id.bt_collect);
        collect.performClick();
        waitUntil(collect::isSelected);
        assertEquals(1, server.store.where("video_collects", "recipeid", "601").size());
    }

    @Test
    public void aNotificationForAVideoRecipeThatIsGoneSaysSo() throws Exception {
        // Opens a notification for id 699, which the test expects the store not to hold, so the
        // screen should answer with the not-found toast.
        ScreenTestSupport.open(ListVideoActivity.class, new Intent()
                .putExtra(ListVideoActivity.EXTRA_TYPE, ListVideoActivity.TYPE_FROM_NOTIFICATION)
                .putExtra(ListVideoActivity.EXTRA_RECIPE_ID, "699"));
        ScreenTestSupport.waitForToast("视频菜谱不存在");
    }

    /** A recipe without a video. */
    private RecipeVideo openRecipeVideo() {
        InitManager.getInstance().init(app);
        // As the recipe detail opens it from its photo when the recipe has a video.
        Intent intent = new Intent(app, RecipeVideo.class).putExtra("recipeid", "101");
        // setup() runs create, start and resume, so the load starts before the activity is
        // returned.
        return Robolectric.buildActivity(RecipeVideo.class, intent).setup().get();
    }

    @Test
    public void theVideoScreenShowsTheRecipeAndItsSteps() throws Exception {
        InitManager.getInstance().init(app);
        // As the recipe detail opens it from its photo when the recipe has a video.
        RecipeVideo video = Robolectric.buildActivity(RecipeVideo.class,
                new Intent(app, RecipeVideo.class).putExtra("recipeid", "104")).setup().get();
        // The progress view going away marks the end of the load; errorText still being GONE
        // afterwards tells success from the failure path.
        waitUntil(() -> video.findViewById(R.id.loadingProgress).getVisibility() == View.GONE);
        assertEquals(View.GONE, video.findViewById(R.id.errorText).getVisibility());
        assertTrue(ScreenTestSupport.shows(video.getWindow().getDecorView(), "葱油拌面"));
        // No ad was given: the ad area never shows.
        assertEquals(View.GONE, video.findViewById(R.id.adContainer).getVisibility());

        video.findViewById(R.id.backButton).performClick();
        // The back button finishes the screen rather than only hiding the video.
        assertTrue(video.isFinishing());
    }

    @Test
    public void aRecipeWithoutAVideoSaysTheNetworkFailed() throws Exception {
        // Recipe 101 has no video, so the load fails and errorText becomes visible with the
        // network message.
        RecipeVideo video = openRecipeVideo();
        TextView error = video.findViewById(R.id.errorText);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("网络异常，请重试", error.getText().toString());
    }

    @Test
    public void zoomingInTurnsToFullScreenAndTheBackKeyThereReturnsToPortrait() {
        InitManager.getInstance().init(app);
        // The controller is kept because configurationChange below has to be sent through it.
        ActivityController<RecipeVideo> controller = Robolectric.buildActivity(RecipeVideo.class,
                new Intent(app, RecipeVideo.class).putExtra("recipeid", "1001")).setup();
        RecipeVideo video = controller.get();

        // Tapping zoom only requests landscape; Robolectric does not turn the screen itself, hence
        // the qualifier change that follows.
        video.findViewById(R.id.zoomInButton).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        // The screen turns; the manifest lets the activity handle it itself.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.VISIBLE, video.findViewById(R.id.fullscreenHeader).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.portraitHeader).getVisibility());

        // In full screen the back key goes back to portrait instead of finishing the activity.
        video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(video.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
    }

    @Test
    public void withoutAnAnswerTheHomeListsRecipeSectionOpensItsMorePageWithTheCachedRecipesTwoARow() throws Exception {
        // With the server stopped, the more page can only show the recipes saved by saveHomeCache
        // below.
        server.stop();
        InitManager.getInstance().init(app);
        // The home data of an earlier answer, as the home screen keeps it.
        new RequestHelper().saveHomeCache(app, "{\"recipe\":{\"list\":[{\"id\":\"1\",\"name\":\"番茄炒蛋\"},"
                + "{\"id\":\"2\",\"name\":\"青椒肉丝\"},{\"id\":\"3\",\"name\":\"红烧肉\"}]}}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HomeItem tag = new HomeItem();
        tag.setItemType(ItemType.TAG);
        tag.setTagName("推荐菜谱");
        tag.setTagType(4);
        // Inflates the tag row at position 0, whose more button starts the section page for this
        // tag.
        View row = new HomeAdapter(home, Collections.singletonList(tag)).getView(0, null, new FrameLayout(home));
        row.findViewById(R.id.btn_tag_more).performClick();

        // The intent the more button started is replayed to build HomeRecipeActivity, so the
        // extras it carries are exactly the adapter's.
        Intent more = shadowOf(home).getNextStartedActivity();
        HomeRecipeActivity recipes = Robolectric.buildActivity(HomeRecipeActivity.class, more).setup().get();

        assertEquals("推荐菜谱", ((TextView) recipes.findViewById(R.id.tv_title)).getText().toString());
        ListView list = recipes.findViewById(R.id.lv_home_section);
        // Three recipes make two rows; the second row's right cell stays empty.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, recipes.findViewById(R.id.tv_home_section_empty).getVisibility());
        // Row 1 holds the third recipe, index 2, in its left cell: three recipes two per row give
        // rows {1,2} and {3}.
        View last = list.getAdapter().getView(1, null, list);
        assertEquals("红烧肉", ((TextView) last.findViewById(R.id.ll_home_recipe_left).findViewById(R.id.tv_home_recipe_name)).getText().toString());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.ll_home_recipe_right).getVisibility());
    }

    @Test
    public void theVideoListShowsTheRecipesWithAVideo() throws Exception {
        InitManager.getInstance().init(app);
        // As HomeRecipeActivity hands the banner's video entry over.
        MoreVideoList videos = Robolectric.buildActivity(MoreVideoList.class, new Intent(app, MoreVideoList.class)).setup().get();

        assertEquals("更多视频菜谱", ((TextView) videos.findViewById(R.id.title_text)).getText().toString());
        ListView listView = videos.findViewById(R.id.listView);
        // The list fills after the server answers; the test waits for the name to appear, then
        // checks that it is the only one.
        waitUntil(() -> names(videos).contains("葱油拌面"));
        assertEquals(Arrays.asList("葱油拌面"), names(videos));

        videos.findViewById(R.id.title_back_layout).performClick();
        assertTrue(videos.isFinishing());
    }

    @Test
    public void withoutANetworkTheVideoListClosesAtOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection, so the screen finishes during setup and
        // shows the toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MoreVideoList videos = Robolectric.buildActivity(MoreVideoList.class).setup().get();

        assertTrue(videos.isFinishing());
        // The toast uses its own layout, so the message is read from its toast_message view, not
        // from a plain toast text.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message);
        assertEquals("无法连接网络", message.getText().toString());
    }
}
