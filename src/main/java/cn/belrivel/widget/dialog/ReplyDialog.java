/*
 * A comment entry dialog that slides up from the bottom and spans the full screen width. The
 * constructor inflates the layout and wires four quick-phrase rows and a seven-emoji grid, all of
 * which append text to the one input field. show() asks for the soft keyboard once the field is
 * attached, and the dismiss listener registered in setDialog hides it again. Tapping send trims
 * the input and hands it to the listener given to setCommentListener. The dialog does not validate
 * the text, clear it, or close itself on send.
 */
package cn.belrivel.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.util.KeyboardUtils;
import cn.belrivel.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * 说明:评论弹框
 */

public class ReplyDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Used as the context for the emoji grid, for the input method service in show(), and for
     * hiding the keyboard in onDismiss.
     */
    private Activity mActivity;
    private CommentListener commentListener;
    /**
     * Every quick phrase, every emoji tap and every send reads or writes this one field.
     */
    private final EditText etComment;
    private final TextView tvSendComment;
    private final RecyclerView mRecycler;

    public ReplyDialog(Activity activity) {
        super(activity, R.style.common_dialog);
        setContentView(R.layout.layout_reply_dialog);
        this.mActivity = activity;
        etComment = findViewById(R.id.etComment);
        // Focusing the field here makes it the target of the keyboard request in show().
        etComment.requestFocus();
        tvSendComment = findViewById(R.id.tvSendComment);
        // Each quick-phrase row appends its fixed text to the end of the current text, not at the
        // cursor, so tapping twice adds it twice.
        findViewById(R.id.ll_reply_content1).setOnClickListener(view -> {
            etComment.getText().append("做的真棒 \uD83D\uDC4D");
        });
        findViewById(R.id.ll_reply_content2).setOnClickListener(view -> {
            etComment.getText().append("学习了！谢谢 \uD83D\uDE4F");
        });
        findViewById(R.id.ll_reply_content3).setOnClickListener(view -> {
            etComment.getText().append("亲爱的，你真厉害！");
        });
        findViewById(R.id.ll_reply_content4).setOnClickListener(view -> {
            etComment.getText().append("看着好好吃哦\uD83E\uDD24");
        });
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            dismiss();
        });
        mRecycler = findViewById(R.id.recycler);
        tvSendComment.setOnClickListener(this);

        // Runs after mRecycler is assigned, which the grid setup needs; setDialog runs last, once
        // the content view exists.
        initRecyclerView();
        setDialog();
    }

    /**
     * Builds a one-row grid: the list holds seven emoji and the GridLayoutManager has seven
     * columns. Tapping an item appends it three times separated by spaces, so an item X adds "X X
     * X".
     */
    private void initRecyclerView() {
        final List<String> mEmojis = Arrays.asList("\uD83D\uDC4D", "❤️", "\uD83E\uDD24", "\uD83D\uDC02", "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDC4F");
        mRecycler.setLayoutManager(new GridLayoutManager(mActivity, 7));
        BaseQuickAdapter<String, BaseViewHolder> emojiAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.reply_dialog_emoji_item, mEmojis) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_emoji, item);
            }
        };
        emojiAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter was built on this same list, so the clicked position indexes it
            // directly.
            String item = mEmojis.get(position);
            etComment.getText().append(item).append(" ").append(item).append(" ").append(item);
        });
        mRecycler.setAdapter(emojiAdapter);
    }

    public void setReplyUserName(String name) {
        // TextUtils.isEmpty treats null and "" alike, so either one gives the generic hint. Any
        // other name is formatted into the reply hint.
        etComment.setHint(TextUtils.isEmpty(name) ? StringUtil.getString(R.string.reply_like) : StringUtil.format(R.string.format_s_reply, name));
    }

    /**
     * Reads the screen width from the default display's metrics and applies it to the window along
     * with bottom gravity, a slide-up animation and a 0.2 dim. A missing window skips those
     * settings, but the dismiss listener is still registered.
     */
    private void setDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mWm.getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.fromBottomToTopAnimStyle);
            dialogWindow.setGravity(Gravity.BOTTOM);
            getWindow().getAttributes().width = dm.widthPixels;
            dialogWindow.setDimAmount(0.2f);
        }
        // Hiding the keyboard in onDismiss covers every way the dialog closes, including the close
        // icon.
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the send button is registered with this listener, so any other id falls through.
        switch (view.getId()) {
            case R.id.tvSendComment:
                // Whitespace-only input trims to "", and that empty string is still passed on.
                String commentContent = etComment.getText().toString().trim();
                // With no listener set, tapping send does nothing.
                if (commentListener != null) {
                    commentListener.onSendComment(commentContent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Posting defers the keyboard request until after the dialog window is shown and the field
        // is attached, so the input method can bind to it.
        etComment.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etComment, InputMethodManager.SHOW_FORCED);
            }
        });
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        KeyboardUtils.hideSoftInputFromWindow(mActivity);
    }

    /**
     * Receives the trimmed comment text, which may be empty.
     */
    public interface CommentListener {
        void onSendComment(String content);
    }

    public void setCommentListener(CommentListener listener) {
        commentListener = listener;
    }

    /**
     * duration is passed straight to Toast.makeText, so it takes the Toast length constants.
     */
    protected void showToast(int duration, String msg) {
        Toast.makeText(getContext(), msg, duration).show();
    }
}
