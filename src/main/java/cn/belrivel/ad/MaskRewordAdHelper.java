/*
 * Gates an action behind a rewarded video ad attached to either a fragment or an activity, with
 * the fragment taking precedence when both are set. Each constructor stores the host and listener,
 * then initData creates the ad object, subscribes to the host's lifecycle and installs an ad
 * listener. loadAd shows the host's loading UI and requests the ad; on receipt the loading UI
 * closes and the ad is shown, and the reward event calls onMaskFinish. When ads are not needed or
 * no ad object exists, loadAd calls onMaskFinish immediately. Destroying the host clears every
 * reference and releases the ad.
 */
package cn.belrivel.ad;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.zalretro.adsuyi.ad.ADSuyiRewardVodAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiRewardVodAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.util.ToastUtil;

public class MaskRewordAdHelper implements LifecycleObserver {

    private ADSuyiRewardVodAd rewardVodAd;
    private NewBaseActivity activity;
    private BaseFragment fragment;

    private OnMaskFinishListener onMaskFinishListener;

    public MaskRewordAdHelper(NewBaseActivity activity, OnMaskFinishListener onMaskFinishListener) {
        this.activity = activity;
        this.onMaskFinishListener = onMaskFinishListener;
        initData();
    }

    public MaskRewordAdHelper(BaseFragment fragment, OnMaskFinishListener onMaskFinishListener) {
        this.fragment = fragment;
        this.onMaskFinishListener = onMaskFinishListener;
        initData();
    }

    /**
     * Only one branch runs, so a helper registers with a single lifecycle; with both hosts null,
     * rewardVodAd stays null and loadAd unlocks at once.
     */
    private void initData() {
        if (fragment != null) {
            rewardVodAd = new ADSuyiRewardVodAd(fragment);
            fragment.getLifecycle().addObserver(this);
        } else if (activity != null) {
            rewardVodAd = new ADSuyiRewardVodAd(activity);
            activity.getLifecycle().addObserver(this);
        }
        if (rewardVodAd != null) {
            rewardVodAd.setListener(new ADSuyiRewardVodAdListener() {
                @Override
                public void onAdReceive(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                    dismissLoading();
                    if (fragment != null) {
                        // The fragment's activity is used for display, since showing the ad takes
                        // an activity rather than a fragment.
                        ADSuyiAdUtil.showRewardVodAdConvenient(fragment.getActivity(), adSuyiRewardVodAdInfo);
                    } else {
                        ADSuyiAdUtil.showRewardVodAdConvenient(activity, adSuyiRewardVodAdInfo);
                    }
                }

                @Override
                public void onAdExpose(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {

                }

                @Override
                public void onAdClick(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {

                }

                @Override
                public void onVideoCache(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {

                }

                @Override
                public void onAdClose(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {

                }

                @Override
                public void onVideoComplete(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {

                }

                // The unlock happens on the reward event, not on close, so a viewer who closes
                // early never triggers it.
                @Override
                public void onReward(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                    if (onMaskFinishListener != null) {
                        onMaskFinishListener.onMaskFinish();
                    }
                }

                @Override
                public void onVideoError(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo, ADSuyiError adSuyiError) {

                }

                // A failed load only closes the loading UI and shows a toast with the error; the
                // listener is not called, so the gated action stays locked.
                @Override
                public void onAdFailed(ADSuyiError adSuyiError) {
                    dismissLoading();
                    toast("获取激励视频广告失败" + adSuyiError.getError());
                }
            });
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The listener is nulled before the ad is released, so no reward callback reaches a
        // destroyed host.
        activity = null;
        fragment = null;
        onMaskFinishListener = null;
        dismissLoading();
        if (rewardVodAd != null) {
            rewardVodAd.release();
            rewardVodAd = null;
        }
    }

    /**
     * posId names the ad placement to request; it is passed straight through to the ad object.
     */
    public void loadAd(String posId) {
        if (rewardVodAd != null && BelrivelUserManager.getInstance().isNeedLoadAd()) {
            showLoading();
            rewardVodAd.loadAd(posId);
        } else {
            if (onMaskFinishListener != null) {
                onMaskFinishListener.onMaskFinish();
            }
        }
    }

    /**
     * Any throwable from the host's loading UI is printed and swallowed so the ad request still
     * goes ahead.
     */
    private void showLoading() {
        try {
            if (fragment != null) {
                fragment.showLoading(false, false);
            } else if (activity != null) {
                activity.showLoading(false, false);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void dismissLoading() {
        try {
            if (fragment != null) {
                fragment.dismissLoading();
            } else if (activity != null) {
                activity.dismissLoading();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void toast(String message) {
        ToastUtil.show(message);
    }


    public interface OnMaskFinishListener {
        void onMaskFinish();
    }
}
