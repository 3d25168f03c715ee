package cn.belrivel.popup;

import android.app.Activity;
import android.view.View;

import cn.belrivel.dialog.ReplyDialog;

/**
 * The action menu of a talk (type 1) or a comment (type 0) on the talk detail screen: the
 * {@link ReplyDialog} menu, delete for the author and the managers, report for the others.
 */
public class CommentPopup extends ReplyDialog {

    public String talkId;
    public String commentId;

    public CommentPopup(Activity activity) {
        super(activity);
    }

    /** isSelf: the user wrote it; isMoved: the user manages it. */
    @Override
    public void show(View anchor, boolean isSelf, boolean isMoved, int type) {
        super.show(anchor, isSelf || isMoved, !isSelf, type);
    }

    public void setOnMenuListener(OnMenuListener listener) {
        setCallback(listener);
    }

    public interface OnMenuListener extends Callback {
    }
}
