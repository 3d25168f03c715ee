package com.dalletia.olduserandcompliance.bean.base;

/**
 * A step of the privacy agreement flow, handed to {@link com.dalletia.XCSUPrivacySDK.OnPrivacyCallBack}.
 */
public class PrivacyEvent {

    /**
     * The user has agreed (now or at an earlier start): the app may initialise.
     */
    public static final int FLAG_AGREED = 1;
    /**
     * The agreement step is over: the app goes on.
     */
    public static final int FLAG_CONTINUE = 5;

    private final int flag;

    public PrivacyEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
