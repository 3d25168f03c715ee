// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which can't be had here: nothing is shared or signed in; each request reports an error to its listener.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShare {
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";

    public QQShare(Context context, QQToken token) {
    }

    /** Nothing is shared: the listener hears onError. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        UiError.reportNotAvailable(listener);
    }
}
