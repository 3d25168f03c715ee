package cn.belrivel.widget.dialog;

import android.content.Context;

import cn.belrivel.view.NewProgressDialog;

/**
 * The loading dialog of the newer screens: the same dialog as {@link NewProgressDialog}.
 */
public class BelrivelLoadingDialog extends NewProgressDialog {

    public BelrivelLoadingDialog(Context context) {
        super(context);
    }
}
