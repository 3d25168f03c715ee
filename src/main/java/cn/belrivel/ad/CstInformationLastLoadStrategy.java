/*
 * Loads one information-feed ad and places it when loading finishes. A callback of type
 * OnCstInformationCallback gets the ad to insert by hand; otherwise the ad is appended to the end
 * of the data source. In both cases the callback is then asked to redraw.
 */
package cn.belrivel.ad;

import android.app.Activity;

import cn.brisafen.adadapter_controller.information.AdTypeBean;
import cn.brisafen.adadapter_controller.information.position.BaseInformationAdLoadPositionStrategy;
import cn.brisafen.adadapter_controller.information.position.OnInformationAdLoadCallback;

import java.util.List;
import java.util.Objects;

/**
 * 信息流加载策略
 *
 * @param <T> 添加到数据源的 Bean
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CstInformationLastLoadStrategy<T extends AdTypeBean> extends BaseInformationAdLoadPositionStrategy<T> {

    public CstInformationLastLoadStrategy(Builder<T> builder) {
        super(builder);
    }

    @Override
    protected void finishLoadAd(T t) {
        // Throws NullPointerException when no data source is set, before any ad is placed.
        Objects.requireNonNull(mDataSource);
        // 如果有广告数据，刷新
        if (null != t) {
            // Here the callback takes over placement, and nothing is added to mDataSource.
            if(mOnInformationAdLoadCallback instanceof OnCstInformationCallback){
                ((OnCstInformationCallback)mOnInformationAdLoadCallback).onAdManualInsert(t);
            }else {
                mDataSource.add(t);
            }
        }
        // Runs even when t is null, so the UI redraws after a load that produced no ad.
        if (null != mOnInformationAdLoadCallback) {
            mOnInformationAdLoadCallback.onRenderUI();
        }
    }

    @Override
    public void loadAd(List<T> data) {
        // The base handling of data runs before the ad request starts.
        super.loadAd(data);
        mInformationAdStrategy.loadAd();
    }

    public static class Builder<T extends AdTypeBean> extends BaseBuilder<T, Builder<T>> {

        public Builder(Activity context, Class<? extends T> advertClass) {
            super(context, advertClass);
        }

        @Override
        public CstInformationLastLoadStrategy<T> build() {
            return new CstInformationLastLoadStrategy<>(this);
        }

    }

    public interface OnCstInformationCallback<T extends AdTypeBean> extends OnInformationAdLoadCallback{
        void onAdManualInsert(T bean);
    }
}
