/*
 * Receives a third-party login's outcome: a user bean, cancellation, or an error message.
 */
package com.brisafen.thirdpartadapter.support;

import com.brisafen.thirdpartadapter.support.bean.ThirdLoginUserBean;

public interface OnLoginResultCallback {

    void onSuccess(ThirdLoginUserBean bean);

    void onCancel();

    void onError(String msg);
}
