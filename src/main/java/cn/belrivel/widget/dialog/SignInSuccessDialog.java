/*
 * Shows a sign-in result inside one dialog that moves through up to three views: the base coin
 * view, a reward view after a rewarded video pays out, and a red-packet view after the native ad
 * in the reward view is clicked. The coin amount for each later stage comes from a server call in
 * getPlusCookingCoin. That call shows the shared loading dialog and updates the UI only while this
 * dialog is still showing. Both ad strategies are created in the constructor and destroyed and
 * nulled in dismiss, so no ad loads after a dismiss.
 */
package cn.belrivel.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import cn.belrivel.R;
import cn.belrivel.api.sign.SignApi;
import cn.belrivel.bean.AdMultiItem;
import cn.belrivel.bean.SignResult;
import cn.belrivel.callback.SimpleNativeAdResultCallback;
import cn.belrivel.callback.SimpleRewardResultCallback;
import cn.belrivel.event.ChangeCoinShopEvent;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.widget.SignInRedPacketSuccessView;
import cn.belrivel.widget.SignInRewardSuccessView;
import cn.belrivel.widget.SignInSuccessView;
import cn.brisafen.adadapter_controller.information.BaseInformationAdStrategy;
import cn.brisafen.adadapter_controller.reward.BaseRewardAdStrategy;
import cn.brisafen.adadapter_controller.support.AdManger;

