/*
 * Click listener for the photo picker dialog's bar buttons; it keeps the dialog fragment, but
 * onClick only reads the clicked view's id.
 */
package cn.belrivel.fragment;

import android.view.View;

class OnClickBarListener implements View.OnClickListener {
    final PhotoPickerDialogFragment fragment;

    OnClickBarListener(PhotoPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


}
