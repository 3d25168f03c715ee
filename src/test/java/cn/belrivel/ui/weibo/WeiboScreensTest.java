/*
 * Drives the community screens under Robolectric against the local test server, reached through
 * ScreenTestSupport.serve() and AppServer.get(), with InitManager initialised before each test.
 * Screens are built with their callers' extras and the tests then wait in one of two ways:
 * waitForLoading idles the main looper until the latest dialog is gone, and
 * ScreenTestSupport.waitUntil polls a condition while server answers arrive. Some tests seed or
 * read store tables such as comments, talks, follows and recipes, or replace a server handler with
 * on(...) and use semaphores to order the server's thread against the test. Others feed adapters
 * Gson-built beans to check row rendering, or swap the AsyncTask executor to run tasks at once or
 * hold them.
 */
package cn.belrivel.ui.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import cn.belrivel.R;
import cn.belrivel.adapter.AboutMeAdapter;
import cn.belrivel.bean.AboutMePo;
import cn.belrivel.bean.UserWeiboPo;
import cn.belrivel.bean.WeiboDiscussionPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.manager.InitManager;
import cn.belrivel.ui.activities.ScreenTestSupport;
import server.AppServer;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.UserTopic;
import cn.belrivel.ui.user.User;

/**
 * The community screens opened with the extras their callers put in, with the server's
 * replacement: a topic, writing a topic, the message list and its rows, and a user's page.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboScreensTest {

    /**
     * Runs before each test: the server is started first, then InitManager is initialised with the
     * application.
     */
    @Before
    public void startSdks() throws Exception {
        ScreenTestSupport.serve();
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aTopicShowsItsTextAndAuthorAndSendsACommentToLoginFirst() throws Exception {
        // As HotTopic, UserTopic and the lists open a topic: its id under "mid".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiboContent.class)
                .putExtra("mid", "201");
        WeiboContent topic = Robolectric.buildActivity(WeiboContent.class, intent).setup().get();
        TextView text = topic.findViewById(R.id.weibo);
        // Lets the loading dialog close before polling the topic text, which is filled by the
        // server's answer.
        waitForLoading();
        ScreenTestSupport.waitUntil(() -> "周末做了一锅红烧肉，肥而不腻".equals(text.getText().toString()));
        assertEquals("面点王", ((TextView) topic.findViewById(R.id.username)).getText().toString());

        // No user is logged in here, so the comment tap starts LoginActivity for a result, with
        // request code 9.
        topic.findViewById(R.id.comment_layout).performClick();
        ShadowActivity.IntentForResult login = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(9, login.requestCode);
    }

    @Test
    public void theTopicsAuthorReportsAnotherUsersComment() throws Exception {
        // The logged-in user is the author of topic 203; the comment inserted next is by user 2,
        // so it is another user's comment.
        ScreenTestSupport.logIn();
        com.google.gson.JsonObject comment = new com.google.gson.JsonObject();
        comment.addProperty("target", "203");
        comment.addProperty("userid", "2");
        comment.addProperty("text", "看着就好吃");
        comment.addProperty("time", "2026-12-15 09:00");
        AppServer.get().store.insert("comments", comment);
        WeiboContent topic = Robolectric.buildActivity(WeiboContent.class,
                new Intent(RuntimeEnvironment.getApplication(), WeiboContent.class).putExtra("mid", "203")).setup().get();
        View page = topic.getWindow().getDecorView();
        ScreenTestSupport.waitUntil(() -> ScreenTestSupport.shows(page, "看着就好吃"));
        ArrayList<View> found = new ArrayList<>();
        page.findViewsWithText(found, "看着就好吃", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // Walks up from the view showing the comment text to the first ancestor holding a
        // R.id.comment view, which is the row the long click must go to.
        while (row.findViewById(R.id.comment) == null) {
            row = (View) row.getParent();
        }
        // The long click opens a popup; its report entry opens a second popup, and that one must
        // list the advert reason exactly once.
        row.findViewById(R.id.comment).performLongClick();
        found.clear();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(found, "举报", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        found.clear();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(found, "广告", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void aUsersFansAreListedAndOneIsFollowedBack() throws Exception {
        ScreenTestSupport.logIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // FansList.start only starts an intent from the caller; that intent is taken back and used
        // to build the screen, so the extras are the ones start puts in.
        FansList.start(caller, "1", 1);
        FansList fans = Robolectric.buildActivity(FansList.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = fans.findViewById(R.id.mRecyclerView);
        // User 3 follows user 1 in the seed.
        ScreenTestSupport.waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return ScreenTestSupport.shows(list, "川味阿姨");
        });
        // The first child is the fan row; tapping its follow button must store a follows row from
        // user 1 to user 3 once the success toast has shown.
        list.getChildAt(0).findViewById(R.id.tv_attention).performClick();
        ScreenTestSupport.waitForToast("关注成功");
        assertFalse(AppServer.get().store.where("follows", row -> "1".equals(row.get("userid").getAsString())
                && "3".equals(row.get("frienduid").getAsString())).isEmpty());
    }

    @Test
    public void writingATopicWithoutTitleIsRefused() {
        // As Community's write button opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteWeibo.class)
                .putExtra("tid", "").putExtra("text", "最新");
        WriteWeibo write = Robolectric.buildActivity(WriteWeibo.class, intent).setup().get();
        ((TextView) write.findViewById(R.id.titleText)).setText("   ");
        ((TextView) write.findViewById(R.id.weiboEditText)).setText("今天做了红烧肉");

        // A title of spaces only is refused like an empty one: the error toast shows and the
        // screen stays open.
        write.findViewById(R.id.post).performClick();
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("标题不能为空", ((TextView) toast.findViewById(R.id.content)).getText().toString());
        assertFalse(write.isFinishing());
    }

    @Test
    public void messagesShowTheUnreadPrivateCountOnTheirTab() throws Exception {
        // As MineActivity opens it with the counts it fetched.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageList.class)
                .putExtra("commen", 2).putExtra("atme", 3).putExtra("privateMessage", 4);
        // The three counts come from the intent extras; no fetch is needed for them.
        MessageList messages = Robolectric.buildActivity(MessageList.class, intent).setup().get();
        waitForLoading();

        messages.findViewById(R.id.privateMessage).performClick();
        waitForLoading();
        ListView privateList = messages.findViewById(R.id.privateMessageList);
        assertEquals(View.VISIBLE, privateList.getVisibility());
        assertEquals(View.GONE, messages.findViewById(R.id.userList).getVisibility());
        // Row 0 of the private list is a header row whose text carries the private count from the
        // extra, 4.
        TextView head = (TextView) privateList.getAdapter().getView(0, null, privateList).findViewById(R.id.message);
        assertEquals("最新私信4条", head.getText().toString());

        // Going back to the mention tab swaps the two lists' visibility the other way.
        messages.findViewById(R.id.atme).performClick();
        assertEquals(View.VISIBLE, messages.findViewById(R.id.userList).getVisibility());
        assertEquals(View.GONE, privateList.getVisibility());
    }

    @Test
    public void userPageSwitchesToRecipesAndAsksForLoginToFollow() throws Exception {
        // As a topic's author name opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), User.class)
                .putExtra("id", "7").putExtra("nickname", "小厨");
        User user = Robolectric.buildActivity(User.class, intent).setup().get();
        // Runs what setup posted to the main looper before the tab is tapped.
        idle();

        user.findViewById(R.id.pro_recipe_layout).performClick();
        waitForLoading();
        assertEquals(View.VISIBLE, user.findViewById(R.id.recipe_view).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.topic_view).getVisibility());

        // Without a login the follow action asks for login first, with request code 1.
        user.findViewById(R.id.pro_action).performClick();
        ShadowActivity.IntentForResult login = shadowOf(user).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);
    }

    @Test
    public void messageRowsTellLikesCommentsAndMentionsApart() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        // The rows and maps as MessageList fills them from the server's answers.
        List<AboutMePo> rows = new ArrayList<>(Arrays.asList(
                gson.fromJson("{type:'1',id:'a1',messageid:'w1',rmessageid:'12',ruid:'u5'}", AboutMePo.class),
                gson.fromJson("{type:'1',id:'a2',messageid:'w1',rmessageid:'c8'}", AboutMePo.class),
                gson.fromJson("{type:'2',id:'a3',rmessageid:'w2'}", AboutMePo.class),
                gson.fromJson("{type:'1',id:'a4',messageid:'w1',rmessageid:'c9'}", AboutMePo.class)));
        // The maps are keyed the way the adapter reads them: topics by message id, users by a
        // row's ruid, and comments by the row's own id.
        Map<String, WeiboPo> weibos = new HashMap<>();
        weibos.put("w1", gson.fromJson("{id:'w1',uid:'u1',disabled:'0',title:'',collectionid:'',mid:'',list:'',"
                + "weibo:'红烧肉 http://m.kitchen-app.example/r/1'}", WeiboPo.class));
        weibos.put("w2", gson.fromJson("{id:'w2',uid:'u2',disabled:'0',title:'周末菜单',collectionid:'',mid:'',"
                + "list:'12,13',weibo:'x'}", WeiboPo.class));
        Map<String, UserWeiboPo> users = new HashMap<>();
        users.put("u5", gson.fromJson("{title:'Bob'}", UserWeiboPo.class));
        Map<String, WeiboDiscussionPo> comments = new HashMap<>();
        comments.put("a2", gson.fromJson("{id:'c8',uid:'u9',usertitle:'Cat',discussion:'回复@Ann:好吃'}",
                WeiboDiscussionPo.class));
        comments.put("a4", gson.fromJson("{id:'c9',uid:'u9',usertitle:'Cat',discussion:'7:30 @Ann:好吃'}",
                WeiboDiscussionPo.class));
        // Rows 0, 1 and 3 have type 1 and row 2 has type 2; row 0 has no comment under its id a1,
        // while rows 1 and 3 do.
        AboutMeAdapter adapter = new AboutMeAdapter(host, rows, comments, users, weibos);

        // A null convertView and parent make the adapter inflate a fresh row for each position.
        View like = adapter.getView(0, null, null);
        assertEquals("Bob喜欢了你的话题", text(like, R.id.atme));
        assertEquals(View.GONE, like.findViewById(R.id.commentImage).getVisibility());
        // The link is taken out of the topic and marks it as quoting.
        assertEquals(" 引  红烧肉 ", text(like, R.id.weibo));

        View comment = adapter.getView(1, null, null);
        assertEquals("Cat回复@Ann:好吃", text(comment, R.id.atme));
        // The reply button of a comment row starts WeiboReply for a result, request code 5, with
        // the row's topic w1 as mid and its comment c8 as replyCid.
        comment.findViewById(R.id.commentImage).performClick();
        ShadowActivity.IntentForResult reply = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(WeiboReply.class.getName(), reply.intent.getComponent().getClassName());
        assertEquals("w1", reply.intent.getStringExtra("mid"));
        assertEquals("c8", reply.intent.getStringExtra("replyCid"));
        assertEquals(5, reply.requestCode);

        // Row 2 is built without a convertView, so anything left over from the earlier rows could
        // only come from the adapter's own state.
        View mention = adapter.getView(2, null, null);
        assertEquals("同时提到了你", text(mention, R.id.atme));
        // A titled topic with recipes: its tag only, none left over from the row before.
        assertEquals(" 菜  周末菜单", text(mention, R.id.weibo));
        // A colon before the mention stays in the text.
        assertEquals("Cat7:30 @Ann:好吃", text(adapter.getView(3, null, null), R.id.atme));
    }

    @Test
    public void aCommentRowWhoseCommentIsGoneKeepsNoReplyOfTheRowBefore() {
        // Two comment rows on one topic, the second of whose comments is null in the map.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        List<AboutMePo> rows = Arrays.asList(
                gson.fromJson("{type:'1',id:'a2',messageid:'w1',rmessageid:'c8'}", AboutMePo.class),
                gson.fromJson("{type:'1',id:'a4',messageid:'w1',rmessageid:'c9'}", AboutMePo.class));
        Map<String, WeiboPo> weibos = new HashMap<>();
        weibos.put("w1", gson.fromJson("{id:'w1',uid:'u1',disabled:'0',title:'午餐',collectionid:'',mid:'',list:''}",
                WeiboPo.class));
        Map<String, WeiboDiscussionPo> comments = new HashMap<>();
        comments.put("a2", gson.fromJson("{id:'c8',uid:'u9',usertitle:'Cat',discussion:'好吃'}", WeiboDiscussionPo.class));
        // As MessageList keeps a comment it could not fetch, deleted in the meantime.
        comments.put("a4", null);
        AboutMeAdapter adapter = new AboutMeAdapter(host, rows, comments, new HashMap<>(), weibos);

        // Row 0 is drawn from comment c8; its view is then passed back as convertView for row 1.
        View row = adapter.getView(0, null, null);
        assertEquals("Cat好吃", text(row, R.id.atme));
        // Row 1's comment is null, so the reused view must show an empty text rather than the
        // previous row's "Cat好吃".
        assertEquals("", text(adapter.getView(1, row, null), R.id.atme));
        // nor a reply to it
        assertEquals(View.GONE, row.findViewById(R.id.commentImage).getVisibility());
    }

    @Test
    public void aWrittenTopicIsPublishedUnderItsTitle() throws Exception {
        // Posting needs a logged-in user; the stored talk must carry user id 1.
        ScreenTestSupport.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteWeibo.class)
                .putExtra("tid", "").putExtra("text", "最新");
        WriteWeibo write = Robolectric.buildActivity(WriteWeibo.class, intent).setup().get();
        ((TextView) write.findViewById(R.id.titleText)).setText("午餐");
        ((TextView) write.findViewById(R.id.weiboEditText)).setText("今天做了红烧肉");

        write.findViewById(R.id.post).performClick();
        ScreenTestSupport.waitUntil(write::isFinishing);
        // The title and body are stored as one text in the form "#title#body", here "#午餐#今天做了红烧肉".
        assertEquals(1, AppServer.get().store.where("talks", row -> "1".equals(row.get("userid").getAsString())
                && "#午餐#今天做了红烧肉".equals(row.get("text").getAsString())).size());
    }

    @Test
    public void aTopicTappedTwiceQuicklyIsStillPublished() throws Exception {
        ScreenTestSupport.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteWeibo.class)
                .putExtra("tid", "").putExtra("text", "最新");
        WriteWeibo write = Robolectric.buildActivity(WriteWeibo.class, intent).setup().get();
        ((TextView) write.findViewById(R.id.titleText)).setText("午餐");
        ((TextView) write.findViewById(R.id.weiboEditText)).setText("今天做了红烧肉");

        // Two taps in a row; the check below only requires that the topic is stored, not how many
        // times.
        write.findViewById(R.id.post).performClick();
        write.findViewById(R.id.post).performClick();
        ScreenTestSupport.waitUntil(write::isFinishing);
        assertFalse(AppServer.get().store.where("talks", "text", "#午餐#今天做了红烧肉").isEmpty());
    }

    @Test
    public void aTopicMentioningTwoPickedUsersNamesBoth() throws Exception {
        ScreenTestSupport.logIn();
        WriteWeibo write = Robolectric.buildActivity(WriteWeibo.class, new Intent(RuntimeEnvironment.getApplication(),
                WriteWeibo.class).putExtra("tid", "").putExtra("text", "最新")).setup().get();
        ((TextView) write.findViewById(R.id.titleText)).setText("午餐");
        // Each pick writes "@name " into the body, so after two picks the body is "@面点王 @川味阿姨 "
        // and the stored mention ids are "2,3".
        pickUser(write, "2", "面点王");
        pickUser(write, "3", "川味阿姨");

        write.findViewById(R.id.post).performClick();
        ScreenTestSupport.waitUntil(write::isFinishing);
        assertEquals("2,3", AppServer.get().store.where("talks", "text", "#午餐#@面点王 @川味阿姨 ").get(0)
                .get("atuserids").getAsString());
    }

    @Test
    public void aPickedUserTakenOutOfTheTopicIsNotMentioned() throws Exception {
        ScreenTestSupport.logIn();
        WriteWeibo write = Robolectric.buildActivity(WriteWeibo.class, new Intent(RuntimeEnvironment.getApplication(),
                WriteWeibo.class).putExtra("tid", "").putExtra("text", "最新")).setup().get();
        ((TextView) write.findViewById(R.id.titleText)).setText("午餐");
        // Setting the body afterwards replaces the "@面点王 " the pick wrote, so user 2 must not end
        // up among the mentioned ids.
        pickUser(write, "2", "面点王");
        ((TextView) write.findViewById(R.id.weiboEditText)).setText("今天做了红烧肉");

        write.findViewById(R.id.post).performClick();
        ScreenTestSupport.waitUntil(write::isFinishing);
        assertFalse(AppServer.get().store.where("talks", "text", "#午餐#今天做了红烧肉").get(0)
                .get("atuserids").getAsString().contains("2"));
    }

    @Test
    public void aPhotoUploadThatFailsLeavesTheTopicsEarlierPhoto() throws Exception {
        ScreenTestSupport.logIn();
        WriteWeibo write = Robolectric.buildActivity(WriteWeibo.class, new Intent(RuntimeEnvironment.getApplication(),
                WriteWeibo.class).putExtra("tid", "").putExtra("text", "最新")).setup().get();
        ((TextView) write.findViewById(R.id.titleText)).setText("午餐");
        ((TextView) write.findViewById(R.id.weiboEditText)).setText("今天做了红烧肉");
        // First round: the upload succeeds. Second round: the handler set at the end of the first
        // round fails it, and the photo from the first round must remain.
        for (String told : new String[]{"图片上传成功！", "网络连接失败！"}) {
            write.findViewById(R.id.camera).performClick();
            Intent camera = shadowOf(write).getNextStartedActivity();
            // Puts a picture at FileTool.url/upload.jpg before the camera result is delivered, so
            // the screen has a file to upload.
            java.nio.file.Files.copy(new java.io.File(server.Store.HOME, "images/r2.png").toPath(),
                    new java.io.File(cn.belrivel.util.FileTool.url, "upload.jpg").toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            // Delivers the camera's result for the intent it started, before the rotation step is
            // answered.
            shadowOf(write).receiveResult(camera, Activity.RESULT_OK, null);
            // the photo as the rotation screen (CameraTemp, request 9) hands it back
            shadowOf(write).callOnActivityResult(9, Activity.RESULT_OK, null);
            ScreenTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null
                    && told.equals(text(ShadowToast.getLatestToast().getView(), R.id.content)));
            // the next upload is answered with an error
            AppServer.get().on("uploadServlet", ex -> "{\"state\":\"500\"}");
        }

        write.findViewById(R.id.post).performClick();
        ScreenTestSupport.waitUntil(write::isFinishing);
        String photo = AppServer.get().store.where("talks", "text", "#午餐#今天做了红烧肉").get(0).get("imageids").getAsString();
        // the id the first upload was answered with
        assertTrue(photo.matches("[0-9]+"));
    }

    @Test
    public void messagesListTheCommentsOnOnesTopicsAndTheMentions() throws Exception {
        ScreenTestSupport.logIn();
        // User 2 comments on user 1's topic; user 3 mentions user 1 in the seed.
        com.google.gson.JsonObject comment = new com.google.gson.JsonObject();
        comment.addProperty("target", "203");
        comment.addProperty("userid", "2");
        comment.addProperty("text", "看着就好吃");
        comment.addProperty("time", "2026-12-15 09:00");
        AppServer.get().store.insert("comments", comment);
        // An empty intent gives no counts; the list must be filled from the server.
        MessageList messages = Robolectric.buildActivity(MessageList.class, new Intent()).setup().get();
        ListView list = messages.findViewById(R.id.userList);
        ScreenTestSupport.waitUntil(() -> {
            // The list is laid out 4000 pixels tall so that both the comment row and the mention
            // row get views that shows() can find.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            return ScreenTestSupport.shows(list, "看着就好吃") && ScreenTestSupport.shows(list, "同时提到了你");
        });
    }

    @Test
    public void aUsersPageListsTheirRecipes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), User.class)
                .putExtra("id", "1").putExtra("nickname", "小白厨房");
        User user = Robolectric.buildActivity(User.class, intent).setup().get();
        // The first load must finish before the recipe tab is tapped.
        waitForLoading();
        user.findViewById(R.id.pro_recipe_layout).performClick();
        ListView list = user.findViewById(R.id.refreshable_view);
        // Checks only the PersonalRecipeBean items, skipping any other item the adapter holds.
        ScreenTestSupport.waitUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object row = list.getAdapter().getItem(i);
                if (row instanceof cn.belrivel.bean.PersonalRecipeBean && "番茄炒蛋".equals(((cn.belrivel.bean.PersonalRecipeBean) row).getName())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aUsersRecipeTabOpenedAgainLoadsItsSecondPageNext() throws Exception {
        // Adds fifteen recipes for user 1; the counts below expect 16 in all once both pages are
        // in.
        for (int i = 0; i < 15; i++) {
            com.google.gson.JsonObject recipe = new com.google.gson.JsonObject();
            recipe.addProperty("userid", "1");
            recipe.addProperty("name", "家常菜" + i);
            AppServer.get().store.insert("recipes", recipe);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), User.class).putExtra("id", "1");
        User user = Robolectric.buildActivity(User.class, intent).setup().get();
        waitForLoading();
        ListView list = user.findViewById(R.id.refreshable_view);
        // Counts only PersonalRecipeBean items, so header and footer entries never change the
        // number.
        java.util.function.IntSupplier recipes = () -> {
            int count = 0;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                count += list.getAdapter().getItem(i) instanceof cn.belrivel.bean.PersonalRecipeBean ? 1 : 0;
            }
            return count;
        };
        // The second round checks that reopening the recipe tab starts over from page one and that
        // the footer then loads page two again, not page three.
        for (int round = 0; round < 2; round++) {
            user.findViewById(R.id.pro_topic_layout).performClick();
            user.findViewById(R.id.pro_recipe_layout).performClick();
            // The first page holds ten recipes; the footer tap adds the remaining six for 16.
            ScreenTestSupport.waitUntil(() -> recipes.getAsInt() == 10);
            // the list's footer, below the last row
            list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
            ScreenTestSupport.waitUntil(() -> recipes.getAsInt() == 16);
        }
    }

    @Test
    public void aUsersListsWithoutANetworkSaySoAndStopLoading() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), User.class).putExtra("id", "1");
        User user = Robolectric.buildActivity(User.class, intent).setup().get();
        waitForLoading();
        ListView list = user.findViewById(R.id.refreshable_view);
        // The network goes away only after the first load, so the footer taps below are what meet
        // it.
        shadowOf((android.net.ConnectivityManager) user.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // the topics shown first, then the recipes
        for (int tab = 0; tab < 2; tab++) {
            // The last adapter item is the footer, a TextView whose text changes while it loads.
            TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            footer.performClick();
            // The footer text returns to "查看更多" once the failed load stops.
            ScreenTestSupport.waitUntil(() -> "查看更多".equals(footer.getText().toString()));
            // The toast count adds up across tabs: one after the topics tab, two after the recipes
            // tab.
            assertEquals(tab + 1, ShadowToast.shownToastCount());
            user.findViewById(R.id.pro_recipe_layout).performClick();
            waitForLoading();
        }
    }

    @Test
    public void aUsersPageListsTheirTopicsWhenTheirFetchStartsAtOnce() {
        // the topics' task runs as soon as it is started, before the page goes on
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), User.class).putExtra("id", "1");
        User user = Robolectric.buildActivity(User.class, intent).setup().get();
        idle();
        ListView list = user.findViewById(R.id.refreshable_view);
        // The first item after the header views must be topic 203.
        assertEquals("203", ((WeiboPo) list.getAdapter().getItem(list.getHeaderViewsCount())).getId());
    }

    @Test
    public void aProfileLeftWhileItLoadsTakesItsDialogAlongAndIsNotFilled() {
        // the profile's load is held until the screen is gone
        List<Runnable> held = new ArrayList<>();
        // Tasks are only collected here, so the profile's load cannot finish before the screen is
        // destroyed.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cn.belrivel.ui.Profile.class).putExtra("id", "1");
        org.robolectric.android.controller.ActivityController<cn.belrivel.ui.Profile> screen =
                Robolectric.buildActivity(cn.belrivel.ui.Profile.class, intent).setup();
        // The latest dialog is the loading dialog the screen showed during setup.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        screen.pause().stop().destroy();
        // Destroying the screen must also dismiss its loading dialog.
        assertFalse(loading.isShowing());
        // Running the held tasks after the destroy must leave the user name empty.
        held.forEach(Runnable::run);
        idle();
        assertEquals("", ((TextView) screen.get().findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void aUsersPageOpenedOfflineOpensNoPictureAndSaysSoForAMessageOrMention() throws Exception {
        ScreenTestSupport.logIn();
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), User.class).putExtra("id", "1");
        User user = Robolectric.buildActivity(User.class, intent).setup().get();
        waitForLoading();
        // Offline, a tap on the user's picture must start nothing; the final null check covers it.
        user.findViewById(R.id.userImage).performClick();
        for (String button : new String[] {"私信", "@TA"}) {
            // Each round opens the popup anew, since tapping an entry leaves it.
            user.findViewById(R.id.edit).performClick();
            ArrayList<View> found = new ArrayList<>();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            assertEquals("无法连接网络", text(ShadowToast.getLatestToast().getView(), R.id.content));
        }
        // Neither the picture nor the two buttons started any activity.
        assertNull(shadowOf(user).getNextStartedActivity());
    }

    @Test
    public void aUsersPageFollowsAndBlacklistsWithoutWaitingForTheAnswers() throws Exception {
        ScreenTestSupport.logIn();
        // each answer waits for the test to go on after the tap; a tap that waited for its
        // answer holds that back
        Semaphore tapDone = new Semaphore(0);
        List<Boolean> answeredAfterTap = new java.util.concurrent.CopyOnWriteArrayList<>();
        // One handler answers both the follow and the blacklist requests and records for each
        // whether the release came in time.
        AppServer.get().on("addFollowUser.shtml addBlackList.shtml", ex -> {
            answeredAfterTap.add(tapDone.tryAcquire(5, TimeUnit.SECONDS));
            return "{\"state\":1}";
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), User.class).putExtra("id", "3");
        User user = Robolectric.buildActivity(User.class, intent).setup().get();
        waitForLoading();
        user.findViewById(R.id.pro_action).performClick();
        // Released only after performClick has returned, so the follow answer can go out only once
        // the tap is over.
        tapDone.release();
        ScreenTestSupport.waitForToast("操作成功！");

        user.findViewById(R.id.edit).performClick();
        ArrayList<View> found = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(found, "加入黑名单", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // The positive button confirms adding the user to the blacklist.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // the dialog hands its click on through the main thread's queue
        idle();
        tapDone.release();
        ScreenTestSupport.waitForToast("添加黑名单成功!");
        // Both answers must have found the release, one for the follow and one for the blacklist.
        assertEquals(Arrays.asList(true, true), answeredAfterTap);
    }

    @Test
    public void aUsersTopicsAndTheirNextPageShowTheirForwardsCut() throws Exception {
        // ten forwards of topic 201 on the first page, ten of 202 on the next
        for (int i = 0; i < 20; i++) {
            com.google.gson.JsonObject talk = new com.google.gson.JsonObject();
            talk.addProperty("userid", "1");
            talk.addProperty("text", "好吃//@面点王:周末做了一锅红烧肉");
            // The first ten inserts forward topic 202 and the last ten forward topic 201.
            talk.addProperty("mid", i < 10 ? "202" : "201");
            talk.addProperty("imageids", "");
            talk.addProperty("time", "2026-12-15 09:00");
            AppServer.get().store.insert("talks", talk);
        }
        // As Profile's topics entry opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserTopic.class).putExtra("id", "1");
        UserTopic topics = Robolectric.buildActivity(UserTopic.class, intent).setup().get();
        ListView list = topics.findViewById(R.id.topicList);
        // The 11 here and the 21 below are the adapter's counts with ten and then twenty topics
        // loaded.
        ScreenTestSupport.waitUntil(() -> list.getAdapter().getCount() == 11);
        // the next page's forwarded topics are answered once the list has been laid out while
        // they were asked for; the footer is tapped at the list's end
        Semaphore asked = new Semaphore(0);
        Semaphore answer = new Semaphore(0);
        // Each lookup signals that it was asked, then blocks until the test releases an answer,
        // and returns a topic whose id is the requested mid.
        AppServer.get().on("selectWeiboById.shtml", ex -> {
            asked.release();
            answer.acquire();
            return "{\"id\":\"" + ex.param("mid") + "\"}";
        });
        // Scrolls to the last topic and lays the list out, so the footer is the last child when it
        // is tapped.
        list.setSelection(10);
        idle();
        ScreenTestSupport.tap(list.getChildAt(list.getChildCount() - 1));
        // Waits up to a minute for the first lookup of the next page before laying the list out
        // again.
        assertTrue(asked.tryAcquire(60, TimeUnit.SECONDS));
        idle();
        // Ten releases let all ten lookups of the next page be answered.
        answer.release(10);
        ScreenTestSupport.waitUntil(() -> list.getAdapter().getCount() == 21);
        idle();
        // Each text is shown cut at "//@": "好吃" stays and the quoted author "面点王" is gone.
        assertTrue(ScreenTestSupport.shows(list, "好吃"));
        assertFalse(ScreenTestSupport.shows(list, "面点王"));
    }

    @Test
    public void theHomeTabListsTheNewestTopicsFirst() throws Exception {
        cn.belrivel.ui.Index home = Robolectric.buildActivity(cn.belrivel.ui.Index.class, new Intent()).setup().get();
        ListView list = home.findViewById(R.id.refreshable_view);
        ScreenTestSupport.waitUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Only the first FirstWeiBoPo is checked; until that one is topic 203 the poll
                // keeps failing.
                if (list.getAdapter().getItem(i) instanceof cn.belrivel.bean.FirstWeiBoPo) {
                    return "203".equals(((cn.belrivel.bean.FirstWeiBoPo) list.getAdapter().getItem(i)).getId());
                }
            }
            return false;
        });
    }

    @Test
    public void theHomeFeedsAdCarouselStopsWhenItsScreenIsDestroyedToBeMadeAnew() {
        org.robolectric.android.controller.ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Gson gson = new Gson();
        // As the older home feeds it: five topics, and under key "1" the ads of the fifth row.
        List<cn.belrivel.bean.FirstWeiBoPo> topics = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            topics.add(gson.fromJson("{id:'" + i + "',title:'话题" + i + "'}", cn.belrivel.bean.FirstWeiBoPo.class));
        }
        Map<String, List<cn.belrivel.bean.FirstADPo>> ads = new HashMap<>();
        ads.put("1", Arrays.asList(gson.fromJson("{imageSize:{imageid:'h3'}}", cn.belrivel.bean.FirstADPo.class),
                gson.fromJson("{imageSize:{imageid:'h4'}}", cn.belrivel.bean.FirstADPo.class)));
        cn.belrivel.adapter.HomeWeiBoAdapter adapter = new cn.belrivel.adapter.HomeWeiBoAdapter(screen.get(), topics, ads);
        // Position 4 is the fifth row, the one the ads under key "1" belong to, and its carousel
        // is taken.
        androidx.viewpager.widget.ViewPager carousel = adapter.getView(4, null, new ListView(screen.get()))
                .findViewById(R.id.imageviewpager);

        // turned, the screen is destroyed without finishing
        screen.recreate();
        // Moves the looper clock on by nine seconds; had the carousel kept turning, its current
        // item would have moved off 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(9));
        assertEquals(0, carousel.getCurrentItem());
    }

    @Test
    public void aTopicsTenLikersAreListedAndOneOpensTheirPage() {
        // As a topic's "more users" slot hands on the likers' answer, here a full page of ten.
        StringBuilder likers = new StringBuilder("{\"list\":[");
        for (int i = 1; i <= 10; i++) {
            // Builds ten likers with ids 1 to 10 and titles 用户1 to 用户10.
            likers.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"title\":\"用户").append(i).append("\"}");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLikeList.class)
                .putExtra("enjoyUserListLine", likers.append("]}").toString());
        UserLikeList likes = Robolectric.buildActivity(UserLikeList.class, intent).setup().get();
        ListView list = likes.findViewById(R.id.userList);
        // All ten likers become rows.
        assertEquals(10, list.getAdapter().getCount());
        // Position 9 is the tenth liker, so the user page must open with id "10".
        list.performItemClick(null, 9, 9);
        Intent user = shadowOf(likes).getNextStartedActivity();
        assertEquals(User.class.getName(), user.getComponent().getClassName());
        assertEquals("10", user.getStringExtra("id"));
    }

    /** Taps the @ button and hands back the user as the user search does when one is picked. */
    private static void pickUser(WriteWeibo write, String id, String nickname) {
        // The @ button starts the user search; its started intent is answered at once with the
        // picked id and nickname.
        write.findViewById(R.id.addat).performClick();
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("muid", id).putExtra("nickname", nickname));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void waitForLoading() throws InterruptedException {
        // Up to 300 rounds of 100 ms, about 30 seconds; if the dialog is still showing after that,
        // it returns without an assertion.
        for (int i = 0; i < 300; i++) {
            idle();
            Dialog loading = ShadowDialog.getLatestDialog();
            // Stops as soon as there is no dialog or the latest one is closed.
            if (loading == null || !loading.isShowing()) {
                return;
            }
            Thread.sleep(100);
        }
    }

    private static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
