// Stand-in for the old Weibo sign-in SDK (com.weibo.sdk.android), which can't be had here: nobody is signed in; a sign-in reports an error.
// A sign-in token; none is ever made here.
package com.weibo.sdk.android;

public class Oauth2AccessToken {
}
