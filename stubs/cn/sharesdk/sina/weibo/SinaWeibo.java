// Stand-in for a share and sign-in service that can't be had here (ShareSDK, cn.sharesdk): no platform signs anyone in; each request reports an error to its listener.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
