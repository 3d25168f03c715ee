// Stand-in for a share and sign-in service that can't be had here (ShareSDK, cn.sharesdk): no platform signs anyone in; each request reports an error to its listener.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
