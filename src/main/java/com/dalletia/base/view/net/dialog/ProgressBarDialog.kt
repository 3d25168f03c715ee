/*
 * Shows a small centered progress dialog for an activity or fragment, which is held weakly and set
 * through initActivity or initFragment before showProgress is called. showProgress puts the
 * message into ProgressBarVM and adds this fragment under TAG to the host's fragment manager.
 * Every dismiss is routed so the dialog stays up for at least minimumShowTime. The view model also
 * holds the isShowing flag, cancel setting and cancel callback that onStart, show and dismiss
 * share.
 */
package com.dalletia.base.view.net.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dalletia.base.view.BR
import com.dalletia.base.view.R
import com.dalletia.base.view.databinding.DialogProgressBarCircleBinding
import com.dalletia.base.view.dialog.BaseDialogFragment
import com.dalletia.base.view.net.dialog.model.ProgressBarVM
import com.dalletia.network.mvvm.utils.ReflectUtils
import java.lang.ref.WeakReference

open class ProgressBarDialog : BaseDialogFragment<DialogProgressBarCircleBinding, ProgressBarVM>() {

    companion object {
        val TAG: String = ProgressBarDialog::class.java.simpleName

        /**
         * dp转px
         *
         * @param context Context
         * @param unit    数据类型 Dimension Resource Value 详情见 [TypedValue]
         * */
        @JvmStatic
        fun size2px(context: Context, unit: Int, size: Int): Int {
            val metrics = context.resources.displayMetrics
            // applyDimension scales by display density for dip, and toInt truncates, so 120 dip at
            // density 2.75 gives 330 px.
            return TypedValue.applyDimension(unit, size.toFloat(), metrics).toInt()
        }
    }

    /**
     * Holds either an activity or a fragment; the last non-null init call wins, and a null
     * argument keeps the previous host.
     */
    protected var ref: WeakReference<*>? = null
    open fun initActivity(activity: FragmentActivity?): ProgressBarDialog {
        if (activity != null) {
            ref = WeakReference(activity)
        }
        return this
    }

    open fun initFragment(fragment: Fragment?): ProgressBarDialog {
        if (fragment != null) {
            ref = WeakReference(fragment)
        }
        return this
    }

    override fun getViewModelId(): Int {
        return BR.viewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_progress_bar_circle
    }

    override fun init() {
        binding.executePendingBindings()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(
            context!!,
            R.style.default_progress_bar_dialog
        )
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            // The side is 120 dp in pixels, e.g. 360 at density 3.0; 240 raw pixels are used only
            // when no context is attached.
            val size= context?.let { size2px(it, TypedValue.COMPLEX_UNIT_DIP,120) }?:240
            window.setLayout(size,size)
            window.setGravity(Gravity.CENTER)
        }
        // Back press cancels only when isCancel is set, and a cancel runs the view model's
        // callback; touching outside never cancels.
        dialog?.setCancelable(viewModel.isCancel)
        dialog?.setOnCancelListener { viewModel.progressCancelListener?.invoke() }
        dialog?.setCanceledOnTouchOutside(false)
    }

    open fun showProgress(message: CharSequence?) {
        // Nothing happens until a host was set and is still reachable.
        val minute = ref?.get() ?: return
        viewModel.message.value = message
        val manager: FragmentManager? = if (minute is FragmentActivity) {
            minute.supportFragmentManager
        } else if (minute is Fragment) {
            minute.childFragmentManager
        } else
            null
        // isShowing blocks a second add while an earlier show is pending or visible, and the tag
        // check skips the add when the manager already holds this same instance.
        if (!isAdded && !viewModel.isShowing && manager != null) {
            if (manager.findFragmentByTag(TAG) == null || manager.findFragmentByTag(TAG) != this) {
                // dismissAllowingStateLoss measures the minimum show time from this timestamp.
                viewModel.showTimestamp = System.currentTimeMillis()
                viewModel.isShowing = true
                // reset DialogFragment's private state so the dialog can be shown again
                ReflectUtils.setFieldValue(this, "mDismissed", false)
                ReflectUtils.setFieldValue(this, "mShownByMe", true)
                ReflectUtils.setFieldValue(this, "mViewDestroyed", false)
                val transaction = manager.beginTransaction()
                transaction.add(this, TAG)
                transaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * 更改对话框消息
     * */
    open fun progress(message: CharSequence?) {
        // Only updates the bound text and does not show the dialog.
        viewModel.message.value = message
    }

    override fun dismiss() {
        // Sends every dismiss through the timed path below.
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        if (isCanDismiss() && viewModel.isShowing) {
            // Clearing the flag first makes repeated dismiss calls do nothing, so only one delayed
            // dismiss is posted.
            viewModel.isShowing = false
            val currentTime = System.currentTimeMillis()
            // Remaining time to the minimum: shown 40 ms ago with the 150 ms minimum gives 110, a
            // delayed dismiss; shown 200 ms ago gives -50, an immediate one if added.
            val time = viewModel.minimumShowTime - (currentTime - viewModel.showTimestamp)
            if (time <= 0 && isAdded) {
                super.dismissAllowingStateLoss()
            } else {
                // Also reached when not yet added; the host and attach state are checked again
                // because either may change during the wait.
                viewModel.handler.postDelayed({
                    if (isCanDismiss() && isAdded && fragmentManager != null) {
                        super@ProgressBarDialog.dismissAllowingStateLoss()
                    }
                }, time)
            }
        }
    }

    open fun isCanDismiss(): Boolean {
        // A missing host, or one already collected, gives false.
        val minute = if (ref == null) null else ref!!.get()
        var can = false
        if (minute is FragmentActivity) {
            // isDestroyed exists only from API 17, so older versions check isFinishing alone.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                can = !minute.isFinishing
            } else if (!(minute as FragmentActivity).isFinishing && !(minute as FragmentActivity).isDestroyed) {
                can = true
            }
        } else if (minute is Fragment) {
            can = minute.isAdded
        }
        return can
    }

    fun interface ProgressCancelListener {
        fun onCancelListener()
    }
}
