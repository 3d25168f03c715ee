/*
 * Binds a dialog_progress_bar_circle view to a ProgressBarVM. bind wraps the inflated root.
 * setLifecycleOwner and setVariable each store their argument and call observe, which starts
 * watching message only once both are set, so the two calls may come in either order.
 * executePendingBindings copies the current message at once and needs no owner.
 */
package com.dalletia.base.view.databinding

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.dalletia.base.view.BR
import com.dalletia.base.view.R
import com.dalletia.base.view.net.dialog.model.ProgressBarVM

/**
 * The binding of dialog_progress_bar_circle, as data binding would generate it (hand-written: the
 * build has no data binding compiler): tvMessage shows viewModel.message.
 */
class DialogProgressBarCircleBinding private constructor(val root: View) {
    private val tvMessage: TextView = root.requireViewById(R.id.tvMessage)
    private var viewModel: ProgressBarVM? = null
    private var lifecycleOwner: LifecycleOwner? = null

    fun setLifecycleOwner(owner: LifecycleOwner?) {
        lifecycleOwner = owner
        observe()
    }

    /**
     * Only BR.viewModel is accepted; any other id returns false and leaves the binding as it was.
     * A value that is not a ProgressBarVM makes the cast throw, while null clears the model so
     * that executePendingBindings and observe do nothing.
     */
    fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) {
            return false
        }
        viewModel = value as ProgressBarVM?
        observe()
        return true
    }

    fun executePendingBindings() {
        viewModel?.let { tvMessage.text = it.message.value }
    }

    private fun observe() {
        val vm = viewModel ?: return
        val owner = lifecycleOwner ?: return
        vm.message.observe(owner) { tvMessage.text = it }
    }

    companion object {
        @JvmStatic
        fun bind(root: View): DialogProgressBarCircleBinding = DialogProgressBarCircleBinding(root)
    }
}
