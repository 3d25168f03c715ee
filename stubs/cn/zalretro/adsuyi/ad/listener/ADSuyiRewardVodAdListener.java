// Stand-in for the ADSuyi ad SDK's ad classes (cn.zalretro.adsuyi, not served): it loads no ad and reports that through the listener, so the callers go on.
package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiRewardVodAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;

public interface ADSuyiRewardVodAdListener {
    void onAdReceive(ADSuyiRewardVodAdInfo adInfo);

    void onAdExpose(ADSuyiRewardVodAdInfo adInfo);

    void onAdClick(ADSuyiRewardVodAdInfo adInfo);

    void onVideoCache(ADSuyiRewardVodAdInfo adInfo);

    void onAdClose(ADSuyiRewardVodAdInfo adInfo);

    void onVideoComplete(ADSuyiRewardVodAdInfo adInfo);

    void onReward(ADSuyiRewardVodAdInfo adInfo);

    void onVideoError(ADSuyiRewardVodAdInfo adInfo, ADSuyiError error);

    void onAdFailed(ADSuyiError error);
}
