// Stand-in for a push service that can't be had here (Xiaomi MiPush, com.xiaomi.mipush.sdk): nothing registers and no message ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private MiPushClient() {
    }

    /** No push service to register with: no registration result ever comes. */
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    /** Nothing ever registers here, so there is no registration id. */
    public static String getRegId(Context context) {
        return null;
    }
}
