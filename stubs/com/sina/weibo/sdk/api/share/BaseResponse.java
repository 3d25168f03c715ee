// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), which can't be had here: no Weibo client is found, so nothing is shared.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
