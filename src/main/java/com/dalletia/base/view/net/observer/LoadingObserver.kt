/*
 * Turns a Boolean LiveData into progress dialog calls: true shows the dialog with the current
 * progress text, false dismisses it, and null is ignored.
 */
package com.dalletia.base.view.net.observer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.dalletia.base.view.dialog.ParentViewModelProvider
import com.dalletia.base.view.net.dialog.ProgressBarDialog

class LoadingObserver : Observer<Boolean> {
    /**
     * With this constructor dialog stays null, so every change does nothing.
     */
    constructor()

    constructor(activity: FragmentActivity) {
        // The host must implement ParentViewModelProvider, otherwise this cast throws
        // ClassCastException.
        dialog = ProgressBarDialog().initActivity(activity).isFormExternal(
            activity as ParentViewModelProvider
        ) as ProgressBarDialog
    }

    constructor(fragment: Fragment) {
        dialog = ProgressBarDialog().initFragment(fragment).isFormExternal(
            fragment as ParentViewModelProvider
        ) as ProgressBarDialog
    }

    protected var dialog: ProgressBarDialog? = null
    /**
     * Read at each show, so set it before the LiveData turns true.
     */
    var progress: CharSequence? = null

    override fun onChanged(show: Boolean?) {
        if (show==null){
            return
        }
        if (show!!){
            dialog?.showProgress(progress)
        }else{
            dialog?.dismiss()
        }
    }
}
