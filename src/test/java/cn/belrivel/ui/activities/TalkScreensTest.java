package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.shows;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import cn.belrivel.R;
import cn.belrivel.manager.InitManager;
import cn.belrivel.model.TalkItem;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.weibo.WeiboContent;

/**
 * The talk screens of the older talk tab (the talk list, a topic, a talk about a recipe), a shared
 * recipe list and the active value screen, for a visitor and with no answer from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static RecyclerView recyclerIn(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recyclerIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String startedScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theTalkListOffersARetryAndATalkAboutARecipeOpensItsDetail() throws Exception {
        TalkActivity talks = open(TalkActivity.class, new Intent());
        assertEquals("厨说", talks.titleText.getText().toString());
        View root = talks.getWindow().getDecorView();
        waitUntil(() -> shows(root, "加载失败，请检查网络"));
        assertTrue(shows(root, "重试"));

        talks.rightButton.performClick();
        assertEquals(LoginActivity.class.getName(), startedScreen(talks));

        // A talk about a recipe, as the list reply carries it.
        TalkItem item = new Gson().fromJson("{\"id\":\"t9\",\"username\":\"Cook\",\"contentType\":\"recipe\","
                + "\"contentName\":\"红烧肉\"}", TalkItem.class);
        talks.showTalkItems(Collections.singletonList(item));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = recyclerIn(talks.talkRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertTrue(shows(list, "红烧肉"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(talks).getNextStartedActivity();
        assertEquals(NonTalkDetailActivity.class.getName(), detail.getComponent().getClassName());

        NonTalkDetailActivity talk = open(NonTalkDetailActivity.class, detail);
        waitUntil(() -> "加载失败，请重试~".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing loaded: sharing and the talk's menu do nothing yet.
        talk.rightButton.performClick();
        assertNull(shadowOf(talk).getNextStartedActivity());
        assertFalse(talk.rootLayout.performLongClick());
        assertNull(talk.commentPopup);
    }

    @Test
    public void aTopicNamesItselfAndSendsAVisitorToLogInBeforePostingAPhoto() throws Exception {
        TalkTopicDetail topic = open(TalkTopicDetail.class, new Intent()
                .putExtra("topicName", "家常菜").putExtra("recipeId", "r1").putExtra("contentType", "normal"));
        assertEquals("#家常菜#", ((TextView) topic.findViewById(R.id.topic_title)).getText().toString());
        waitUntil(() -> topic.loadingView.getVisibility() == View.GONE);
        assertEquals("加载失败，请重试~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, topic.listItems.size());

        topic.findViewById(R.id.nav_create_talk).performClick();
        assertEquals(LoginActivity.class.getName(), startedScreen(topic));
        topic.findViewById(R.id.main_prev).performClick();
        assertTrue(topic.isFinishing());
    }

    @Test
    public void aTopicsFirstPagePutsItsDescriptionAboveItsTalksAndTheNextPageAppends() {
        TalkTopicDetail topic = open(TalkTopicDetail.class, new Intent()
                .putExtra("topicName", "家常菜").putExtra("recipeId", "r1").putExtra("contentType", "normal"));
        new LoadTalksCallback(topic, "0").onSuccess(
                "{\"description\":\"家的味道\",\"list\":[{\"id\":\"t1\",\"text\":\"红烧肉\"}]}");
        assertEquals(2, topic.listItems.size());
        new LoadTalksCallback(topic, "t1").onSuccess("{\"list\":[{\"id\":\"t2\",\"text\":\"鱼香肉丝\"}]}");
        assertEquals(3, topic.listItems.size());
    }

    @Test
    public void aTopicLinkGivesTheTopicRecipeAndKind() {
        TalkTopicDetail topic = open(TalkTopicDetail.class, new Intent()
                .setData(Uri.parse("belrivel://topic?name=Soup&12_work")));
        assertEquals("#Soup#", ((TextView) topic.findViewById(R.id.topic_title)).getText().toString());
        assertEquals("12", topic.recipeId);
        assertFalse(topic.isNormalContent());
    }

    @Test
    public void theActiveValueScreenShowsNoScoreOrTasksWithoutAnAnswer() {
        ActiveValueActivity active = open(ActiveValueActivity.class, new Intent()
                .putExtra("username", "Cook").putExtra("imageId", "img1"));
        assertEquals("活跃值", active.titleText.getText().toString());
        ListView list = active.listView;
        assertEquals(0, list.getHeaderViewsCount());
        assertEquals(0, list.getCount());

        active.backButton.performClick();
        assertTrue(active.isFinishing());
    }

    @Test
    public void aSharedRecipeListNamesItselfAndItsHeaderOpensTheDiscussion() throws Exception {
        // With the extras the older Chosen list gives a collection.
        NewSelectList list = open(NewSelectList.class, new Intent().putExtra("recipeididlist", "11,12")
                .putExtra("name", "快手早餐").putExtra("sortid", "s1").putExtra("wid", "w5"));
        assertTrue(shows(list.getWindow().getDecorView(), "快手早餐"));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Only the header: no recipes came.
        assertEquals(1, ((ListView) list.findViewById(R.id.SearchList)).getCount());

        ((ListView) list.findViewById(R.id.SearchList)).getChildAt(0).performClick();
        Intent discussion = shadowOf(list).getNextStartedActivity();
        assertEquals(WeiboContent.class.getName(), discussion.getComponent().getClassName());
        assertEquals("w5", discussion.getStringExtra("mid"));
        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
    }
}
