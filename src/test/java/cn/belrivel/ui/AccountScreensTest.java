package cn.belrivel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.concurrent.Callable;

import cn.belrivel.R;
import cn.belrivel.manager.InitManager;
import cn.belrivel.ui.sina.OAuthActivity;
import cn.belrivel.ui.user.OperatCoin;
import cn.belrivel.ui.user.OperatUserCoin;
import cn.belrivel.util.SharedPreferencesUtil;

/**
 * The account screens: settings (cache, logout, update check, phone binding), the two binding
 * steps, the Weibo friends link, the coin operator and the profile completion. No server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startSdks() {
        InitManager.getInstance().init(app);
    }

    private static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.call();
    }

    /** The text of the last toast, plain or the screens' "no network" view. */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.content)).getText().toString();
    }

    private AccountSettingActivity openSettings() {
        return Robolectric.buildActivity(AccountSettingActivity.class, new Intent(app, AccountSettingActivity.class)).setup().get();
    }

    @Test
    public void bindingAsksForACodeAndGoesNoFurtherWithoutTheServer() throws Exception {
        // As NonTalkDetailActivity opens it for an account without a bound phone.
        TieSendMessageActivity tie = Robolectric.buildActivity(TieSendMessageActivity.class,
                new Intent(app, TieSendMessageActivity.class)).setup().get();
        assertEquals("绑定手机号码（1/2）", ((TextView) tie.findViewById(R.id.tv_register)).getText().toString());
        ((EditText) tie.findViewById(R.id.et_phone_number)).setText("13800000000");
        tie.findViewById(R.id.bt_submit).performClick();
        assertTrue(waitFor(() -> "无法连接网络".equals(toastText())));
        assertNull(shadowOf(tie).getNextStartedActivity());
        assertFalse(tie.isFinishing());
    }

    @Test
    public void codeStepRefusesAnEmptyCodeAndOffersAResendAfterTheCountdown() {
        // As the first step opens it once the server has sent the code.
        CompleteTipActivity tip = Robolectric.buildActivity(CompleteTipActivity.class,
                new Intent(app, CompleteTipActivity.class).putExtra("phone", "13800000000")).setup().get();
        assertEquals("短信已发送至13800000000请注意查收", ((TextView) tip.findViewById(R.id.complete_tip)).getText().toString());
        TextView resend = tip.findViewById(R.id.resend_text);
        assertFalse(resend.isClickable());

        tip.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(resend.getText().toString().endsWith("秒后重新发送"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新发送", resend.getText().toString());
        assertTrue(resend.isClickable());
    }

    @Test
    public void settingsClearTheCache() throws Exception {
        File cached = new File(app.getCacheDir(), "image.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        AccountSettingActivity settings = openSettings();
        LinearLayout items = settings.findViewById(R.id.item_container);
        TextView size = items.getChildAt(1).findViewById(R.id.next);
        assertTrue(waitFor(() -> "4.00KB".equals(size.getText().toString())));

        items.getChildAt(1).performClick();
        assertTrue(waitFor(() -> "缓存已清理".equals(toastText())));
        assertFalse(cached.exists());
        assertEquals("0.0B", size.getText().toString());
    }

    @Test
    public void logoutAsksFirstThenSignsOut() {
        new SharedPreferencesUtil().saveLoginType(app, SharedPreferencesUtil.PHONE);
        AccountSettingActivity settings = openSettings();
        assertEquals("已绑定手机号码", ((TextView) settings.findViewById(R.id.bindphone_text)).getText().toString());

        settings.findViewById(R.id.logout_layout).performClick();
        assertTrue(settings.popupWindow.isShowing());
        settings.popupWindow.getContentView().findViewById(R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SharedPreferencesUtil.QUIT, SharedPreferencesUtil.getLoginType(app));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void updateCheckWithoutAnAnswerOffersNoUpdate() throws Exception {
        AccountSettingActivity settings = openSettings();
        ((LinearLayout) settings.findViewById(R.id.item_container)).getChildAt(4).performClick();
        assertTrue(waitFor(() -> "无法连接网络".equals(toastText())));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void bindPhoneRowOpensTheBindingUntilAPhoneIsBound() {
        AccountSettingActivity settings = openSettings();
        TextView state = settings.findViewById(R.id.bindphone_text);
        assertEquals("绑定手机号码", state.getText().toString());
        settings.findViewById(R.id.bindphone_layout).performClick();
        assertEquals(TieSendMessageActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The code step's broadcast once the server has bound the phone.
        settings.sendBroadcast(new Intent("Bind_phone"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已绑定手机号码", state.getText().toString());
        settings.findViewById(R.id.bindphone_layout).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void weiboLinkSignsInFirstAndSurvivesARefusal() {
        WeiboLinkActivity link = Robolectric.buildActivity(WeiboLinkActivity.class,
                new Intent(app, WeiboLinkActivity.class)).setup().get();
        Intent signIn = shadowOf(link).getNextStartedActivity();
        assertEquals(OAuthActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue(signIn.getBooleanExtra("isBonding", false));

        // The sign-in service of this build refuses: the screen stays, with no friends to show.
        shadowOf(link).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        link.findViewById(R.id.save).performClick();
        assertEquals("[]", app.getSharedPreferences(SharedPreferencesUtil.PREFS_NAME_STATIC, 0).getString("focuseOn", null));
        assertTrue(link.isFinishing());
    }

    @Test
    public void coinOperatorOpensTheDeductionForm() {
        OperatUserCoin menu = Robolectric.buildActivity(OperatUserCoin.class,
                new Intent(app, OperatUserCoin.class).putExtra("uid", "42")).setup().get();
        menu.findViewById(R.id.coin).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(1);
        Intent form = shadowOf(menu).getNextStartedActivity();
        assertEquals("42", form.getStringExtra("uid"));

        OperatCoin coin = Robolectric.buildActivity(OperatCoin.class, form).setup().get();
        assertEquals("扣除TA的厨币", ((TextView) coin.findViewById(R.id.title_text)).getText().toString());
        assertEquals("扣除厨币", ((TextView) coin.findViewById(R.id.amount_text)).getText().toString());
    }

    @Test
    public void profileCompletionRefusesANicknameWithSymbols() {
        CompleteMessageActivity profile = Robolectric.buildActivity(CompleteMessageActivity.class,
                new Intent(app, CompleteMessageActivity.class).putExtra("phone", "13800000000")
                        .putExtra("password", "secret1").putExtra("encode", "1234")).setup().get();
        ((EditText) profile.findViewById(R.id.title)).setText("cook!");
        profile.findViewById(R.id.changePassword).performClick();
        assertEquals("昵称请输入字母、数字、减号或下划线！", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
    }
}
