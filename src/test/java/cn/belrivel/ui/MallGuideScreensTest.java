/*
 * Drives the commodity home, a guide special, a commodity's detail page and the comment form as
 * Robolectric activities against the AppServer that start() gets from serve() before each test.
 * Each test opens a screen with open() and then polls with waitUntil(), because the lists and
 * counters are filled from the server's answers after the screen is up. Between taps on one screen
 * the tests call idle(). Effects on the server are checked directly in server.store tables such as
 * guide_likes, guide_collections and guide_comments.
 */
package cn.belrivel.ui;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.bean.AmbryCommentPo;
import cn.belrivel.bean.CommodityPo;
import server.AppServer;

/**
 * The older mall guide against the server's replacement: the commodity home, a guide special, a
 * commodity's page with its likes, collections and comments, and the comment form.
 */
@RunWith(RobolectricTestRunner.class)
public class MallGuideScreensTest {

    /**
     * Kept so that tests can read the server's store tables after a tap.
     */
    private AppServer server;

    @Before
    public void start() throws Exception {
        server = serve();
    }

    @Test
    public void commodityHomeListsTheStoresCommodities() throws InterruptedException {
        // As MainTab's tab opens it.
        HomeConfigIndex home = open(HomeConfigIndex.class, new Intent());
        ListView list = home.findViewById(R.id.refreshable_view);
        // Counts only adapter rows by subtracting the header and footer rows, so the wait ends
        // once three commodities have arrived.
        waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
    }

