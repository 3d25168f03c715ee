/*
 * Parameterless Retrofit GET declarations for the sign-in bonus and the video and red-packet
 * rewards. The rewards return an Integer payload and sign-in returns a SignResult.
 */
package cn.belrivel.api.sign;

import cn.belrivel.bean.SignResult;
import cn.belrivel.http.retrofit.BaseResult;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.GET;

public interface SignService {

    /**
     * 签到接口
     */
    @GET("/usr/sign/additional/bonus")
    Observable<Result<BaseResult<SignResult>>> sign();

    /**
     * 视频奖励接口
     */
    @GET("/usr/sign/video/reward")
    Observable<Result<BaseResult<Integer>>> coinWithReward();

    /**
     * 领取红包接口
     */
    @GET("/usr/sign/red/reward")
    Observable<Result<BaseResult<Integer>>> coinWithRedPacket();
}
