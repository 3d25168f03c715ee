/*
 * Opens a share dialog for an activity held through a weak reference, so the helper alone does not
 * keep the activity alive. Each show call closes the previous dialog and builds a fresh one with
 * the optional custom item list. If the activity has been collected, show does nothing.
 */
package cn.belrivel.helper;

import android.app.Activity;

import cn.belrivel.bean.ShareItem;
import cn.belrivel.widget.dialog.ShareDialog;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShareHelper {
    private ShareDialog shareDialog;
    private final List<ShareItem> customShareList;
    /**
     * Read through get() on every call because the activity may be collected at any time.
     */
    private WeakReference<Activity> activity;


    public ShareHelper(Activity activity) {
        // Passes a null custom list, which ShareDialog receives as is.
        this(activity, null);
    }

    public ShareHelper(Activity activity, List<ShareItem> customShareList) {
        this.activity = new WeakReference<>(activity);
        this.customShareList = customShareList;
    }

    public void showShareDialog(ShareDialog.ShareClickListener listener) {
        if (activity.get() == null) {
            return;
        }
        dismissShareDialog();
        shareDialog = new ShareDialog(activity.get(), customShareList, listener);
        shareDialog.show();
    }

    public void showShareDialog(ShareDialog.ShareClickListener listener, boolean showDelete) {
        if (activity.get() == null) {
            return;
        }
        dismissShareDialog();
        shareDialog = new ShareDialog(activity.get(), customShareList, listener, showDelete);
        shareDialog.show();
    }

    public void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }
}
