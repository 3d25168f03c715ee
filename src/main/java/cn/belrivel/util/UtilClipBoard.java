/*
 * Copies plain text to the system clipboard and reads back the first clip item's text, which is
 * delivered through a Function callback. On Android Q and later with a non-null activity, the read
 * is posted to the activity's decor view and runs later on the UI thread. Otherwise the clipboard
 * is read at once and the callback runs before getClipBoardText returns. Paths that find no text
 * deliver an empty string rather than null.
 */
package cn.belrivel.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class UtilClipBoard {
    public void copy(final Context context, final String text) {
        //clipboard 剪切板   ClipboardManager  服务管理器
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // clip 夹
            ClipData clip = ClipData.newPlainText(null, text);
            //设置到系统剪切板上
            clipboard.setPrimaryClip(clip);
        }
    }


    public void getClipBoardText(final Activity activity, final Function function) {
        // A null activity on Q or later falls through to the direct read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && activity != null) {
            getTextFromClipFromAndroidQ(activity, function);
        } else {
            function.invoke(getTextFromClip(activity));
        }

    }


    /**
     * 从android Q版本获取 剪切板内容
     */
    private void getTextFromClipFromAndroidQ(final Activity activity, final Function function) {
        // Every exit path invokes function once, with "" when there is no readable text.
        final Runnable runnable = () -> {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                if (clipboard.hasPrimaryClip()) {
                    ClipData data = null;
                    try {
                        // getPrimaryClip throws SecurityException when the app may not read the
                        // clipboard; that case is reported as empty text.
                        data = clipboard.getPrimaryClip();
                    } catch (SecurityException e) {
                        function.invoke("");
                        return;
                    }

                    if (data != null && data.getItemCount() >= 1) {
                        ClipData.Item item = data.getItemAt(0);
                        if (item == null) {
                            function.invoke("");
                            return;
                        }
                        CharSequence str = null;
                        // getText returns null for an item that holds only an intent or a URI, and
                        // TextUtils.isEmpty treats that null as empty.
                        str = item.getText();
                        if (TextUtils.isEmpty(str)) {
                            function.invoke("");
                        } else {
                            function.invoke(str.toString());
                        }
                        return;
                    }
                    function.invoke("");
                    return;
                }
                function.invoke("");
                return;
            }
            function.invoke("");
        };

        // Android Q 起需在窗口获得焦点后才能读取剪切板，故延后到界面消息队列中执行
        activity.getWindow().getDecorView().post(runnable);
    }

    /**
     * 直接读取剪切板的内容
     */
    private String getTextFromClip(Context context) {
        // Unlike the Q path, a SecurityException thrown here is not caught and reaches the caller.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData primaryClip = clipboard.getPrimaryClip();
            if (primaryClip != null && primaryClip.getItemCount() >= 1) {
                ClipData.Item item = primaryClip.getItemAt(0);
                if (item == null) {
                    return "";
                }
                ClipData.Item itemAt = primaryClip.getItemAt(0);
                //剪贴的文本
                CharSequence clipText = itemAt.getText();
                if (TextUtils.isEmpty(clipText)) {
                    return "";
                } else {
                    return itemAt.getText().toString();
                }
            }
        }
        return "";

    }


    public interface Function {
        public void invoke(String data);
    }
}
