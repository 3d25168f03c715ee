/*
 * Requests a login verification code for a phone number. The number is first passed through
 * MobileUtils.encryptPhone, and only the converted value is sent.
 */
package cn.belrivel.api.verification;

import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.http.retrofit.HttpHelper;
import cn.belrivel.util.MobileUtils;

public class VerificationCodeApi extends HttpHelper {

    /**
     * 获取验证码
     * @param mobileNum 手机号
     */
    public static void getVerificationCode(String mobileNum, BaseSubscriber<String> subscriber) {
        mobileNum = MobileUtils.encryptPhone(mobileNum);

        request(getService(VerificationCodeService.class).getVerificationCode(mobileNum), subscriber);
    }
}
