package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.next;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.belrivel.R;
import cn.belrivel.data.MaterialDbAdapter;

/**
 * A signed-in user's collections and food basket, opened as the collection tab and the drawer
 * open them; the server gives no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionScreensTest {

    private static <T extends Activity> T openSignedIn(Class<T> screen) {
        logIn();
        return open(screen, new Intent());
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
        db.insertData("Flour", "m1", "200g", "r1", "Dumplings", "img1", 1L, 0);
        db.insertData("Egg", "m2", "2", "r1", "Dumplings", "img1", 1L, 1);
        db.insertData("Leek", "m3", "1", "r1", "Dumplings", "img1", 1L, 0);

        BasketActivity basket = openSignedIn(BasketActivity.class);
        assertEquals("菜篮子(2)", basket.tvTitle.getText().toString());
        basket.findViewById(R.id.tv_basket_material).performClick();
        assertEquals(1, ((ViewPager) basket.findViewById(R.id.basket_viewpager)).getCurrentItem());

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
        assertEquals(2, tabs.getTabCount());
        favourites.findViewById(R.id.iv_search).performClick();
        Intent search = shadowOf(favourites).getNextStartedActivity();
        assertEquals(CollectionSearchActivity.class.getName(), search.getComponent().getClassName());

        idle();
        CollectionSearchActivity searching = Robolectric.buildActivity(CollectionSearchActivity.class, search).setup().get();
        searching.findViewById(R.id.mTvSearch).performClick();
        assertTrue(searching.isFinishing());
    }

    @Test
    public void allCollectedRecipesSayTheNetworkIsDown() throws Exception {
        CollectRecipeAllActivity all = openSignedIn(CollectRecipeAllActivity.class);
        waitForToast("网络不可用，请检查网络设置");
        all.findViewById(R.id.backlayout).performClick();
        assertTrue(all.isFinishing());
    }

    @Test
    public void recipeAlbumsShowCollectedAndCreatedTabs() {
        CollectionRecipeAlbumActivity albums = openSignedIn(CollectionRecipeAlbumActivity.class);
        SlidingTabLayout tabs = albums.findViewById(R.id.tabLayout);
        assertEquals("我收藏的", tabs.getTitleView(0).getText().toString());
        assertEquals("我创建的", tabs.getTitleView(1).getText().toString());
    }

    @Test
    public void anEmptyCourseAlbumListLeadsToTheCourses() {
        CollectionCourseAlbumActivity albums = openSignedIn(CollectionCourseAlbumActivity.class);
        albums.findViewById(R.id.tv_btn_go_collect).performClick();
        assertEquals(CourseSpecialListActivity.class.getName(), next(albums));
        assertTrue(albums.isFinishing());
    }
}
