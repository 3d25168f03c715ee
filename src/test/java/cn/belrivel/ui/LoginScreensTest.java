/*
 * Runs the sign-up, log-in and password-reset screens one by one against the local AppServer, each
 * opened with the intent its caller uses, and checks what they refuse on the screen, what the
 * server refuses and what is stored afterwards. Codes are read from the store with codeSentTo, and
 * wrong() turns a real code into one that surely differs. Fragment-based screens are driven
 * through page() and tap(), which drain the main looper after each click. The server, where one
 * was started, is stopped after each test and the looper drained.
 */
package cn.belrivel.ui;

import static cn.belrivel.ui.activities.ScreenTestSupport.codeSentTo;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.belrivel.R;
import cn.belrivel.bean.PreferentialPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.fragment.LoginByCaptchaFragment;
import cn.belrivel.fragment.LoginByPasswordFragment;
import cn.belrivel.json.JSONObject;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.activities.PhoneLogin;
import cn.belrivel.ui.activities.ScreenTestSupport;
import cn.belrivel.ui.goods.PreferentialDetail;
import cn.belrivel.ui.goods.PreferentialList;
import cn.belrivel.ui.weibo.PersonalInformationSettings;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.GloableParams;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.widget.ForgetPasswordActivity;
import okhttp3.mockwebserver.MockResponse;
import server.AppServer;

