/*
 * An RxJava observer for Retrofit Result-wrapped responses that turns each outcome into one of two
 * callbacks: onSuccess, or onFailed with a numeric code and message. When given a Lifecycle, it
 * registers itself as an observer, and on ON_DESTROY it detaches and disposes the subscription.
 * After that isNotDestroy is false and no callback runs. Subclasses override onStart, onSuccess
 * and onFailed. Network exceptions are mapped in checkNetworkNotError, which reports the failure
 * itself and returns false so the caller does not report it again.
 */
package com.dalletia.operating.http;

import android.text.TextUtils;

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

public class BaseSubscriber<T extends BaseResponse> implements Observer<Result<T>>, LifecycleObserver {
    private Lifecycle lifecycle;
    private Disposable disposable;

    public BaseSubscriber(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        if (this.lifecycle != null) {
            this.lifecycle.addObserver(this);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        // disposable must be set before onStart, because callbacks are only delivered while it
        // exists and is not disposed.
        onStart(d);
    }

    @Override
    public void onNext(Result<T> value) {
        Response<T> response = value.response();
        if (response == null) {
            // A Result without a response carries an error. Network errors are reported by
            // checkNetworkNotError; any other error falls back to code -5001.
            if (checkNetworkNotError(value.error())) {
                onInnerFailed(-5001, "服务器没有响应");
            }
        } else if (!response.isSuccessful()) {
            // For a non-2xx status the server's status message is used. If that message is empty,
            // the text becomes "Failed! Code is 404" for a 404.
            String msg = response.message();
            onInnerFailed(response.code(), TextUtils.isEmpty(msg) ? "Failed! Code is " + response.code() : msg);
        } else {
            // A successful status with no body, as Retrofit gives for a 204, is treated as failure
            // -5002.
            if (response.body() == null) {
                onInnerFailed(-5002, "获取数据失败");
            } else if (200 <= response.code() && response.code() < 300) {
                onInnerSuccess(response.body());
            } else {
                onInnerFailed(response.code(), response.message());
            }
        }
    }

    @Override
    public void onError(Throwable value) {
        // For stream-level errors, network types get their specific messages. Anything else,
        // including null, becomes code -1.
        if (value == null || checkNetworkNotError(value)) {
            onInnerFailed(-1, "未知错误");
        }
    }

    @Override
    public void onComplete() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Removing the observer and nulling lifecycle makes a repeated call a no-op. Disposing
        // stops further emissions, so later results are not delivered.
        try {
            if (this.lifecycle != null) {
                this.lifecycle.removeObserver(this);
                this.lifecycle = null;
            }
            if (this.disposable != null) {
                if (!this.disposable.isDisposed()) {
                    this.disposable.dispose();
                }
                this.disposable = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * 检查网络异常
     */
    protected boolean checkNetworkNotError(Throwable value) {
        // Example: a SocketTimeoutException reports (-5000, timeout message) and returns false. An
        // IOException of another type returns true, and the caller reports its own fallback code.
        if (value instanceof HttpException) {
            onInnerFailed(-5000, "网络异常");
            return false;
        }
        if (value instanceof ConnectException) {
            onInnerFailed(-5000, "网络异常");
            return false;
        }
        if (value instanceof SocketTimeoutException) {
            onInnerFailed(-5000, "网络超时");
            return false;
        }
        if (value instanceof UnknownHostException) {
            onInnerFailed(-5000, "没有网络连接");
            return false;
        }
        return true;
    }

    protected void onInnerSuccess(T response) {
        if (isNotDestroy()) {
            onSuccess(response);
        }
    }

    protected void onInnerFailed(int code, String msg) {
        if (isNotDestroy()) {
            onFailed(code, msg);
        }
    }

    /**
     * disposable is null both before onSubscribe and after onDestroy, so callbacks are suppressed
     * in both cases.
     */
    private boolean isNotDestroy() {
        return disposable != null && !disposable.isDisposed();
    }

    protected void onStart(Disposable d) {
    }

    protected void onSuccess(T response) {
    }

    protected void onFailed(int code, String msg) {
    }

}
