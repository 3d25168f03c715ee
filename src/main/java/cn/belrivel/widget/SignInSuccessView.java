/*
 * Builds the plain sign-in success popup. It inflates its layout, loads the background and shows
 * the coins earned, with an optional row offering more coins for watching a video. Whether that
 * row appears is decided once, during construction, from the user manager's ad switch, and a
 * tracking event is sent only when the row is shown. Callers then set the coin texts and the row's
 * click handler.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.yumifun.TrackHelper;

/**
 * 签到成功弹窗
 */
public class SignInSuccessView extends FrameLayout {

    private TextView tvCoin;
    private View llWatchReward;
    private TextView tvRewardCoin;

    public SignInSuccessView(Context context) {
        super(context);
        init();
    }

    public SignInSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SignInSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_sign_in_success, null);
        ImageView ivBackground = view.findViewById(R.id.ivBackground);
        tvCoin = view.findViewById(R.id.tvCoin);
        tvRewardCoin = view.findViewById(R.id.tvRewardCoin);
        llWatchReward = view.findViewById(R.id.llWatchReward);

        addView(view);
        ImageUtil.displayImageNoDiskCache(getContext(), R.drawable.bg_sign_success, ivBackground);
        // The switch is read only here, so a later change to it does not show or hide the row of
        // an existing view.
        llWatchReward.setVisibility(BelrivelUserManager.getInstance().isAdSwitch() ? VISIBLE : GONE);
        if(llWatchReward.getVisibility()== View.VISIBLE){
            // Fires once per constructed view and only when the row is visible, so the event
            // counts rows that are actually displayed.
            TrackHelper.track("sign_page_reward_video_show");
        }
    }

    /**
     * 设置金币数量
     *
     * @param coin 金币数量
     */
    public void setCoin(String coin) {
        tvCoin.setText(String.format(getResources().getString(R.string.coin_format), coin));
    }

    /**
     * 设置翻倍领取的金币数量
     *
     * @param reward 翻倍领取的金币数量
     */
    public void setRewardCoin(String reward) {
        tvRewardCoin.setText(String.format(getResources().getString(R.string.watch_reward_get_coin_again_format), reward));
    }

    /**
     * 设置观看视频领取金币的点击事件
     *
     * @param onClickListener 点击事件监听器
     */
    public void setOnWatchRewardClickListener(OnClickListener onClickListener) {
        llWatchReward.setOnClickListener(onClickListener);
    }
}
