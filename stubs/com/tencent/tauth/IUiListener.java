// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which can't be had here: nothing is shared or signed in; each request reports an error to its listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
