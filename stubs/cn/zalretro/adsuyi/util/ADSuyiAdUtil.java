// Stand-in for the ADSuyi ad SDK's ad classes (cn.zalretro.adsuyi, not served): it loads no ad and reports that through the listener, so the callers go on.
package cn.zalretro.adsuyi.util;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.data.ADSuyiRewardVodAdInfo;

public class ADSuyiAdUtil {
    private ADSuyiAdUtil() {
    }

    /** No rewarded video is ever received here, so there is none to show. */
    public static void showRewardVodAdConvenient(Activity activity, ADSuyiRewardVodAdInfo adInfo) {
    }
}
