// Stand-in for the old Weibo sign-in SDK (com.weibo.sdk.android), which can't be had here: nobody is signed in; a sign-in reports an error.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboException;

public class SsoHandler {
    public SsoHandler(Activity activity, Weibo weibo) {
    }

    /** Nobody can sign in here: the listener hears onWeiboException. */
    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("Weibo sign-in is not available in this build"));
            }
        });
    }

    /** No Weibo client ever answers here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
