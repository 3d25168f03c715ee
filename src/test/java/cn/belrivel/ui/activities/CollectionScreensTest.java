/*
 * Tests a signed-in user's collection screens: the food basket, which reads the local
 * MaterialDbAdapter database, and the favourites, collection search, collected recipes, recipe
 * albums, album collect, edit and delete, and the empty course-album list, which all read the
 * server's store. Most screens are opened through openSignedIn, which signs in first and then
 * opens the screen with the given intent. Album changes are checked straight in the store with
 * albumRows. Each test ends by idling so the click debouncing is reset for the next test.
 */
package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.RecipeTestSupport.names;
import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.next;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.belrivel.R;
import cn.belrivel.bean.CollectionSearchTypeBean;
import cn.belrivel.bean.CollectionSortBean;
import cn.belrivel.data.MaterialDbAdapter;
import cn.belrivel.widget.ImageTextView;

import server.AppServer;

/**
 * A signed-in user's collections, albums and food basket, opened as the collection tab and the
 * drawer open them, with the server's store.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionScreensTest {

    /**
     * Each test gets a fresh server from setUp, and its store is read directly to check album and
     * collect rows.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.serve();
    }

    /**
     * Counts the rows of a table whose sortid equals the album id; for example,
     * albumRows("album_recipes", "2") counts the recipes in album 2. A row with no sortid makes
     * get return null and the call throw.
     */
    private int albumRows(String table, String album) {
        return server.store.where(table, r -> r.get("sortid").getAsString().equals(album)).size();
    }

    private static <T extends Activity> T openSignedIn(Class<T> screen) {
        return openSignedIn(screen, new Intent());
    }

    /**
     * Signs in before opening, so the screen finds a signed-in user as soon as it is created.
     */
    private static <T extends Activity> T openSignedIn(Class<T> screen, Intent intent) {
        logIn();
        return open(screen, intent);
    }

    /** Lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() {
        idle();
    }

    @Test
    public void theBasketCountsUnboughtMaterialsAndEmpties() {
        logIn();
        MaterialDbAdapter db = new MaterialDbAdapter(RuntimeEnvironment.getApplication()).open();
        // Three materials for one recipe; the two inserted with a last argument of 0 are the ones
        // the title counts as not yet bought.
        db.insertData("Flour", "m1", "200g", "r1", "Dumplings", "img1", 1L, 0);
        db.insertData("Egg", "m2", "2", "r1", "Dumplings", "img1", 1L, 1);
        db.insertData("Leek", "m3", "1", "r1", "Dumplings", "img1", 1L, 0);

        BasketActivity basket = openSignedIn(BasketActivity.class);
        assertEquals("菜篮子(2)", basket.tvTitle.getText().toString());
        basket.findViewById(R.id.tv_basket_material).performClick();
        // Tapping the materials label moves the pager to page 1.
        assertEquals(1, ((ViewPager) basket.findViewById(R.id.basket_viewpager)).getCurrentItem());

        // The right button asks for confirmation in an alert; accepting it empties the basket, and
        // both the title and the database then count zero.
        basket.btnRight.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("菜篮子(0)", basket.tvTitle.getText().toString());
        assertEquals(0, db.getUnBoughtMaterialCount());
    }

    @Test
    public void favouritesHaveTwoPagesAndASearchThatCancels() {
        NewMyFavorites favourites = openSignedIn(NewMyFavorites.class);
        SlidingTabLayout tabs = favourites.findViewById(R.id.mSlidingTabLayout);
        // Favourites show two tabs.
        assertEquals(2, tabs.getTabCount());
        favourites.findViewById(R.id.iv_search).performClick();
        Intent search = shadowOf(favourites).getNextStartedActivity();
        assertEquals(CollectionSearchActivity.class.getName(), search.getComponent().getClassName());

        idle();
        // The search screen is built from the intent the favourites page started; tapping search
        // with an empty field finishes the screen, acting as cancel.
        CollectionSearchActivity searching = Robolectric.buildActivity(CollectionSearchActivity.class, search).setup().get();
        searching.findViewById(R.id.mTvSearch).performClick();
        assertTrue(searching.isFinishing());
    }

    @Test
    public void theCollectionSearchFindsACollectedRecipeByItsMaterial() throws Exception {
        CollectionSearchActivity searching = openSignedIn(CollectionSearchActivity.class);
        ((EditText) searching.findViewById(R.id.mEtSearchInput)).setText("五花肉");
        // The search is by a material rather than by a name, and it finds the user's single
        // collected recipe that uses it.
        searching.findViewById(R.id.mTvSearch).performClick();
        RecyclerView found = searching.findViewById(R.id.mRv);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size() == 1);
        // Each result wraps its item, and getData unwraps it to the recipe bean whose name is
        // checked.
        Object item = ((CollectionSearchTypeBean) ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().get(0)).getData();
        assertEquals("红烧肉", ((CollectionSortBean.DataBean.RecipeBean) item).getName());
    }

    @Test
    public void allCollectedRecipesListTheUsersCollection() throws Exception {
        CollectRecipeAllActivity all = openSignedIn(CollectRecipeAllActivity.class);
        waitUntil(() -> names(all).contains("红烧肉"));
        assertEquals(1, names(all).size());
        all.findViewById(R.id.backlayout).performClick();
        assertTrue(all.isFinishing());
    }

    @Test
    public void theLastCollectedRecipeDeletedLeavesTheListEmpty() throws Exception {
        CollectRecipeAllActivity all = openSignedIn(CollectRecipeAllActivity.class);
        waitUntil(() -> names(all).contains("红烧肉"));
        RecyclerView list = all.findViewById(R.id.rv_collelct);
        // The first row's delete button opens a confirm dialog; confirming removes the last
        // collected recipe, so the list ends up empty.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> names(all).isEmpty());
    }

    @Test
    public void recipeAlbumsShowCollectedAndCreatedTabs() throws Exception {
        CollectionRecipeAlbumActivity albums = openSignedIn(CollectionRecipeAlbumActivity.class);
        SlidingTabLayout tabs = albums.findViewById(R.id.tabLayout);
        // user 1 made 快手早餐 and collected none: another user's album is recommended
        waitUntil(() -> names(albums).size() == 2 && "我创建的(1)".equals(tabs.getTitleView(1).getText().toString()));
        assertEquals("我收藏的(0)", tabs.getTitleView(0).getText().toString());
        // The recommended album from another user comes first, followed by the user's own.
        assertEquals(Arrays.asList("面点合集", "快手早餐"), names(albums));
    }

    @Test
    public void anotherUsersAlbumIsCollectedAndASecondTapUndoesIt() throws Exception {
        logIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens album 1 by id and name, the same way the album lists open it.
        CollectionSpecialActivity.start(caller, "1", "面点合集");
        CollectionSpecialActivity album = open(CollectionSpecialActivity.class, shadowOf(caller).getNextStartedActivity());
        waitUntil(() -> names(album).contains("葱油拌面"));
        assertEquals(Arrays.asList("葱油拌面", "红烧肉"), names(album));
        ImageTextView collect = album.findViewById(R.id.itvCollection);
        // Waits for a request and for the collect button to become visible, meaning the album's
        // state has loaded before the tap.
        waitUntil(() -> server.requests() > 0 && collect.getVisibility() == View.VISIBLE);
        collect.performClick();
        waitUntil(collect::isChecked);
        // After the tap album 1 has two collect rows, one of them already in the store, and
        // undoing the collect brings it back to one.
        assertEquals(2, albumRows("album_collects", "1"));
        idle();
        // Waits out the tap guard so the second tap is not dropped as a double tap.
        Thread.sleep(600);
        collect.performClick();
        waitUntil(() -> !collect.isChecked());
        assertEquals(1, albumRows("album_collects", "1"));
    }

    @Test
    public void anOwnAlbumIsRenamedAndKeepsItsRecipes() throws Exception {
        EditorSpecialActivity editor = openSignedIn(EditorSpecialActivity.class, new Intent().putExtra("ALBUM_ID", "2"));
        EditText name = editor.findViewById(R.id.etAlbumName);
        waitUntil(() -> "快手早餐".equals(name.getText().toString()));
        name.setText("快手早午餐");
        editor.findViewById(R.id.tvSave).performClick();
        waitUntil(editor::isFinishing);
        // Renaming changes only the album's name; its single recipe row stays.
        assertEquals("快手早午餐", server.store.byId("albums", "2").get("name").getAsString());
        assertEquals(1, albumRows("album_recipes", "2"));
    }

    @Test
    public void anOwnAlbumIsDeletedAfterTheConfirm() throws Exception {
        EditorSpecialActivity editor = openSignedIn(EditorSpecialActivity.class, new Intent().putExtra("ALBUM_ID", "2"));
        EditText name = editor.findViewById(R.id.etAlbumName);
        waitUntil(() -> "快手早餐".equals(name.getText().toString()));
        // Each recipe row has its own tvDelete; the album's is the bottom bar's.
        ViewGroup bar = (ViewGroup) editor.findViewById(R.id.tvSave).getParent();
        // Taps only the tvDelete that sits in the bottom bar, because findViewById on the whole
        // screen could return a recipe row's button instead.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getId() == R.id.tvDelete) bar.getChildAt(i).performClick();
        }
        assertEquals("确定删除该专辑吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(editor::isFinishing);
        // The result intent carries delete = true for the screen that opened the editor, and both
        // the album and its recipe rows are gone from the store.
        assertTrue(shadowOf(editor).getResultIntent().getBooleanExtra("delete", false));
        assertEquals(null, server.store.byId("albums", "2"));
        assertEquals(0, albumRows("album_recipes", "2"));
    }

    @Test
    public void anEmptyCourseAlbumListLeadsToTheCourses() {
        CollectionCourseAlbumActivity albums = openSignedIn(CollectionCourseAlbumActivity.class);
        // With no course albums, the go-collect button opens the course album list and closes this
        // screen.
        albums.findViewById(R.id.tv_btn_go_collect).performClick();
        assertEquals(CourseSpecialListActivity.class.getName(), next(albums));
        assertTrue(albums.isFinishing());
    }
}
