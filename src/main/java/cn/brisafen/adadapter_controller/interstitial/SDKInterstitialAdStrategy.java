package cn.brisafen.adadapter_controller.interstitial;

import android.app.Activity;

/**
 * Stand-in: no ad platform of the app has an interstitial controller (com.belrivel.adsdk holds
 * only banner, feed and splash controllers), so every load reports failure through the callback.
 */
public class SDKInterstitialAdStrategy extends BaseInterstitialAdStrategy {

    public SDKInterstitialAdStrategy(Activity activity, int adIndex) {
        super(activity, adIndex);
    }

    @Override
    public void loadAd() {
        if (mAdLoadResultCallback != null) {
            mAdLoadResultCallback.onAdLoadFailed("没有可用的插屏广告");
        }
    }
}
