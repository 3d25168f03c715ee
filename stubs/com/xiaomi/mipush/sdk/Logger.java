// Stand-in for a push service that can't be had here (Xiaomi MiPush, com.xiaomi.mipush.sdk): nothing registers and no message ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private Logger() {
    }

    /** The push service would log through this; here there is nothing to log. */
    public static void setLogger(Context context, LoggerInterface logger) {
    }
}
