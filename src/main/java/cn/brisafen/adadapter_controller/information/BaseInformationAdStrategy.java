/*
 * Base for feed ad loaders. Subclasses load the ads. For each ad, createAdBean builds a new list
 * row of the caller's class holding the ad and this strategy, and the row is passed to
 * OnAdLoadResultCallback. destroy clears the callback and the activity.
 */
package cn.brisafen.adadapter_controller.information;

import android.app.Activity;
import android.view.View;

import com.belrivel.adsdk.support.base.IEcokInformationAd;

/**
 * 信息流广告策略：每加载到一条广告，就新建一个 T 装着它交给回调
 *
 * @param <T> 装广告的列表条目
 */
public abstract class BaseInformationAdStrategy<T extends AdTypeBean> {

    protected Activity mActivity;
    protected final int adIndex;
    protected final Class<? extends T> mAdvertClass;
    protected OnAdLoadResultCallback<T> mAdLoadResultCallback;

    public BaseInformationAdStrategy(Activity activity, int adIndex, Class<? extends T> advertClass,
                                     OnAdLoadResultCallback<T> callback) {
        this.mActivity = activity;
        this.adIndex = adIndex;
        this.mAdvertClass = advertClass;
        this.mAdLoadResultCallback = callback;
    }

    public void setAdLoadResultCallback(OnAdLoadResultCallback<T> callback) {
        this.mAdLoadResultCallback = callback;
    }

    public abstract void loadAd();

    public void destroy() {
        mAdLoadResultCallback = null;
        mActivity = null;
    }

    /**
     * 新建一个装着 ad 的 T。传入的多是匿名子类（new AdMultiItem&lt;X&gt;(){}.getClass()），
     * 它的构造要外部实例，所以用它的父类来建。
     */
    @SuppressWarnings("unchecked")
    protected T createAdBean(IEcokInformationAd ad) {
        Class<?> beanClass = mAdvertClass;
        // Walks up past anonymous classes. For new AdMultiItem<X>(){}.getClass() it stops at
        // AdMultiItem, whose no-arg constructor can be called without an enclosing instance.
        while (beanClass.isAnonymousClass()) {
            beanClass = beanClass.getSuperclass();
        }
        try {
            // The class needs an accessible no-arg constructor; any reflective failure is thrown
            // as an IllegalArgumentException naming the class.
            T bean = (T) beanClass.getDeclaredConstructor().newInstance();
            bean.setInformationAd(ad, this);
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + beanClass.getName(), e);
        }
    }

    public interface OnAdLoadResultCallback<T extends AdTypeBean> {

        void onAdLoadSuccess(T item);

        void onAdLoadFailed(String msg);

        void onAdClick(View adView);

        void onADClose(View adView);
    }
}
