package cn.belrivel.popup;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import cn.belrivel.dialog.CommentInputBar;

/**
 * The reply input of the talk detail screen: the {@link CommentInputBar}, replying to a user.
 */
public class ReplyPopup extends CommentInputBar {

    public String userId;
    public String userName;
    public final EditText input;

    public ReplyPopup(Activity activity) {
        super(activity);
        input = inputField;
    }

    public void showAt(View parent) {
        attachTo(parent);
    }

    public void setOnReplyListener(OnReplyListener listener) {
        setReplyListener(listener);
    }

    public interface OnReplyListener extends ReplyListener {
    }
}
