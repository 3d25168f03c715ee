/*
 * Gives empty implementations of the native ad load result callback for ad items of any payload
 * type. A caller can subclass it and override only the events it handles, because every method
 * here does nothing.
 */
package cn.belrivel.callback;

import android.view.View;

import cn.belrivel.bean.AdMultiItem;
import cn.brisafen.adadapter_controller.information.BaseInformationAdStrategy;

public class SimpleNativeAdResultCallback<T> implements BaseInformationAdStrategy.OnAdLoadResultCallback<AdMultiItem<T>> {
    @Override
    public void onAdLoadSuccess(AdMultiItem<T> item) {

    }

    @Override
    public void onAdLoadFailed(String msg) {

    }

    @Override
    public void onAdClick(View adView) {

    }

    @Override
    public void onADClose(View adView) {

    }
}
