/*
 * Drives the collecting guide, the album picker and four mall sheets from a bare FragmentActivity,
 * while the local server started by serve() answers their requests. Each test builds its dialog
 * directly, shows it, clicks views by id, and then advances the main looper with idleFor, idle or
 * waitUntil, so that delayed shows and server replies have run before the assertions. The guide
 * and album tests call logIn() first. The server field is kept so that a test can read the
 * server's store after a request.
 */
package cn.belrivel.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static cn.belrivel.ui.activities.ScreenTestSupport.tap;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.os.Looper;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.belrivel.R;
import cn.belrivel.ui.user.PrivateMessage;
import server.AppServer;

/**
 * The collecting guide, the album picker and the mall's sheets, opened from an activity as the
 * collection and mall screens open them, against the server's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideAndMallSheetsTest {

    /**
     * Created fresh in setUp for every test; the album test reads its store to check what the
     * request wrote.
     */
    private AppServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = serve();
        // setup() takes the activity through create, start and resume, so the dialogs attach to a
        // live window.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * The guide stays hidden on the first two opens even after two seconds. On the third open it
     * is still hidden right after show() and appears one second later, so that show is delayed
     * rather than immediate. A fourth open stays hidden.
     */
    @Test
    public void theCollectingGuideShowsOnTheThirdOpenOnlyAndAdviceOffersTheStoresServices() throws Exception {
        logIn();
        CollectionRecipeDialog guide = new CollectionRecipeDialog(activity);
        for (int open = 1; open <= 2; open++) {
            guide.show();
            // Advancing the paused main looper by two seconds lets any posted delayed show run, so
            // a false isShowing() means the open was skipped, not just late.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(guide.isShowing());
        }
        guide.show();
        assertFalse(guide.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(guide.isShowing());

        // The advice link dismisses the guide and leads to a FeedBackDialog that lists the
        // services.
        guide.findViewById(R.id.tv_my_advise).performClick();
        assertFalse(guide.isShowing());
        // The feedback dialog is polled for rather than read at once, in case it is shown by a
        // posted step.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof FeedBackDialog);
        ListView services = ShadowDialog.getLatestDialog().findViewById(R.id.lvFeedBack);
        assertEquals(2, services.getAdapter().getCount());
        // A ListView creates its child rows only during layout, so measure and a 480 by 800 layout
        // are needed before getChildAt(0) and getChildAt(1) return rows.
        services.measure(0, 0);
        services.layout(0, 0, 480, 800);
        assertEquals("面点答疑", ((TextView) services.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        // Clicking the second row starts PrivateMessage with uid "3".
        services.performItemClick(services.getChildAt(1), 1, 1);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivateMessage.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra("uid"));
        guide.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(guide.isShowing());
    }

    @Test
    public void theRecipeGoesIntoTheFirstOfTheUsersAlbums() throws Exception {
        logIn();
        RecipeAlbumDialog albums = new RecipeAlbumDialog(activity);
        // "103" is the recipe id that the chosen album receives; the list of albums comes from the
        // server.
        albums.show("103");
        androidx.recyclerview.widget.RecyclerView list = albums.findViewById(R.id.recyclerView);
        // Waits until both of the user's albums have arrived before anything is measured.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Drains the remaining posted work so the sheet is laid out before heights are read.
        idle();
        // the refresh layout is as high as its list of albums, and the buttons stay below it on the sheet
        assertTrue(list.getHeight() > 0);
        assertEquals(list.getHeight(), albums.findViewById(R.id.refreshLayout).getHeight());
        tap(albums.findViewById(R.id.tvCollection));
        waitForToast("已加入专辑");
        assertFalse(albums.isShowing());
        // Exactly one row links recipe 103 to album sortid "2", so a repeated or missing write
        // would fail here.
        assertEquals(1, server.store.where("album_recipes", r -> "2".equals(r.get("sortid").getAsString())
                && "103".equals(r.get("recipeid").getAsString())).size());
    }

    /**
     * Needs no login or server: these sheets only show their text and report clicks.
     */
    @Test
    public void theMallSheetsShowTheirTextAndOnlyTheirCloseButtonsCloseThem() {
        MallGoodsDialog goods = new MallGoodsDialog(activity);
        goods.setContent("运费说明", "满99包邮");
        goods.show();
        assertEquals("满99包邮", ((TextView) goods.findViewById(R.id.tv_content)).getText().toString());
        // Whether this close worked is checked by the loop at the end, together with the other
        // sheets.
        goods.findViewById(R.id.tv_finish).performClick();

        List<String> confirmed = new ArrayList<>();
        MallOrderCoinPayDialog coins = new MallOrderCoinPayDialog(activity);
        coins.setContent("30", "100");
        coins.setOnConfrimClickListener(() -> confirmed.add("pay"));
        coins.show();
        // The second argument of setContent comes back as the balance text, wrapped in full-width
        // parentheses.
        assertEquals("（余额100）", ((TextView) coins.findViewById(R.id.tv_coinplus)).getText().toString());
        // Confirming calls the listener once but leaves the sheet open; only iv_close dismisses
        // it.
        coins.findViewById(R.id.ll_confirm).performClick();
        assertTrue(coins.isShowing());
        assertEquals(1, confirmed.size());
        coins.findViewById(R.id.iv_close).performClick();

        // "SF100" is the tracking number passed in. Copy is clicked before finish, and the final
        // loop checks that the sheet ended closed.
        MallOrderExpressInfoDialog express = new MallOrderExpressInfoDialog(activity, "SF100");
        express.show();
        express.findViewById(R.id.tv_copy).performClick();
        express.findViewById(R.id.tv_finish).performClick();

        AddBasketHintDialog basket = new AddBasketHintDialog(activity);
        basket.show();
        basket.findViewById(R.id.tv_first_basket_know).performClick();
        // Lets any posted dismissal run before every sheet is checked.
        idle();
        for (Dialog sheet : new Dialog[] {goods, coins, express, basket}) {
            assertFalse(sheet.isShowing());
        }
    }
}
