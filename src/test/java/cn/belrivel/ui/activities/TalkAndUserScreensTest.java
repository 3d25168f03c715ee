package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.shows;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import cn.belrivel.R;
import cn.belrivel.bean.RecipePosterShareBean;
import cn.belrivel.bean.SearchScan;
import cn.belrivel.fragment.PhotoPickerDialogFragment;
import cn.belrivel.fragment.PublishAtFragment;
import cn.belrivel.util.SearchHistoryUtil;
import cn.belrivel.ui.LoginActivity;

/**
 * Talks, comments, posters and a user's home page, each opened with the extras its caller puts
 * in, for a visitor and with no answer from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkAndUserScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /** Lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() {
        idle();
    }

    @Test
    public void aTalksImagesLeadBackToTheTalkWhichSaysTheNetworkFailed() throws Exception {
        // As the talk detail opens the preview from its second image.
        Intent intent = new Intent().putStringArrayListExtra("imgIdList", new ArrayList<>(Arrays.asList("a", "b", "c")))
                .putExtra("position", 1).putExtra("talkId", "t1");
        TalkImagePreview preview = open(TalkImagePreview.class, intent);
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.tv_preview_num)).getText().toString());

        preview.findViewById(R.id.btn_look_detail).performClick();
        Intent detail = shadowOf(preview).getNextStartedActivity();
        assertEquals("t1", detail.getStringExtra(TalkDetailActivity.EXTRA_TALK_ID));
        assertTrue(preview.isFinishing());

        TalkDetailActivity talk = open(TalkDetailActivity.class, detail);
        View empty = talk.findViewById(R.id.emptyView);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(shows(empty, "网络异常"));
    }

    @Test
    public void aVisitorIsAskedToLogInBeforeCommenting() {
        // As the recipe detail opens all comments.
        AllCommentActivity comments = open(AllCommentActivity.class, new Intent()
                .putExtra("id", "r1").putExtra("autorId", "7").putExtra("type", "recipe"));
        comments.findViewById(R.id.tv_send_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

        comments.findViewById(R.id.backlayout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        assertTrue(comments.isFinishing());
    }

    @Test
    public void anotherUsersPageOffersFollowingBehindALogin() {
        MeHomePageActivity.start(caller, "7");
        MeHomePageActivity home = open(MeHomePageActivity.class, shadowOf(caller).getNextStartedActivity());
        assertEquals(View.VISIBLE, home.mItvAttention.getVisibility());
        assertEquals(View.GONE, home.mItvModify.getVisibility());

        home.mItvAttention.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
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
        assertEquals("我分享了一个菜谱", ((TextView) poster.findViewById(R.id.tv_share_type)).getText().toString());
        assertEquals("红烧肉", ((TextView) poster.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aRecipeAlbumShowsItsTitle() {
        CollectionSpecialActivity.start(caller, "5", "早餐");
        CollectionSpecialActivity album = open(CollectionSpecialActivity.class, shadowOf(caller).getNextStartedActivity());
        assertEquals("早餐", ((TextView) album.findViewById(R.id.tvTopTitle)).getText().toString());
    }

    @Test
    public void aKitchenStoryWithoutAnAnswerSaysTheNetworkFailed() throws Exception {
        // As a user's story list opens it.
        open(KitchenStoryDetailActivity.class, new Intent()
                .putExtra("goodsUrl", "http://api.kitchen.example/story/3").putExtra("id", 3));
        waitForToast("网络异常");
    }

    @Test
    public void aTalkWithoutPhotosCannotBePublished() {
        PublishTalkActivity.start(caller, "早餐", "topic", "", new ArrayList<>());
        PublishTalkActivity publish = open(PublishTalkActivity.class, shadowOf(caller).getNextStartedActivity());
        publish.findViewById(R.id.tvPublish).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mentioningWithoutTheContactListAsksForSomeoneToBeChosen() throws Exception {
        PublishAtActivity at = open(PublishAtActivity.class, new Intent());
        waitForToast("网络异常");
        at.findViewById(R.id.tv_at_attention_confirm).performClick();
        assertEquals("请选择要提醒的用户", ShadowToast.getTextOfLatestToast());
        assertTrue(at.getSupportFragmentManager().findFragmentById(R.id.rl_publish_at_content) instanceof PublishAtFragment);
        at.findViewById(R.id.tv_at_cancel).performClick();
        assertTrue(at.isFinishing());
    }

    @Test
    public void aTopicPostStartsWithItsTopicAndMentionsThroughTheAtList() {
        PublishActivity post = open(PublishActivity.class, new Intent().putExtra("topicName", "早餐")
                .putExtra("content", "粥").putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>()));
        assertEquals("#早餐#粥", ((TextView) post.findViewById(R.id.content)).getText().toString());
        post.findViewById(R.id.mention).performClick();
        ShadowActivity.IntentForResult at = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(PublishAtActivity.class.getName(), at.intent.getComponent().getClassName());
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
        assertEquals(photos, pick.intent.getStringArrayListExtra(PhotoPickerActivity.EXTRA_ALREADY_SELECT_IMGS));
        assertEquals(1, pick.requestCode);
    }

    @Test
    public void aRecentlyViewedRecipeIsFoundByNameAndHandedBack() {
        SearchHistoryUtil.saveScanHistory(app, new SearchScan("r1", null, false, "红烧肉", SearchHistoryUtil.TYPE_RECIPE, 0));
        SearchHistoryUtil.saveScanHistory(app, new SearchScan("r2", null, false, "清蒸鱼", SearchHistoryUtil.TYPE_RECIPE, 0));
        RelateRecipeActivity relate = open(RelateRecipeActivity.class, new Intent());
        ((EditText) relate.findViewById(R.id.mEtRecipeName)).setText("鱼");
        RecyclerView list = relate.findViewById(R.id.mRvHistoryRecipe);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("清蒸鱼", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(relate).getResultCode());
        assertEquals("r2", shadowOf(relate).getResultIntent().getStringExtra(RelateRecipeActivity.EXTRA_RECIPE_ID));
        assertTrue(relate.isFinishing());
    }
}
