/*
 * Fetches material info for an ad code through ApiUtil and turns the response into a typed
 * material through a subclass hook. The request's subscriber is bound to the given Lifecycle. A
 * null data payload goes down the same failure path as a request error, with code -1. Subclasses
 * implement only onMaterialSuccess, which receives the same adCode, lifecycle and listener passed
 * to getMaterialInfo, so it can build the material and report it.
 */
package com.dalletia.operating.om;

import androidx.lifecycle.Lifecycle;

import com.dalletia.operating.api.ApiUtil;
import com.dalletia.operating.http.BaseSubscriber;
import com.dalletia.operating.listener.IMaterialListener;
import com.dalletia.operating.material.IMaterial;
import com.dalletia.operating.response.BaseResult;
import com.dalletia.operating.response.MaterialResult;

/**
 * OperatingMaterial基类，需要子类重写onMaterialSuccess方法
 */
public abstract class BaseOperatingMaterial<T extends IMaterial> implements IOperatingMaterial<T> {

    /**
     * The listener may be null; failures are then dropped, and whether a success is reported is
     * left to the subclass.
     */
    @Override
    public void getMaterialInfo(String adCode, Lifecycle lifecycle, final IMaterialListener<T> materialListener) {
        ApiUtil.getMaterialInfo(adCode, new BaseSubscriber<BaseResult<MaterialResult>>(lifecycle) {
            @Override
            protected void onSuccess(BaseResult<MaterialResult> result) {
                MaterialResult materialResult = result.getData();
                if (materialResult == null) {
                    // Routes through onFailed so an empty payload reaches the listener the same
                    // way a request error does, with code -1.
                    onFailed(-1, "素材为空");
                } else {
                    // Qualified with the outer class because inside the anonymous subscriber a
                    // plain this would be the subscriber.
                    BaseOperatingMaterial.this.onMaterialSuccess(adCode, lifecycle, materialResult, materialListener);
                }
            }

            @Override
            protected void onFailed(int errorCode, String message) {
                if (materialListener != null) {
                    materialListener.onMaterialFailed(errorCode, message);
                }
            }
        });
    }

    /**
     * 素材请求成功并解析完毕。
     *
     * @param adCode           同{@link #getMaterialInfo(String, Lifecycle, IMaterialListener)} adCode参数
     * @param lifecycle        同{@link #getMaterialInfo(String, Lifecycle, IMaterialListener)} lifecycle参数
     * @param materialResult   素材信息
     * @param materialListener 同{@link #getMaterialInfo(String, Lifecycle, IMaterialListener)}
     */
    protected abstract void onMaterialSuccess(String adCode,
                                              Lifecycle lifecycle,
                                              MaterialResult materialResult,
                                              final IMaterialListener<T> materialListener);

}
