/*
 * Loads feed ads through an SDK controller, chosen by AdConfig's default platform and the position
 * id registered for the given index, and forwards the controller's events to the result callback.
 * Each loaded ad is wrapped in a new row by createAdBean. Clicks and closes pass on the ad's view,
 * and exposure events are ignored. When no controller could be made, loadAd reports a failure at
 * once instead of loading.
 */
package cn.brisafen.adadapter_controller.information;

import android.app.Activity;

import com.belrivel.adsdk.controller.factory.BaseAdControllerFactory;
import com.belrivel.adsdk.controller.factory.PlatformAdControllerFactory;
import com.belrivel.adsdk.support.base.BelrivelBaseCacheInformationAdController;
import com.belrivel.adsdk.support.base.IEcokInformationAd;
import com.belrivel.adsdk.support.callback.OnInformationAdLoadCallback;
import com.belrivel.adsdk.support.entity.AdConfig;

/**
 * 用 com.belrivel.adsdk 的信息流控制器加载：平台取 AdConfig 的，代码位取该序号登记的。
 * 代码位未登记、平台不认识或平台没有信息流时，加载直接回调失败。
 */
public class SDKInformationAdStrategy<T extends AdTypeBean> extends BaseInformationAdStrategy<T>
        implements OnInformationAdLoadCallback {

    private BelrivelBaseCacheInformationAdController<?> mController;

    public SDKInformationAdStrategy(Activity activity, int adIndex, Class<? extends T> advertClass,
                                    OnAdLoadResultCallback<T> callback) {
        super(activity, adIndex, advertClass, callback);
        AdConfig config = AdConfig.getDefault();
        String posId = config.getPosId(AdConfig.TYPE_INFORMATION, adIndex);
        BaseAdControllerFactory factory = PlatformAdControllerFactory.getFactory(config.getPlatformId());
        // Either lookup may come back null; mController then stays null and loadAd takes the
        // failure path.
        if (posId != null && factory != null) {
            mController = factory.createInformationAdController(activity, posId);
        }
        if (mController != null) {
            mController.setAdLoadCallback(this);
        }
    }

    @Override
    public void loadAd() {
        if (mController == null) {
            // Reported through this object's own failure handler, so the caller sees the same path
            // as an SDK failure; the code "-1" is dropped there.
            onAdLoadFailed("-1", "没有可用的信息流广告");
            return;
        }
        mController.loadAd();
    }

    @Override
    public void destroy() {
        if (mController != null) {
            mController.destroy();
            // Cleared so that a loadAd after destroy reports a failure. super.destroy also clears
            // the callback, so that report reaches no one.
            mController = null;
        }
        super.destroy();
    }

    @Override
    public void onAdLoadSuccess(IEcokInformationAd ad) {
        if (mAdLoadResultCallback != null) {
            // createAdBean throws IllegalArgumentException if the row class cannot be built.
            mAdLoadResultCallback.onAdLoadSuccess(createAdBean(ad));
        }
    }

    @Override
    public void onAdLoadFailed(String code, String errorMsg) {
        if (mAdLoadResultCallback != null) {
            // Only the message is passed on; the code is dropped.
            mAdLoadResultCallback.onAdLoadFailed(errorMsg);
        }
    }

    @Override
    public void onAdExposure(IEcokInformationAd ad) {
    }

    @Override
    public void onAdClick(IEcokInformationAd ad) {
        if (mAdLoadResultCallback != null) {
            mAdLoadResultCallback.onAdClick(ad.getAdView());
        }
    }

    @Override
    public void onAdClose(IEcokInformationAd ad) {
        if (mAdLoadResultCallback != null) {
            mAdLoadResultCallback.onADClose(ad.getAdView());
        }
    }
}
