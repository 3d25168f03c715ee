/*
 * Runs the launch screen. It waits for the privacy SDK to report the user's choice, then shows a
 * splash ad or skips straight on, then routes to the next screen and closes itself. onCreate reads
 * the restart flag and starts the privacy flow. An agreed event runs app initialisation and stores
 * the agreement, and a continue event goes through getAdSwitch to startSplashAd. Both the ad path
 * (on failure or close) and the no-ad path end in jump, which opens SelectInterestActivity on
 * first boot or MainActivity otherwise, opens neither on a restart, and finishes in every case.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import cn.zalretro.adsuyi.ad.ADSuyiSplashAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.belrivel.R;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.InitManager;
import cn.belrivel.util.SharedPreferencesUtil;

import com.dalletia.XCSUPrivacySDK;
import com.dalletia.olduserandcompliance.bean.base.PrivacyEvent;
import com.belrivel.mcabtest.support.net.okhttp.OkHttpDisposable;
import com.belrivel.recipesearch.RecipeSearchSdk;

public class SplashActivity extends FragmentActivity {

    /**
     * True when the activity was launched through restart. jump then finishes without opening
     * another screen.
     */
    private boolean isRestart;

    private static final String EXTRA_IS_RESTART = "EXTRA_IS_RESTART";

    private FrameLayout flContainer;

    private ADSuyiSplashAd adSuyiSplashAd;

    /**
     * Because it is static, every instance shares it, and onDestroy disposes whatever it holds.
     */
    private static OkHttpDisposable disposable;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets these launchers be called from a non-activity context, such as
     * the application or a service.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SplashActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * Adding FLAG_ACTIVITY_CLEAR_TASK removes every activity already in the task, so the splash
     * becomes the task's only screen.
     */
    public static void startWithClear(Context context) {
        Intent starter = new Intent(context, SplashActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    /**
     * Launches the same way as start, but the extra makes isRestart true, so jump skips opening
     * the next screen.
     */
    public static void restart(Context context) {
        Intent starter = new Intent(context, SplashActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra(EXTRA_IS_RESTART, true);
        context.startActivity(starter);
    }

    /**
     * Sends pushExtraMsg under the key extra_push_extra_msg alongside the normal launch.
     */
    public static void start(Context context, String pushExtraMsg) {
        Intent starter = new Intent(context, SplashActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("extra_push_extra_msg", pushExtraMsg);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        flContainer = findViewById(R.id.flContainer);
        isRestart = getIntent().getBooleanExtra(EXTRA_IS_RESTART, false);
        // Nothing navigates until the privacy callback fires. Both the ad and the jump to the next
        // screen depend on it.
        initUserProtocol();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips disposal when no handle is stored. Clearing the field afterwards
        // stops a later instance from disposing the same handle again.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * 初始化用户协议
     */
    private void initUserProtocol() {
        // Passes the stored agreement flag to the SDK. Any event other than agreed or continue is
        // ignored.
        XCSUPrivacySDK.instance().startWithTourist(this, sharedPreferencesUtil.getProtocolAgree(), new XCSUPrivacySDK.OnPrivacyCallBack() {
            @Override
            public void onEvent(PrivacyEvent privacyEvent) {
                if (PrivacyEvent.FLAG_AGREED == privacyEvent.getFlag()) {
                    // Initialisation gets the application context rather than the activity. The
                    // agreement is saved only after init returns.
                    InitManager.getInstance().init(SplashActivity.this.getApplicationContext());
                    sharedPreferencesUtil.saveProtocolAgree(true);
                } else if (PrivacyEvent.FLAG_CONTINUE == privacyEvent.getFlag()) {
                    getAdSwitch();
                }
            }
        });
    }

    /**
     * Initialised when the activity is constructed, so it is ready before onCreate even though it
     * is declared below the methods that use it.
     */
    private final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home key presses, so they do not leave the splash.
        // Other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void getAdSwitch() {
        startSplashAd();
    }

    private void startSplashAd() {
        // When the user manager reports that no ad is needed, the mask is removed and jump runs at
        // once.
        if(BelrivelUserManager.getInstance().isNeedLoadAd()) {
            adSuyiSplashAd = new ADSuyiSplashAd(this, flContainer);
            int width = getResources().getDisplayMetrics().widthPixels;
            // The ad area spans the full width and the screen height minus 105 dp. For example,
            // 2400 px high at density 3.0 gives 2400 − 315 = 2085 px, and the int cast drops any
            // fraction.
            int height = (int) (getResources().getDisplayMetrics().heightPixels - (105 * getResources().getDisplayMetrics().density));
            //组装广告尺寸
            ADSuyiAdSize adSize = new ADSuyiAdSize(width, height);
            //组装额外参数对象
            ADSuyiExtraParams extraParams = new ADSuyiExtraParams.Builder()
                    .adSize(adSize)
                    .build();
            adSuyiSplashAd.setLocalExtraParams(extraParams);
            adSuyiSplashAd.setImmersive(false);
            adSuyiSplashAd.setListener(new ADSuyiSplashAdListener() {
                @Override
                public void onReward(ADSuyiAdInfo adInfo) {

                }

                @Override
                public void onAdReceive(ADSuyiAdInfo adInfo) {

                }

                @Override
                public void onAdExpose(ADSuyiAdInfo adInfo) {

                }

                @Override
                public void onADTick(long millisUntilFinished) {
                }

                @Override
                public void onAdSkip(ADSuyiAdInfo adInfo) {
                }

                // A failed load moves on just as a closed ad does, so a load failure does not
                // leave the user stuck on this screen.
                @Override
                public void onAdFailed(ADSuyiError error) {
                    jump();
                }

                @Override
                public void onAdClose(ADSuyiAdInfo adInfo) {
                    jump();
                }

                @Override
                public void onAdClick(ADSuyiAdInfo adInfo) {

                }
            });
            adSuyiSplashAd.loadAd("YOUR_SPLASH_AD_POSITION_ID");
        }else{
            //移除虚化的mask层
            RecipeSearchSdk.getInstance().removeMask();
            jump();
        }
    }

    private void jump() {
        if (!isRestart) {
            // The first-boot flag is saved right after SelectInterestActivity is started, so later
            // launches go to MainActivity instead.
            if (sharedPreferencesUtil.getFirstBoot(this)) {
                startActivity(new Intent(this, SelectInterestActivity.class));
                sharedPreferencesUtil.saveFirstBoot();
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        // finish runs on every path, including a restart, where no other activity was started.
        finish();

    }

}
