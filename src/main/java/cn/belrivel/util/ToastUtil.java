/*
 * Shows toasts using the application context. Empty or null text shows nothing. Text shorter than
 * 10 characters uses LENGTH_SHORT, and longer text uses LENGTH_LONG.
 */
package cn.belrivel.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.belrivel.MyApplication;

/**
 * Toast工具
 */
public class ToastUtil {

    public static final int DEFAULT_LENGTH = 5000;

    private static Toast mToast;

    /**
     * 有默认长度的弹出消息
     *
     * @param msg
     */
    public static void show(final CharSequence msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (msg.length() < 10) {
            Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 长时间显示消息
     *
     * @param msg
     */
    public static void showLongTime(final CharSequence msg) {
        // Always uses LENGTH_LONG and skips the empty-text check that show has.
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

    public static void show(final int resId) {
        // The text resolved from resId goes through the same length rule; an unknown id throws
        // Resources.NotFoundException.
        show(MyApplication.getInstance().getString(resId));
    }

    interface IinitViewListener {
        void initView(View view);
    }
}
