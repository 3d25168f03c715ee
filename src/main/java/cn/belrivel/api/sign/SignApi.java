/*
 * Static entry points for the daily sign-in and two coin rewards, one for video and one for red
 * packets. Each gets the SignService proxy and hands its observable, with the caller's subscriber,
 * to the inherited request helper. Both reward calls deliver an Integer payload.
 */
package cn.belrivel.api.sign;

import cn.belrivel.bean.SignResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.http.retrofit.HttpHelper;

public class SignApi extends HttpHelper {

    /**
     * 签到接口
     */
    public static void sign(BaseSubscriber<SignResult> subscriber) {
        request(getService(SignService.class).sign(), subscriber);
    }

    /**
     * 视频奖励接口
     */
    public static void coinWithReward(BaseSubscriber<Integer> subscriber) {
        request(getService(SignService.class).coinWithReward(), subscriber);
    }

    /**
     * 领取红包接口
     */
    public static void coinWithRedPacket(BaseSubscriber<Integer> subscriber) {
        request(getService(SignService.class).coinWithRedPacket(), subscriber);
    }
}
