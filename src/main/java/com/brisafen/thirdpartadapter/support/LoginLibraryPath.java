/*
 * Maps a login type string to the class name whose presence marks that login library as built in.
 */
package com.brisafen.thirdpartadapter.support;

import com.brisafen.thirdpartadapter.support.annotation.LoginType;

final class LoginLibraryPath {

    /**
     * MobShareSDK的类库路径
     */
    public static final String LIBRARY_PATH_MOB_SHARE_SDK = "com.mob.MobSDK";
    /**
     * 微信的类库路径
     */
    private static final String LIBRARY_PATH_WECHAT = "cn.sharesdk.wechat.friends.Wechat";
    /**
     * QQ的类库路径
     */
    private static final String LIBRARY_PATH_QQ = "cn.sharesdk.tencent.qq.QQ";
    /**
     * 新浪的类库路径
     */
    private static final String LIBRARY_PATH_SINA = "cn.sharesdk.sina.weibo.SinaWeibo";

    /**
     * Facebook的类库路径
     */
    private static final String LIBRARY_PATH_FACEBOOK = "com.facebook.login.LoginManager";

    /**
     * googleSDK
     */
    private static final String LIBRARY_PATH_GOOGLE = "com.google.android.gms.auth.api.signin.GoogleSignInClient";

    /**
     * Matches only the exact lowercase strings wechat, qq, sina, facebook and google; any other
     * string yields null, and a null loginType throws NullPointerException from the string switch.
     */
    static String getLoginLibraryPath(@LoginType String loginType) {
        String libraryPath = null;
        switch (loginType) {
            case "wechat":
                libraryPath = LIBRARY_PATH_WECHAT;
                break;
            case "qq":
                libraryPath = LIBRARY_PATH_QQ;
                break;
            case "sina":
                libraryPath = LIBRARY_PATH_SINA;
                break;
            case "facebook":
                libraryPath = LIBRARY_PATH_FACEBOOK;
                break;
            case "google":
                libraryPath = LIBRARY_PATH_GOOGLE;
                break;
        }
        return libraryPath;
    }


}
