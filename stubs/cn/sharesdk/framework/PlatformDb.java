// Stand-in for a share and sign-in service that can't be had here (ShareSDK, cn.sharesdk): no platform signs anyone in; each request reports an error to its listener.
// The stored sign-in of a platform: here always empty.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getToken() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public long getExpiresTime() {
        return 0;
    }
}
