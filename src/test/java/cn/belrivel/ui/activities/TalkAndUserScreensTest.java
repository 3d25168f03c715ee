/*
 * Exercises the talk, comment, poster, publishing, mention, search and user-page screens against
 * the AppServer replacement, which serveFirst starts before every test. Screens open either
 * through their static start methods on a bare caller activity, whose queued intent is then
 * replayed with open, or from hand-built intents carrying their callers' extras. Answers arrive
 * off the main thread, so tests poll with waitUntil and waitForToast, and listShows forces a
 * layout so list rows exist to be searched. The store is then read to prove that each like,
 * follow, comment, report, deletion or publication reached the server.
 */
package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.shows;
import static cn.belrivel.ui.activities.ScreenTestSupport.tap;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.belrivel.R;
import cn.belrivel.bean.RecipePosterShareBean;
import cn.belrivel.bean.SearchScan;
import cn.belrivel.fragment.PhotoPickerDialogFragment;
import cn.belrivel.fragment.PublishAtFragment;
import cn.belrivel.fragment.UserCenterStoryFragment;
import cn.belrivel.util.SearchHistoryUtil;
import cn.belrivel.api.InitApi;
import cn.belrivel.manager.InitManager;
import cn.belrivel.ui.LoginActivity;
import okhttp3.mockwebserver.MockResponse;
import server.AppServer;
import server.Store;

