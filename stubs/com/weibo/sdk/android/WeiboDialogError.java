// Stand-in for the old Weibo sign-in SDK (com.weibo.sdk.android), which can't be had here: nobody is signed in; a sign-in reports an error.
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {
}
