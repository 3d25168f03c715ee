/*
 * Shows interstitial ads driven by the activity lifecycle. Once registered on the Application,
 * each resume asks isCanLoadInterstitialAd whether an ad may load, and if so loadInterstitialAd
 * requests one from AdManger for that activity and renders it when ready. prePauseTime is shared
 * between onActivityPaused and the eligibility check, and every resume clears it, so the gap
 * measured is always from the pause just before a resume. At most one ad is held, paired with the
 * activity it was loaded for, and it is destroyed when that activity is destroyed or a newer ad
 * replaces it.
 */
package cn.belrivel.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.belrivel.ui.activities.MainActivity;
import cn.belrivel.ui.activities.SplashActivity;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.brisafen.adadapter_controller.interstitial.BaseInterstitialAdStrategy;
import cn.brisafen.adadapter_controller.support.AdManger;

import com.belrivel.adsdk.support.base.IEcokInterstitialAd;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdManager implements Application.ActivityLifecycleCallbacks {
    /**
     * 60 * 1000 * 15 = 900,000 ms, i.e. the minimum 15-minute gap between a pause and the resume
     * that may show a repeat ad.
     */
    private static final long INTERSTITIAL_DELAY = 60 * 1000 * 15;
    private static InterstitialAdManager instance;
    /**
     * Stays true, blocking every other activity, until a MainActivity resume passes the check and
     * flips it.
     */
    private boolean firstLoad = true;
    private Activity currActivity;
    private BaseInterstitialAdStrategy currInterstitialAd;
    private long prePauseTime = 0;

    private InterstitialAdManager() {
    }

    /**
     * Lazily creates the single shared instance, locking only on the first calls.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only an Application context registers the callbacks; any other context leaves this manager
     * inert and no ads load.
     */
    public void init(Context context) {
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // The check must run before prePauseTime is cleared, because it reads the time since the
        // last pause.
        if (isCanLoadInterstitialAd(activity)) {
            loadInterstitialAd(activity);
        }
        // Cleared so a later resume without a new pause (prePauseTime 0) can never pass the
        // 15-minute test.
        prePauseTime = 0;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Example: pause at t=0 and resume at t=900,000 ms gives a duration of 900,000, which
        // meets the delay and loads an ad.
        prePauseTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Releases only when the destroyed activity is the one the current ad belongs to.
        releaseInterstitialAd(activity);
    }

    /**
     * The first ad shows only on MainActivity. Later ads need a class name starting with
     * "cn.belrivel" and at least 15 minutes between the last pause and this resume. SplashActivity
     * never qualifies, and nothing loads when isNeedLoadAd() is false.
     */
    private boolean isCanLoadInterstitialAd(Activity activity) {
        boolean result = false;
        if (activity != null && !(activity instanceof SplashActivity) && BelrivelUserManager.getInstance().isNeedLoadAd()) {
            if (firstLoad && activity instanceof MainActivity) {
                // 首次加载插屏，仅在首页
                firstLoad = false;
                result = true;
            } else if (!firstLoad) {
                // 15分钟以后再次加载插屏
                boolean isBelrivel = false;
                String clsName = activity.getClass().getName();
                if (!TextUtils.isEmpty(clsName)) {
                    isBelrivel = clsName.startsWith("cn.belrivel");
                }
                long currTime = System.currentTimeMillis();
                if (isBelrivel) {
                    // Zero means no pause was recorded since the last resume, so no repeat ad
                    // loads.
                    if (prePauseTime > 0) {
                        long duration = currTime - prePauseTime;
                        if (duration >= INTERSTITIAL_DELAY) {
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    private void loadInterstitialAd(Activity activity) {
        // Any ad still held is destroyed before the reference is replaced.
        releaseInterstitialAd(currActivity);
        // currActivity is set with the ad so releaseInterstitialAd can later match the owning
        // activity by identity.
        currInterstitialAd = AdManger.getInterstitialAd(activity);
        currActivity = activity;
        // The callback is attached before loadAd runs; onAdReady renders immediately and onAdClose
        // does nothing.
        currInterstitialAd.setAdLoadResultCallback(new BaseInterstitialAdStrategy.OnAdLoadResultCallback() {
            @Override
            public void onAdReady(IEcokInterstitialAd ad) {
                if (ad != null) {
                    ad.render();
                }
            }

            @Override
            public void onAdLoadFailed(@Nullable String errMsg) {
                interstitialAdResultTrack("失败");
            }

            @Override
            public void onAdReceive(IEcokInterstitialAd ad) {
                interstitialAdResultTrack("成功");
            }

            @Override
            public void onAdClick(IEcokInterstitialAd ad) {
                TrackHelper.track("ads_interstitial_clicked");
            }

            @Override
            public void onAdClose(IEcokInterstitialAd ad) {
            }

            @Override
            public void onAdExpose(IEcokInterstitialAd ad) {
                TrackHelper.track("ads_interstitial_exposure");
            }
        });
        currInterstitialAd.loadAd();
        TrackHelper.track("ads_interstitial_request");
    }

    /**
     * Sends one event whose single "t" entry carries the success or failure label.
     */
    private void interstitialAdResultTrack(String result) {
        Map<String, String> trackMap = new HashMap<>(1);
        trackMap.put("t", result);
        TrackHelper.track("ads_interstitial_request_result", trackMap);
    }

    private void releaseInterstitialAd(Activity activity) {
        // Reference comparison: a null activity, or any activity other than the owner, leaves the
        // ad untouched.
        if (currInterstitialAd != null && currActivity != null && currActivity == activity) {
            currInterstitialAd.destroy();
            currInterstitialAd = null;
            currActivity = null;
        }
    }
}
