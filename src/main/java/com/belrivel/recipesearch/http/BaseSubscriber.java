/*
 * Turns a Retrofit Result stream into onSuccess and onFailed callbacks for subclasses to override.
 * Missing responses, unsuccessful statuses, empty bodies and network exceptions each become a
 * failure code with a message. When given a Lifecycle, the subscriber registers as its observer,
 * and on ON_DESTROY it detaches, disposes the request and stops delivering. Every outcome passes
 * through onInnerSuccess or onInnerFailed, which drop it once delivery is no longer allowed;
 * onStart is called straight from onSubscribe.
 */
package com.belrivel.recipesearch.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

@SuppressWarnings("unused")
public class BaseSubscriber<T> implements Observer<Result<BaseResult<T>>>, LifecycleObserver {
    private Disposable disposable;
    private Lifecycle lifecycle;
    /**
     * Set only by onDestroy; it gates delivery while a lifecycle is attached.
     */
    private boolean destroy;

    public BaseSubscriber(@Nullable Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        disposable = d;
        onStart(d);
    }

    @Override
    public void onNext(@NonNull Result<BaseResult<T>> result) {
        Response<BaseResult<T>> response = result.response();
        // With no response the call itself failed; checkNetworkNotError reports known network
        // exceptions itself, and any other error gets -5001 here.
        if (response == null) {
            if (checkNetworkNotError(result.error())) {
                onInnerFailed(-5001, "服务器没有响应");
            }
        } else {
            if (!response.isSuccessful()) {
                String message = response.message();
                // A non-2xx status is reported with its own code, e.g. a 404 with an empty reason
                // phrase gives the message "Failed! Code is 404".
                onInnerFailed(response.code(), TextUtils.isEmpty(message) ? ("Failed! Code is " + response.code()) : message);
            } else {
                if (response.body() == null) {
                    onInnerFailed(-5002, "获取数据失败");
                } else {
                    if (response.code() >= 200 && response.code() < 300) {
                        onInnerSuccess(response.body());
                    } else {
                        onInnerFailed(response.code(), response.message());
                    }
                }
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Known network exceptions get -5000 inside checkNetworkNotError; anything else falls
        // through to -1.
        if (checkNetworkNotError(e)) {
            onInnerFailed(-1, "未知错误");
        }
    }

    @Override
    public void onComplete() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        try {
            if (lifecycle != null) {
                // With lifecycle and disposable both nulled, isNotDestroy takes the lifecycle-less
                // branch afterwards and returns false, so nothing more is delivered.
                lifecycle.removeObserver(this);
                lifecycle = null;
            }
            if (disposable != null) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
                disposable = null;
            }
            destroy = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Returns false after it has already reported a -5000 failure, and true when the caller should
     * report its own failure.
     */
    protected boolean checkNetworkNotError(Throwable e) {
        if (e instanceof HttpException || e instanceof ConnectException) {
            onInnerFailed(-5000, "网络异常");
        } else if (e instanceof SocketTimeoutException) {
            onInnerFailed(-5000, "网络超时");
        } else if (e instanceof UnknownHostException) {
            onInnerFailed(-5000, "没有网络连接");
        } else {
            return true;
        }
        return false;
    }

    protected void onStart(Disposable d) {

    }

    protected void onInnerSuccess(BaseResult<T> result) {
        if (isNotDestroy()) {
            onSuccess(result);
        }
    }

    public void onSuccess(BaseResult<T> result) {

    }

    protected void onInnerFailed(int code, String msg) {
        if (isNotDestroy()) {
            onFailed(code, msg);
        }
    }

    public void onFailed(int code, String msg) {

    }

    /**
     * Without a lifecycle, delivery depends only on the subscription still being active; with one,
     * it stops after ON_DESTROY.
     */
    private boolean isNotDestroy() {
        if (lifecycle == null) {
            return disposable != null && !disposable.isDisposed();
        }
        return !destroy;
    }
}
