/*
 * Static shortcuts over the HttpManager singleton for creating services and starting requests.
 * Both need HttpManager.init to have run first.
 */
package com.dalletia.operating.http;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class HttpHelper {
    public static <E> E getService(Class<E> serviceClass) {
        return HttpManager.getInstance().getRetrofit().create(serviceClass);
    }

    public static <T extends BaseResponse> void request(Observable<Result<T>> observable, BaseSubscriber<T> subscriber) {
        HttpManager.getInstance()
                .request(observable, subscriber);
    }
}
