/*
 * Static shortcuts that forward to the HttpManager singleton, so init must have run before they
 * are used.
 */
package com.belrivel.recipesearch.http;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class HttpHelper {

    public static <E> E getService(Class<E> serviceClass) {
        return HttpManager.getInstance().getRetrofit().create(serviceClass);
    }

    public static <T> void request(Observable<Result<BaseResult<T>>> observable, final BaseSubscriber<T> subscriber) {
        HttpManager.getInstance().request(observable, subscriber);
    }
}
