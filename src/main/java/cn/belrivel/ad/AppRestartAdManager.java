/*
 * Watches every activity's lifecycle so that, when the app comes back from the background, it
 * restarts the splash and then shows an interstitial. init must be called on the singleton with
 * the Application, and its callbacks share the started-activity count, the last pause time and two
 * flags. When the last visible activity stops, isReadyHotRestart is set. The next start after more
 * than a minute away restarts the splash and sets isReadyHotInterstitial, and the next eligible
 * start loads an interstitial at most once every five minutes. The five excluded activity classes,
 * and users for whom isNeedLoadAd is false, are skipped.
 */
package cn.belrivel.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import cn.belrivel.AppAdConfigPos;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.activities.CreateRecipeActivity;
import cn.belrivel.ui.activities.CreateRecipeVideoActivity;
import cn.belrivel.ui.activities.SplashActivity;
import cn.belrivel.ui.user.PrivateMessage;
import cn.belrivel.ui.weibo.PersonalInformationSettings;
import cn.belrivel.widget.dialog.BelrivelLoadingDialog;
import cn.brisafen.adadapter_controller.interstitial.BaseInterstitialAdStrategy;
import cn.brisafen.adadapter_controller.support.AdManger;

import com.belrivel.adsdk.support.base.IEcokInterstitialAd;

public class AppRestartAdManager {

    private static final String TAG = "AppRestartAdManager";
    private static AppRestartAdManager instance;
    /**
     * Count of started but not yet stopped activities; zero means nothing is visible.
     */
    private int startActivityNum = 0;
    private boolean isReadyHotRestart = false;
    private boolean isReadyHotInterstitial = false;
    /**
     * Time of the most recent pause; it stays 0 until the first pause.
     */
    private long preMillis;
    /**
     * Starts at 0, so the first five-minute check always passes.
     */
    private long preInterstitialMillis;
    private static final long HOT_RESTART_SPLASH_TIME = 60 * 1000;
    /**
     * The activity the interstitial and loading dialog attach to; cleared when that activity is
     * destroyed.
     */
    private Activity currStartedActivity;
    private BaseInterstitialAdStrategy interstitialAd;
    private BelrivelLoadingDialog loadingDialog;
    /**
     * 5 * 60 * 1000 = 300000 ms since the last hot-restart interstitial before another is shown.
     */
    private static final long HOT_RESTART_INTERVAL_TIME = 5 * 60 * 1000;

    private AppRestartAdManager() {
    }

