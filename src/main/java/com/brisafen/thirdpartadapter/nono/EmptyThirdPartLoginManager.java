package com.brisafen.thirdpartadapter.nono;

import androidx.fragment.app.FragmentActivity;

import com.brisafen.thirdpartadapter.support.BaseThirdPartLoginManager;
import com.brisafen.thirdpartadapter.support.OnLoginResultListener;

/**
 * The login manager of a platform whose library is not built in: it signs in and out of nothing
 * and reports nothing.
 */
public class EmptyThirdPartLoginManager extends BaseThirdPartLoginManager {

    public EmptyThirdPartLoginManager(FragmentActivity activity) {
        super(activity, null);
    }

    @Override
    public void login(OnLoginResultListener listener) {
    }

    @Override
    public void logout() {
    }
}
