/*
 * Turns ShareSDK login callbacks into calls on an OnLoginResultListener, posted to the activity's
 * UI thread. A completed login reads the token, user id and expiry from the platform's database
 * into a ThirdLoginMessage; errors become a message string, and cancellation is passed through.
 * Nothing is delivered when the activity is null, and the listener is read only when the posted
 * runnable runs, so one swapped in with setOnLoginResultCallback before then receives the result.
 */
package com.brisafen.thirdpartadapter.support;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.brisafen.thirdpartadapter.support.bean.ThirdLoginMessage;
import com.brisafen.thirdpartadapter.support.utils.LogUtils;

import java.util.HashMap;

/**
 * @desc: ShareSDK登录状态监听的回调接口
 */
public class DefaultPlatformActionListener implements PlatformActionListener {

    private FragmentActivity activity;
    private OnLoginResultListener mCallback;

    public DefaultPlatformActionListener(FragmentActivity activity, OnLoginResultListener callback) {
        this.activity = activity;
        mCallback = callback;
    }

    public void setOnLoginResultCallback(OnLoginResultListener callback) {
        mCallback = callback;
    }

    @Override
    public void onComplete(Platform platform, int action, final HashMap<String, Object> hashMap) {

        String token = platform.getDb().getToken();
        String userId = platform.getDb().getUserId();
        long expiresTime = platform.getDb().getExpiresTime();
        LogUtils.d("userId = " + userId + " expiresTime = " + expiresTime);

        // The expiry is stored as an absolute time, current millis plus expiresTime: at 1,000,000
        // with an expiresTime of 7,200,000 it becomes 8,200,000.
        final ThirdLoginMessage bean = new ThirdLoginMessage(token, userId, (System.currentTimeMillis() + expiresTime));

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onSuccess(bean);
                    }
                }
            });
        }
    }

    @Override
    public void onError(Platform platform, int action, final Throwable throwable) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        // A null throwable is reported as an empty message rather than being
                        // dropped.
                        mCallback.onError(throwable != null ? throwable.getMessage() : "");
                    }
                }
            });
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onCancel();
                    }
                }
            });
        }
    }
}
