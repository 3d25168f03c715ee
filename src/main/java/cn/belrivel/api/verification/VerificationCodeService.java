/*
 * Declares the login-code request. The already converted phone number is sent as the mobile query
 * parameter of a GET.
 */
package cn.belrivel.api.verification;

import cn.belrivel.http.retrofit.BaseResult;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VerificationCodeService {

    /**
     * 获取验证码
     * @param mobileNum 加密后的手机号
     */
    @GET("/pub/send/mobile/login/code")
    Observable<Result<BaseResult<String>>> getVerificationCode(@Query("mobile") String mobileNum);
}
