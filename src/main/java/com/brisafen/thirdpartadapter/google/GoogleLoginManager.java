/*
 * Passes ShareSDK's "GooglePlus" platform name to the base, which does all signing in and out.
 */
package com.brisafen.thirdpartadapter.google;

import androidx.fragment.app.FragmentActivity;

import com.brisafen.thirdpartadapter.support.BaseThirdPartLoginManager;

/**
 * Sign-in with ShareSDK's GooglePlus platform.
 */
public class GoogleLoginManager extends BaseThirdPartLoginManager {

    public GoogleLoginManager(FragmentActivity activity) {
        super(activity, "GooglePlus");
    }
}
