package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.fragment.HomeRecipeKindFragment;

/**
 * Recipe lists reached from the classification, links and banners: what each shows when the
 * server gives no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeListScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private <T extends Activity> T openNext(Class<T> screen) {
        return open(screen, shadowOf(caller).getNextStartedActivity());
    }

    private static boolean shows(Activity activity, String text) {
        return ScreenTestSupport.shows(activity.getWindow().getDecorView(), text);
    }

    /** Lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() {
        idle();
    }

    @Test
    public void theLatestRecipesOpenUnderTheirTitle() throws Exception {
        NewLastContentActivity.start(caller, "latest");
        NewLastContentActivity latest = openNext(NewLastContentActivity.class);
        assertEquals(app.getString(R.string.recipe_recommend), ((TextView) latest.findViewById(R.id.tvTitle)).getText().toString());
        waitForToast("网络异常");
    }

    @Test
    public void aRecipeListWithoutAKindCloses() {
        NewLastContentActivity.start(caller, "");
        NewLastContentActivity none = openNext(NewLastContentActivity.class);
        assertEquals("暂无分类", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void theKindsPageHoldsTheKindList() {
        RecipeKindActivity kinds = open(RecipeKindActivity.class, new Intent());
        assertTrue(shows(kinds, "菜谱分类"));
        assertTrue(kinds.getSupportFragmentManager().findFragmentById(R.id.mFlContainer) instanceof HomeRecipeKindFragment);
    }

    @Test
    public void aSubKindShowsItsTitle() {
        SecondClassificationActivity.start(caller, "12", "家常菜");
        SecondClassificationActivity kind = openNext(SecondClassificationActivity.class);
        assertTrue(shows(kind, "家常菜"));
    }

    @Test
    public void aClassWithoutAnAnswerOffersToRetry() throws Exception {
        SecondClassficationActivity kind = open(SecondClassficationActivity.class,
                new Intent().putExtra("id", "3").putExtra("title", "汤"));
        assertTrue(shows(kind, "汤"));
        waitUntil(() -> shows(kind, "加载数据失败，请重新加载"));
    }

    @Test
    public void leaderboardsWithoutAnAnswerSaySo() throws Exception {
        NewBaseActivity.start(caller, LeaderboardActivity.class);
        openNext(LeaderboardActivity.class);
        waitForToast("获取排行榜失败");
    }

    @Test
    public void aLeaderboardShowsItsTitleAndTheDefaultDescription() {
        RecipeLeaderboardActivity.start(caller, "本周热门", "", "", 3, true, false);
        RecipeLeaderboardActivity board = openNext(RecipeLeaderboardActivity.class);
        assertEquals("本周热门", ((TextView) board.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("TOP100", ((TextView) board.findViewById(R.id.tvDesc)).getText().toString());
    }

    @Test
    public void videoRecipesWithoutAnAnswerSayTheNetworkIsDown() throws Exception {
        VideoRecipeActivity.start(caller);
        openNext(VideoRecipeActivity.class);
        waitForToast("网络不可用，请检查网络设置");
    }

    @Test
    public void eventsWithoutAnAnswerShowTheEmptyText() throws Exception {
        EventActivity events = open(EventActivity.class, new Intent());
        assertTrue(shows(events, "活动"));
        View empty = events.findViewById(R.id.msg_empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertFalse(events.isFinishing());
    }
}
