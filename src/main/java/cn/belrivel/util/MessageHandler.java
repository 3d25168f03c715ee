package cn.belrivel.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the text of each message it is sent (msg.obj) as a toast, on the main thread.
 */
public class MessageHandler extends Handler {

    private final ShowToast showToast;

    public MessageHandler(ShowToast showToast) {
        super(Looper.getMainLooper());
        this.showToast = showToast;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null && showToast != null) {
            showToast.showToast(msg.obj.toString());
        }
    }
}
