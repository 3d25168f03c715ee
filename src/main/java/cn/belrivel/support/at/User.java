package cn.belrivel.support.at;

import android.text.Spannable;
import android.text.TextUtils;

/**
 * A user mentioned in a talk ("@name "), kept as a span on the text so the user's id goes with
 * the post. The span is dirty once its text is no longer the mention it was made with.
 */
public class User implements DataBindSpan<User>, DirtySpan {

    private final String userId;
    private final String userName;

    public User(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public User bindData() {
        return this;
    }

    @Override
    public CharSequence spanText() {
        return "@" + userName + " ";
    }

    @Override
    public boolean isDirty(Spannable spannable) {
        int start = spannable.getSpanStart(this);
        int end = spannable.getSpanEnd(this);
        return start < 0 || end < start
                || !TextUtils.equals(spannable.subSequence(start, end), spanText());
    }
}
