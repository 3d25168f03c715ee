/*
 * Builds a bottom popup in code: a horizontal LinearLayout holding an EditText that takes the
 * spare width, plus a send label. attachTo shows the bar. A tap on the label runs send, which
 * trims the text, passes it to the listener set through setReplyListener, then clears the field
 * and closes the bar. The reply-target fields are public and aren't read anywhere in this class.
 */
package cn.belrivel.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The comment input at the bottom of a screen: a text field and a send button. Sending a text that
 * isn't empty hands it to the reply listener and closes the bar; the caller keeps the reply target
 * in the public fields.
 */
public class CommentInputBar extends PopupWindow {

    public String talkId;
    public String replyToId;
    public String replyToName;
    public String parentId;
    public final LinearLayout container;
    public final EditText inputField;
    private ReplyListener mReplyListener;

    public CommentInputBar(Activity activity) {
        super(activity);
        container = new LinearLayout(activity);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        // Converts 8 dp to pixels: at density 3.0 this is 24 px, truncated by the int cast.
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        container.setPadding(padding, padding, padding, padding);
        inputField = new EditText(activity);
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Width 0 with weight 1 gives the field all the width left over after the send label.
        container.addView(inputField, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(activity);
        send.setText("发送");
        send.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        send.setTextColor(Color.parseColor("#FAA928"));
        send.setPadding(padding * 2, padding, padding, padding);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        container.addView(send);
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so that the EditText can take the keyboard; touches outside the bar close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // The window resizes so the bar stays above the soft keyboard.
        setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** Shows the bar at the bottom of the view's window. */
    public void attachTo(View parent) {
        // A second call while the bar is shown does nothing.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    private void send() {
        String content = inputField.getText().toString().trim();
        // Text that is empty or only whitespace is ignored: the bar stays open and the field keeps
        // what was typed.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (mReplyListener != null) {
            mReplyListener.onReply(content);
        }
        // The field is cleared and the bar closed even when no listener is set, so the text is
        // dropped in that case.
        inputField.setText("");
        dismiss();
    }

    public void setReplyListener(ReplyListener listener) {
        mReplyListener = listener;
    }

    public interface ReplyListener {
        void onReply(String content);
    }
}
