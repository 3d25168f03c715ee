/*
 * Supplies empty bodies for every reward ad load and playback callback, so an anonymous subclass
 * can override only the events it cares about. No state is kept and none of the methods does
 * anything here, so any event left unoverridden is silently ignored.
 */
package cn.belrivel.callback;

import cn.brisafen.adadapter_controller.reward.BaseRewardAdStrategy;

import com.belrivel.adsdk.support.base.IEcokRewardAd;

public class SimpleRewardResultCallback implements BaseRewardAdStrategy.OnAdLoadResultCallback {
    @Override
    public void onAdLoadFailed(String msg) {

    }

    @Override
    public void onAdReceive(IEcokRewardAd rewardAd) {

    }

    @Override
    public void onAdExpose(IEcokRewardAd rewardAd) {

    }

    @Override
    public void onVideoCache(IEcokRewardAd rewardAd) {

    }

    @Override
    public void onAdClose(IEcokRewardAd rewardAd) {

    }

    @Override
    public void onAdClick(IEcokRewardAd rewardAd) {

    }

    @Override
    public void onReward(IEcokRewardAd rewardAd) {

    }

    @Override
    public void onVideoComplete(IEcokRewardAd rewardAd) {

    }

    @Override
    public void onVideoError(IEcokRewardAd rewardAd) {

    }
}
