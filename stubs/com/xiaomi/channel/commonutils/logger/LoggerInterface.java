// Stand-in for a push service that can't be had here (Xiaomi MiPush, com.xiaomi.mipush.sdk): nothing registers and no message ever arrives.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
