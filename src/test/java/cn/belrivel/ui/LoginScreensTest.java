package cn.belrivel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.belrivel.R;
import cn.belrivel.bean.PreferentialPo;
import cn.belrivel.json.JSONObject;
import cn.belrivel.ui.activities.PhoneLogin;
import cn.belrivel.ui.goods.PreferentialDetail;
import cn.belrivel.ui.goods.PreferentialList;

/**
 * The older login and register screens, each opened as its caller opens it: what they refuse before
 * asking the server, how the code boxes move the focus, and what shows when the server never answers
 * (no login is ever reported done then).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    @Test
    public void emailLoginFromLoginNamesTheMissingPasswordAndFailsWithoutAnAnswer() throws Exception {
        Activity more = Robolectric.buildActivity(Activity.class).setup().get();
        Login login = Robolectric.buildActivity(Login.class, new Intent(more, Login.class)).setup().get();
        login.findViewById(R.id.relativeLayout3).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginEmail.class.getName(), next.getComponent().getClassName());

        LoginEmail email = Robolectric.buildActivity(LoginEmail.class, next).setup().get();
        ((EditText) email.findViewById(R.id.et_account_username)).setText("cook@mail.example");
        email.findViewById(R.id.btn_common_commit).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        ((EditText) email.findViewById(R.id.et_account_password)).setText("secret");
        email.findViewById(R.id.btn_common_commit).performClick();
        assertTrue(waitFor(() -> "网络连接有误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(email.isFinishing());
    }

    @Test
    public void phoneLoginNamesTheEmptyNumberFailsWithoutAnAnswerAndOpensRegistration() throws Exception {
        PhoneLogin login = Robolectric.buildActivity(PhoneLogin.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneLogin.class)).setup().get();
        login.findViewById(R.id.login_Button).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.phone_Input)).setText("13800000000");
        ((EditText) login.findViewById(R.id.password_InputiP)).setText("secret");
        login.findViewById(R.id.login_Button).performClick();
        assertTrue(waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast())));

        login.findViewById(R.id.register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        register.phoneField.setText("1380000");
        register.findViewById(R.id.bt_submit).performClick();
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
        register.phoneField.setText("13800000000");
        register.findViewById(R.id.bt_submit).performClick();
        assertTrue(waitFor(() -> "网络连接有误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(register.isFinishing());
    }

    @Test
    public void codeBoxesMoveTheFocusAndAPartCodeIsRefused() throws Exception {
        // RegistActivity as MineActivity opens it: with no answer no code screen opens.
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class)).setup().get();
        ((EditText) regist.findViewById(R.id.phone)).setText("13800000000");
        regist.findViewById(R.id.next).performClick();
        assertTrue(waitFor(() -> "网络连接有误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(regist).getNextStartedActivity());

        // As RegistActivity opens it once the code is sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class)
                .putExtra("phone", "13800000000");
        VerificationActivity code = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
        code.codeInput1.requestFocus();
        code.codeInput1.setText("1");
        assertTrue(code.codeInput2.isFocused());
        code.codeInput2.setText("2");
        assertTrue(code.codeInput3.isFocused());
        code.codeInput2.setText("");
        assertTrue(code.codeInput1.isFocused());

        code.submitButton.performClick();
        assertEquals("请输入4位验证码", ShadowToast.getTextOfLatestToast());

        // The registration's last step closes every step of it.
        code.sendBroadcast(new Intent("Phone_action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(code.isFinishing());
    }

    @Test
    public void passwordStepKeepsTheRuleAndHandsOnToTheProfile() {
        // The extras VerifyCodeResponseHandler puts in once the code is accepted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class)
                .putExtra("phone", "13800000000").putExtra("encode", "1234");
        PasswordActivity step = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        step.passwordInput.setText("abc");
        step.confirmButton.performClick();
        assertEquals("密码大小写+数字+符号+最低六位密码长度", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(step).getNextStartedActivity());

        step.findViewById(R.id.iv_forcepassword_showpassword).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                step.passwordInput.getInputType() & InputType.TYPE_MASK_VARIATION);

        step.passwordInput.setText("Abc12!x");
        step.confirmButton.performClick();
        Intent next = shadowOf(step).getNextStartedActivity();
        assertEquals(CompleteMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1234", next.getStringExtra("encode"));
        assertEquals("Abc12!x", next.getStringExtra("password"));
    }

    @Test
    public void forgottenPasswordNamesTheMissingFieldAndKeepsTheButtonWithoutAnAnswer() throws Exception {
        PhoneForgetActivity forget = Robolectric.buildActivity(PhoneForgetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneForgetActivity.class)).setup().get();
        forget.phoneInput.setText("13800000000");
        forget.findViewById(R.id.btn_common_commit).performClick();
        assertEquals(forget.getString(R.string.toast_verification_code_can_not_be_empty),
                ShadowToast.getTextOfLatestToast());

        forget.sendCodeButton.performClick();
        assertTrue(waitFor(() -> "网络连接有误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("获取验证码", forget.sendCodeButton.getText().toString());
        assertTrue(forget.sendCodeButton.isClickable());
    }

    @Test
    public void resetWantsTwoEqualPasswordsAndStaysWithoutAnAnswer() throws Exception {
        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetPassword.class)).setup().get();
        reset.newPasswordField.setText("Abc12!x");
        reset.confirmPasswordField.setText("Abc12!y");
        reset.findViewById(R.id.bt_confirm).performClick();
        assertEquals("两次输入的密码不一致", latestToastView());

        reset.confirmPasswordField.setText("Abc12!x");
        reset.findViewById(R.id.bt_confirm).performClick();
        assertTrue(waitFor(() -> "网络连接有误".equals(latestToastView())));
        assertFalse(reset.isFinishing());
    }

    @Test
    public void offerListClosesWithoutAnAnswerAndAnOfferSendsAGuestToLogin() throws Exception {
        PreferentialList list = Robolectric.buildActivity(PreferentialList.class,
                new Intent(RuntimeEnvironment.getApplication(), PreferentialList.class)).setup().get();
        // No answer: the wait ends on an empty list.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(0, ((ListView) list.findViewById(R.id.preferentialList)).getAdapter().getCount());

        // The extra PreferentialList puts in: the chosen offer as JSON.
        PreferentialPo po = new PreferentialPo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferentialDetail.class)
                .putExtra("detailJson", new JSONObject(po).toString());
        PreferentialDetail offer = Robolectric.buildActivity(PreferentialDetail.class, intent).setup().get();
        Button take = offer.findViewById(R.id.getPreferential);
        take.performClick();
        assertEquals(Login.class.getName(), shadowOf(offer).getNextStartedActivity().getComponent().getClassName());
    }

    private static String latestToastView() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.my_toast_text);
        return text.getText().toString();
    }

    private static boolean waitFor(Callable<Boolean> shown) throws Exception {
        for (int i = 0; i < 300 && !shown.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown.call();
    }
}
