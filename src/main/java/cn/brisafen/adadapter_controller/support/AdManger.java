/*
 * Registers slot ids for each ad index once, when the class loads, then hands out one strategy per
 * ad type. The banner and feed getters first make sure an initer for the configured platform
 * exists and has run init. The interstitial and reward getters skip platform setup and build their
 * strategies directly. The initer is cached in a static field that all callers share.
 */
package cn.brisafen.adadapter_controller.support;

import android.app.Activity;
import android.view.ViewGroup;

import cn.belrivel.AppAdConfigPos;
import cn.brisafen.adadapter_controller.banner.BaseBannerAdStrategy;
import cn.brisafen.adadapter_controller.banner.SDKBannerAdStrategy;
import cn.brisafen.adadapter_controller.information.AdTypeBean;
import cn.brisafen.adadapter_controller.information.BaseInformationAdStrategy;
import cn.brisafen.adadapter_controller.information.SDKInformationAdStrategy;
import cn.brisafen.adadapter_controller.interstitial.BaseInterstitialAdStrategy;
import cn.brisafen.adadapter_controller.interstitial.SDKInterstitialAdStrategy;
import cn.brisafen.adadapter_controller.reward.BaseRewardAdStrategy;
import cn.brisafen.adadapter_controller.reward.SDKRewardAdStrategy;

import com.belrivel.adsdk.controller.factory.IniterFactory;
import com.belrivel.adsdk.support.base.IAdPlatformIniter;
import com.belrivel.adsdk.support.entity.AdConfig;

/**
 * 按广告位序号（AppAdConfigPos 的 *_INDEX）取各种广告的策略
 */
public class AdManger {

    static {
        // 序号到代码位。同一序号有几个点位时，后登记的代码位覆盖先登记的。
        AdConfig config = AdConfig.getDefault();
        // The static block runs before any getter can be called, so every strategy sees these ids
        // in AdConfig's default instance.
        config.putPosId(AdConfig.TYPE_BANNER, AppAdConfigPos.SEARCH_HISTORY_BANNER_INDEX, AppAdConfigPos.SEARCH_HISTORY_BANNER_POS_ID);
        config.putPosId(AdConfig.TYPE_BANNER, AppAdConfigPos.SEARCH_BANNER_INDEX, AppAdConfigPos.SEARCH_BANNER_POS_ID);
        config.putPosId(AdConfig.TYPE_BANNER, AppAdConfigPos.RECIPE_KIND_BANNER_INDEX, AppAdConfigPos.RECIPE_KIND_BANNER);
        config.putPosId(AdConfig.TYPE_BANNER, AppAdConfigPos.SQUARE_BANNER_INDEX, AppAdConfigPos.SQUARE_BANNER_POS_ID);
        config.putPosId(AdConfig.TYPE_INFORMATION, AppAdConfigPos.HOME_NATIVE_INDEX, AppAdConfigPos.HOME_NATIVE_POS_ID);
        config.putPosId(AdConfig.TYPE_INFORMATION, AppAdConfigPos.HOME_NATIVE_INDEX_2, AppAdConfigPos.HOME_NATIVE_POS_ID_2);
        config.putPosId(AdConfig.TYPE_INFORMATION, AppAdConfigPos.RECIPE_ALBUM_NATIVE_INDEX, AppAdConfigPos.RECIPE_ALBUM_NATIVE);
        config.putPosId(AdConfig.TYPE_INFORMATION, AppAdConfigPos.RECIPE_LEADERBOARD_NATIVE_INDEX, AppAdConfigPos.RECIPE_LEADERBOARD_NATIVE);
        config.putPosId(AdConfig.TYPE_INFORMATION, AppAdConfigPos.RECIPE_LIST_NATIVE_INDEX, AppAdConfigPos.RECIPE_LIST_NATIVE);
        config.putPosId(AdConfig.TYPE_INFORMATION, AppAdConfigPos.SIGN_IN_NATIVE_INDEX, AppAdConfigPos.SIGN_IN_NATIVE);
        config.putPosId(AdConfig.TYPE_INFORMATION, AppAdConfigPos.COOKING_MODE_NATIVE_POSID_INDEX, AppAdConfigPos.COOKING_MODE_NATIVE_POSID);
    }

    /**
     * Cached initer of the platform last set up; it is replaced when the configured platform id
     * changes.
     */
    private static IAdPlatformIniter sPlatformIniter;

    /**
     * 第一次取横幅或信息流广告前，初始化所用平台的 SDK（换了平台则初始化新平台）
     */
    private static void initPlatform(Activity activity) {
        AdConfig config = AdConfig.getDefault();
        // A new initer is made when none is cached or when the cached one's type differs from
        // config.getPlatformId(). For example, an id of "adSuyi" keeps a cached initer whose
        // getPlatformType returns "adSuyi", so init runs once per platform switch.
        if (sPlatformIniter == null || !sPlatformIniter.getPlatformType().equals(config.getPlatformId())) {
            sPlatformIniter = IniterFactory.create(activity, config.getPlatformId(), AppAdConfigPos.APP_ID, config);
            // IniterFactory can hand back null. Then nothing is initialised and sPlatformIniter
            // stays null, so the next getter call tries again.
            if (sPlatformIniter != null) {
                sPlatformIniter.init();
            }
        }
    }

    public static BaseBannerAdStrategy getBannerAd(Activity activity, ViewGroup adContainer, int adIndex) {
        // This runs on every call, before the strategy is built; with an unchanged platform it
        // does nothing.
        initPlatform(activity);
        return new SDKBannerAdStrategy(activity, adContainer, adIndex);
    }

    public static <T extends AdTypeBean> BaseInformationAdStrategy<T> getInformationAd(Activity activity, int adIndex,
            Class<? extends T> advertClass, BaseInformationAdStrategy.OnAdLoadResultCallback<T> callback) {
        initPlatform(activity);
        return new SDKInformationAdStrategy<>(activity, adIndex, advertClass, callback);
    }

    /**
     * 首页插屏
     */
    public static BaseInterstitialAdStrategy getInterstitialAd(Activity activity) {
        return getInterstitialAd(activity, 0);
    }

    public static BaseInterstitialAdStrategy getInterstitialAd(Activity activity, int adIndex) {
        // No platform initialisation happens here, unlike the banner and feed getters.
        return new SDKInterstitialAdStrategy(activity, adIndex);
    }

    public static BaseRewardAdStrategy getRewardAd(Activity activity, int adIndex) {
        return new SDKRewardAdStrategy(activity, adIndex);
    }
}
