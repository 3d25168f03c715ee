/*
 * Passes ShareSDK's "QQ" platform name to the base, which does all signing in and out.
 */
package com.brisafen.thirdpartadapter.qq;

import androidx.fragment.app.FragmentActivity;

import com.brisafen.thirdpartadapter.support.BaseThirdPartLoginManager;

/**
 * Sign-in with ShareSDK's QQ platform.
 */
public class QQLoginManager extends BaseThirdPartLoginManager {

    public QQLoginManager(FragmentActivity activity) {
        super(activity, "QQ");
    }
}
