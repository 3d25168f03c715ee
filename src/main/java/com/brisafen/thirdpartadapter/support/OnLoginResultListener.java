package com.brisafen.thirdpartadapter.support;

import com.brisafen.thirdpartadapter.support.bean.ThirdLoginMessage;

/**
 * Outcome of one sign-in with a platform: its token and user, a cancel, or an error.
 */
public interface OnLoginResultListener {

    void onSuccess(ThirdLoginMessage thirdLoginMessage);

    void onError(String msg);

    void onCancel();
}
