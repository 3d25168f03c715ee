/*
 * Robolectric tests of MainActivity's collection tab, page 3 of its pager. setUp starts the server
 * and keeps it in a field so tests can query its store. collectionTab switches tabs, drains the
 * main looper and returns the page's view. The tests cover a visitor's tab strip and login prompt,
 * a signed-in user's collected recipes, videos and albums, and the upload of recipes saved in the
 * phone's Room database once a login event is posted.
 */
package cn.belrivel.fragment;

import static cn.belrivel.ui.activities.RecipeTestSupport.names;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.belrivel.R;
import cn.belrivel.db.database.RoomDatabase;
import cn.belrivel.db.entity.LocalRecipe;
import cn.belrivel.event.LoginSuccessEvent;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.activities.MainActivity;
import cn.belrivel.ui.activities.ScreenTestSupport;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * MainActivity's collection tab: recipe and course pages, behind a login prompt for a visitor; a
 * signed-in user's collected recipes, video recipes and albums; the phone's collection sent on log-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMyFavoritesFragmentTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.serve();
    }

    private static View collectionTab(MainActivity activity) {
        activity.switchTab(3);
        // Runs pending main-thread work so the pager's page is attached before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":3").getView();
    }

    @Test
    public void aVisitorSeesThePagesAndTheLoginPrompt() {
        MainActivity activity = ScreenTestSupport.open(MainActivity.class, new Intent());
        View view = collectionTab(activity);
        // Child 0 of SlidingTabLayout holds one view per tab; each tab's first child is its title
        // TextView.
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) view.findViewById(R.id.mSlidingTabLayout)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("课程", ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getText().toString());
        tabs.getChildAt(1).performClick();
        // A click on the second tab moves the pager to item 1.
        assertEquals(1, ((ViewPager) view.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, view.findViewById(R.id.llNotLogin).getVisibility());

        view.findViewById(R.id.tvLogin).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theUsersCollectionShowsItsRecipesVideosAndAlbums() throws Exception {
        ScreenTestSupport.logIn();
        MainActivity activity = ScreenTestSupport.open(MainActivity.class, new Intent());
        View view = collectionTab(activity);
        // Waits until both a recipe and a video recipe are listed before reading the names.
        waitUntil(() -> names(view).contains("红烧肉") && names(view).contains("手工水饺"));
        List<String> shown = names(view);
        // the album user 1 made; not the one another user collected
        assertTrue(shown.toString(), shown.contains("快手早餐"));
        assertFalse(shown.toString(), shown.contains("面点合集"));
    }

    @Test
    public void recipesCollectedOnThePhoneGoToTheServerOnLogIn() throws Exception {
        // Recipe "104" is saved in the phone's Room table before any login, as a visitor's local
        // collection.
        RoomDatabase.getInstance(RuntimeEnvironment.getApplication()).localRecipeDao()
                .insertLocalRecipe(new LocalRecipe("104", "葱油拌面", "r4", "面点王"));
        MainActivity activity = ScreenTestSupport.open(MainActivity.class, new Intent());
        View view = collectionTab(activity);
        assertEquals(View.VISIBLE, view.findViewById(R.id.llNotLogin).getVisibility());

        ScreenTestSupport.logIn();
        EventBus.getDefault().post(new LoginSuccessEvent());
        // The upload shows as a collections row linking user "1" to recipe "104".
        waitUntil(() -> !server.store.where("collections", r -> r.get("userid").getAsString().equals("1")
                && r.get("recipeid").getAsString().equals("104")).isEmpty());
        // After the upload, the local table must empty.
        waitUntil(() -> RoomDatabase.getInstance(RuntimeEnvironment.getApplication()).localRecipeDao().getLocalRecipeCount() == 0);
        assertEquals(View.GONE, view.findViewById(R.id.llNotLogin).getVisibility());
    }
}
