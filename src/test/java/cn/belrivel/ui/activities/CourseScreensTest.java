/*
 * Robolectric tests run the course and membership screens on a tall screen against the server from
 * ScreenTestSupport. The test keeps the server's Store to give the signed-in user coins and to
 * check orders, collects and membership. One caller activity per test starts each screen through
 * its own start helper, and open runs the intent that the caller recorded. Course buying goes
 * through payWith and choose, which wait for the pay dialog and tap one of its rows; membership
 * buying goes through buyMembership, which drives the member page's popup. Two tests register
 * handlers with AppServer.on to record whether a payment request arrived with a TLS handshake, and
 * after each test idling and a 600 ms sleep let the tap guards reset.
 */
package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.shows;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.adapter.HomeCourseAllAdapter;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.NewSearchActivity;
import cn.belrivel.util.SharedPreferencesUtil;
import okhttp3.mockwebserver.MockResponse;
import server.AppServer;
import server.Store;

/**
 * Courses and membership against the server's replacement: the course tab and lists, a course's
 * page (evaluate, collect, formulas), albums, buying with coins or through the pay stand-ins, the
 * bought lists, the member page, membership bought in the coin mall and one that has run out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen shows a whole list
public class CourseScreensTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets its own caller, and
     * getNextStartedActivity on it sees only that test's launches.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The store of the server started for this test; user() and the checks on orders and collects
     * read it.
     */
    private Store store;

    @Before
    public void serve() throws Exception {
        store = ScreenTestSupport.serve().store;
    }

    /**
     * Lets ButterKnife's click debouncing and the pages' double-tap guard (ClickUtils, one time for
     * every page) reset before the next test.
     */
    @After
    public void settle() throws InterruptedException {
        idle();
        Thread.sleep(600);
    }

    @Test
    public void theCourseTabShowsTagsFreeCoursesAlbumsAndAllCoursesWithABanner() throws Exception {
        logIn();
        // The main screen is opened with an empty intent and switched to tab 1, the course tab.
        MainActivity main = open(MainActivity.class, new Intent());
        main.switchTab(1);
        idle();
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position, so
        // this finds the view of the fragment at position 1.
        View tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView();
        RecyclerView all = tab.findViewById(R.id.rvAllCourse);
        // ten paid courses, newest first, then the first banner
        waitUntil(() -> all.getAdapter().getItemCount() == 12 && shows(tab, "开通会员 ¥30/月"));
        // The tab shows a tag, a free course and an album along with the list.
        assertTrue(shows(tab, "烘焙") && shows(tab, "快手早餐饼") && shows(tab, "面点全攻略"));
        HomeCourseAllAdapter courses = (HomeCourseAllAdapter) all.getAdapter();
        // The newest paid course comes first in the default order.
        assertEquals("麻婆豆腐", courses.getItem(0).getTitle());
        // the most collected, evaluated and bought first
        tab.findViewById(R.id.headerHomeAllCourseView).findViewById(R.id.tvHotCourse).performClick();
        // After the hot sort, a different course leads the list.
        waitUntil(() -> "戚风蛋糕入门".equals(courses.getItem(0).getTitle()));

        tab.findViewById(R.id.llSearchLayout).performClick();
        // The search box opens the search screen.
        assertEquals("cn.belrivel.ui.NewSearchActivity", ScreenTestSupport.next(main));
    }

    @Test
    public void searchingCoursesFindsThemByTitleOrTag() throws Exception {
        NewSearchActivity.start(caller, "课程", true);
        NewSearchActivity search = open(NewSearchActivity.class, shadowOf(caller).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.etKeyword)).setText("包子");
        search.findViewById(R.id.tvCancelOrSearch).performClick();
        waitUntil(() -> shows(root(search), "零失败发面包子") && shows(root(search), "鲜肉小笼包"));
        // The keyword matches by title or by tag, and a course that matches neither is left out.
        assertFalse(shows(root(search), "手工拉面"));
    }

    @Test
    public void theFreeCoursesListShowsTheFreeCourses() throws Exception {
        OnlineTeachActivity.start(caller);
        Activity free = open(OnlineTeachActivity.class, shadowOf(caller).getNextStartedActivity());
        waitUntil(() -> shows(root(free), "快手早餐饼") && shows(root(free), "十分钟葱油面"));
        // The free list leaves out paid courses.
        assertFalse(shows(root(free), "麻婆豆腐"));
    }

    @Test
    public void aCourseShowsItsTeacherScoreOtherCoursesAndStaysLockedUntilBought() throws Exception {
        logIn();
        OnlineTeachIntroActivity course = course("201");
        // Waits for the score and the buy label with its price, which means the course has been
        // read.
        waitUntil(() -> "5.0".equals(text(course, R.id.tvCourseScore)) && "购买课程：¥19.9".equals(text(course, R.id.tvBuyCourse)));
        assertEquals("零失败发面包子", text(course, R.id.tvTitle));
        assertEquals("面点王", text(course, R.id.tvTeacherName));
        assertEquals(11, ((RecyclerView) course.findViewById(R.id.rvOtherCourse)).getAdapter().getItemCount());

        course.findViewById(R.id.llCourseFormula).performClick();
        // A paid course's formula stays locked until the course is bought, so the tap only gives a
        // toast.
        waitForToast("请先购买课程");
    }

    @Test
    public void aFreeCoursesFormulaOpensWithItsMaterials() throws Exception {
        logIn();
        OnlineTeachIntroActivity course = course("211");
        // the formula's word shows from the start; it opens once the course is read
        waitUntil(() -> "快手早餐饼".equals(text(course, R.id.tvTitle)));
        assertEquals(View.VISIBLE, course.findViewById(R.id.llCourseFormula).getVisibility());
        course.findViewById(R.id.llCourseFormula).performClick();
        // The formula screen opens only after the course has been read, so the test waits for that
        // launch.
        waitUntil(() -> shadowOf(course).peekNextStartedActivity() != null);
        FormulaActivity formula = open(FormulaActivity.class, shadowOf(course).getNextStartedActivity());
        ListView list = formula.findViewById(R.id.listview);
        // The formula lists two materials.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(shows(list, "面粉") && shows(list, "100克"));
    }

    @Test
    public void aMissingCourseSaysSo() throws Exception {
        course("299");
        // Course 299 is not in the store, so the page says the course does not exist.
        waitForToast("课程不存在");
    }

    @Test
    public void learnersWorksOfARecipeShowTheirTalks() throws Exception {
        LearnShowWorksActivity.start(caller, "红烧肉", "102", "homework");
        LearnShowWorksActivity works = open(LearnShowWorksActivity.class, shadowOf(caller).getNextStartedActivity());
        waitUntil(() -> shows(root(works), "周末做了一锅红烧肉"));
        // Works are filtered by the recipe id 102, so a work on another recipe is not shown.
        assertFalse(shows(root(works), "第一次做番茄炒蛋"));
        // the work's row shows its author's avatar, not the error colour of a picture asked for as one
        ImageView avatar = (ImageView) ((ViewGroup) works.findViewById(R.id.ivAvatar)).getChildAt(0);
        // A BitmapDrawable means the avatar picture has loaded into the row.
        waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
        works.findViewById(R.id.ivBack).performClick();
        assertTrue(works.isFinishing());
    }

    @Test
    public void aLearnersWorkIsPublishedUnderTheRecipesTopicOnce() {
        logIn();
        // The storage permission is granted so that the publish tap opens the photo picker rather
        // than asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        LearnShowWorksActivity.start(caller, "红烧肉", "102", "homework");
        LearnShowWorksActivity works = open(LearnShowWorksActivity.class, shadowOf(caller).getNextStartedActivity());
        works.findViewById(R.id.ivPublishWorks).performClick();
        Intent picker = shadowOf(works).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // as the picker hands the topic on once a photo is chosen
        PublishTalkActivity.start(caller, picker.getStringExtra("topicName"), "", "102", new ArrayList<>());
        // Given the topic name from the picker, the publish screen starts its text with that topic
        // in hashes, followed by its fixed phrase.
        PublishTalkActivity publish = open(PublishTalkActivity.class, shadowOf(caller).getNextStartedActivity());
        assertEquals("#红烧肉# 我学会了", ((EditText) publish.findViewById(R.id.mEtContent)).getText().toString());
    }

    @Test
    public void evaluatingACourseNeedsAStarAndAveragesItsScore() throws Exception {
        logIn();
        OnlineTeachIntroActivity course = course("202");
        waitUntil(() -> "4.0".equals(text(course, R.id.tvCourseScore)));
        // Committing without a star is refused with a toast, and the dialog is opened again for
        // the real score.
        course.showScoreDialog();
        Dialog score = ShadowDialog.getLatestDialog();
        score.findViewById(R.id.score_online_commit).performClick();
        waitForToast("请先选择评分");

        course.showScoreDialog();
        score = ShadowDialog.getLatestDialog();
        score.findViewById(R.id.score_online_star_2).performClick();
        score.findViewById(R.id.score_online_commit).performClick();
        waitForToast("打分成功");
        OnlineTeachIntroActivity again = course("202");
        // A page reopened after the two-star score shows the new average, 3.0.
        waitUntil(() -> "3.0".equals(text(again, R.id.tvCourseScore)));
    }

    @Test
    public void aCollectedCourseIsListedAndCollectingItAgainTakesItBack() throws Exception {
        logIn();
        OnlineTeachIntroActivity course = course("212");
        // 收藏 shows from the start; it collects once the course is read
        waitUntil(() -> "十分钟葱油面".equals(text(course, R.id.tvTitle)));
        assertEquals(View.VISIBLE, course.findViewById(R.id.itvCollection).getVisibility());
        course.findViewById(R.id.itvCollection).performClick();
        waitForToast("收藏成功");
        NewMyFavorites favorites = open(NewMyFavorites.class, new Intent());
        ((ViewPager) favorites.findViewById(R.id.mViewPager)).setCurrentItem(1);
        // Page 1 of favourites holds the courses, and its tab counts the one that was collected.
        waitUntil(() -> shows(root(favorites), "课程(1)"));

        Thread.sleep(600); // the page's double-tap guard
        course.findViewById(R.id.itvCollection).performClick();
        waitForToast("已取消收藏");
        // The second tap removes the user's collect row from the store.
        assertTrue(store.where("courseCollects", "userid", "1").isEmpty());
    }

    @Test
    public void albumsListAndDetailAndACollectedAlbumIsListedUntilDeleted() throws Exception {
        logIn();
        CourseSpecialListActivity.start(caller);
        Activity albums = open(CourseSpecialListActivity.class, shadowOf(caller).getNextStartedActivity());
        waitUntil(() -> shows(root(albums), "面点全攻略") && shows(root(albums), "家常下饭菜"));

        CourseSpecialDetailActivity album = open(CourseSpecialDetailActivity.class, new Intent().putExtra("id", "301"));
        waitUntil(() -> shows(root(album), "购买专辑 ¥59.9") && shows(root(album), "鲜肉小笼包"));
        album.findViewById(R.id.itvCollection).performClick();
        waitForToast("收藏成功");

        Activity collected = open(CollectionCourseAlbumActivity.class, new Intent());
        RecyclerView rows = collected.findViewById(R.id.rv);
        waitUntil(() -> shows(rows, "面点全攻略"));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        // Deleting from the collected-album list removes the collect row in the store.
        waitUntil(() -> store.where("courseAlbumCollects", "userid", "1").isEmpty());
    }

    @Test
    public void buyingACourseWithCoinsUnlocksItAndListsItAsBought() throws Exception {
        logIn();
        // The user starts with 500 coins and keeps 300 after buying, so the course costs 200
        // coins.
        user().addProperty("coins", 500);
        OnlineTeachIntroActivity course = course("201");
        payWith(course, 1);
        waitForToast("课程购买成功");
        waitUntil(() -> course.findViewById(R.id.tvBuyCourse).getVisibility() == View.GONE);
        assertEquals(300, user().get("coins").getAsInt());

        PurchaseActivity.start(caller);
        PurchaseActivity bought = open(PurchaseActivity.class, shadowOf(caller).getNextStartedActivity());
        waitUntil(() -> shows(root(bought), "零失败发面包子"));
        bought.findViewById(R.id.ivBack).performClick();
        assertTrue(bought.isFinishing());
    }

    @Test
    public void tooFewCoinsAreRefusedAndTheCourseStaysLocked() throws Exception {
        logIn();
        user().addProperty("coins", 500);
        OnlineTeachIntroActivity course = course("201");
        // the coins go elsewhere while the page is open
        user().addProperty("coins", 100);
        // The coins drop to 100 after the page has loaded, so the server refuses the purchase when
        // the payment is made.
        payWith(course, 1);
        waitForToast("厨币不足");
        assertEquals(100, user().get("coins").getAsInt());
        // The order row is still created for the user but stays unpaid, and the buy button stays
        // visible.
        assertFalse(store.where("courseOrders", "userid", "1").get(0).get("paid").getAsBoolean());
        assertEquals(View.VISIBLE, course.findViewById(R.id.tvBuyCourse).getVisibility());
    }

    @Test
    public void aCoursePaidThroughTheStandInStaysUnpaidAndLocked() throws Exception {
        logIn();
        OnlineTeachIntroActivity course = course("201");
        // Row 0 pays through Alipay, and the order stays unpaid and the course stays locked.
        payWith(course, 0);
        waitForToast("支付失败");
        assertFalse(store.where("courseOrders", "userid", "1").get(0).get("paid").getAsBoolean());
        assertEquals(View.VISIBLE, course.findViewById(R.id.tvBuyCourse).getVisibility());
    }

    @Test
    public void aCoursePaymentIsSignedOverTls() throws Exception {
        logIn();
        List<Boolean> overTls = new CopyOnWriteArrayList<>();
        // The handler records whether the signing request came with a TLS handshake, which the
        // recorded request has only over HTTPS, and answers with an empty JSON object.
        AppServer.get().on("onlineTeachSignServlet", ex -> {
            overTls.add(ex.request.getHandshake() != null);
            return "{}";
        });
        payWith(course("201"), 0);
        waitUntil(() -> !overTls.isEmpty());
        // Exactly one signing request arrived, and it came over TLS.
        assertEquals(List.of(true), overTls);
    }

    @Test
    public void anAlbumBoughtWithCoinsIsListedAndUnlocksItsCourses() throws Exception {
        logIn();
        // 700 coins, with 200 left after the purchase, so the album costs 500 coins.
        user().addProperty("coins", 700);
        CourseSpecialDetailActivity album = open(CourseSpecialDetailActivity.class, new Intent().putExtra("id", "302"));
        waitUntil(() -> shows(root(album), "购买专辑 ¥49.9"));
        album.findViewById(R.id.ll_buy_album).performClick();
        choose(1);
        waitForToast("课程购买成功");
        waitUntil(() -> album.findViewById(R.id.ll_buy_album).getVisibility() == View.GONE);
        assertEquals(200, user().get("coins").getAsInt());

        PurchaseActivity bought = open(PurchaseActivity.class, new Intent());
        ((ViewPager) bought.findViewById(R.id.mViewPager)).setCurrentItem(1);
        // Page 1 of the bought lists holds the albums; idling lets that page load before the wait.
        idle();
        waitUntil(() -> shows(root(bought), "烘焙入门"));
        // Course 207 belongs to the album, and its buy button is hidden once the album is bought.
        OnlineTeachIntroActivity course = course("207");
        waitUntil(() -> course.findViewById(R.id.tvBuyCourse).getVisibility() == View.GONE);
    }

    @Test
    public void anAlbumsCoinPaymentGoesOverTls() throws Exception {
        logIn();
        user().addProperty("coins", 700);
        List<Boolean> overTls = new CopyOnWriteArrayList<>();
        AppServer.get().on("usr/pay/video/teach/album/belrivel/coin", ex -> {
            overTls.add(ex.request.getHandshake() != null);
            // The answer is a 500 error because this test checks only the transport, not the
            // purchase.
            return new MockResponse().setResponseCode(500);
        });
        CourseSpecialDetailActivity album = open(CourseSpecialDetailActivity.class, new Intent().putExtra("id", "302"));
        waitUntil(() -> shows(root(album), "购买专辑 ¥49.9"));
        album.findViewById(R.id.ll_buy_album).performClick();
        choose(1);
        waitUntil(() -> !overTls.isEmpty());
        assertEquals(Collections.singletonList(true), overTls);
    }

    @Test
    public void membershipSendsAVisitorToLogIn() {
        VipActivity.jumpHere(caller);
        VipActivity vip = open(VipActivity.class, shadowOf(caller).getNextStartedActivity());
        // A visitor is sent to the login screen and the member page finishes.
        assertEquals(LoginActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        assertTrue(vip.isFinishing());
    }

    @Test
    public void theMemberPageOffersOneTrialThatMakesAMember() throws Exception {
        logIn();
        VipActivity vip = vip();
        // The trial makes the user a member: the end time shows, the trial button is hidden, and
        // vipEnd is stored on the user.
        vip.findViewById(R.id.tvTryUse).performClick();
        waitForToast("支付成功");
        waitUntil(() -> text(vip, R.id.tvExpiredTime).endsWith("截止"));
        assertEquals(View.GONE, vip.findViewById(R.id.tvTryUse).getVisibility());
        assertTrue(user().has("vipEnd"));
    }

    @Test
    public void membershipForTooFewCoinsIsRefusedAndForEnoughIsGiven() throws Exception {
        logIn();
        VipActivity vip = vip();
        // rl_other pays with coins; the user has none, so the purchase is refused. With 3500 coins
        // afterwards, 500 remain, so a month costs 3000 coins.
        buyMembership(vip, R.id.rl_other);
        waitForToast("支付失败 : 厨币不足");
        assertEquals("你还不是会员", text(vip, R.id.tvExpiredTime));

        user().addProperty("coins", 3500);
        buyMembership(vip, R.id.rl_other);
        waitForToast("支付成功");
        waitUntil(() -> text(vip, R.id.tvExpiredTime).endsWith("截止"));
        assertEquals(500, user().get("coins").getAsInt());
    }

    @Test
    public void aMemberOrderThroughTheStandInStaysUnpaid() throws Exception {
        logIn();
        VipActivity vip = vip();
        // The WeChat row ends in a failure toast, while an unpaid order of kind member stays in
        // the store.
        buyMembership(vip, R.id.rl_wechat);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
        JsonObject order = store.where("courseOrders", "kind", "member").get(0);
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals("你还不是会员", text(vip, R.id.tvExpiredTime));
    }

    @Test
    public void anExpiredMemberIsToldNotAMemberAndGetsAdsAndTheMembersOffer() throws Exception {
        logIn();
        user().addProperty("vip", true);
        // vipEnd is one minute in the past, in yyyy-MM-dd HH:mm:ss, so only the end time tells
        // that the membership has run out while the vip flag still says true.
        user().addProperty("vipEnd", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60_000)));
        // the app still holds the flag from while the membership ran
        new SharedPreferencesUtil().saveIsMember(RuntimeEnvironment.getApplication(), true);
        BelrivelUserManager.getInstance().getUserInfo().setMember(true);
        MainActivity main = open(MainActivity.class, new Intent());
        // Tab 4 reloads the user, and once the past end time is read the manager asks for ads
        // again.
        main.switchTab(4);
        idle();
        waitUntil(() -> BelrivelUserManager.getInstance().isNeedLoadAd());

        CourseSpecialDetailActivity album = open(CourseSpecialDetailActivity.class, new Intent().putExtra("id", "302"));
        waitUntil(() -> shows(root(album), "购买专辑 ¥49.9"));
        // The members' free-study offer is shown to the user who is no longer a member.
        assertEquals(View.VISIBLE, album.findViewById(R.id.itvMemberFreeStudy).getVisibility());
    }

    @Test
    public void threeHundredCoinsInTheMallBuySevenDaysOfMembership() throws Exception {
        logIn();
        user().addProperty("coins", 300);
        BelrivelMallCenterActivity mall = open(BelrivelMallCenterActivity.class, new Intent());
        View page = mall.findViewById(R.id.mRecyclerHome);
        waitUntil(() -> shows(page, "300 厨币"));
        ArrayList<View> found = new ArrayList<>();
        // Both the 7-day membership and a course show 300 coins; only the course's parent row
        // holds a tv_name, so the filter keeps the membership.
        page.findViewsWithText(found, "300 厨币", View.FIND_VIEWS_WITH_TEXT);
        // the 7-day membership, not the course of the same price
        found.stream().map(v -> (View) v.getParent()).filter(v -> v.findViewById(R.id.tv_name) == null)
                .findFirst().get().performClick();
        // The exchange opens a dialog fragment tagged exchangeSuccess, and its positive button
        // confirms the exchange.
        waitUntil(() -> mall.getSupportFragmentManager().findFragmentByTag("exchangeSuccess") != null);
        idle();
        ((DialogFragment) mall.getSupportFragmentManager().findFragmentByTag("exchangeSuccess"))
                .getDialog().findViewById(R.id.mTvPositive).performClick();
        waitUntil(() -> user().get("coins").getAsInt() == 0 && user().has("vipEnd"));

        // The expected end is now plus 7 × 86,400,000 ms, formatted yyyy年MM月dd日 as the member page
        // shows it.
        String end = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis() + 7 * 86_400_000L));
        VipActivity.jumpHere(caller);
        VipActivity vip = open(VipActivity.class, shadowOf(caller).getNextStartedActivity());
        waitUntil(() -> (end + "截止").equals(text(vip, R.id.tvExpiredTime)));
    }

    /**
     * Opens a course page by id from the intent that start recorded on the caller.
     */
    private OnlineTeachIntroActivity course(String id) {
        OnlineTeachIntroActivity.start(caller, id);
        OnlineTeachIntroActivity course = open(OnlineTeachIntroActivity.class, shadowOf(caller).getNextStartedActivity());
        return course;
    }

    /** Taps buy on the course page once it has loaded, and pays with the dialog's row (0 Alipay, 1 coins). */
    private void payWith(OnlineTeachIntroActivity course, int row) throws Exception {
        // Waits for the price label, so the buy tap comes after the course has been read.
        waitUntil(() -> text(course, R.id.tvBuyCourse).startsWith("购买课程：¥"));
        Thread.sleep(600); // the page's double-tap guard
        idle();
        course.findViewById(R.id.ctBuyCourse).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        choose(row);
    }

    /**
     * Waits for the pay dialog to show and for the chosen row to be bound, taps the row, idles so
     * the choice takes effect, then pays.
     */
    private static void choose(int row) throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog pay = ShadowDialog.getLatestDialog();
        RecyclerView methods = pay.findViewById(R.id.mRvPayType);
        waitUntil(() -> methods.findViewHolderForAdapterPosition(row) != null);
        methods.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        pay.findViewById(R.id.tvPayImmediately).performClick();
    }

    private VipActivity vip() throws Exception {
        VipActivity.jumpHere(caller);
        VipActivity vip = open(VipActivity.class, shadowOf(caller).getNextStartedActivity());
        waitUntil(() -> "开通会员 ¥30/月".equals(text(vip, R.id.tvOpenVip)));
        return vip;
    }

    /**
     * Opens the member page's pay popup, picks the given method's row and taps buy, all inside the
     * latest popup window.
     */
    private static void buyMembership(VipActivity vip, int method) throws Exception {
        Thread.sleep(600); // the pay window's double-tap guard
        idle();
        vip.findViewById(R.id.tvOpenVip).performClick();
        // The application's shadow keeps the most recently shown popup window.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(method).performClick();
        pop.getContentView().findViewById(R.id.tv_buy).performClick();
    }

    /**
     * The tests write to this row with addProperty and expect the server's next answers to reflect
     * the change.
     */
    private JsonObject user() {
        return store.byId("users", "1");
    }

    /**
     * The decor view covers the whole window, so shows searches every view on the screen.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * The view's current text as a string, for equality and prefix checks.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
