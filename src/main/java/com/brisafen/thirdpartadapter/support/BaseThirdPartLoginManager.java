package com.brisafen.thirdpartadapter.support;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * Signs in and out of one ShareSDK platform; the result reaches the listener through
 * DefaultPlatformActionListener on the UI thread.
 */
public abstract class BaseThirdPartLoginManager {
    protected final FragmentActivity activity;
    private final String platformName;

    protected BaseThirdPartLoginManager(FragmentActivity activity, String platformName) {
        this.activity = activity;
        this.platformName = platformName;
    }

    public void login(OnLoginResultListener listener) {
        Platform platform = ShareSDK.getPlatform(activity, platformName);
        platform.setPlatformActionListener(new DefaultPlatformActionListener(activity, listener));
        platform.authorize();
    }

    public void logout() {
        ShareSDK.getPlatform(activity, platformName).removeAccount(true);
    }
}
