package cn.belrivel.fragment;

import static cn.belrivel.ui.activities.RecipeTestSupport.names;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.RecipeTestSupport.shows;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.api.InitApi;
import cn.belrivel.manager.InitManager;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.ui.activities.AllCommentActivity;
import cn.belrivel.ui.activities.CookingModeActivity;
import cn.belrivel.ui.activities.MainActivity;
import cn.belrivel.ui.activities.PublishTalkActivity;
import cn.belrivel.ui.activities.RecipeTestSupport;
import cn.belrivel.ui.activities.ScreenTestSupport;
import cn.belrivel.widget.ImageTextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * A recipe's detail as NewRecipDetail opens it: its steps, materials, related recipes and the albums
 * holding it; like, collect (into an album) and grade it; its cooking mode.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeDetailFragmentTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.serve();
        ScreenTestSupport.logIn();
        // as the log-in screen does: the device is checked in with the user, for the public reads
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        InitApi.checkMachineByUser();
        waitUntil(() -> !server.store.where("devices", "userid", "1").isEmpty());
    }

    /** Opens the recipe's detail and waits for it to show its name and the albums holding it. */
    private View detail(String id, String name) throws Exception {
        NewRecipDetail screen = open(NewRecipDetail.class, new Intent().putExtra("_id", id));
        View[] page = new View[1];
        waitUntil(() -> {
            for (Fragment each : screen.getSupportFragmentManager().getFragments()) {
                if (each.getView() != null && each.getUserVisibleHint() && shows(each.getView(), name)) {
                    page[0] = each.getView();
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** Taps a view after the detail's quarter-second double-tap guard. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(300);
        view.performClick();
    }

    private int rows(String table, String recipe) {
        return server.store.where(table, r -> r.get("recipeid").getAsString().equals(recipe)
                && r.get("userid").getAsString().equals("1")).size();
    }

    @Test
    public void theDetailShowsTheRecipeItsRelatedRecipesAndAlbums() throws Exception {
        View page = detail("102", "红烧肉");
        waitUntil(() -> names(page).contains("面点合集") && names(page).contains("番茄炒蛋"));
        assertTrue(names(page).contains("五花肉"));
        assertTrue(names(page).contains("炒糖色后加水小火炖一小时"));
        assertTrue(shows(page, "面点王"));
        // related: the same kind or author; not a recipe of another kind and author
        assertTrue(names(page).contains("葱油拌面"));
        assertFalse(names(page).contains("麻婆豆腐"));
    }

    @Test
    public void aSecondLikeUndoesTheFirst() throws Exception {
        // user 1 graded 红烧肉 and liked it: the like shows, checked
        View page = detail("102", "红烧肉");
        ImageTextView like = page.findViewById(R.id.itvZan);
        waitUntil(() -> shows(page, "赞 1"));
        assertEquals(View.VISIBLE, like.getVisibility());
        assertTrue(like.isChecked());
        tap(like);
        waitForToast("已取消点赞");
        assertFalse(like.isChecked());
        assertEquals(0, rows("recipe_likes", "102"));
        tap(like);
        waitForToast("点赞成功");
        assertTrue(like.isChecked());
        assertEquals(1, rows("recipe_likes", "102"));
    }

    @Test
    public void collectingKeepsTheRecipeInTheUsersCollection() throws Exception {
        View page = detail("103", "麻婆豆腐");
        ImageTextView collect = page.findViewById(R.id.itvCollection);
        tap(collect);
        waitForToast("收藏成功");
        assertEquals(1, rows("collections", "103"));
        // a fresh collection offers the user's albums on a sheet below the backdrop: the tapped
        // row puts the recipe into 快手早餐 and closes the sheet
        Dialog sheet = ShadowDialog.getLatestDialog();
        View albums = sheet.getWindow().getDecorView();
        waitUntil(() -> names(albums).contains("快手早餐"));
        RecyclerView list = (RecyclerView) albums.findViewById(R.id.recyclerView);
        ScreenTestSupport.idle();
        // both rows are laid out on the sheet: the create entry and the album
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertTrue(ScreenTestSupport.shows(row, "快手早餐"));
        ScreenTestSupport.tap(row);
        waitForToast("已加入专辑");
        assertFalse(sheet.isShowing());
        assertEquals(1, server.store.where("album_recipes", r -> r.get("sortid").getAsString().equals("2")
                && r.get("recipeid").getAsString().equals("103")).size());
        tap(collect);
        waitForToast("已取消收藏");
        assertEquals(0, rows("collections", "103"));
    }

    @Test
    public void aRecipeIsGradedOnce() throws Exception {
        View page = detail("104", "葱油拌面");
        // a recipe the user may grade offers grading in place of the like
        waitUntil(() -> shows(page, "赞 0"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.itvMark).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.itvZan).getVisibility());
        tap(page.findViewById(R.id.itvMark));
        ScreenTestSupport.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ImageTextView good = dialog.findViewById(R.id.mItvGood);
        assertEquals("很好", good.getText().toString());
        ScreenTestSupport.tap(good);
        assertTrue(good.isChecked());
        ScreenTestSupport.tap(dialog.findViewById(R.id.tv_confirm));
        waitForToast("评价成功");
        assertEquals("2", server.store.where("grades", "recipeid", "104").get(0).get("type").getAsString());
        // opened again, the detail learns from the server that the user graded it
        View again = detail("104", "葱油拌面");
        waitUntil(() -> shows(again, "赞 0"));
        assertEquals(View.GONE, again.findViewById(R.id.itvMark).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.itvZan).getVisibility());
    }

    @Test
    public void theCookingModeTakesTheRecipesSteps() throws Exception {
        View page = detail("101", "番茄炒蛋");
        tap(RecipeTestSupport.find(page, R.id.tvJoinCookingStep));
        Intent next = shadowOf((android.app.Activity) page.getContext()).getNextStartedActivity();
        assertEquals(CookingModeActivity.class.getName(), next.getComponent().getClassName());
        CookingModeActivity cooking = open(CookingModeActivity.class, next);
        View steps = cooking.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(shows(steps, "番茄切块，鸡蛋打散"));
    }

    @Test
    public void theCommentsOpenFromTheBottomBarAndFromTheListsLink() throws Exception {
        View page = detail("101", "番茄炒蛋");
        Activity screen = (Activity) page.getContext();
        tap(RecipeTestSupport.find(page, R.id.tvCommentAll));
        assertEquals(AllCommentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(page.findViewById(R.id.itvComment));
        AllCommentActivity comments = open(AllCommentActivity.class, shadowOf(screen).getNextStartedActivity());
        // the one comment that user 2 left on the recipe
        waitUntil(() -> "全部评论(1)".equals(((TextView) comments.findViewById(R.id.intitle)).getText().toString()));
    }

    @Test
    public void sharingToTalkPutsTheRecipesCardInTheSquare() throws Exception {
        View page = detail("103", "麻婆豆腐");
        Activity screen = (Activity) page.getContext();
        // the title bar's 更多 opens the share sheet; its 话题 opens the publish screen in share mode
        ArrayList<View> more = new ArrayList<>();
        page.findViewById(R.id.titleBar).findViewsWithText(more, "更多", View.FIND_VIEWS_WITH_TEXT);
        tap(more.get(0));
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        ScreenTestSupport.idle();
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (ScreenTestSupport.shows(sheet.getChildAt(i), "话题")) {
                ScreenTestSupport.tap(sheet.getChildAt(i));
            }
        }
        PublishTalkActivity publish = open(PublishTalkActivity.class, shadowOf(screen).getNextStartedActivity());
        assertTrue(ScreenTestSupport.shows(publish.findViewById(R.id.mIvShareDesc), "麻辣鲜香烫"));
        ((TextView) publish.findViewById(R.id.mEtContent)).setText("照着做了一盘，下饭");
        ScreenTestSupport.tap(publish.findViewById(R.id.tvPublish));
        waitForToast("分享成功");
        assertTrue(publish.isFinishing());

        // the square lists the talk with the recipe's card, which opens the recipe
        MainActivity main = open(MainActivity.class, new Intent());
        main.switchTab(2);
        ScreenTestSupport.idle();
        View square = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").getView();
        waitUntil(() -> shows(square, "照着做了一盘，下饭"));
        RecyclerView list = square.findViewById(R.id.recyclerView);
        View card = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rlLink);
        assertTrue(ScreenTestSupport.shows(card, "麻婆豆腐") && ScreenTestSupport.shows(card, "麻辣鲜香烫"));
        // a finger scrolls the card up to tap it
        int[] at = new int[2];
        card.getLocationInWindow(at);
        list.scrollBy(0, at[1] - 200);
        ScreenTestSupport.idle();
        ScreenTestSupport.tap(card);
        Intent recipe = shadowOf(main).getNextStartedActivity();
        assertEquals(NewRecipDetail.class.getName(), recipe.getComponent().getClassName());
        assertEquals("103", recipe.getStringExtra("_id"));
    }
}
