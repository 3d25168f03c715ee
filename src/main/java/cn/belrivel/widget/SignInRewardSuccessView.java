/*
 * Shows the sign-in reward popup with its coin amount and an optional ad block. Construction
 * inflates the layout, caches the views and hides the whole ad block. renderAd later reveals the
 * block and hands the container to the ad item to draw into, while hideAd collapses it again.
 * changAdUi switches the five ad views together, so the container's visibility alone tells
 * isAdVisible whether the ad part is showing.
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
import cn.belrivel.bean.AdMultiItem;

import com.bumptech.glide.Glide;

/**
 * 签到激励成功弹窗
 */
public class SignInRewardSuccessView extends FrameLayout {

    private TextView tvCoin;
    private View llAdClickHint;
    private View ivAdClickArrow;
    private View adImageSpace;
    private FrameLayout flAdContainer;
    private ImageView ivAdClickGuide;

    public SignInRewardSuccessView(Context context) {
        super(context);
        init();
    }

    public SignInRewardSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SignInRewardSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_sign_in_reward_success, null);
        tvCoin = view.findViewById(R.id.tvCoin);
        llAdClickHint = view.findViewById(R.id.llAdClickHint);
        ivAdClickArrow = view.findViewById(R.id.ivAdClickArrow);
        adImageSpace = view.findViewById(R.id.adImageSpace);
        flAdContainer = view.findViewById(R.id.flAdContainer);
        ivAdClickGuide = view.findViewById(R.id.ivAdClickGuide);

        addView(view);
        // Starts with the ad block gone, so the popup shows only coins until an ad is rendered.
        hideAd();
        // The guide drawable is loaded up front while still hidden, so it is ready once the ad
        // block appears.
        Glide.with(getContext()).load(R.drawable.icon_ad_click_guide).into(ivAdClickGuide);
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
     * 渲染广告
     *
     * @param adMultiItem 广告
     */
    public void renderAd(AdMultiItem<String> adMultiItem) {
        // A null item is ignored and leaves visibility as it was: hidden after construction, or
        // shown if an earlier ad was rendered.
        if (adMultiItem != null) {
            changAdUi(VISIBLE);
            adMultiItem.renderAdView(flAdContainer);
        }
    }

    /**
     * 隐藏广告
     */
    public void hideAd() {
        changAdUi(GONE);
    }

    /**
     * 是否展示广告
     * @return 展示true, 没有展示返回false
     */
    public boolean isAdVisible() {
        return  flAdContainer != null && flAdContainer.getVisibility() == VISIBLE;
    }

    private void changAdUi(int visible) {
        adImageSpace.setVisibility(visible);
        llAdClickHint.setVisibility(visible);
        ivAdClickArrow.setVisibility(visible);
        flAdContainer.setVisibility(visible);
        ivAdClickGuide.setVisibility(visible);
    }
}
