/*
 * Checks connectivity through a new NetTool on each call, using either the context given at
 * construction or, in the static form, the application instance.
 */
package cn.belrivel.util;

import android.content.Context;

import cn.belrivel.MyApplication;

/**
 * The older screens' name for NetTool.networkAvaliable.
 */
public class NetworkHelper {

    private final Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return new NetTool().networkAvaliable(context);
    }

    public static boolean checkNetwork() {
        return new NetTool().networkAvaliable(MyApplication.getInstance());
    }
}
