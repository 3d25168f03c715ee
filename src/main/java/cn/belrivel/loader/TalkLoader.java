package cn.belrivel.loader;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * The talk list's load state: after a failed load a bar under the list shows the text, with a
 * retry button that runs the listener. The text and listener may be set just after show.
 */
public class TalkLoader {

    public String text;
    private final Activity activity;
    private View.OnClickListener listener;
    private Snackbar snackbar;

    public TalkLoader(Activity activity) {
        this.activity = activity;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void show(final View listView, boolean refresh, final boolean success, int page) {
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
        if (success || activity.isFinishing()) {
            return;
        }
        listView.post(() -> {
            snackbar = Snackbar.make(listView, text == null ? "" : text, Snackbar.LENGTH_INDEFINITE);
            if (listener != null) {
                snackbar.setAction("重试", listener);
            }
            snackbar.show();
        });
    }
}
