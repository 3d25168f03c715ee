/*
 * Turns each Retrofit Result carrying a BaseResult into at most one call of onSuccess or onFailed,
 * with a numeric code and a message, mapping network exceptions, missing responses, HTTP errors
 * and empty bodies to codes. Every outcome goes through onInnerSuccess or onInnerFailed, which
 * forward only while isNotDestroy holds. When given a Lifecycle, the subscriber registers itself,
 * and on ON_DESTROY it cancels the request so that late results are dropped.
 */
package cn.belrivel.http.retrofit;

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

public class BaseSubscriber<T> implements Observer<Result<BaseResult<T>>>, LifecycleObserver {

    private Lifecycle lifecycle;
    private Disposable mDisposable;
    private boolean destroy;

    public BaseSubscriber(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        // A null lifecycle is allowed; callbacks are then gated only by whether the Disposable is
        // still undisposed.
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Stored so that onDestroy can cancel the request and isNotDestroy can test it.
        this.mDisposable = d;
        onStart(d);
    }

    @Override
    public void onNext(Result<BaseResult<T>> tResult) {
        Response<BaseResult<T>> response = tResult.response();

        // A null response means the call failed with the exception in tResult.error(); network
        // exceptions report -5000 inside the check, and anything else reports -5001.
        if (response == null) {
            if (checkNetworkNotError(tResult.error())) {
                onInnerFailed(-5001, "服务器没有响应");
            }
        } else if (!response.isSuccessful()) {
            String message = response.message();
            // Example: a 404 with an empty reason phrase reports code 404 with the message
            // "Failed! Code is 404".
            onInnerFailed(response.code(), TextUtils.isEmpty(message) ? ("Failed! Code is " + response.code()) : message);
        } else if (response.body() == null) {
            // A successful status whose body parsed to nothing reports -5002.
            onInnerFailed(-5002, "获取数据失败");
        } else {
            if (200 <= response.code() && response.code() < 300) {
                onInnerSuccess(response.body());
            } else {
                onInnerFailed(response.code(), response.message());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (checkNetworkNotError(e)) {
            onInnerFailed(-1, "未知错误");
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * Runs when the observed owner reaches ON_DESTROY: it unregisters, cancels the request, then
     * nulls both fields and marks the subscriber dead.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        try {
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
                lifecycle = null;
            }
            if (mDisposable != null) {
                if (!mDisposable.isDisposed()) {
                    mDisposable.dispose();
                }
                mDisposable = null;
            }
            destroy = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Returns false after reporting -5000 itself for HTTP, connect, timeout or unknown-host
     * failures; for any other throwable, including null, it reports nothing and returns true so
     * that the caller picks the code.
     */
    protected boolean checkNetworkNotError(Throwable e) {
        if (e instanceof HttpException || e instanceof ConnectException) {
            onInnerFailed(-5000, "网络异常");
            return false;
        } else if (e instanceof SocketTimeoutException) {
            onInnerFailed(-5000, "网络超时");
            return false;
        } else if (e instanceof UnknownHostException) {
            onInnerFailed(-5000, "没有网络连接");
            return false;
        } else {
            return true;
        }
    }

    protected void onStart(Disposable d) {

    }

    public void onSuccess(BaseResult<T> baseResult) {

    }

    public void onFailed(int code, String msg) {

    }

    protected void onInnerSuccess(BaseResult<T> baseResult) {
        if (isNotDestroy()) {
            onSuccess(baseResult);
        }
    }

    protected void onInnerFailed(int code, String msg) {
        if (isNotDestroy()) {
            onFailed(code, msg);
        }
    }

    /**
     * With a lifecycle, callbacks are allowed until onDestroy; without one, they are allowed while
     * the Disposable is undisposed; before onSubscribe without a lifecycle, or after onDestroy
     * nulls both fields, this returns false.
     */
    private boolean isNotDestroy() {
        if (lifecycle != null) {
            return !destroy;
        } else if (mDisposable != null) {
            return !mDisposable.isDisposed();
        } else {
            return false;
        }
    }
}
