/*
 * Passes ShareSDK's "SinaWeibo" platform name to the base, which does all signing in and out.
 */
package com.brisafen.thirdpartadapter.sina;

import androidx.fragment.app.FragmentActivity;

import com.brisafen.thirdpartadapter.support.BaseThirdPartLoginManager;

/**
 * Sign-in with ShareSDK's SinaWeibo platform.
 */
public class SinaLoginManager extends BaseThirdPartLoginManager {

    public SinaLoginManager(FragmentActivity activity) {
        super(activity, "SinaWeibo");
    }
}
