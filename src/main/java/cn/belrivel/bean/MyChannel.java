/*
 * Turns one channel into the channel library's ChannelEntity. The three public factories build the
 * built-in channels through one shared helper, while interest channels are filled through the
 * setters. createChannelEntity turns the int flags into booleans only when it is called, so a flag
 * changed before that call shows up in the entity.
 */
package cn.belrivel.bean;

import com.trs.channellib.channel.channel.ChannelEntity;

/**
 * One home tab channel. Built-in channels have negative types (-1 recommend, -2 newest,
 * -3 hottest); an interest channel's type is its interest id. Flags are 1 or 0.
 */
public class MyChannel implements ChannelEntity.ChannelEntityCreater {
    public static final int TYPE_RECOMMEND = -1;
    public static final int TYPE_NEWEST = -2;
    public static final int TYPE_HOTTEST = -3;

    /**
     * Read only by createChannelEntity, where exactly 1 counts as true; 0, 2 or -1 all give false,
     * and the same holds for isFix.
     */
    private int isSubscrible;
    private int isFix;
    private int channelType;
    private String title;

    public void setIsSubscrible(int isSubscrible) {
        this.isSubscrible = isSubscrible;
    }

    public void setIsFix(int isFix) {
        this.isFix = isFix;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public ChannelEntity createChannelEntity() {
        // Example: isFix 1 and isSubscrible 0 give fixed true and subscribed false; a channel from
        // newDefaultChannel gives true for both.
        return new ChannelEntity(title, channelType, isFix == 1, isSubscrible == 1);
    }

    public static MyChannel newRecommendChannel() {
        return newDefaultChannel(TYPE_RECOMMEND, "推荐");
    }

    public static MyChannel newNewestChannel() {
        return newDefaultChannel(TYPE_NEWEST, "最新");
    }

    public static MyChannel newHottestChannel() {
        return newDefaultChannel(TYPE_HOTTEST, "最热");
    }

    /**
     * Writes the fields directly rather than through the setters, so every built-in channel comes
     * out fixed and subscribed.
     */
    private static MyChannel newDefaultChannel(int channelType, String title) {
        MyChannel channel = new MyChannel();
        channel.channelType = channelType;
        channel.title = title;
        channel.isFix = 1;
        channel.isSubscrible = 1;
        return channel;
    }

    /** The built-in channels are fixed and are not sent as interests. */
    public static boolean isDefaultChannel(int channelType) {
        // An interest id of -1, -2 or -3 would also match here, so interest ids have to stay
        // outside those three values.
        return channelType == TYPE_RECOMMEND || channelType == TYPE_NEWEST || channelType == TYPE_HOTTEST;
    }
}