/**
 * Talks, comments, posters and a user's home page, each opened with the extras its caller puts
 * in, for a visitor and with no answer from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkAndUserScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A bare activity that serves only as the context for the screens' start methods; its shadow
     * queues each intent they fire.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /** Whether user 1's like of the thing is in the store. */
    private static boolean liked(AppServer server, String target) {
        // A match needs the given target and user 1 on the same likes row; an empty result means
        // no like.
        return !server.store.where("likes", row -> target.equals(row.get("target").getAsString())
                && "1".equals(row.get("userid").getAsString())).isEmpty();
    }

    /**
     * Signs user 1 in as the login screen leaves it: the stored session, and the device checked in
     * with it, which tells the server who reads its public pages.
     */
    private static void signIn() throws InterruptedException {
        logIn();
        // The device check runs after InitManager is set up, and the test waits for a devices row
        // for user 1 to show that the check-in reached the server.
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        InitApi.checkMachineByUser();
        waitUntil(() -> !AppServer.get().store.where("devices", "userid", "1").isEmpty());
    }

    /** Whether the list, laid out tall enough for all its rows, shows each text. */
    private static boolean listShows(View list, String... texts) {
        // Measures and lays the list out at exactly 480 by 4000 pixels so the RecyclerView or
        // ListView binds its rows; without a layout it has no children for shows to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Returns false at the first missing text; called with no texts it only lays the list out
        // and returns true.
        for (String text : texts) {
            if (!shows(list, text)) {
                return false;
            }
        }
        return true;
    }

    /** The server's replacement, started before the SDKs fix their trust. */
    @Before
    public void serveFirst() throws Exception {
        // Runs before every test, so AppServer.get() is never null inside them.
        serve();
    }

    /** Lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() {
        idle();
    }

    @Test
    public void aTalksImagesLeadBackToTheTalkWithItsComments() throws Exception {
        // As the talk detail opens the preview from its second image.
        Intent intent = new Intent().putStringArrayListExtra("imgIdList", new ArrayList<>(Arrays.asList("t1", "t2")))
                .putExtra("position", 1).putExtra("talkId", "201");
        TalkImagePreview preview = open(TalkImagePreview.class, intent);
        // Position 1 among two ids is shown one-based, as 2/2.
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_preview_num)).getText().toString());

        // The look-detail button hands the talk id to TalkDetailActivity under EXTRA_TALK_ID and
        // finishes the preview.
        preview.findViewById(R.id.btn_look_detail).performClick();
        Intent detail = shadowOf(preview).getNextStartedActivity();
        assertEquals("201", detail.getStringExtra(TalkDetailActivity.EXTRA_TALK_ID));
        assertTrue(preview.isFinishing());

        TalkDetailActivity talk = open(TalkDetailActivity.class, detail);
        RecyclerView list = talk.findViewById(R.id.mRecyclerView);
        // Talk 201's text, a comment on it and the commenter's name come from the seed; all four
        // must show in the same laid-out list.
        waitUntil(() -> listShows(list, "周末做了一锅红烧肉", "看起来好香", "面点王", "求做法"));
    }

    @Test
    public void aTalkIsLikedAndUnlikedItsAuthorUnfollowedAndACommentPassesTheCheck() throws Exception {
        AppServer server = AppServer.get();
        // signIn rather than logIn, so the server knows the reader and the header can show user 1
        // already following the author.
        signIn();
        TalkDetailActivity talk = open(TalkDetailActivity.class, new Intent().putExtra(TalkDetailActivity.EXTRA_TALK_ID, "201"));
        RecyclerView list = talk.findViewById(R.id.mRecyclerView);
        waitUntil(() -> listShows(list, "已关注"));
        // Looked up inside the list, because the follow button lives in the header row, which
        // exists only after listShows has laid the list out.
        TextView follow = list.findViewById(R.id.mTvAttention);

        // A like, then a second tap that takes it back.
        talk.findViewById(R.id.mTvPraise).performClick();
        waitForToast("点赞成功");
        assertTrue(liked(server, "201"));
        // Lets the click debounce reset so the second praise tap is not ignored.
        idle();
        talk.findViewById(R.id.mTvPraise).performClick();
        waitForToast("已取消点赞");
        assertFalse(liked(server, "201"));

        // User 1 follows user 2 in the seed: the button unfollows.
        follow.performClick();
        waitUntil(() -> "+关注".equals(follow.getText().toString()));
        // Filters the follows table on both columns; empty means user 1 no longer follows user 2.
        assertTrue(server.store.where("follows", row -> "1".equals(row.get("userid").getAsString())
                && "2".equals(row.get("frienduid").getAsString())).isEmpty());

        // A comment with a banned word is refused by the check; a plain one joins the list.
        idle();
        talk.findViewById(R.id.mTvComment).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.etComment)).setText("周末一起赌博吧");
        reply.findViewById(R.id.tvSendComment).performClick();
        // Waits for any toast; its text is not checked, only that the refused comment never
        // reached the store.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(server.store.where("comments", "text", "周末一起赌博吧").isEmpty());
        idle();
        talk.findViewById(R.id.mTvComment).performClick();
        reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.etComment)).setText("下次我也试试");
        reply.findViewById(R.id.tvSendComment).performClick();
        waitUntil(() -> listShows(list, "下次我也试试"));
        // Exactly one stored row shows the comment was sent once.
        assertEquals(1, server.store.where("comments", "text", "下次我也试试").size());
    }

    @Test
    public void onlyOnesOwnTalkIsDeleted() throws Exception {
        AppServer server = AppServer.get();
        logIn();
        // Another's talk: the server refuses, whoever asks.
        TalkDetailActivity others = open(TalkDetailActivity.class, new Intent().putExtra(TalkDetailActivity.EXTRA_TALK_ID, "201"));
        waitUntil(() -> listShows(others.findViewById(R.id.mRecyclerView), "周末做了一锅红烧肉"));
        // The delete request goes straight through ApiUtil instead of the screen; the answer's
        // state of "403" marks the refusal.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("talkid", "201");
        // A one-element array so the anonymous callback can set a flag that waitUntil then polls.
        boolean[] refused = {false};
        cn.belrivel.api.ApiUtil.post(others, "http://api.recipes.example/app/deleteTalk.shtml", params,
                new cn.belrivel.api.ApiCallBack<cn.belrivel.bean.BaseBean>(cn.belrivel.bean.BaseBean.class) {
                    @Override
                    public void onSuccess(cn.belrivel.bean.BaseBean bean) {
                        refused[0] = "403".equals(bean.getState());
                    }
                });
        waitUntil(() -> refused[0]);
        // Talk 201 is still stored after the refused deletion.
        assertEquals(1, server.store.where("talks", "id", "201").size());

        // One's own: a long press offers to delete it, and it goes.
        TalkDetailActivity mine = open(TalkDetailActivity.class, new Intent().putExtra(TalkDetailActivity.EXTRA_TALK_ID, "203"));
        RecyclerView list = mine.findViewById(R.id.mRecyclerView);
        waitUntil(() -> listShows(list, "第一次做番茄炒蛋"));
        // The header is the first child of the list's first row; its long press opens the choice
        // dialog, whose first entry deletes the talk here.
        View header = ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        header.performLongClick();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The choices list is laid out at a fixed 480 by 800 so its first row exists to be
        // clicked.
        choices.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 480, 800);
        choices.getChildAt(0).performClick();
        waitForToast("话题已删除");
        // After the deletion the detail screen finishes, and talk 203 is gone from the store.
        assertTrue(mine.isFinishing());
        assertTrue(server.store.where("talks", "id", "203").isEmpty());
    }

    @Test
    public void aVisitorIsAskedToLogInBeforeCommenting() {
        // As the recipe detail opens all comments.
        AllCommentActivity comments = open(AllCommentActivity.class, new Intent()
                .putExtra("id", "r1").putExtra("autorId", "7").putExtra("type", "recipe"));
        comments.findViewById(R.id.tv_send_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

        comments.findViewById(R.id.backlayout).performClick();
        // Leaving through the back layout still sets RESULT_OK before the screen finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        assertTrue(comments.isFinishing());
    }

    @Test
    public void anotherUsersPageOffersFollowingBehindALogin() {
        // start only queues the intent on the caller's shadow; open then builds the page from that
        // intent.
        MeHomePageActivity.start(caller, "7");
        MeHomePageActivity home = open(MeHomePageActivity.class, shadowOf(caller).getNextStartedActivity());
        // With nobody signed in, the page for user 7 shows the follow button and hides the edit
        // one.
        assertEquals(View.VISIBLE, home.mItvAttention.getVisibility());
        assertEquals(View.GONE, home.mItvModify.getVisibility());

        home.mItvAttention.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followingAUserGoesOverTls() throws Exception {
        logIn();
        List<Boolean> overTls = new CopyOnWriteArrayList<>();
        // Replaces the server's answer for addFollowUser: it records whether the request came with
        // a TLS handshake and answers 500, so only the transport is checked.
        AppServer.get().on("addFollowUser.shtml", ex -> {
            overTls.add(ex.request.getHandshake() != null);
            return new MockResponse().setResponseCode(500);
        });
        MeHomePageActivity.start(caller, "3");
        MeHomePageActivity home = open(MeHomePageActivity.class, shadowOf(caller).getNextStartedActivity());
        // Waits for user 3's name so the page has loaded before the follow tap.
        waitUntil(() -> "川味阿姨".equals(home.mTvAuthor.getText().toString()));
        home.mItvAttention.performClick();
        waitUntil(() -> !overTls.isEmpty());
        // Exactly one follow request, and it came over TLS.
        assertEquals(Arrays.asList(true), overTls);
    }

    @Test
    public void aUsersPageShowsTheirCountsAndIsFollowedThenUnfollowed() throws Exception {
        AppServer server = AppServer.get();
        logIn();
        MeHomePageActivity.start(caller, "2");
        MeHomePageActivity home = open(MeHomePageActivity.class, shadowOf(caller).getNextStartedActivity());
        waitUntil(() -> "面点王".equals(home.mTvAuthor.getText().toString()));
        // User 1 follows user 2 in the seed.
        assertEquals("1", home.mTvFans.getText().toString());
        waitUntil(() -> home.mItvAttention.isSelected());

        home.mItvAttention.performClick();
        waitForToast("已取消关注");
        assertTrue(server.store.where("follows", "frienduid", "2").isEmpty());
        idle();
        home.mItvAttention.performClick();
        waitForToast("关注成功");
        // Unfollowing removes the single follows row for user 2, and following again puts back
        // exactly one.
        assertEquals(1, server.store.where("follows", "frienduid", "2").size());
    }

    @Test
    public void myPageShowsMyRecipesUnderTheirTab() throws Exception {
        logIn();
        MeHomePageActivity.start(caller, "1");
        // InitManager is set up against the application before the page is built.
        InitManager.getInstance().init(app);
        // the answer is read before the page first shows, as on a quick line: its tabs are made after it counts
        ActivityController<MeHomePageActivity> page = Robolectric.buildActivity(MeHomePageActivity.class,
                shadowOf(caller).getNextStartedActivity()).create().start().postCreate(null).resume();
        MeHomePageActivity home = page.get();
        // The tabs exist only once the counts have arrived, so the test polls for them before
        // making the page visible.
        waitUntil(() -> home.mSlidingTabLayout.getTabCount() > 0);
        // The page is made visible and idled only after the tabs exist, which gives the view pager
        // a real height, checked below.
        page.visible();
        idle();
        int recipes = 0;
        // Walks the tab titles until one contains 菜谱; the loop assumes such a tab exists.
        while (!home.mSlidingTabLayout.getTitleView(recipes).getText().toString().contains("菜谱")) {
            recipes++;
        }
        tap(home.mSlidingTabLayout.getTitleView(recipes));
        assertEquals(recipes, home.mViewPager.getCurrentItem());
        assertTrue(home.mViewPager.getHeight() > 0);
        waitUntil(() -> shows(home.mViewPager, "番茄炒蛋"));
        // the recipe tab's own tabs count them as the page does
        assertTrue(shows(home.mViewPager, "图文·1篇"));
    }

    @Test
    public void aPublishedTalkShowsInItsTopic() throws Exception {
        AppServer server = AppServer.get();
        logIn();
        // Writes a real 60 by 40 PNG into the cache so the publish screen has a readable photo to
        // upload.
        java.io.File photo = new java.io.File(app.getCacheDir(), "soup.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc6633);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        PublishTalkActivity.start(caller, "早餐", "topic", "", new ArrayList<>(Arrays.asList(photo.getPath())));
        PublishTalkActivity publish = open(PublishTalkActivity.class, shadowOf(caller).getNextStartedActivity());
        EditText content = publish.findViewById(R.id.mEtContent);
        // append, not setText, keeps the topic prefix that the screen put in, which is checked
        // right after.
        content.append("小米粥配油条");
        publish.findViewById(R.id.tvPublish).performClick();
        waitUntil(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        String text = content.getText().toString();
        // The text itself is the failure message, so a wrong prefix shows what was published.
        assertTrue(text, text.startsWith("#早餐#"));
        assertEquals(1, server.store.where("talks", "text", text).size());

        TalkTopicDetail topic = open(TalkTopicDetail.class, new Intent()
                .putExtra("topicName", "早餐").putExtra("recipeId", "").putExtra("contentType", "normal"));
        // Three list items are expected, written as 1 + 2, and the published talk is the one at
        // index 1.
        waitUntil(() -> topic.listItems.size() == 1 + 2);
        assertEquals(text, topic.listItems.get(1).getTalkItem().getText());
    }

    @Test
    public void aRecipesCommentsAreListedAndAnEmptyOneIsNotSent() throws Exception {
        AppServer server = AppServer.get();
        logIn();
        AllCommentActivity comments = open(AllCommentActivity.class, new Intent()
                .putExtra("id", "101").putExtra("autorId", "1").putExtra("type", "recipe"));
        // Recipe 101 has one comment in the seed, so the title counts 1 before sending and 2
        // after.
        waitUntil(() -> "全部评论(1)".equals(((TextView) comments.findViewById(R.id.intitle)).getText().toString()));

        comments.findViewById(R.id.tv_send_comment).performClick();
        // The empty comment is refused without any request, so the toast is already there without
        // polling.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.et_comment)).setText("番茄先烫一下去皮");
        comments.findViewById(R.id.tv_send_comment).performClick();
        waitUntil(() -> "全部评论(2)".equals(((TextView) comments.findViewById(R.id.intitle)).getText().toString()));
        // The stored comment carries the type extra the screen was opened with.
        assertEquals("recipe", server.store.where("comments", "text", "番茄先烫一下去皮").get(0).get("type").getAsString());
    }

    @Test
    public void aSharedRecipesPosterNamesTheRecipe() {
        RecipePosterShareBean share = new RecipePosterShareBean();
        share.setRecipeId("r1");
        share.setRecipeName("红烧肉");
        share.setRecipeAuthor("Cook");
        share.setMaterials(Arrays.asList("五花肉", "冰糖"));
        PosterShareActivity.start(caller, share);
        PosterShareActivity poster = open(PosterShareActivity.class, shadowOf(caller).getNextStartedActivity());
        // The share type line and the title come from the bean handed to start.
        assertEquals("我分享了一个菜谱", ((TextView) poster.findViewById(R.id.tv_share_type)).getText().toString());
        assertEquals("红烧肉", ((TextView) poster.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aPosterLeftWhileItsPictureIsMadeSmallSharesNothing() throws Exception {
        RecipePosterShareBean share = new RecipePosterShareBean();
        share.setRecipeName("红烧肉");
        PosterShareActivity.start(caller, share);
        InitManager.getInstance().init(app);
        // Built with setup() from the queued intent, after InitManager is set up against the
        // application.
        ActivityController<PosterShareActivity> screen = Robolectric.buildActivity(PosterShareActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        RecyclerView platforms = screen.get().findViewById(R.id.mRvShare);
        idle();
        // 微信好友: the poster is written on a worker, then made small on another under the loading,
        // one main-thread task at a time so that the small picture is not yet taken
        platforms.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time, sleeping 10 ms whenever the queue is empty, for at
        // most 6000 rounds, until the latest dialog is showing; stepping singly stops before the
        // small picture is delivered.
        for (int i = 0; i < 6000 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        Dialog loading = ShadowDialog.getLatestDialog();
        // The screen is taken through pause, stop and destroy while the picture is still being
        // made small.
        screen.pause().stop().destroy();
        // Joins each thread named image-compress so the compression has finished before the final
        // idle delivers its result to the destroyed screen.
        for (Thread each : Thread.getAllStackTraces().keySet()) {
            if ("image-compress".equals(each.getName())) {
                each.join();
            }
        }
        idle();
        // the small picture goes to no share, whose dialog could show on no window
        assertSame(loading, ShadowDialog.getLatestDialog());
        // assertSame shows no new dialog was made; the loading dialog itself is no longer showing.
        assertFalse(loading.isShowing());
    }

    @Test
    public void aRecipeAlbumShowsItsTitle() {
        CollectionSpecialActivity.start(caller, "5", "早餐");
        CollectionSpecialActivity album = open(CollectionSpecialActivity.class, shadowOf(caller).getNextStartedActivity());
        // The album's title comes straight from the name passed to start.
        assertEquals("早餐", ((TextView) album.findViewById(R.id.tvTopTitle)).getText().toString());
    }

    @Test
    public void aStoryOnAUsersPageOpensWithItsText() throws Exception {
        MeHomePageActivity.start(caller, "2");
        MeHomePageActivity home = open(MeHomePageActivity.class, shadowOf(caller).getNextStartedActivity());
        // The tab layout's first child holds one view per tab; it fills only after the page's data
        // arrives.
        ViewGroup tabs = (ViewGroup) home.mSlidingTabLayout.getChildAt(0);
        waitUntil(() -> tabs.getChildCount() > 0);
        // the last tab, the stories
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        idle();
        Fragment stories = null;
        // Keeps the last UserCenterStoryFragment found; if there were none, stories would stay
        // null.
        for (Fragment each : home.getSupportFragmentManager().getFragments()) {
            stories = each instanceof UserCenterStoryFragment ? each : stories;
        }
        RecyclerView list = stories.getView().findViewById(R.id.mRecyclerView);
        waitUntil(() -> listShows(list, "面点王的厨房故事"));
        // Tapping the first story queues KitchenStoryDetailActivity on the home page's shadow.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        KitchenStoryDetailActivity story = open(KitchenStoryDetailActivity.class, shadowOf(home).getNextStartedActivity());
        waitUntil(() -> "面点王的厨房故事".equals(((TextView) story.findViewById(R.id.intitle)).getText().toString()));
    }

    @Test
    public void aKitchenStoryIsReadCommentedAndLikedTwice() throws Exception {
        AppServer server = AppServer.get();
        logIn();
        // As a user's story list opens it.
        KitchenStoryDetailActivity story = open(KitchenStoryDetailActivity.class, new Intent()
                .putExtra("goodsUrl", "http://api.kitchen.example/page/article/301").putExtra("id", 301));
        TextView title = story.findViewById(R.id.intitle);
        View comments = story.findViewById(R.id.linear_lv_comment_detail);
        // Both the title and the seeded comment must load before the test sends a comment.
        waitUntil(() -> "面点王的厨房故事".equals(title.getText().toString()) && shows(comments, "学到了"));

        story.findViewById(R.id.tv_send_comment).performClick();
        // An empty comment is refused on the spot with its own toast.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) story.findViewById(R.id.et_comment)).setText("外婆的手艺最好");
        story.findViewById(R.id.tv_send_comment).performClick();
        waitUntil(() -> shows(comments, "外婆的手艺最好"));
        // A story comment is stored with the type "article".
        assertEquals("article", server.store.where("comments", "text", "外婆的手艺最好").get(0).get("type").getAsString());

        TextView like = story.findViewById(R.id.tv_talk_item_like);
        like.performClick();
        // The like count on the button goes from 0 to 1 and back, tracking the likes row for
        // target 301.
        waitUntil(() -> "1".equals(like.getText().toString()));
        assertTrue(liked(server, "301"));
        like.performClick();
        waitUntil(() -> "0".equals(like.getText().toString()));
        assertFalse(liked(server, "301"));
    }

    @Test
    public void anotherUsersCommentOnAStoryIsReported() throws Exception {
        AppServer server = AppServer.get();
        logIn();
        // Rewrites seed comment 4 so its author is user 3, another user than the signed-in user 1.
        server.store.byId("comments", "4").addProperty("userid", "3");
        KitchenStoryDetailActivity story = open(KitchenStoryDetailActivity.class, new Intent()
                .putExtra("goodsUrl", "http://api.kitchen.example/page/article/301").putExtra("id", 301));
        View comments = story.findViewById(R.id.linear_lv_comment_detail);
        waitUntil(() -> shows(comments, "学到了"));
        ArrayList<View> comment = new ArrayList<>();
        comments.findViewsWithText(comment, "学到了", View.FIND_VIEWS_WITH_TEXT);
        // The long press opens a popup window, whose report button then opens a second popup with
        // the reasons.
        comment.get(0).performLongClick();
        idle();
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_report));
        ArrayList<View> reasons = new ArrayList<>();
        idle();
        // The reason is found by its text in the latest popup, which by now is the reasons popup.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewsWithText(reasons, "广告", View.FIND_VIEWS_WITH_TEXT);
        tap(reasons.get(0));
        // the server's own message, not the fallback that an unread answer gets
        waitForToast("举报成功，我们会尽快处理");
        // The report is stored with its reason under params.type as "ad".
        assertEquals("ad", server.store.where("reports", "userid", "1").get(0).getAsJsonObject("params").get("type").getAsString());
    }

    @Test
    public void aTalkGoesOutWithTheLaterPhotoWhenAnEarlierOneCannotBeRead() throws Exception {
        AppServer server = AppServer.get();
        logIn();
        java.io.File photo = new java.io.File(app.getCacheDir(), "tea.png");
        // Copies a seed image from Store.HOME so the second photo is readable.
        java.nio.file.Files.copy(new java.io.File(Store.HOME, "images/r2.png").toPath(), photo.toPath());
        // No file is ever written at this path, so the first photo cannot be read.
        String gone = new java.io.File(app.getCacheDir(), "gone.png").getPath();
        PublishTalkActivity.start(caller, "早餐", "topic", "", new ArrayList<>(Arrays.asList(gone, photo.getPath())));
        PublishTalkActivity publish = open(PublishTalkActivity.class, shadowOf(caller).getNextStartedActivity());
        EditText content = publish.findViewById(R.id.mEtContent);
        content.append("一壶红茶");
        publish.findViewById(R.id.tvPublish).performClick();
        waitUntil(publish::isFinishing);
        // The talk is still published once, with only the readable photo.
        assertEquals(1, server.store.where("talks", "text", content.getText().toString()).size());
    }

    @Test
    public void longPressingTheHeaderOfATalkThatDidNotLoadOpensNothing() throws Exception {
        logIn();
        TalkDetailActivity gone = open(TalkDetailActivity.class, new Intent().putExtra(TalkDetailActivity.EXTRA_TALK_ID, "299"));
        // Talk 299 is not in the store, so the page shows its deleted text in the empty view.
        waitUntil(() -> "说说已删除".contentEquals(gone.emptyView.getText()));
        RecyclerView list = gone.findViewById(R.id.mRecyclerView);
        // Called with no texts, it only lays the list out so the header row exists.
        listShows(list);
        // performLongClick returns false when no long-click listener handles the press.
        assertFalse(((ViewGroup) list.getChildAt(0)).getChildAt(0).performLongClick());
    }

    @Test
    public void aTalkWithoutPhotosCannotBePublished() {
        PublishTalkActivity.start(caller, "早餐", "topic", "", new ArrayList<>());
        PublishTalkActivity publish = open(PublishTalkActivity.class, shadowOf(caller).getNextStartedActivity());
        publish.findViewById(R.id.tvPublish).performClick();
        // With no photos the screen refuses before any request, so the toast is checked at once.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mentioningListsThoseFollowedAndAsksForSomeoneToBeChosen() throws Exception {
        logIn();
        PublishAtActivity at = open(PublishAtActivity.class, new Intent());
        // User 1 follows user 2 alone.
        RecyclerView contacts = at.findViewById(R.id.pull_load_more_rv_publish_at);
        // Waits for the adapter first, because listShows would find no rows before it is set.
        waitUntil(() -> contacts.getAdapter() != null && listShows(contacts, "面点王"));
        at.findViewById(R.id.tv_at_attention_confirm).performClick();
        // Confirming with nobody chosen only shows a toast and keeps the screen open.
        assertEquals("请选择要提醒的用户", ShadowToast.getTextOfLatestToast());
        assertTrue(at.getSupportFragmentManager().findFragmentById(R.id.rl_publish_at_content) instanceof PublishAtFragment);
        at.findViewById(R.id.tv_at_cancel).performClick();
        assertTrue(at.isFinishing());
    }

    @Test
    public void aMentionChosenBeforeASearchThatHidesItIsStillHandedBack() throws Exception {
        logIn();
        PublishAtActivity at = open(PublishAtActivity.class, new Intent());
        RecyclerView contacts = at.findViewById(R.id.pull_load_more_rv_publish_at);
        waitUntil(() -> contacts.getAdapter() != null && listShows(contacts, "面点王"));
        // The first row is user 2, the only user that user 1 follows.
        contacts.getChildAt(0).performClick();
        ((EditText) at.findViewById(R.id.edit_search)).setText("川");
        at.findViewById(R.id.tv_at_attention_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(at).getResultCode());
        // The result still carries user 2's id after the search text was entered.
        assertEquals(Arrays.asList("2"), shadowOf(at).getResultIntent().getStringArrayListExtra("userPoIds"));
    }

    @Test
    public void aTopicPostStartsWithItsTopicAndMentionsThroughTheAtList() {
        PublishActivity post = open(PublishActivity.class, new Intent().putExtra("topicName", "早餐")
                .putExtra("content", "粥").putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>()));
        // The topic name, wrapped in # signs, is put in front of the content extra.
        assertEquals("#早餐#粥", ((TextView) post.findViewById(R.id.content)).getText().toString());
        post.findViewById(R.id.mention).performClick();
        ShadowActivity.IntentForResult at = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(PublishAtActivity.class.getName(), at.intent.getComponent().getClassName());
        // The mention button starts PublishAtActivity for a result, with request code 3.
        assertEquals(3, at.requestCode);
    }

    @Test
    public void theOlderPostFormPicksPhotosAgainWithThoseChosen() {
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("/sdcard/a.jpg"));
        PublishActivity1 post = open(PublishActivity1.class, new Intent().putExtra("topicName", "早餐")
                .putStringArrayListExtra(PhotoPickerDialogFragment.KEY_SELECTED_PHOTOS, photos));
        post.findViewById(R.id.ibtn_publish_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertTrue(pick.intent.getBooleanExtra("pickAgain", false));
        // The photos already chosen are handed to the picker again, with pickAgain set to true.
        assertEquals(photos, pick.intent.getStringArrayListExtra(PhotoPickerActivity.EXTRA_ALREADY_SELECT_IMGS));
        assertEquals(1, pick.requestCode);
    }

    @Test
    public void aRecentlyViewedRecipeIsFoundByNameAndHandedBack() {
        // Saves two recipes to the scan history; the search text entered next matches only the
        // second name.
        SearchHistoryUtil.saveScanHistory(app, new SearchScan("r1", null, false, "红烧肉", SearchHistoryUtil.TYPE_RECIPE, 0));
        SearchHistoryUtil.saveScanHistory(app, new SearchScan("r2", null, false, "清蒸鱼", SearchHistoryUtil.TYPE_RECIPE, 0));
        RelateRecipeActivity relate = open(RelateRecipeActivity.class, new Intent());
        ((EditText) relate.findViewById(R.id.mEtRecipeName)).setText("鱼");
        RecyclerView list = relate.findViewById(R.id.mRvHistoryRecipe);
        // Laid out at a fixed size so the filtered rows exist to be read and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("清蒸鱼", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(relate).getResultCode());
        // The chosen recipe's id goes back under EXTRA_RECIPE_ID along with RESULT_OK.
        assertEquals("r2", shadowOf(relate).getResultIntent().getStringExtra(RelateRecipeActivity.EXTRA_RECIPE_ID));
        assertTrue(relate.isFinishing());
    }

    @Test
    public void usersAreFoundByNameAndOpenTheirPage() throws Exception {
        cn.belrivel.ui.SearchUser search = open(cn.belrivel.ui.SearchUser.class, new Intent());
        ((EditText) search.findViewById(R.id.queryStringList)).setText("厨");
        search.findViewById(R.id.searchButtonList).performClick();
        android.widget.ListView list = search.findViewById(R.id.userList);
        // Polls until the adapter holds exactly one match and its name is shown.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && listShows(list, "小白厨房"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent user = shadowOf(search).getNextStartedActivity();
        assertEquals(cn.belrivel.ui.user.User.class.getName(), user.getComponent().getClassName());
        // The single match is user 1, whose id is passed on to the user screen.
        assertEquals("1", user.getStringExtra("id"));
    }

    @Test
    public void hotPersonsAreThoseWithTheMostFansFirst() throws Exception {
        AppServer server = AppServer.get();
        // Adds two follows toward user 3, so user 3 has more fans than either other seed user.
        for (String fan : new String[]{"1", "2"}) {
            com.google.gson.JsonObject follow = new com.google.gson.JsonObject();
            follow.addProperty("userid", fan);
            follow.addProperty("frienduid", "3");
            server.store.insert("follows", follow);
        }
        cn.belrivel.ui.HotPersonList hot = open(cn.belrivel.ui.HotPersonList.class, new Intent());
        android.widget.ListView list = hot.findViewById(R.id.userList);
        waitUntil(() -> list.getAdapter() != null && listShows(list, "川味阿姨", "小白厨房", "面点王"));
        // The first item of the list is user 3.
        assertEquals("3", ((cn.belrivel.bean.UsersPo) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void aRecipesOlderCommentListShowsItsCommentsAndTakesANewOne() throws Exception {
        logIn();
        // As RecipeDetail opens it.
        Intent intent = new Intent().putExtra("_id", "101").putExtra("title", "番茄炒蛋").putExtra("editid", "").putExtra("line", "");
        cn.belrivel.ui.DiscussionList comments = open(cn.belrivel.ui.DiscussionList.class, intent);
        android.widget.ListView list = comments.findViewById(R.id.discussionList);
        waitUntil(() -> listShows(list, "番茄要选熟透的", "面点王"));

        ((EditText) comments.findViewById(R.id.discussionContent)).setText("火候很重要");
        comments.findViewById(R.id.submit).performClick();
        waitUntil(() -> listShows(list, "火候很重要", "小白厨房"));
        // The seeded comment and the new one are both stored against recipe 101.
        assertEquals(2, AppServer.get().store.where("comments", "target", "101").size());
    }
}
