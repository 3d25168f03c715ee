// Stand-in for a share and sign-in service that can't be had here (ShareSDK, cn.sharesdk): no platform signs anyone in; each request reports an error to its listener.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
