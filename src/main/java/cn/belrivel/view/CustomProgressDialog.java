package cn.belrivel.view;

import android.content.Context;

/**
 * The loading dialog of the older screens: the same dialog as {@link NewProgressDialog}.
 */
public class CustomProgressDialog extends NewProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }
}
