package cn.belrivel.util;

/**
 * The older screens' name for MessageHandler: each message's text is shown as a toast.
 */
public class ToastHandler extends MessageHandler {

    public ToastHandler(ShowToast showToast) {
        super(showToast);
    }
}
