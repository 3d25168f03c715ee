/*
 * Passes ShareSDK's "Facebook" platform name to the base, which does all signing in and out.
 */
package com.brisafen.thirdpartadapter.facebook;

import androidx.fragment.app.FragmentActivity;

import com.brisafen.thirdpartadapter.support.BaseThirdPartLoginManager;

/**
 * Sign-in with ShareSDK's Facebook platform.
 */
public class FacebookLoginManager extends BaseThirdPartLoginManager {

    public FacebookLoginManager(FragmentActivity activity) {
        super(activity, "Facebook");
    }
}
