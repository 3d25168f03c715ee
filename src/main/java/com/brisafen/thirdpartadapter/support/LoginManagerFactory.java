/*
 * Builds the concrete login manager for a login type string, from either a FragmentActivity or a
 * Fragment; the Fragment form resolves its activity and delegates to the activity form.
 */
package com.brisafen.thirdpartadapter.support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brisafen.thirdpartadapter.facebook.FacebookLoginManager;
import com.brisafen.thirdpartadapter.google.GoogleLoginManager;
import com.brisafen.thirdpartadapter.qq.QQLoginManager;
import com.brisafen.thirdpartadapter.sina.SinaLoginManager;
import com.brisafen.thirdpartadapter.support.annotation.LoginType;
import com.brisafen.thirdpartadapter.wechat.WeChatLoginManager;

import java.util.Objects;

/**
 * @desc: 创建出不同的LoginManager
 */
class LoginManagerFactory {

    /**
     * Uses the same type strings as LoginLibraryPath; there is no default branch, so an unknown
     * type returns null to the caller, and a null type throws NullPointerException from the string
     * switch.
     */
    static BaseThirdPartLoginManager newLoginManager(FragmentActivity activity, @LoginType String loginType) {
        BaseThirdPartLoginManager loginManager = null;
        switch (loginType) {
            case "wechat":
                loginManager = new WeChatLoginManager(activity);
                break;
            case "qq":
                loginManager = new QQLoginManager(activity);
                break;
            case "sina":
                loginManager = new SinaLoginManager(activity);
                break;
            case "facebook":
                loginManager = new FacebookLoginManager(activity);
                break;
            case "google":
                loginManager = new GoogleLoginManager(activity);
                break;
        }
        return loginManager;
    }

    static BaseThirdPartLoginManager newLoginManager(Fragment fragment, @LoginType String loginType) {
        // getActivity returns null when the fragment is not attached; requireNonNull turns that
        // into an immediate NullPointerException here.
        FragmentActivity activity = fragment.getActivity();
        Objects.requireNonNull(activity);
        return newLoginManager(activity, loginType);
    }


}