    @Test
    public void theCommodityHomesCarouselRowOpensNothingAndACommodityOpensItsPage() throws InterruptedException {
        HomeConfigIndex home = open(HomeConfigIndex.class, new Intent());
        ListView list = home.findViewById(R.id.refreshable_view);
        waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        // the carousel is the last of the list's header rows
        int carousel = list.getHeaderViewsCount() - 1;
        // performItemClick dispatches by position, so a null view is enough; a tap on the carousel
        // row must start no activity, so the next started activity is null.
        list.performItemClick(null, carousel, list.getItemIdAtPosition(carousel));
        assertNull(shadowOf(home).getNextStartedActivity());

        // The first row after the headers is the first commodity, and its id must travel to the
        // detail page as the "id" extra.
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first, list.getItemIdAtPosition(first));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(AmbryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((CommodityPo) list.getItemAtPosition(first)).getId(), detail.getStringExtra("id"));
    }

    @Test
    public void guideSpecialShowsTheEditorsHeaderAndItsCommodities() throws InterruptedException {
        // The extras HomeConfigIndex's carousel puts in.
        Intent intent = new Intent().putExtra("id", "1").putExtra("commoditycount", "2件")
                .putExtra("editorname", "面点王").putExtra("profile", "天冷了")
                .putExtra("title", "冬日炖锅指南").putExtra("imageid", "mg1").putExtra("editorimageid", "u2");
        // The header is filled from the intent extras, not from the server: title from "title",
        // description from "commoditycount", and userName from "editorname".
        GuideCommodityActivity guide = open(GuideCommodityActivity.class, intent);
        assertEquals("冬日炖锅指南", text(guide.findViewById(R.id.title)));
        assertEquals("2件", text(guide.findViewById(R.id.description)));
        assertEquals("面点王", text(guide.findViewById(R.id.userName)));
        ListView list = guide.findViewById(R.id.refreshable_view);
        // For special "1" the wait ends once two commodity rows have arrived.
        waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        guide.findViewById(R.id.backlayout).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aCommodityIsLikedCollectedAndUncollectedOnTheServer() throws InterruptedException {
        // Logging in first lets the likes and collections be stored for a user.
        logIn();
        // As HomeConfigIndex, GuideCommodityActivity and NewFavorites open it: the commodity id.
        AmbryDetailActivity detail = open(AmbryDetailActivity.class, new Intent().putExtra("id", "1"));
        TextView likes = detail.findViewById(R.id.bottom_e_tv);
        TextView collects = detail.findViewById(R.id.bottom_c_tv);
        // Waits for both the title and a "0" like count, so the page and its counters have loaded
        // before any tap.
        waitUntil(() -> "铸铁珐琅炖锅".equals(text(detail.findViewById(R.id.title))) && "0".equals(text(likes)));
        assertEquals("￥ 399", text(detail.findViewById(R.id.price)));

        detail.findViewById(R.id.enjoyLayout).performClick();
        waitUntil(() -> "1".equals(text(likes)));
        // One tap stores one like row.
        assertEquals(1, server.store.where("guide_likes", r -> true).size());
        idle();
        // The collection button toggles: the first tap makes the count 1 and the second brings it
        // back to 0 and removes the stored row.
        detail.findViewById(R.id.collectionLayout).performClick();
        waitUntil(() -> "1".equals(text(collects)));
        idle();
        detail.findViewById(R.id.collectionLayout).performClick();
        waitUntil(() -> "0".equals(text(collects)));
        assertEquals(0, server.store.where("guide_collections", r -> true).size());

        // Opened again: the like is the user's, so a second tap adds none.
        AmbryDetailActivity again = open(AmbryDetailActivity.class, new Intent().putExtra("id", "1"));
        TextView likesAgain = again.findViewById(R.id.bottom_e_tv);
        waitUntil(() -> "1".equals(text(likesAgain)));
        // The page reopens with the like count at 1, and a second tap on an already liked
        // commodity leaves exactly one like row.
        again.findViewById(R.id.enjoyLayout).performClick();
        idle();
        assertEquals(1, server.store.where("guide_likes", r -> true).size());
    }

    @Test
    public void aGuestIsSentToTheLoginAndTheBuyButtonOpensTheShop() throws InterruptedException {
        // No logIn() here, so the detail page is seen by a guest.
        AmbryDetailActivity detail = open(AmbryDetailActivity.class, new Intent().putExtra("id", "2"));
        waitUntil(() -> "陶土砂锅".equals(text(detail.findViewById(R.id.title))));
        // Commenting as a guest starts LoginActivity instead of the comment form.
        detail.findViewById(R.id.commentLayout).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        idle();
        // The buy button passes the commodity's shop URL as the "shopurl" extra; for commodity "2"
        // that is the URL checked below.
        detail.findViewById(R.id.buyLayout).performClick();
        Intent shop = shadowOf(detail).getNextStartedActivity();
        assertEquals("https://item.mall.example/guide/2", shop.getStringExtra("shopurl"));
    }

    @Test
    public void aCommentIsPostedAndBlankTextIsRefused() throws InterruptedException {
        logIn();
        AmbryCommentActivity comment = open(AmbryCommentActivity.class, new Intent().putExtra("commodityid", "1"));
        EditText text = comment.findViewById(R.id.comment);
        // Text made only of spaces counts as blank: the submit label keeps the f333333 color, and
        // posting is refused with a toast.
        text.setText("  ");
        assertEquals(comment.getResources().getColor(R.color.f333333),
                ((TextView) comment.findViewById(R.id.submit)).getCurrentTextColor());
        comment.findViewById(R.id.fabu).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

        idle();
        // Non-blank text posts, shows "评论成功" and finishes the form, and the content is stored as
        // the first guide_comments row.
        text.setText("炖牛腩很香");
        comment.findViewById(R.id.fabu).performClick();
        waitForToast("评论成功");
        assertTrue(comment.isFinishing());
        assertEquals("炖牛腩很香", server.store.where("guide_comments", r -> true).get(0).get("content").getAsString());

        AmbryDetailActivity detail = open(AmbryDetailActivity.class, new Intent().putExtra("id", "1"));
        ListView list = detail.findViewById(R.id.refreshable_view);
        // On the reopened detail page the comment count reads "1", and the first row after the
        // headers is the new comment.
        waitUntil(() -> "1".equals(text(detail.findViewById(R.id.bottom_com_tv))) && list.getCount() > list.getHeaderViewsCount()
                && "炖牛腩很香".equals(((AmbryCommentPo) list.getItemAtPosition(list.getHeaderViewsCount())).getContent()));
    }

    /**
     * Casts without checking, so the view passed in must be a TextView.
     */
    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
