/*
 * Opens each picker dialog or popup on a fresh Robolectric FragmentActivity, clicks its views by
 * resource id, and checks what the choice passes on. The results are read as callbacks recorded in
 * calls, saved preferences, toasts, or the next activity intent taken from the activity's shadow.
 * Where a dialog posts its work, idle runs the main looper's queued tasks before the assertions.
 * Two tests use ScreenTestSupport for a server and toasts; one stops the server at once so the
 * report request gets no answer.
 */
package cn.belrivel.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.belrivel.R;
import cn.belrivel.bean.FeedBackList;
import cn.belrivel.bean.ShareItem;
import cn.belrivel.bean.SignResult;
import cn.belrivel.popwindow.MessageUrlDialog;
import cn.belrivel.popwindow.TalkDeletePopWin;
import cn.belrivel.ui.activities.ScreenTestSupport;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.language.LanguageSpUtil;

/**
 * The dialogs in which the user picks something, opened from an activity as their screens open
 * them: what each choice hands on.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogChoicesTest {

    private FragmentActivity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Runs the tasks queued on the main looper, so work a dialog posts instead of running at once
     * has happened before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLanguageIsSavedOnlyAfterThePromptAndTheMainScreenRestarts() {
        LanguageSwitchDialog dialog = new LanguageSwitchDialog(activity);
        dialog.show();
        // Tapping a row closes the chooser and opens a PromptDialog but saves nothing yet: the
        // stored language stays 1 and no activity starts.
        dialog.findViewById(R.id.rlTvTraditional).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, LanguageSpUtil.getInstance(activity).getSelectLanguage());
        assertNull(shadowOf(activity).getNextStartedActivity());

        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PromptDialog);
        ((PromptDialog) prompt).findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals(2, LanguageSpUtil.getInstance(activity).getSelectLanguage());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.belrivel.ui.activities.MainActivity", restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aLanguagePromptCancelledThenConfirmedForTheOtherRowSavesTheOtherRow() {
        // As the settings screen keeps its one dialog and shows it again.
        LanguageSwitchDialog dialog = new LanguageSwitchDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.rlTvTraditional).performClick();
        // Cancel leaves the stored value alone, and the later confirm belongs to the simplified
        // row, so its value 1 is saved although traditional was tapped first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        dialog.show();
        dialog.findViewById(R.id.rlSimplifiedChineseCheck).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        // The restart happens even though the confirmed language equals the value already stored.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, LanguageSpUtil.getInstance(activity).getSelectLanguage());
    }

    @Test
    public void theCollectionHintHandsEachButtonToItsCallbackAndCloses() {
        CollectionHintDialog dialog = new CollectionHintDialog(activity) {
            @Override
            protected void onUsefulClick() {
                calls.add("useful");
            }

            @Override
            protected void onUnusefulClick() {
                calls.add("unuseful");
            }

            @Override
            protected void onClose() {
                calls.add("close");
            }
        };
        // The dialog is shown again before each click because every button closes it, and the
        // recorded order proves each id reaches its own callback.
        for (int id : new int[] {R.id.btnUnuseful, R.id.btnUseful, R.id.ivClose}) {
            dialog.show();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList("unuseful", "useful", "close"), calls);
    }

    @Test
    public void cashPayConfirmsAlipayUnlessWeChatIsPickedAndStaysOpen() {
        MallOrderCashPayDialog dialog = new MallOrderCashPayDialog(activity, 4);
        // Confirming with no row tapped passes type 0 and, after rl_wechat is tapped, type 1;
        // confirming leaves the dialog open, and only iv_close dismisses it.
        dialog.setOnConfrimClickListener(type -> calls.add("pay " + type));
        dialog.setContent("12.50", "30");
        dialog.show();
        assertEquals("¥12.50", ((android.widget.TextView) dialog.findViewById(R.id.tv_cash)).getText().toString());
        assertEquals("30厨币将直接从你的厨币账户扣除",
                ((android.widget.TextView) dialog.findViewById(R.id.tv_coin)).getText().toString());
        dialog.findViewById(R.id.ll_confirm).performClick();
        dialog.findViewById(R.id.rl_wechat).performClick();
        dialog.findViewById(R.id.ll_confirm).performClick();
        assertEquals(Arrays.asList("pay 0", "pay 1"), calls);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sharingPutsACustomItemAtItsPlaceOrAtTheEndAndHandsOnTheTappedOne() {
        // The last argument is the custom item's position: 1 puts copy between the two built-in
        // entries, while 9 lies past the end and puts more last, giving 4 items.
        List<ShareItem> custom = Arrays.asList(new ShareItem("copy", R.drawable.logo_wechat, "复制链接", 1),
                new ShareItem("more", R.drawable.logo_wechat, "更多", 9));
        ShareDialog dialog = new ShareDialog(activity, custom, item -> calls.add(item.getPlatform()));
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // The RecyclerView is measured and laid out by hand so its view holders exist;
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(4, list.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals(Arrays.asList("微信好友", "copy", "朋友圈", "more"), calls);
    }

    @Test
    public void aFeedbackChatAsksAVisitorToLogInFirst() {
        FeedBackDialog dialog = new FeedBackDialog(activity);
        FeedBackList answer = new Gson().fromJson("{\"list\":[{\"url\":\"belrivel://secret?uid=7\",\"title\":\"客服\"}]}",
                FeedBackList.class);
        dialog.setData(answer.getList());
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.lvFeedBack);
        // With no login type saved, tapping the entry whose url is the secret link closes the
        // dialog and starts LoginActivity instead.
        list.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
        assertEquals("cn.belrivel.ui.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecipeGradeIsNeededBeforeTheRatingIsSent() {
        EvaluateRecipeDialog dialog = new EvaluateRecipeDialog(activity, "88");
        dialog.show();
        // Confirming with no grade chosen closes the dialog and shows the not-evaluated toast.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_recipe_detail_not_evaluated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTalkMenuOffersOnlyWhatTheUserMayDoAndReportListsTheReasons() {
        View anchor = activity.getWindow().getDecorView();
        TalkDeletePopWin menu = new TalkDeletePopWin(activity);
        // With these two flags and DEL_TALK, the delete and copy buttons are GONE.
        menu.showPopWindow(anchor, true, false, TalkDeletePopWin.DEL_TALK);
        View content = menu.popupWindow.getContentView();
        assertEquals(View.GONE, content.findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.btn_copy).getVisibility());
        // Report closes the menu and opens a second popup of reasons, found as the application's
        // latest popup window; its cancel closes that popup too.
        content.findViewById(R.id.btn_report).performClick();
        assertFalse(menu.popupWindow.isShowing());
        PopupWindow reasons = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(reasons.isShowing());
        reasons.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(reasons.isShowing());
    }

    @Test
    public void aTalkReportThatGetsNoAnswerSaysItFailed() throws Exception {
        // The server returned by serve() is stopped at once, so the report sent when a reason is
        // picked gets no answer and the failure toast is expected.
        ScreenTestSupport.serve().stop();
        TalkDeletePopWin menu = new TalkDeletePopWin(activity);
        menu.showPopWindow(activity.getWindow().getDecorView(), true, false, TalkDeletePopWin.DEL_TALK);
        menu.popupWindow.getContentView().findViewById(R.id.btn_report).performClick();
        ArrayList<View> reasons = new ArrayList<>();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(reasons, "广告", View.FIND_VIEWS_WITH_TEXT);
        reasons.get(0).performClick();
        ScreenTestSupport.waitForToast("举报失败");
    }

    @Test
    public void aConfirmedMessageLinkOpensTheGoodsPageOrTheAppLink() {
        MessageUrlDialog dialog = new MessageUrlDialog(activity);
        dialog.dialog("https://shop.example/item/1", "去看看？");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // A shop link confirmed with the positive button opens GoodsActivity carrying that link;
        // the app link below, dismissed with the negative button, starts nothing.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.belrivel.ui.activities.GoodsActivity", goods.getComponent().getClassName());
        assertEquals("https://shop.example/item/1", goods.getStringExtra("goodsUrl"));

        dialog.dialog("belrivel://recipe?id=5", "打开？");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theAddressSheetHandsOnTheTappedAddress() {
        MallChooseAddressDialog dialog = new MallChooseAddressDialog(activity,
                new ArrayList<>(Arrays.asList("北京", "上海", "广州")), "选择城市");
        dialog.setOnMallAddressChooseListener(calls::add);
        dialog.show();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // After the third row is tapped and confirm is clicked, the listener has received that
        // city exactly once and the sheet is closed.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Arrays.asList("广州"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void contributingAsksAVisitorToLogInAndSendsAMemberToTheRecipeForm() {
        HomeRecipeContributeDialog dialog = new HomeRecipeContributeDialog(activity);
        dialog.show();
        // A visitor tapping btn_upload_video is sent to LoginActivity; after the PHONE login type
        // is saved, tv_contribute opens the recipe form instead.
        dialog.findViewById(R.id.btn_upload_video).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("cn.belrivel.ui.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        new SharedPreferencesUtil().saveLoginType(activity, SharedPreferencesUtil.PHONE);
        dialog.show();
        dialog.findViewById(R.id.tv_contribute).performClick();
        assertEquals("cn.belrivel.ui.activities.CreatePriceRecipeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSignInPrizeShowsItsCoinsAndARewardVideoThatFailsAddsNone() {
        SignResult result = new Gson().fromJson("{\"rewardCoins\":5,\"additionalCoins\":10}", SignResult.class);
        SignInSuccessDialog dialog = new SignInSuccessDialog(activity, result, activity.getLifecycle());
        dialog.show();
        // The coin line shows rewardCoins, 5, through the coin_format string.
        assertEquals(activity.getString(R.string.coin_format, "5"),
                ((android.widget.TextView) dialog.findViewById(R.id.tvCoin)).getText().toString());
        dialog.findViewById(R.id.llWatchReward).performClick();
        idle();
        // When the reward video fails, the tap ends in the get_reward_ad_error toast and the
        // success view stays visible; the close icon still dismisses the dialog.
        assertEquals(activity.getString(R.string.get_reward_ad_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.signInSuccessView).getVisibility());
        dialog.findViewById(R.id.ivClose).performClick();
        assertFalse(dialog.isShowing());
    }
}
