// Stand-in for a push service that can't be had here (Xiaomi MiPush, com.xiaomi.mipush.sdk): nothing registers and no message ever arrives.
// A pushed message; none arrives here.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;
    private String topic;
    private String alias;

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }
}
