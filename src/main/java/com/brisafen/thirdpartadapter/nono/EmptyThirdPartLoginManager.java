package com.brisafen.thirdpartadapter.nono;

import androidx.fragment.app.FragmentActivity;

import com.brisafen.thirdpartadapter.support.BaseThirdPartLoginManager;
import com.brisafen.thirdpartadapter.support.OnLoginResultListener;

/**
 * The login manager of a platform whose library is not built in: it signs in and out of nothing
 * and reports an error to a sign-in.
 */
public class EmptyThirdPartLoginManager extends BaseThirdPartLoginManager {

    public EmptyThirdPartLoginManager(FragmentActivity activity) {
        super(activity, null);
    }

    @Override
    public void login(OnLoginResultListener listener) {
        if (listener != null) {
            listener.onError("login library not built in");
        }
    }

    @Override
    public void logout() {
    }
}
