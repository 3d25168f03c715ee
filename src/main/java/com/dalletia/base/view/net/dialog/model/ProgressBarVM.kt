/*
 * Holds the state ProgressBarDialog shares across calls: the bound message, the cancel flag and
 * callback read in onStart, and isShowing, showTimestamp and minimumShowTime, which the dismiss
 * path uses with the main-thread handler to delay hiding.
 */
package com.dalletia.base.view.net.dialog.model

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.dalletia.base.view.model.BaseViewModel

class ProgressBarVM @JvmOverloads constructor(
    application: Application
) : BaseViewModel(application) {
    /**
     * 显示消息
     */
    val message = MutableLiveData<CharSequence>()

    /**
     * 加载条是否可以取消
     * */
    var isCancel = false

    /**
     * 是否正在显示
     * */
    var isShowing = false

    /**
     * 取消回调
     * */
    var progressCancelListener: ((() -> Unit)?) = null

    /**
     * 主线程延迟执行
     * */
    val handler = Handler(Looper.getMainLooper())

    /**
     * 显示时间戳
     * */
    var showTimestamp = 0L

    /**
     * 最小显示时间间隔为 150毫秒 用于防止突然闪现
     * */
    var minimumShowTime = 150L
}
