/*
 * Decides where feed ads go in a list's data source. The constructor gets a feed ad strategy from
 * AdManger, with this object as its callback. Every load result goes to the subclass's
 * finishLoadAd: a row on success, null on failure. loadAd records the data list that later inserts
 * and removals change. Clicks and closes are traced back to the ad's index in that list by
 * comparing ad views, and a closed ad is removed from the list before the caller's callback hears
 * of it.
 */
package cn.brisafen.adadapter_controller.information.position;

import android.app.Activity;
import android.view.View;

import cn.brisafen.adadapter_controller.information.AdTypeBean;
import cn.brisafen.adadapter_controller.information.BaseInformationAdStrategy;
import cn.brisafen.adadapter_controller.support.AdManger;

import java.util.List;

/**
 * 决定信息流广告放进数据源哪里的策略
 *
 * @param <T> 数据源的条目
 */
public abstract class BaseInformationAdLoadPositionStrategy<T extends AdTypeBean>
        implements BaseInformationAdStrategy.OnAdLoadResultCallback<T> {

    protected List<T> mDataSource;
    protected OnInformationAdLoadCallback<T> mOnInformationAdLoadCallback;
    protected BaseInformationAdStrategy<T> mInformationAdStrategy;

    protected BaseInformationAdLoadPositionStrategy(BaseBuilder<T, ?> builder) {
        mOnInformationAdLoadCallback = builder.onInformationAdLoadCallback;
        // This object is passed as the callback, so the strategy's results come back to the
        // methods below.
        mInformationAdStrategy = AdManger.getInformationAd(builder.activity, builder.adIndex, builder.advertClass, this);
    }

    /**
     * 一条广告加载结束
     *
     * @param t 加载到的广告，失败时为 null
     */
    protected abstract void finishLoadAd(T t);

    /**
     * @param data 要放广告的数据源，之后插入和移除广告都改它
     */
    public void loadAd(List<T> data) {
        mDataSource = data;
    }

    /**
     * 数据源重新开始时（如下拉刷新）调用
     */
    public void resetConfig() {
    }

    public void destroy() {
        mInformationAdStrategy.destroy();
        mOnInformationAdLoadCallback = null;
    }

    @Override
    public void onAdLoadSuccess(T item) {
        finishLoadAd(item);
    }

    @Override
    public void onAdLoadFailed(String msg) {
        // The message is dropped, and the subclass sees the failure as null.
        finishLoadAd(null);
    }

    @Override
    public void onAdClick(View adView) {
        if (mOnInformationAdLoadCallback != null) {
            // The index is -1 when the view is not found in the data source.
            mOnInformationAdLoadCallback.onAdClick(indexOfAd(adView));
        }
    }

    /**
     * 关闭的广告从数据源移除，再回调
     */
    @Override
    public void onADClose(View adView) {
        // The index is -1 when no list is set or no ad row holds this view. Nothing is removed
        // then, but the caller's onAdClose is still called, with -1.
        int position = indexOfAd(adView);
        if (position >= 0) {
            mDataSource.remove(position);
        }
        if (mOnInformationAdLoadCallback != null) {
            mOnInformationAdLoadCallback.onAdClose(position);
        }
    }

    private int indexOfAd(View adView) {
        if (mDataSource == null || adView == null) {
            return -1;
        }
        for (int i = 0; i < mDataSource.size(); i++) {
            T bean = mDataSource.get(i);
            // Compares views by identity and only among rows with a strategy set, so data rows
            // never match.
            if (bean != null && bean.getInformationAdStrategy() != null && bean.getAdView() == adView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * B is the concrete builder type, so the setters return it and chained calls keep the
     * subclass's methods. adIndex is 0 unless set.
     */
    public abstract static class BaseBuilder<T extends AdTypeBean, B extends BaseBuilder<T, B>> {

        final Activity activity;
        final Class<? extends T> advertClass;
        int adIndex;
        OnInformationAdLoadCallback<T> onInformationAdLoadCallback;

        public BaseBuilder(Activity activity, Class<? extends T> advertClass) {
            this.activity = activity;
            this.advertClass = advertClass;
        }

        /**
         * @param adIndex 广告位序号，交给 AdManger
         */
        @SuppressWarnings("unchecked")
        public B setAdIndex(int adIndex) {
            this.adIndex = adIndex;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setOnInformationAdLoadCallback(OnInformationAdLoadCallback<T> callback) {
            this.onInformationAdLoadCallback = callback;
            return (B) this;
        }

        public abstract BaseInformationAdLoadPositionStrategy<T> build();
    }
}
