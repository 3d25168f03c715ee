// Stand-in for the old Weibo sign-in SDK (com.weibo.sdk.android), which can't be had here: nobody is signed in; a sign-in reports an error.
// The authorize address points at a .example host, where nothing answers.
package com.weibo.sdk.android;

public class Weibo {
    public static final String URL_OAUTH2_ACCESS_AUTHORIZE = "https://api.weibo.example/oauth2/authorize";

    private Weibo() {
    }

    public static Weibo getInstance(String appKey, String redirectUrl) {
        return new Weibo();
    }
}