import com.belrivel.adsdk.support.base.IEcokRewardAd;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class SignInSuccessDialog extends BaseDialog {
    /**
     * Handed to every BaseSubscriber created in getPlusCookingCoin.
     */
    private final Lifecycle lifecycle;

    // 签到成功 UI
    private SignInSuccessView signInSuccessView;

    // 签到奖励 UI
    private SignInRewardSuccessView signInRewardSuccessView;

    // 签到红包 UI
    private SignInRedPacketSuccessView signInRedPacketSuccessView;

    /**
     * Decimal strings of the sign result's reward and additional coins, fixed at construction; for
     * example, 20 becomes "20".
     */
    private final String coin;
    private final String rewardCoin;
    /**
     * One loading dialog is shared by the reward ad load and both coin requests, and it is hidden
     * again in dismiss().
     */
    private final BelrivelLoadingDialog loadingDialog;

    // 激励广告
    private BaseRewardAdStrategy rewardAdStrategy;

    // 信息流广告
    private BaseInformationAdStrategy<AdMultiItem<String>> informationAdStrategy;

    public SignInSuccessDialog(Activity activity, SignResult signResult, Lifecycle lifecycle) {
        super(activity);
        this.lifecycle = lifecycle;
        coin = String.valueOf(signResult.getRewardCoins());
        rewardCoin = String.valueOf(signResult.getAdditionalCoins());

        rewardAdStrategy = AdManger.getRewardAd(activity, 0);
        // The empty anonymous AdMultiItem subclass exists only to pass its Class object.
        informationAdStrategy = AdManger.getInformationAd(activity, 1,
                new AdMultiItem<String>() {
                }.getClass(),
                null
        );

        loadingDialog = new BelrivelLoadingDialog(activity);
        loadingDialog.setCanceledOnTouchOutside(false);

        // The chained builder calls set the layout, center gravity, alpha animation,
        // non-cancelable flags, full width and wrap-content height.
        setView(R.layout.dialog_sign_in_tip).gravity(Gravity.CENTER)
                .anim(R.style.dialogAlphaAnimal)
                .setCanceled(false)
                .setCanceledOnTouchOutsidable(false)
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView() {
        // All three stage views live in one layout; the stages switch between them by visibility.
        signInSuccessView = (SignInSuccessView) getView(R.id.signInSuccessView);
        signInRewardSuccessView = (SignInRewardSuccessView) getView(R.id.signInRewardSuccessView);
        signInRedPacketSuccessView = (SignInRedPacketSuccessView) getView(R.id.signInRedPacketSuccessView);

        signInSuccessView.setOnWatchRewardClickListener(v -> {
            loadRewardAd();
            TrackHelper.track("sign_page_reward_video_btn_click");
        });
        signInRedPacketSuccessView.setOnCloseClickListener(v -> dismiss());
        getView(R.id.ivClose).setOnClickListener(v -> dismiss());

        signInSuccessView.setCoin(coin);
        signInSuccessView.setRewardCoin(rewardCoin);
    }

    /**
     * The dialog is dismissed first, then both ads are released and the loading dialog is hidden.
     * Requests that finish later check isShowing and skip their UI work.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        releaseRewardAd();
        releaseNativeAd();
        loadingDialog.dismiss();
    }

    /**
     * A null strategy, as after dismiss, makes this do nothing. Otherwise it shows loading, then
     * hides it and renders the ad when one arrives. A failed load hides loading and shows a toast.
     * Once the reward is earned, it requests the reward coins.
     */
    private void loadRewardAd() {
        if (rewardAdStrategy != null) {
            loadingDialog.show();
            rewardAdStrategy.setAdLoadResultCallback(new SimpleRewardResultCallback() {
                @Override
                public void onAdReceive(IEcokRewardAd rewardAd) {
                    loadingDialog.dismiss();
                    rewardAd.render();
                }

                @Override
                public void onAdLoadFailed(String errMsg) {
                    loadingDialog.dismiss();
                    ToastUtil.show(R.string.get_reward_ad_error);
                }

                @Override
                public void onReward(IEcokRewardAd rewardAd) {
                    // The native ad is loaded only after the reward coins succeed, because it
                    // renders into the reward view that showSignInRewardSuccessUi makes visible.
                    getPlusCookingCoin(false, (result) -> {
                        showSignInRewardSuccessUi(result);
                        loadNativeAd();
                    });
                }
            });
            rewardAdStrategy.loadAd();
        }
    }

    /**
     * A loaded ad renders into the reward view, closing the ad hides it again, and clicking it
     * requests the red-packet coins.
     */
    private void loadNativeAd() {
        if (informationAdStrategy != null) {
            informationAdStrategy.setAdLoadResultCallback(new SimpleNativeAdResultCallback<String>() {
                @Override
                public void onAdLoadSuccess(AdMultiItem<String> oneImageBannerNativeDrawAd) {
                    signInRewardSuccessView.renderAd(oneImageBannerNativeDrawAd);
                    TrackHelper.track("sign_page_reward_ad_redpacket_show");
                }

                @Override
                public void onADClose(View view) {
                    signInRewardSuccessView.hideAd();
                }

                @Override
                public void onAdClick(View view) {
                    nativeAdClickGetRedPacket();
                }
            });
            informationAdStrategy.loadAd();
        }
    }

    private void nativeAdClickGetRedPacket() {
        getPlusCookingCoin(true, (result) -> {
            showSignInRedPacketSuccessUi(result);
        });
        // Tracking fires at click time, whatever the outcome of the request.
        TrackHelper.track("sign_page_reward_ad_redpacket_click");
    }

    /**
     * isRedPacket picks the red-packet or reward endpoint. The loading dialog is shown when the
     * request starts. On success, the callback gets the server's integer as a decimal string and a
     * ChangeCoinShopEvent is posted.
     */
    private void getPlusCookingCoin(boolean isRedPacket, PlusCoinCallback callback) {
        BaseSubscriber<Integer> subscriber = new BaseSubscriber<Integer>(lifecycle) {
            @Override
            protected void onStart(Disposable d) {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(BaseResult<Integer> result) {
                // A null payload is routed through onFailed with code -1, so it shows as an error
                // toast.
                if (result.getData() == null) {
                    onFailed(-1, "data is empty");
                    return;
                }

                // If the user closed the dialog mid-request, the callback and event are skipped;
                // dismiss() has already hidden the loading dialog.
                if (isShowing()) {
                    loadingDialog.dismiss();
                    callback.onSuccess(String.valueOf(result.getData()));
                    EventBus.getDefault().post(new ChangeCoinShopEvent());
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                if (isShowing()) {
                    ToastUtil.show(msg);
                    loadingDialog.dismiss();
                }
            }
        };
        if (isRedPacket) {
            SignApi.coinWithRedPacket(subscriber);
        } else {
            SignApi.coinWithReward(subscriber);
        }
    }

    /**
     * Replaces the base view with the reward view and shows the coins from the reward request.
     */
    private void showSignInRewardSuccessUi(String coin) {
        signInSuccessView.setVisibility(View.GONE);
        signInRewardSuccessView.setVisibility(View.VISIBLE);
        signInRewardSuccessView.setCoin(coin);
    }

    /**
     * The base view is already hidden by the earlier stage, so only the reward view needs to be
     * swapped out.
     */
    private void showSignInRedPacketSuccessUi(String coin) {
        signInRewardSuccessView.setVisibility(View.GONE);
        signInRedPacketSuccessView.setVisibility(View.VISIBLE);
        signInRedPacketSuccessView.setCoin(coin);
    }

    /**
     * Nulling after destroy makes a repeated dismiss, or a later load attempt, a no-op.
     */
    private void releaseNativeAd() {
        if (informationAdStrategy != null) {
            informationAdStrategy.destroy();
            informationAdStrategy = null;
        }
    }

    /**
     * Same pattern as releaseNativeAd, and it also stops loadRewardAd from starting a new load.
     */
    private void releaseRewardAd() {
        if (rewardAdStrategy != null) {
            rewardAdStrategy.destroy();
            rewardAdStrategy = null;
        }
    }

    public interface PlusCoinCallback {
        void onSuccess(String coin);
    }
}
