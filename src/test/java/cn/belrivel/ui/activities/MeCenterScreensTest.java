/*
 * Builds MeCenterRecipe and MeCenterSpecial directly with Robolectric, passing the user id and the
 * count as string extras. The tests check the title, the rows loaded from the AppServer store, and
 * an owner deleting a recipe. Each waitUntil condition first forces the list through a fixed 480
 * by 1600 layout, so row views exist for ScreenTestSupport.shows to search on every poll.
 */
package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static cn.belrivel.ui.activities.ScreenTestSupport.shows;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.belrivel.R;
import server.AppServer;

/**
 * A user's recipes and specials: the count in the title and the user's rows from the store; the
 * owner deletes a recipe of theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class MeCenterScreensTest {

    /**
     * Assigned by serveFirst; the delete test reads its recipes table.
     */
    private AppServer server;

    @Before
    public void serveFirst() throws Exception {
        server = serve();
    }

    @Test
    public void recipesShowTheCountAndTheUsersRecipes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeCenterRecipe.class)
                .putExtra("userId", "2").putExtra("recipeNum", "2");
        MeCenterRecipe activity = Robolectric.buildActivity(MeCenterRecipe.class, intent).setup().get();

        // Read right after setup, before any rows are waited for, and shows the recipeNum extra of
        // 2.
        assertEquals("菜谱(2)", activity.titleText.getText().toString());
        View list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> layOut(list) && shows(list, "葱油拌面"));
        assertTrue(shows(list, "红烧肉"));
        // Only user 2's rows appear; 番茄炒蛋 is the recipe the next test finds for user 1.
        assertFalse(shows(list, "番茄炒蛋"));
        assertEquals(View.GONE, activity.emptyView.getVisibility());
    }

    @Test
    public void theOwnerDeletesARecipeAndTheEmptyTextShows() throws Exception {
        // Logging in as user 1 matches the userId extra, so the viewer is the owner.
        ScreenTestSupport.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeCenterRecipe.class)
                .putExtra("userId", "1").putExtra("recipeNum", "1");
        MeCenterRecipe activity = Robolectric.buildActivity(MeCenterRecipe.class, intent).setup().get();
        View list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> layOut(list) && shows(list, "番茄炒蛋"));
        // findViewById returns the first tv_delete in the list, that of the one recipe shown.
        list.findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> activity.emptyView.getVisibility() == View.VISIBLE);
        // After the delete, the store no longer holds recipe 101.
        assertEquals(null, server.store.byId("recipes", "101"));
    }

    @Test
    public void specialsShowTheCountAndTheUsersAlbums() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeCenterSpecial.class)
                .putExtra("userId", "2").putExtra("specialNum", "1");
        MeCenterSpecial activity = Robolectric.buildActivity(MeCenterSpecial.class, intent).setup().get();

        assertEquals("专辑(1)", activity.titleText.getText().toString());
        View list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> layOut(list) && shows(list, "面点合集"));
        // 快手早餐 does not appear among user 2's albums, so only that user's rows are listed.
        assertFalse(shows(list, "快手早餐"));
    }

    private static boolean layOut(View list) {
        // Exact specs give the list a size so it lays out its rows, as a real window would.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Returns true so it can lead a waitUntil condition and run before shows on each poll.
        return true;
    }
}
