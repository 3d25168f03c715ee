package com.belrivel.recipesearch.widget.dialog;

import android.content.Context;

import cn.belrivel.view.NewProgressDialog;

/**
 * The search SDK's name for the app's loading dialog.
 */
public class LoadingDialog extends NewProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
