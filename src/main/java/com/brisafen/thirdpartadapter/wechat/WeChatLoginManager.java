/*
 * Passes ShareSDK's "Wechat" platform name to the base, which does all signing in and out.
 */
package com.brisafen.thirdpartadapter.wechat;

import androidx.fragment.app.FragmentActivity;

import com.brisafen.thirdpartadapter.support.BaseThirdPartLoginManager;

/**
 * Sign-in with ShareSDK's Wechat platform.
 */
public class WeChatLoginManager extends BaseThirdPartLoginManager {

    public WeChatLoginManager(FragmentActivity activity) {
        super(activity, "Wechat");
    }
}
