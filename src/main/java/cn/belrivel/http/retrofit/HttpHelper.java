/*
 * Static shortcuts forwarding to the HttpManager singleton, so HttpManager.init must have run
 * before either is used.
 */
package cn.belrivel.http.retrofit;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class HttpHelper {

    public static <E> E getService(Class<E> clazz) {
        return HttpManager.getInstance().getRetrofit().create(clazz);
    }

    public static <T> void request(Observable<Result<BaseResult<T>>> observable, BaseSubscriber<T> subscriber) {
        HttpManager.getInstance().request(observable, subscriber);
    }
}
