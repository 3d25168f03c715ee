package cn.brisafen.adadapter_controller.reward;

import android.app.Activity;

/**
 * Stand-in: no ad platform of the app has a reward-video controller (com.belrivel.adsdk holds
 * only banner, feed and splash controllers), so every load reports failure through the callback.
 */
public class SDKRewardAdStrategy extends BaseRewardAdStrategy {

    public SDKRewardAdStrategy(Activity activity, int adIndex) {
        super(activity, adIndex);
    }

    @Override
    public void loadAd() {
        if (mAdLoadResultCallback != null) {
            mAdLoadResultCallback.onAdLoadFailed("没有可用的激励视频广告");
        }
    }
}
