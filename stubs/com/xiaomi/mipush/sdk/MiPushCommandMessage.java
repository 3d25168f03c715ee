// Stand-in for a push service that can't be had here (Xiaomi MiPush, com.xiaomi.mipush.sdk): nothing registers and no message ever arrives.
// The result of a push command; none arrives here.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    private String command;
    private List<String> commandArguments;
    private long resultCode;

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }
}
