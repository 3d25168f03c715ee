// Working replacement for the channel-list helper library (com.trs.channellib, not served):
// one channel, with its name and type, whether the user subscribed it and whether it is fixed.
package com.trs.channellib.channel.channel;

public class ChannelEntity {
    private final String name;
    private final int channelType;
    private final boolean fixed;
    private boolean subscrible;

    public ChannelEntity(String name, int channelType, boolean fixed, boolean subscrible) {
        this.name = name;
        this.channelType = channelType;
        this.fixed = fixed;
        this.subscrible = subscrible;
    }

    public String getName() {
        return name;
    }

    public int getChannelType() {
        return channelType;
    }

    /** A fixed channel stays among the user's channels. */
    public boolean isFixed() {
        return fixed;
    }

    public boolean isSubscrible() {
        return subscrible;
    }

    public void setSubscrible(boolean subscrible) {
        this.subscrible = subscrible;
    }

    /** What the app's own channel class gives the helper. */
    public interface ChannelEntityCreater {
        ChannelEntity createChannelEntity();
    }
}
