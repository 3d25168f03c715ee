/*
 * One row of a list that mixes data rows and feed ads. A data row holds an item; an ad row holds
 * the loaded ad and the strategy that made it. getAdView and renderAdView reach the ad; when the
 * row holds no ad, getAdView falls back to the layout and renderAdView does nothing.
 */
package cn.brisafen.adadapter_controller.information;

import android.view.View;
import android.view.ViewGroup;

import com.belrivel.adsdk.support.base.IEcokInformationAd;

/**
 * 列表里的一条：数据条目（TYPE_ITEM）或信息流广告（TYPE_AD）
 *
 * @param <T> 数据条目的类型
 */
public class AdTypeBean<T> {

    public static final int TYPE_ITEM = 1073;
    public static final int TYPE_AD = 1074;

    private T item;
    private int type;
    private View layout;
    private IEcokInformationAd informationAd;
    private BaseInformationAdStrategy<?> informationAdStrategy;

    /**
     * Leaves type at 0 until setInformationAd marks the bean as an ad; createAdBean builds ad
     * beans this way.
     */
    public AdTypeBean() {
    }

    public AdTypeBean(T data) {
        this.item = data;
        this.type = TYPE_ITEM;
    }

    public AdTypeBean(View layout, int type) {
        this.layout = layout;
        this.type = type;
    }

    public T getItem() {
        return item;
    }

    public int getType() {
        return type;
    }

    public BaseInformationAdStrategy<?> getInformationAdStrategy() {
        return informationAdStrategy;
    }

    /**
     * 让这一条成为广告
     */
    void setInformationAd(IEcokInformationAd ad, BaseInformationAdStrategy<?> strategy) {
        this.informationAd = ad;
        this.informationAdStrategy = strategy;
        // The strategy also marks the bean as an ad: the position strategy's search matches only
        // beans whose strategy is set.
        this.type = TYPE_AD;
    }

    /**
     * 广告的 View，不是广告时为构造时给的 layout
     */
    public View getAdView() {
        return informationAd != null ? informationAd.getAdView() : layout;
    }

    /**
     * 把广告渲染进 container；不是广告时什么也不做
     */
    public void renderAdView(ViewGroup container) {
        if (informationAd != null) {
            informationAd.render(container);
        }
    }
}