    /**
     * Synchronized, so two threads calling at once cannot create two instances.
     */
    public static synchronized AppRestartAdManager getInstance() {
        if (null == instance) {
            instance = new AppRestartAdManager();
        }
        return instance;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.e(TAG, "onActivityStarted : " + activity.getLocalClassName() + ", isReadyHotInterstitial : " + isReadyHotInterstitial + " , isReadyHotRestart : " + isReadyHotRestart);
                // The count goes up before the early returns, so excluded screens still count as
                // visible.
                startActivityNum++;
                currStartedActivity = activity;
                if (activity instanceof SplashActivity
                        || activity instanceof CreateRecipeActivity
                        || activity instanceof CreateRecipeVideoActivity
                        || activity instanceof PrivateMessage
                        || activity instanceof PersonalInformationSettings) {
                    return;
                }

                if(!BelrivelUserManager.getInstance().isNeedLoadAd()){
                    return;
                }

                // preMillis is 0 only before any pause, as on a cold launch, so nothing fires on
                // the first starts.
                if (preMillis > 0) {
                    // Checked before isReadyHotRestart so that the start after the splash shows
                    // the interstitial instead of a second splash. The splash itself returned
                    // above, which leaves this flag for the next screen.
                    if (isReadyHotInterstitial) {
                        isReadyHotInterstitial = false;
                        long curMillis = System.currentTimeMillis();
                        // Measured from the last interstitial: preMillis was reset by the splash's
                        // pause.
                        if (curMillis - preInterstitialMillis > HOT_RESTART_INTERVAL_TIME) {
                            preInterstitialMillis = curMillis;
                            // 热启动插屏点位
                            showOrLoadInterstitialAd(AppAdConfigPos.INTERSTITIAL_POSID_HOT_RESTART_INDEX);
                        }
                    } else if (isReadyHotRestart) {
                        long curMillis = System.currentTimeMillis();
                        // Example: last pause at 100000 ms and start at 190000 ms gives 90000,
                        // which is more than 60000, so the splash restarts. A return after 30000
                        // ms does nothing and leaves isReadyHotRestart set.
                        if (curMillis - preMillis > HOT_RESTART_SPLASH_TIME) {
                            preMillis = curMillis;
                            isReadyHotInterstitial = true;
                            jumpSplashActivity(activity);
                            isReadyHotRestart = false;
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
                preMillis = System.currentTimeMillis();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Clamped at zero so a stop with no recorded start, as for an activity started
                // before init, cannot make the count negative.
                startActivityNum = Math.max(0, startActivityNum - 1);
                Log.e(TAG, "onActivityStopped : " + activity.getLocalClassName() + " , startActivityNum : " + startActivityNum);

                // An open loading dialog means an interstitial is on its way, so leaving the app
                // then does not set the restart flag.
                if (startActivityNum > 0 || null != loadingDialog) {
                    return;
                }
                if(!BelrivelUserManager.getInstance().isNeedLoadAd()){
                    return;
                }
                // Leaving from an excluded screen sets nothing. Leaving from any other screen also
                // clears a pending interstitial, so only a new splash can set it again.
                if (!(activity instanceof SplashActivity
                        || activity instanceof CreateRecipeActivity
                        || activity instanceof CreateRecipeVideoActivity
                        || activity instanceof PrivateMessage
                        || activity instanceof PersonalInformationSettings)) {
                    isReadyHotRestart = true;
                    isReadyHotInterstitial = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currStartedActivity == activity) {
                    releaseInterstitialAd();
                    dismissLoading();
                    currStartedActivity = null;
                }
            }
        });
    }

    private void showOrLoadInterstitialAd(int id) {
        // Destroys any earlier ad first, even when the method then returns early, so at most one
        // interstitial is held.
        releaseInterstitialAd();
        if (currStartedActivity == null || !BelrivelUserManager.getInstance().isNeedLoadAd()) {
            return;
        }
        interstitialAd = AdManger.getInterstitialAd(currStartedActivity, id);
        // The listener is set before loadAd so no result is missed. Ready renders the ad, and both
        // ready and failure close the non-cancelable loading dialog.
        interstitialAd.setAdLoadResultCallback(new BaseInterstitialAdStrategy.OnAdLoadResultCallback() {
            @Override
            public void onAdReceive(IEcokInterstitialAd interstitialAd) {
            }

            @Override
            public void onAdReady(IEcokInterstitialAd interstitialAd) {
                if (null != interstitialAd) {
                    interstitialAd.render();
                }
                dismissLoading();
            }

            @Override
            public void onAdExpose(IEcokInterstitialAd interstitialAd) {

            }

            @Override
            public void onAdClick(IEcokInterstitialAd interstitialAd) {

            }

            @Override
            public void onAdClose(IEcokInterstitialAd interstitialAd) {
            }

            @Override
            public void onAdLoadFailed(String msg) {
                dismissLoading();
            }
        });

        showLoading();
        interstitialAd.loadAd();
    }

    private void releaseInterstitialAd() {
        if (null != interstitialAd) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    private void showLoading() {
        dismissLoading();
        // A finishing activity gets no dialog, and loadingDialog stays null.
        if (null != currStartedActivity && !currStartedActivity.isFinishing()) {
            loadingDialog = new BelrivelLoadingDialog(currStartedActivity);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void jumpSplashActivity(Activity activity) {
        // Any Throwable is caught and printed so it cannot escape the lifecycle callback; the
        // caller still clears isReadyHotRestart afterwards.
        try {
            SplashActivity.restart(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
