/*
 * Opens the account screens one at a time with the intents their callers use and drives them as a
 * user would, checking toasts, started activities and rows in the local AppServer's store. SDK
 * initialisation runs before every test and again after a server is started, and any running
 * server is stopped and the main looper drained after each test. Tests that need a signed-in
 * account use serveSignedIn, which signs in seed user 1; tests that make no serve() call check how
 * the screens behave when no answer comes. Two toast readers are needed because some screens show
 * a custom toast view with its text in R.id.content.
 */
package cn.belrivel.ui;

import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.belrivel.R;
import cn.belrivel.manager.InitManager;
import cn.belrivel.thread.FeedbackThread;
import cn.belrivel.ui.activities.CookingSpecialityActivity;
import cn.belrivel.ui.activities.ScreenTestSupport;
import cn.belrivel.ui.weibo.PersonalInformationSettings;
import cn.belrivel.ui.sina.OAuthActivity;
import cn.belrivel.ui.user.OperatCoin;
import cn.belrivel.ui.user.OperatUserCoin;
import cn.belrivel.util.SharedPreferencesUtil;
import server.AppServer;

/**
 * The account screens: settings (cache, logout, update check, phone binding), the two binding
 * steps, the profile and the cooking specialities, feedback, the Weibo friends link, the coin
 * operator and the profile completion; the account's jobs against the server's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * The Robolectric application of the current test, used as context for intents and
     * preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startSdks() {
        // Runs before every test so screens that touch the SDKs find them set up even when no
        // server is started.
        InitManager.getInstance().init(app);
    }

    @After
    public void stopServer() throws Exception {
        // Only some tests start a server, so get() can be null here.
        if (AppServer.get() != null) {
            AppServer.get().stop();
        }
        // Drains what is still queued so work from one test does not run into the next.
        ScreenTestSupport.idle();
    }

    /** Starts the server before the SDKs fix their trust, and signs seed user 1 in. */
    private AppServer serveSignedIn() throws Exception {
        // The second init after serve() is what lets the SDKs trust the server just started; the
        // earlier init in startSdks ran before it existed.
        AppServer server = ScreenTestSupport.serve();
        InitManager.getInstance().init(app);
        ScreenTestSupport.logIn();
        return server;
    }

    /** The text of the last toast, plain or the screens' "no network" view. */
    private static String toastText() {
        // Null when no toast was shown at all.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        // A toast with no custom view is a plain text toast; otherwise the text is read from the
        // custom layout's R.id.content.
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.content)).getText().toString();
    }

    /**
     * Every settings test opens a fresh screen with an explicit intent to AccountSettingActivity.
     */
    private AccountSettingActivity openSettings() {
        return Robolectric.buildActivity(AccountSettingActivity.class, new Intent(app, AccountSettingActivity.class)).setup().get();
    }

    @Test
    public void bindingSendsACodeRefusesAWrongOneAndBindsThePhone() throws Exception {
        AppServer server = serveSignedIn();
        // As NonTalkDetailActivity opens it for an account without a bound phone.
        TieSendMessageActivity tie = Robolectric.buildActivity(TieSendMessageActivity.class,
                new Intent(app, TieSendMessageActivity.class)).setup().get();
        // Opened without extras, the screen shows the first of the two binding steps.
        assertEquals("绑定手机号码（1/2）", ((TextView) tie.findViewById(R.id.tv_register)).getText().toString());
        tie.phoneField.setText("13800000002");
        tie.findViewById(R.id.bt_submit).performClick();
        // The seed data already binds this number, so the server refuses it and no code step
        // opens.
        waitUntil(() -> "该手机号已被绑定".equals(toastText()));
        tie.phoneField.setText("13900000010");
        tie.findViewById(R.id.bt_submit).performClick();
        waitUntil(() -> shadowOf(tie).peekNextStartedActivity() != null);
        // The code is read from the store's record of what was sent to the number; binding codes
        // have four digits.
        String code = ScreenTestSupport.codeSentTo("13900000010");
        assertEquals(4, code.length());

        // The code step is opened with the exact intent the first step started, so it gets the
        // phone number that step put in.
        CompleteTipActivity tip = Robolectric.buildActivity(CompleteTipActivity.class,
                shadowOf(tie).getNextStartedActivity()).setup().get();
        EditText[] boxes = {tip.codeInput1, tip.codeInput2, tip.codeInput3, tip.codeInput4};
        // Changes only the first digit so the code is surely wrong: "1234" becomes "2234", "5678"
        // becomes "1678".
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        for (int i = 0; i < 4; i++) {
            // One digit per box, in order.
            boxes[i].setText(wrong.substring(i, i + 1));
        }
        tip.findViewById(R.id.confirm_btn).performClick();
        waitUntil(() -> "验证码错误".equals(toastText()));
        for (int i = 0; i < 4; i++) {
            boxes[i].setText(code.substring(i, i + 1));
        }
        tip.findViewById(R.id.confirm_btn).performClick();
        waitUntil(tip::isFinishing);
        assertEquals("绑定成功", toastText());
        // The server stores the phone against user 1 only after the right code.
        assertEquals("13900000010", server.store.byId("users", "1").get("phone").getAsString());
    }

    @Test
    public void codeStepRefusesAnEmptyCodeAndOffersAResendAfterTheCountdown() {
        // As the first step opens it once the server has sent the code.
        CompleteTipActivity tip = Robolectric.buildActivity(CompleteTipActivity.class,
                new Intent(app, CompleteTipActivity.class).putExtra("phone", "13800000000")).setup().get();
        // The phone extra fills in the sent-to message, and resend stays unclickable while the
        // countdown runs.
        assertEquals("短信已发送至13800000000请注意查收", ((TextView) tip.findViewById(R.id.complete_tip)).getText().toString());
        TextView resend = tip.findViewById(R.id.resend_text);
        assertFalse(resend.isClickable());

        tip.findViewById(R.id.confirm_btn).performClick();
        // An empty code is refused on the screen, without asking the server.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // 30 seconds in, the countdown is still running; after 31 more it has ended and resend is
        // offered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(resend.getText().toString().endsWith("秒后重新发送"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新发送", resend.getText().toString());
        assertTrue(resend.isClickable());
    }

    @Test
    public void settingsClearTheCache() throws Exception {
        // A 4096-byte file in the cache dir gives a known size to show.
        File cached = new File(app.getCacheDir(), "image.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        AccountSettingActivity settings = openSettings();
        LinearLayout items = settings.findViewById(R.id.item_container);
        // The second row of the item container is the cache row; its R.id.next text shows the
        // size, 4096 / 1024 = "4.00KB".
        TextView size = items.getChildAt(1).findViewById(R.id.next);
        waitUntil(() -> "4.00KB".equals(size.getText().toString()));

        // Tapping the row deletes the file and resets the shown size to "0.0B".
        items.getChildAt(1).performClick();
        waitUntil(() -> "缓存已清理".equals(toastText()));
        assertFalse(cached.exists());
        assertEquals("0.0B", size.getText().toString());
    }

    @Test
    public void logoutAsksFirstThenSignsOut() {
        // With the phone login type stored, the screen shows the phone as bound without asking the
        // server.
        new SharedPreferencesUtil().saveLoginType(app, SharedPreferencesUtil.PHONE);
        AccountSettingActivity settings = openSettings();
        assertEquals("已绑定手机号码", ((TextView) settings.findViewById(R.id.bindphone_text)).getText().toString());

        settings.findViewById(R.id.logout_layout).performClick();
        // Logout opens a confirmation popup first; its cancel_btn is the button that signs out
        // here.
        assertTrue(settings.popupWindow.isShowing());
        settings.popupWindow.getContentView().findViewById(R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Signing out stores the QUIT login type and closes the settings screen.
        assertEquals(SharedPreferencesUtil.QUIT, SharedPreferencesUtil.getLoginType(app));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void updateCheckWithoutAnAnswerOffersNoUpdate() throws Exception {
        AccountSettingActivity settings = openSettings();
        ((LinearLayout) settings.findViewById(R.id.item_container)).getChildAt(4).performClick();
        waitUntil(() -> "无法连接网络".equals(toastText()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anAcceptedUpdateIsDownloadedToTheAppsOwnFilesAndOpensInTheInstaller() throws Exception {
        // No sign-in is needed for the update check, only a server.
        AppServer server = ScreenTestSupport.serve();
        // The download path answers with the body "apk", so the first byte of the installed file
        // is 'a'.
        server.on("download/belrivel.apk", ex -> "apk");
        AccountSettingActivity settings = openSettings();
        ((LinearLayout) settings.findViewById(R.id.item_container)).getChildAt(4).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Accepting the update dialog starts the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        // The installer gets a content: URI rather than a file path, and reading it through the
        // content resolver returns the downloaded bytes.
        assertEquals("content", install.getData().getScheme());
        assertEquals('a', settings.getContentResolver().openInputStream(install.getData()).read());
    }

    @Test
    public void bindPhoneRowShowsWhatTheServerKnowsAndOpensTheBindingUntilAPhoneIsBound() throws Exception {
        AppServer server = serveSignedIn();
        // signed in through WeChat, so only the server knows of a phone
        new SharedPreferencesUtil().saveLoginType(app, 5);
        AccountSettingActivity bound = openSettings();
        // bindFlag is set once the server reports a bound phone; the row then shows the bound text
        // and tapping it opens nothing.
        waitUntil(() -> bound.bindFlag);
        assertEquals("已绑定手机号码", bound.bindPhoneText.getText().toString());
        bound.findViewById(R.id.bindphone_layout).performClick();
        assertNull(shadowOf(bound).getNextStartedActivity());

        // With the phone removed from user 1, a fresh settings screen has to learn from the server
        // that none is bound.
        server.store.byId("users", "1").remove("phone");
        // The request count before opening lets the wait tell when the new screen has asked.
        int asked = server.requests();
        AccountSettingActivity settings = openSettings();
        TextView state = settings.findViewById(R.id.bindphone_text);
        waitUntil(() -> server.requests() > asked);
        // Drains the answer's work so the row text is up to date before it is read.
        ScreenTestSupport.idle();
        assertEquals("绑定手机号码", state.getText().toString());
        settings.findViewById(R.id.bindphone_layout).performClick();
        // While unbound, the row opens the first binding step.
        assertEquals(TieSendMessageActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The code step's broadcast once the server has bound the phone.
        settings.sendBroadcast(new Intent("Bind_phone"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已绑定手机号码", state.getText().toString());
        settings.findViewById(R.id.bindphone_layout).performClick();
        // After the broadcast the row is marked bound and stops opening the binding.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void profileShowsTheStoredUserRefusesAnEmptyNicknameAndSavesWithANewAvatar() throws Exception {
        AppServer server = serveSignedIn();
        PersonalInformationSettings profile = Robolectric.buildActivity(PersonalInformationSettings.class,
                new Intent(app, PersonalInformationSettings.class)).setup().get();
        EditText nickname = profile.findViewById(R.id.mEtNickName);
        EditText city = profile.findViewById(R.id.mEtCity);
        // The form is filled from the server's record of user 1 once it answers.
        waitUntil(() -> "小白厨房".equals(nickname.getText().toString()));
        assertEquals("上海", city.getText().toString());
        assertEquals("爱做家常菜", ((EditText) profile.findViewById(R.id.mEtIntro)).getText().toString());

        nickname.setText("");
        profile.findViewById(R.id.tvSave).performClick();
        // An empty nickname is refused with a toast before anything is sent.
        assertEquals(profile.getString(R.string.please_input_nickname), ShadowToast.getTextOfLatestToast());
        ScreenTestSupport.idle();

        // a new avatar from the camera goes up first
        profile.findViewById(R.id.mCivAvatar).performClick();
        ScreenTestSupport.idle();
        // Taking a photo opens the camera for a result; the test answers with a 64 by 48 bitmap in
        // the "data" extra.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        ScreenTestSupport.idle();
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        shadowOf(profile).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The avatar is uploaded as soon as the photo returns, before the profile is saved.
        waitUntil(() -> profile.getString(R.string.upload_avatar_suucess).equals(ShadowToast.getTextOfLatestToast()));

        nickname.setText("小白的厨房");
        city.setText("杭州");
        profile.findViewById(R.id.tvSave).performClick();
        waitUntil(profile::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The saved user row holds the new nickname and region, and its imageid names a stored
        // file.
        com.google.gson.JsonObject user = server.store.byId("users", "1");
        assertEquals("小白的厨房", user.get("nickname").getAsString());
        assertEquals("杭州", user.get("region").getAsString());
        assertNotNull(server.store.file("/" + user.get("imageid").getAsString()));
        // The stored user title is updated to the new nickname as well.
        assertEquals("小白的厨房", new SharedPreferencesUtil().getUserTitle(app));
    }

    @Test
    public void cookingSpecialitiesListTheStoreAndSaveTheChoice() throws Exception {
        AppServer server = serveSignedIn();
        CookingSpecialityActivity speciality = Robolectric.buildActivity(CookingSpecialityActivity.class,
                new Intent(app, CookingSpecialityActivity.class)).setup().get();
        androidx.recyclerview.widget.RecyclerView list = speciality.findViewById(R.id.recy_cooking_speciality);
        // Four specialities come from the server before the list is tapped.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // Measuring and laying out the RecyclerView makes it create its child rows, which are
        // otherwise absent in a test.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).findViewById(R.id.rl_speciality_item).performClick();
        list.getChildAt(3).findViewById(R.id.rl_speciality_item).performClick();
        speciality.findViewById(R.id.bt_speciality_save).performClick();
        waitUntil(speciality::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The second and fourth items were chosen; the user row keeps their names as a JSON array.
        assertEquals("[\"烘焙\",\"汤羹\"]", server.store.byId("users", "1").get("specialities").toString());
    }

    @Test
    public void aUserPageAddsThePersonToTheBlackListAndTakesThemOff() throws Exception {
        AppServer server = serveSignedIn();
        // The user page here runs with the password login type stored.
        new SharedPreferencesUtil().saveLoginType(app, SharedPreferencesUtil.PASSWORD);
        cn.belrivel.ui.user.User page = Robolectric.buildActivity(cn.belrivel.ui.user.User.class,
                new Intent(app, cn.belrivel.ui.user.User.class).putExtra("id", "2")).setup().get();
        // Waits for the page's first request, then drains its answer so the edit menu is ready.
        waitUntil(() -> server.requests() > 0);
        ScreenTestSupport.idle();
        // The first pass adds user 2 to the blacklist and the second removes them; the menu item's
        // text changes between passes.
        String[] steps = {"加入黑名单", "移除黑名单"};
        String[] done = {"添加黑名单成功!", "移除黑名单成功!"};
        for (int i = 0; i < 2; i++) {
            page.findViewById(R.id.edit).performClick();
            android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            // The menu item is found by its text in the latest popup.
            popup.getContentView().findViewsWithText(found, steps[i], View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            String expected = done[i];
            waitUntil(() -> expected.equals(toastText()));
            // One blacklist row for user 2 after adding, none after removing.
            assertEquals(i == 0 ? 1 : 0, server.store.where("blacklist", "blackuid", "2").size());
            // Dismissing the popup lets the next pass find the freshly opened one.
            popup.dismiss();
        }
    }

    @Test
    public void feedbackIsKept() throws Exception {
        AppServer server = ScreenTestSupport.serve();
        // run() is called instead of start(), so the request is made on the test thread and the
        // row exists when it returns.
        new FeedbackThread("收藏页打不开", "cook1@mail.example").run();
        com.google.gson.JsonObject row = server.store.table("feedback").get(0).getAsJsonObject();
        assertEquals("收藏页打不开", row.get("feedback").getAsString());
        assertEquals("cook1@mail.example", row.get("email").getAsString());
    }

    @Test
    public void weiboLinkSignsInFirstAndSurvivesARefusal() {
        WeiboLinkActivity link = Robolectric.buildActivity(WeiboLinkActivity.class,
                new Intent(app, WeiboLinkActivity.class)).setup().get();
        // Opening the screen starts the Weibo sign-in straight away, marked as a binding.
        Intent signIn = shadowOf(link).getNextStartedActivity();
        assertEquals(OAuthActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue(signIn.getBooleanExtra("isBonding", false));

        // The sign-in service of this build refuses: the screen stays, with no friends to show.
        shadowOf(link).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        // After the refusal, saving stores an empty friends list and closes the screen.
        link.findViewById(R.id.save).performClick();
        assertEquals("[]", app.getSharedPreferences(SharedPreferencesUtil.PREFS_NAME_STATIC, 0).getString("focuseOn", null));
        assertTrue(link.isFinishing());
    }

    @Test
    public void twoWeiboFriendsFollowedInTurnBothShowFollowed() throws Exception {
        serveSignedIn();
        // A plain host activity is enough for the adapter to inflate its rows.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        cn.belrivel.adapter.WeiboFocuseAdapter adapter = new cn.belrivel.adapter.WeiboFocuseAdapter(host, java.util.Arrays.asList(
                gson.fromJson("{uid:'2',name:'a',screen_name:'A'}", cn.belrivel.bean.WeiboFocusePo.class),
                gson.fromJson("{uid:'3',name:'b',screen_name:'B'}", cn.belrivel.bean.WeiboFocusePo.class)));
        // Each row is inflated fresh, so the two buttons are distinct views.
        TextView first = adapter.getView(0, null, null).findViewById(R.id.focuse);
        TextView second = adapter.getView(1, null, null).findViewById(R.id.focuse);
        // The second tap comes before the first answer.
        first.performClick();
        second.performClick();
        // Both buttons end up showing followed, so the first answer is not lost to the second tap.
        waitUntil(() -> "已关注".contentEquals(second.getText()));
        assertEquals("已关注", first.getText().toString());
    }

    @Test
    public void aContactFollowedDrawsItsResultOnItsOwnButtonUnlessThatNowShowsAnother() throws Exception {
        serveSignedIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        java.util.List<cn.belrivel.bean.TelLinkPo> contacts = java.util.Arrays.asList(
                gson.fromJson("{uid:'2',name:'a',firstA:'a'}", cn.belrivel.bean.TelLinkPo.class),
                gson.fromJson("{uid:'3',name:'b',firstA:'b'}", cn.belrivel.bean.TelLinkPo.class),
                gson.fromJson("{uid:'4',name:'c',firstA:'c'}", cn.belrivel.bean.TelLinkPo.class));
        // An empty map of first rows means no letter headers matter here.
        cn.belrivel.adapter.MyListAdapter adapter = new cn.belrivel.adapter.MyListAdapter(host, contacts, new java.util.HashMap<>());
        TextView first = adapter.getView(0, null, null).findViewById(R.id.focuse);
        View secondRow = adapter.getView(1, null, null);
        TextView second = secondRow.findViewById(R.id.focuse);
        // Both taps come before the first answer; the second row is then scrolled away and reused.
        first.performClick();
        second.performClick();
        // The second row's view is reused for contact 3, so its button now belongs to another
        // contact.
        adapter.getView(2, secondRow, null);
        waitUntil(() -> "1".equals(contacts.get(0).getFollowed()) && "1".equals(contacts.get(1).getFollowed()));
        assertEquals("已关注", first.getText().toString());
        // Both contacts are marked followed in the data, but the reused button keeps showing
        // "follow" for contact 3.
        assertEquals("关注", second.getText().toString());
    }

    @Test
    public void aLettersHeaderShowsAgainWhenItsFirstContactIsScrolledBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Two contacts under the letter "a" who are not app users.
        java.util.List<cn.belrivel.bean.TelLinkPo> contacts = java.util.Arrays.asList(
                gson.fromJson("{name:'an',firstA:'a',userBelrivel:'no'}", cn.belrivel.bean.TelLinkPo.class),
                gson.fromJson("{name:'ai',firstA:'a',userBelrivel:'no'}", cn.belrivel.bean.TelLinkPo.class));
        java.util.Map<String, String> firstRows = new java.util.HashMap<>();
        // Marks position 0 as the first contact of "a", the one that shows the letter header.
        firstRows.put("a", "0");
        cn.belrivel.adapter.MyListAdapter adapter = new cn.belrivel.adapter.MyListAdapter(host, contacts, firstRows);
        View row = adapter.getView(0, null, null);
        // The header view is visible on the letter's first row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.chuyouComment).getVisibility());
        // scrolled away, reused for the letter's next contact, and scrolled back
        adapter.getView(1, row, null);
        adapter.getView(0, row, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.chuyouComment).getVisibility());
        assertEquals("A", ((TextView) row.findViewById(R.id.firstLetter)).getText().toString());
    }

    @Test
    public void coinOperatorOpensTheDeductionForm() {
        OperatUserCoin menu = Robolectric.buildActivity(OperatUserCoin.class,
                new Intent(app, OperatUserCoin.class).putExtra("uid", "42")).setup().get();
        menu.findViewById(R.id.coin).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The second item of the choice dialog opens the deduction form, which gets the same uid.
        shadowOf(choice).clickOnItem(1);
        Intent form = shadowOf(menu).getNextStartedActivity();
        assertEquals("42", form.getStringExtra("uid"));

        OperatCoin coin = Robolectric.buildActivity(OperatCoin.class, form).setup().get();
        // The form's titles say it deducts coins.
        assertEquals("扣除TA的厨币", ((TextView) coin.findViewById(R.id.title_text)).getText().toString());
        assertEquals("扣除厨币", ((TextView) coin.findViewById(R.id.amount_text)).getText().toString());
    }

    @Test
    public void profileCompletionRefusesANicknameWithSymbols() {
        CompleteMessageActivity profile = Robolectric.buildActivity(CompleteMessageActivity.class,
                new Intent(app, CompleteMessageActivity.class).putExtra("phone", "13800000000")
                        .putExtra("password", "secret1").putExtra("encode", "1234")).setup().get();
        ((EditText) profile.findViewById(R.id.title)).setText("cook!");
        // The '!' in the nickname is refused on the screen, which stays open.
        profile.findViewById(R.id.changePassword).performClick();
        assertEquals("昵称请输入字母、数字、减号或下划线！", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
    }
}
