// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which can't be had here: nothing is shared or signed in; each request reports an error to its listener.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
    private final QQToken token = new QQToken();

    private QQAuth() {
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public QQToken getQQToken() {
        return token;
    }
}
