package cn.belrivel.util;

import android.content.Context;

/**
 * The older screens' name for ShowToast: showMessage shows a short toast.
 */
public class ActivityHelper extends ShowToast {

    public ActivityHelper(Context context) {
        super(context);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }
}