/**
 * Signing up, logging in and resetting the password, each screen opened as its caller opens it,
 * against the server's replacement: what they refuse before asking, what the server refuses
 * (a wrong code or password) and what a log-in leaves stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    @After
    public void stopServer() throws Exception {
        // Some tests start no server, so get() can be null.
        if (AppServer.get() != null) {
            AppServer.get().stop();
        }
        ScreenTestSupport.idle();
    }

    /**
     * Returns the first fragment of LoginActivity that is an instance of the given type; a missing
     * page fails the test with the type's name.
     */
    private static <T extends Fragment> T page(LoginActivity login, Class<T> type) {
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Drains the main looper after the click so work the click posts has run before the next step.
     */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        ScreenTestSupport.idle();
    }

    /**
     * Changes only the first digit, so the result always differs from the code: "1234" becomes
     * "2234", "567890" becomes "167890".
     */
    private static String wrong(String code) {
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordThenLogsTheSeedUserInWithASession() throws Exception {
        AppServer server = serve();
        LoginActivity login = open(LoginActivity.class, new Intent());
        // The password page's view is taken from its fragment, since LoginActivity hosts both
        // log-in pages.
        View form = page(login, LoginByPasswordFragment.class).getView();
        tap(form, R.id.fl_check_layout);
        ((EditText) form.findViewById(R.id.mEtAccount)).setText("13800000001");
        ((EditText) form.findViewById(R.id.mEtPassword)).setText("belrivel12");
        tap(form, R.id.mTvLogin);
        // A wrong password is refused by the server and leaves no one signed in.
        waitUntil(() -> login.getString(R.string.account_or_password_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BelrivelUserManager.getInstance().isLogin());

        ((EditText) form.findViewById(R.id.mEtPassword)).setText("belrivel123");
        tap(form, R.id.mTvLogin);
        waitUntil(login::isFinishing);
        assertTrue(BelrivelUserManager.getInstance().isLogin());
        assertEquals("小白厨房", BelrivelUserManager.getInstance().getUserInfo().getTitle());
        // The characters from index 8 of the authorization value are Base64 decoded to the
        // session, which the store maps back to user 1.
        String session = new String(android.util.Base64.decode(
                BelrivelUserManager.getInstance().getAuthorization().substring(8), 0));
        assertEquals("1", server.store.userBySession(session).get("id").getAsString());
        // the account is kept on the phone without its password
        UsersPo kept = new GetUser(login).selectUserFromPhone();
        assertEquals("13800000001", kept.getUsername());
        // The kept account row holds the phone number with an empty password.
        assertEquals("", kept.getPassword());
    }

    @Test
    public void captchaLoginRefusesAWrongCodeAndSignsANewNumberUp() throws Exception {
        AppServer server = serve();
        LoginActivity login = open(LoginActivity.class, new Intent());
        View form = page(login, LoginByCaptchaFragment.class).getView();
        tap(form, R.id.fl_check_layout);
        ((EditText) form.findViewById(R.id.mEtPhone)).setText("13900000001");
        // The captcha page asks the server for a code; these codes have six digits, unlike the
        // four of the registration and binding screens.
        tap(form, R.id.mTvGetCaptcha);
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = codeSentTo("13900000001");
        assertEquals(6, code.length());

        ((EditText) form.findViewById(R.id.mEtGetCaptcha)).setText(wrong(code));
        tap(form, R.id.mTvLogin);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code creates no account for the number.
        assertTrue(server.store.where("users", "phone", "13900000001").isEmpty());

        ((EditText) form.findViewById(R.id.mEtGetCaptcha)).setText(code);
        tap(form, R.id.mTvLogin);
        waitUntil(login::isFinishing);
        JsonObject user = server.store.where("users", "phone", "13900000001").get(0);
        // The right code creates the user, and the stored user id is that new row's id.
        assertEquals(user.get("id").getAsString(), new SharedPreferencesUtil().getUserid(login));
        // a new user is sent on to fill in the profile
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalInformationSettings.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emailLoginFromLoginRefusesAWrongPasswordAndLogsIn() throws Exception {
        serve();
        // A host activity stands as the screen Login is opened from.
        Activity more = Robolectric.buildActivity(Activity.class).setup().get();
        Login login = Robolectric.buildActivity(Login.class, new Intent(more, Login.class)).setup().get();
        login.findViewById(R.id.relativeLayout3).performClick();
        // The email row of Login opens LoginEmail.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginEmail.class.getName(), next.getComponent().getClassName());

        LoginEmail email = Robolectric.buildActivity(LoginEmail.class, next).setup().get();
        ((EditText) email.findViewById(R.id.et_account_username)).setText("cook1@mail.example");
        email.findViewById(R.id.btn_common_commit).performClick();
        // An empty password is refused on the screen before any request.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        ((EditText) email.findViewById(R.id.et_account_password)).setText("secret");
        email.findViewById(R.id.btn_common_commit).performClick();
        waitUntil(() -> "帐号或密码错误。".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(email.isFinishing());

        ((EditText) email.findViewById(R.id.et_account_password)).setText("belrivel123");
        email.findViewById(R.id.btn_common_commit).performClick();
        waitUntil(email::isFinishing);
        assertEquals("1", new SharedPreferencesUtil().getUserid(email));
        // On success the screen finishes with a result intent whose "enabled" extra is 1.
        assertEquals(1, shadowOf(email).getResultIntent().getIntExtra("enabled", 0));
    }

    @Test
    public void phoneLoginRefusesAWrongPasswordLogsInAndOpensRegistration() throws Exception {
        AppServer server = serve();
        PhoneLogin login = Robolectric.buildActivity(PhoneLogin.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneLogin.class)).setup().get();
        login.findViewById(R.id.login_Button).performClick();
        // An empty phone number is refused on the screen.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.phone_Input)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_InputiP)).setText("secret");
        login.findViewById(R.id.login_Button).performClick();
        waitUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) login.findViewById(R.id.password_InputiP)).setText("belrivel123");
        login.findViewById(R.id.login_Button).performClick();
        // A push device row for uid 1 is the sign that the log-in went through.
        waitUntil(() -> !server.store.where("pushDevices", "uid", "1").isEmpty());
        assertEquals("1", GloableParams.uid);

        login.findViewById(R.id.register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        // A seven-digit number is refused on the screen, without asking the server.
        register.phoneField.setText("1380000");
        register.findViewById(R.id.bt_submit).performClick();
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
        register.phoneField.setText("13900000002");
        register.findViewById(R.id.bt_submit).performClick();
        waitUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        next = shadowOf(register).getNextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000002", next.getStringExtra("phone"));
        // The accepted number gets a four-digit code and is passed on to VerificationActivity.
        assertEquals(4, codeSentTo("13900000002").length());
    }

    @Test
    public void phoneLoginSendsThePasswordOverTlsInTheRequestBodyNotItsAddress() throws Exception {
        AppServer server = serve();
        List<String> sent = new CopyOnWriteArrayList<>();
        // Takes over the log-in path to record the password parameter, the request line and
        // whether a TLS handshake took place, then answers 401.
        server.on("api/login.shtml", ex -> {
            sent.add(ex.param("password"));
            sent.add(ex.request.getRequestLine());
            sent.add(String.valueOf(ex.request.getHandshake() != null));
            return new MockResponse().setResponseCode(401);
        });
        PhoneLogin login = Robolectric.buildActivity(PhoneLogin.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneLogin.class)).setup().get();
        ((EditText) login.findViewById(R.id.phone_Input)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_InputiP)).setText("belrivel123");
        login.findViewById(R.id.login_Button).performClick();
        waitUntil(() -> sent.size() == 3);
        assertEquals("belrivel123", sent.get(0));
        // A POST whose request line does not contain the password means the password travelled in
        // the body.
        assertTrue(sent.get(1), sent.get(1).startsWith("POST ") && !sent.get(1).contains("belrivel123"));
        assertEquals("true", sent.get(2));
    }

    @Test
    public void registrationChecksTheFourDigitCodeSetsThePasswordAndCreatesTheUser() throws Exception {
        AppServer server = serve();
        // RegistActivity as MineActivity opens it: a number that has an account gets no code.
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class)).setup().get();
        ((EditText) regist.findViewById(R.id.phone)).setText("13800000001");
        // A number that already has an account is refused and no code step opens.
        regist.findViewById(R.id.next).performClick();
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) regist.findViewById(R.id.phone)).setText("13900000003");
        regist.findViewById(R.id.next).performClick();
        waitUntil(() -> shadowOf(regist).peekNextStartedActivity() != null);
        String code = codeSentTo("13900000003");

        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class,
                shadowOf(regist).getNextStartedActivity()).setup().get();
        // Typing a digit moves focus to the next box; clearing a box moves it back.
        verify.codeInput1.requestFocus();
        verify.codeInput1.setText("1");
        assertTrue(verify.codeInput2.isFocused());
        verify.codeInput2.setText("");
        assertTrue(verify.codeInput1.isFocused());
        verify.submitButton.performClick();
        // Fewer than four digits are refused on the screen.
        assertEquals("请输入4位验证码", ShadowToast.getTextOfLatestToast());

        EditText[] boxes = {verify.codeInput1, verify.codeInput2, verify.codeInput3, verify.codeInput4};
        String bad = wrong(code);
        for (int i = 0; i < 4; i++) {
            boxes[i].setText(bad.substring(i, i + 1));
        }
        verify.submitButton.performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 0; i < 4; i++) {
            boxes[i].setText(code.substring(i, i + 1));
        }
        verify.submitButton.performClick();
        // The right code opens the password step.
        waitUntil(() -> shadowOf(verify).peekNextStartedActivity() != null);

        PasswordActivity step = Robolectric.buildActivity(PasswordActivity.class,
                shadowOf(verify).getNextStartedActivity()).setup().get();
        // "Abc12!x" has upper and lower case, digits, a symbol and seven characters, so the
        // password rule lets it through.
        step.passwordInput.setText("Abc12!x");
        step.confirmButton.performClick();
        CompleteMessageActivity profile = Robolectric.buildActivity(CompleteMessageActivity.class,
                shadowOf(step).getNextStartedActivity()).setup().get();
        ((EditText) profile.findViewById(R.id.title)).setText("newcook");
        profile.findViewById(R.id.changePassword).performClick();
        waitUntil(profile::isFinishing);

        JsonObject user = server.store.where("users", "phone", "13900000003").get(0);
        assertEquals("newcook", user.get("nickname").getAsString());
        // The store keeps the password chosen in the password step for the new user.
        assertEquals("Abc12!x", user.get("password").getAsString());
        assertEquals(user.get("id").getAsString(), new SharedPreferencesUtil().getUserid(profile));
        // The stored log-in message does not hold the password.
        assertFalse(new SharedPreferencesUtil().getStringPreference(profile, "loginMessage").contains("Abc12!x"));
        // the registration's last step closes every step of it
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(verify.isFinishing());
    }

    @Test
    public void completingThePhoneProfileLogsTheUserInWithoutKeepingThePassword() throws Exception {
        AppServer server = serve();
        // The code is made in the store directly, since this test starts at the profile step.
        String code = server.store.sendCode("13900000004", 4);
        cn.belrivel.ui.activities.CompleteMessageActivity profile = open(cn.belrivel.ui.activities.CompleteMessageActivity.class,
                new Intent().putExtra("phone", "13900000004").putExtra("password", "Abc12!x").putExtra("encode", code));
        ((EditText) profile.findViewById(R.id.title_input)).setText("newcook");
        // The profile step both creates the account and signs it in.
        profile.findViewById(R.id.send_info).performClick();
        waitUntil(profile::isFinishing);
        assertEquals("Abc12!x", server.store.where("users", "phone", "13900000004").get(0).get("password").getAsString());
        UsersPo kept = new GetUser(profile).selectUserFromPhone();
        assertEquals("13900000004", kept.getUsername());
        // The kept account has the phone number and an empty password.
        assertEquals("", kept.getPassword());
        assertFalse(new SharedPreferencesUtil().getStringPreference(profile, "loginMessage").contains("Abc12!x"));
    }

    @Test
    public void leavingTheVerificationScreenStopsItsReceiver() {
        ActivityController<VerificationActivity> controller = Robolectric.buildActivity(VerificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class).putExtra("phone", "13900000003")).setup();
        controller.get().findViewById(R.id.rl_return).performClick();
        // Going through pause, stop and destroy must unregister the screen's receiver.
        controller.pause().stop().destroy();
        // No receiver is left for the "Phone_action" broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("Phone_action")).isEmpty());
    }

    @Test
    public void bindPasswordSetsThePasswordOnlyWithTheSentCode() throws Exception {
        AppServer server = serve();
        String code = server.store.sendCode("13800000002", 4);
        // The first screen gets a wrong code; the same intent gets the right one later.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPassword.class)
                .putExtra("mobile", "13800000002").putExtra("code", wrong(code));
        BindPassword bind = Robolectric.buildActivity(BindPassword.class, intent).setup().get();
        bind.findViewById(R.id.confirm_btn).performClick();
        // An empty password is refused before the code is checked.
        waitUntil(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast()));
        bind.passwordInput.setText("Noodle9!");
        bind.findViewById(R.id.confirm_btn).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh screen with the right code sets the password of user 2, the seed user of
        // 13800000002.
        BindPassword right = Robolectric.buildActivity(BindPassword.class,
                intent.putExtra("code", code)).setup().get();
        right.passwordInput.setText("Noodle9!");
        right.findViewById(R.id.confirm_btn).performClick();
        waitUntil(right::isFinishing);
        assertEquals("Noodle9!", server.store.byId("users", "2").get("password").getAsString());
    }

    @Test
    public void passwordStepKeepsTheRuleAndHandsOnToTheProfile() {
        // The extras VerifyCodeResponseHandler puts in once the code is accepted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class)
                .putExtra("phone", "13800000000").putExtra("encode", "1234");
        PasswordActivity step = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        step.passwordInput.setText("abc");
        step.confirmButton.performClick();
        // "abc" breaks the rule, so no next step starts.
        assertEquals("密码大小写+数字+符号+最低六位密码长度", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(step).getNextStartedActivity());

        // The eye toggle switches the field to a visible-password variation.
        step.findViewById(R.id.iv_forcepassword_showpassword).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                step.passwordInput.getInputType() & InputType.TYPE_MASK_VARIATION);

        step.passwordInput.setText("Abc12!x");
        step.confirmButton.performClick();
        Intent next = shadowOf(step).getNextStartedActivity();
        assertEquals(CompleteMessageActivity.class.getName(), next.getComponent().getClassName());
        // The next step gets the code and the chosen password as extras.
        assertEquals("1234", next.getStringExtra("encode"));
        assertEquals("Abc12!x", next.getStringExtra("password"));
    }

    @Test
    public void passwordStepStillHandsOnTheCodeWhenTheUserComesBackToIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class)
                .putExtra("phone", "13800000000").putExtra("encode", "1234");
        ActivityController<PasswordActivity> controller = Robolectric.buildActivity(PasswordActivity.class, intent).setup();
        // the user goes on to the profile step and comes back to change the password
        controller.pause().stop().restart().start().resume();
        PasswordActivity step = controller.get();
        step.passwordInput.setText("Abc12!x");
        step.confirmButton.performClick();
        // After the restart the screen still forwards the code it got in its first intent.
        assertEquals("1234", shadowOf(step).getNextStartedActivity().getStringExtra("encode"));
    }

    @Test
    public void forgottenPasswordByCodeRefusesAWrongCodeAndTheNewPasswordLogsIn() throws Exception {
        AppServer server = serve();
        PhoneForgetActivity forget = Robolectric.buildActivity(PhoneForgetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneForgetActivity.class)).setup().get();
        forget.phoneInput.setText("13900000009");
        forget.sendCodeButton.performClick();
        // An unknown number is refused and the button is not put into its countdown.
        waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", forget.sendCodeButton.getText().toString());

        forget.phoneInput.setText("13800000001");
        forget.findViewById(R.id.btn_common_commit).performClick();
        // An empty code is refused on the screen.
        assertEquals(forget.getString(R.string.toast_verification_code_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        forget.sendCodeButton.performClick();
        // An unclickable send button means the code went out and the countdown began.
        waitUntil(() -> !forget.sendCodeButton.isClickable());
        String code = codeSentTo("13800000001");
        forget.passwordInput.setText("Tomato7!");
        forget.codeInput.setText(wrong(code));
        forget.findViewById(R.id.btn_common_commit).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        forget.codeInput.setText(code);
        forget.findViewById(R.id.btn_common_commit).performClick();
        waitUntil(forget::isFinishing);
        // The right code resets the password and closes the screen.
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // the new password logs in, the old one no longer
        PhoneLogin login = Robolectric.buildActivity(PhoneLogin.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneLogin.class)).setup().get();
        ((EditText) login.findViewById(R.id.phone_Input)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_InputiP)).setText("Tomato7!");
        login.findViewById(R.id.login_Button).performClick();
        // A push device row for uid 1 shows the new password logged in.
        waitUntil(() -> !server.store.where("pushDevices", "uid", "1").isEmpty());
    }

    @Test
    public void forgetPasswordScreenResetsByCodeAndThePasswordLoginTakesTheNewOne() throws Exception {
        AppServer server = serve();
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, new Intent());
        // This screen has no fragments, so its views are reached through the window's decor view.
        tap(forget.getWindow().getDecorView(), R.id.fl_check_layout);
        ((EditText) forget.findViewById(R.id.mEtPhone)).setText("13800000003");
        tap(forget.getWindow().getDecorView(), R.id.mTvGetCaptcha);
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = codeSentTo("13800000003");
        ((EditText) forget.findViewById(R.id.mEtGetCaptcha)).setText(wrong(code));
        ((EditText) forget.findViewById(R.id.mEtNewPassword)).setText("Spicy88!");
        tap(forget.getWindow().getDecorView(), R.id.mTvConfirm);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the screen open.
        assertFalse(forget.isFinishing());
        ((EditText) forget.findViewById(R.id.mEtGetCaptcha)).setText(code);
        tap(forget.getWindow().getDecorView(), R.id.mTvConfirm);
        waitUntil(forget::isFinishing);
        // User 3 is the seed user of 13800000003.
        assertEquals("Spicy88!", server.store.byId("users", "3").get("password").getAsString());
    }

    @Test
    public void resetWantsTwoEqualPasswordsAndChangesTheSignedInUsersPassword() throws Exception {
        AppServer server = serve();
        ScreenTestSupport.logIn();
        // The local user table gets the signed-in account and its current password before the
        // reset screen opens.
        cn.belrivel.db.UserDb db = new cn.belrivel.db.UserDb(RuntimeEnvironment.getApplication());
        db.open();
        db.saveUser("13800000001", "belrivel123", "小白厨房");
        db.close();
        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetPassword.class)).setup().get();
        reset.newPasswordField.setText("Abc12!x");
        reset.confirmPasswordField.setText("Abc12!y");
        reset.findViewById(R.id.bt_confirm).performClick();
        // The mismatch is refused on the screen with a custom-view toast.
        assertEquals("两次输入的密码不一致", latestToastView());

        reset.confirmPasswordField.setText("Abc12!x");
        reset.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> "密码修改成功".equals(latestToastView()));
        assertTrue(reset.isFinishing());
        // The new password is stored for signed-in user 1.
        assertEquals("Abc12!x", server.store.byId("users", "1").get("password").getAsString());
    }

    @Test
    public void offerListClosesWithoutAnAnswerAndAnOfferSendsAGuestToLogin() throws Exception {
        PreferentialList list = Robolectric.buildActivity(PreferentialList.class,
                new Intent(RuntimeEnvironment.getApplication(), PreferentialList.class)).setup().get();
        // No answer: the wait ends on an empty list.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) list.findViewById(R.id.preferentialList)).getAdapter().getCount());

        // The extra PreferentialList puts in: the chosen offer as JSON.
        PreferentialPo po = new PreferentialPo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferentialDetail.class)
                .putExtra("detailJson", new JSONObject(po).toString());
        PreferentialDetail offer = Robolectric.buildActivity(PreferentialDetail.class, intent).setup().get();
        Button take = offer.findViewById(R.id.getPreferential);
        take.performClick();
        // With no one signed in, taking the offer sends the user to Login.
        assertEquals(Login.class.getName(), shadowOf(offer).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads the text of the custom toast view's my_toast_text; null when no toast was shown.
     */
    private static String latestToastView() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.my_toast_text);
        return text.getText().toString();
    }
}
