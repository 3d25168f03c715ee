/*
 * Caps how many interstitial ads a screen may load per day and renders each ad as soon as it is
 * ready. The Builder collects the host activity, its lifecycle, an optional preference key, a
 * daily limit and an ad slot index, then build() checks them, registers for lifecycle events and
 * creates the ad strategy. When a key is given, a DailyNum record with today's date and a count is
 * read from preferences as JSON, reset on a new day, and rewritten on each load. Destroying the
 * lifecycle frees the ad, after which loads do nothing.
 */
package cn.belrivel.ad;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.util.SPUtil;
import cn.brisafen.adadapter_controller.interstitial.BaseInterstitialAdStrategy;
import cn.brisafen.adadapter_controller.support.AdManger;

import com.belrivel.adsdk.support.base.IEcokInterstitialAd;
import com.google.gson.Gson;

import java.util.Calendar;

public class InterstitialAdHelper implements LifecycleObserver {
    private Lifecycle lifecycle;
    private Activity activity;
    private String spKey;
    private DailyNum dailyNum;
    /**
     * Default daily limit, used when the Builder never sets maxNum.
     */
    private int maxNum = 3;
    private int adIndex = 0;
    private BaseInterstitialAdStrategy interstitialAd;

    private final Gson gson = new Gson();

    private InterstitialAdHelper() {

    }

    /**
     * Runs once from build(), so activity and lifecycle must already be set or it throws before
     * anything is registered.
     */
    private void init() {
        if (activity == null) {
            throw new RuntimeException("Activity has be not null");
        }

        if (lifecycle == null) {
            throw new RuntimeException("Lifecycle has be not null");
        }

        if (maxNum <= 0) {
            throw new RuntimeException("MaxNum has be > 0");
        }

        lifecycle.addObserver(this);

        // With no key, dailyNum stays null and loadInterstitialAd applies no daily limit at all.
        if (spKey != null) {
            String s = SPUtil.getString(spKey);
            if (!TextUtils.isEmpty(s)) {
                try {
                    // A malformed stored string is printed and ignored, leaving dailyNum null so a
                    // fresh record with count 0 is made below.
                    dailyNum = gson.fromJson(s, DailyNum.class);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            if (dailyNum == null) {
                dailyNum = new DailyNum();
            } else {
                // A record saved on an earlier day carries a different date string, so its count
                // restarts at 0 for today.
                if (!DailyNum.getTodayStr().equals(dailyNum.date)) {
                    dailyNum.date = DailyNum.getTodayStr();
                    dailyNum.num = 0;
                }
            }
        }

        interstitialAd = AdManger.getInterstitialAd(activity, adIndex);
        interstitialAd.setAdLoadResultCallback(new BaseInterstitialAdStrategy.OnAdLoadResultCallback() {
            @Override
            public void onAdReceive(IEcokInterstitialAd interstitialAd) {

            }

            @Override
            public void onAdExpose(IEcokInterstitialAd interstitialAd) {

            }

            @Override
            public void onAdClose(IEcokInterstitialAd interstitialAd) {

            }

            @Override
            public void onAdClick(IEcokInterstitialAd interstitialAd) {

            }

            // Rendering happens straight from the ready callback, so a successful loadAd() shows
            // the ad with no further call from the host.
            @Override
            public void onAdReady(IEcokInterstitialAd interstitialAd) {
                if (interstitialAd != null) {
                    interstitialAd.render();
                }
            }

            @Override
            public void onAdLoadFailed(String message) {

            }
        });
    }

    /**
     * Dropping the strategy here turns every later loadInterstitialAd call into a no-op.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        activity = null;
    }

    /**
     * Only loads when the helper is alive and the user manager says ads are needed; otherwise the
     * count is left untouched.
     */
    public void loadInterstitialAd() {
        if (interstitialAd != null && BelrivelUserManager.getInstance().isNeedLoadAd()) {
            if (spKey != null && dailyNum != null) {
                // With maxNum 3, the first three calls of the day load and the fourth returns
                // here.
                if (dailyNum.num >= maxNum) {
                    return;
                }
            }
            // The count is raised and saved before loadAd(), so it counts load attempts, including
            // ones that fail or never show.
            if (dailyNum != null && spKey != null) {
                dailyNum.num = dailyNum.num + 1;
                try {
                    String s = gson.toJson(dailyNum);
                    SPUtil.putString(spKey, s);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            interstitialAd.loadAd();
        }

    }

    /**
     * Each Builder owns one helper instance that its setters write into directly; build() finishes
     * and returns that same instance.
     */
    public static class Builder {
        private InterstitialAdHelper interstitialAdHelper;

        public Builder() {
            interstitialAdHelper = new InterstitialAdHelper();
        }

        public Builder lifecycle(Lifecycle lifecycle) {
            interstitialAdHelper.lifecycle = lifecycle;
            return this;
        }

        public Builder activity(Activity activity) {
            interstitialAdHelper.activity = activity;
            return this;
        }

        public Builder spKey(String spKey) {
            interstitialAdHelper.spKey = spKey;
            return this;
        }

        public Builder maxNum(int maxNum) {
            interstitialAdHelper.maxNum = maxNum;
            return this;
        }

        public Builder adIndex(int adIndex) {
            interstitialAdHelper.adIndex = adIndex;
            return this;
        }

        public InterstitialAdHelper build() {
            interstitialAdHelper.init();
            return interstitialAdHelper;
        }

    }

    /**
     * Gson reads and writes the date and num fields by name, so renaming them orphans counts
     * already saved under a key.
     */
    public static class DailyNum {
        private String date;
        private int num;

        public DailyNum() {
            this.date = getTodayStr();
            this.num = 0;
        }

        /**
         * Concatenates year, the 1-based month and the day of month with no padding or separator,
         * using the device's default calendar and time zone.
         */
        public static String getTodayStr() {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            return year + "" + month + day;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
