/*
 * Shows up to three comments on a post as tappable lines plus a "more" label, and routes taps to
 * profile pages, a reply callback, or a delete/report dialog. setCommentData must be called first,
 * because it stores the post id and listener that later clicks and deletions read. setData builds
 * each line's text and its clickable name spans. Tapping or long-pressing a line opens
 * showDeletedOrReportCommentDialog, whose item click ends in deleteComment or reportComment. The
 * current dialog and report helper are kept in fields, so each new one replaces the previous one.
 */
package cn.belrivel.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.NewTalkCommentBean;
import cn.belrivel.bean.UserBean;
import cn.belrivel.helper.ReportHelper;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.dialog.StringListFunctionDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class MoreCommentView extends FrameLayout {

    /**
     * Both labels are read once, when the class loads. Each serves as the dialog's title word and
     * as the key the item click compares against to choose delete or report, so the same constant
     * object must be passed through.
     */
    private static final String DELETE_COMMENT = StringUtil.getString(R.string.delete);
    private static final String REPORT_COMMENT = StringUtil.getString(R.string.report);
    private TextView tvMoreComment;
    private TextView tvFirstComment;
    private TextView tvSecondComment;
    private TextView tvThirdComment;
    private CommentListener commentListener;
    private StringListFunctionDialog functionDialog;
    private ReportHelper reportHelper;
    private String talkId;

    public MoreCommentView(Context context) {
        this(context, null);
    }

    public MoreCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated with no parent, so its root's layout_ attributes are not applied.
        // addView then gives it this FrameLayout's default params instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_more_comment, null);
        tvFirstComment = view.findViewById(R.id.tvFirstComment);
        tvSecondComment = view.findViewById(R.id.tvSecondComment);
        tvThirdComment = view.findViewById(R.id.tvThirdComment);
        tvMoreComment = view.findViewById(R.id.tvMoreComment);
        addView(view);
    }

    /**
     * Stores the post id and listener on every call, even an empty one, so later clicks use the
     * latest values. Five comments fill all three rows and show the more label. Two comments leave
     * the third row and the label GONE. Null or empty hides all four views.
     */
    public void setCommentData(String talkId, List<NewTalkCommentBean> comments, CommentListener commentListener) {
        this.commentListener = commentListener;
        this.talkId = talkId;
        if (comments == null || comments.isEmpty()) {
            tvFirstComment.setVisibility(GONE);
            tvSecondComment.setVisibility(GONE);
            tvThirdComment.setVisibility(GONE);
            tvMoreComment.setVisibility(GONE);
        } else {
            int size = comments.size();
            setData(tvFirstComment, comments.get(0));
            setData(tvSecondComment, size >= 2 ? comments.get(1) : null);
            setData(tvThirdComment, size >= 3 ? comments.get(2) : null);
            tvMoreComment.setVisibility(comments.size() > 3 ? VISIBLE : GONE);
        }
    }

    /**
     * A null comment hides the row. Otherwise the line reads "sender 回复 target : text", or "sender
     * : text" when the reply target has no nickname. Each non-empty nickname gets a clickable span
     * that opens that user's home page.
     */
    private void setData(TextView tv, final NewTalkCommentBean talkComment) {
        if (talkComment == null) {
            tv.setVisibility(GONE);
            return;
        }
        tv.setVisibility(VISIBLE);
        StringBuilder strBuilder = new StringBuilder();
        final UserBean user = talkComment.getUser();
        final String userNickname = user == null ? "" : user.getNickname();
        strBuilder.append(userNickname);
        final NewTalkCommentBean.ReplyCommentBean replyComment = talkComment.getReplyComment();
        final String replyColor = "回复";
        final String replyNickname = replyComment == null || replyComment.getUser() == null ? "" : replyComment.getUser().getNickname();
        String replyStr = null;
        // replyStr is set only here, so a non-empty replyStr below means the reply part was
        // appended to the text.
        if (!TextUtils.isEmpty(replyNickname)) {
            replyStr = " " + replyColor + " ";
            strBuilder.append(" ").append(replyColor).append(" ").append(replyNickname);
        }
        strBuilder.append(" : ").append(talkComment.getText());
        final SpannableStringBuilder spannableStr = new SpannableStringBuilder(strBuilder.toString());
        // 前名字
        if (!TextUtils.isEmpty(userNickname)) {
            // The span covers the sender name from offset 0. An empty nickname gets no span, so a
            // missing user has no profile link.
            CustomerClickableSpan nameClickSpan = new CustomerClickableSpan() {
                @Override
                public void onClick(View widget) {
                    MeHomePageActivity.UserJumpToMeHomeActivity(getContext(), user.getId());
                }
            };
            nameClickSpan.updateDrawState(tv.getPaint());
            spannableStr.setSpan(nameClickSpan, 0, userNickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // 后名字
        if (!TextUtils.isEmpty(replyStr) && !TextUtils.isEmpty(replyNickname)) {
            CustomerClickableSpan replyClickSpan = new CustomerClickableSpan() {
                @Override
                public void onClick(View widget) {
                    MeHomePageActivity.UserJumpToMeHomeActivity(getContext(), replyComment.getUser().getId());
                }
            };
            replyClickSpan.updateDrawState(tv.getPaint());
            // Offset of the target name is the sender length plus the separator " 回复 ". For "Ann
            // 回复 Bob : hi" that is 3 + 4 = 7, so the span covers 7 to 10, exactly "Bob".
            int i = userNickname.length() + replyStr.length();
            spannableStr.setSpan(replyClickSpan, i, i + replyNickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what lets the name spans receive taps; without it the spans'
        // onClick never fires.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableStr);
        // A long press always consumes the event. When not logged in it stops after checkLogin.
        // Otherwise the comment's author gets the delete dialog and anyone else gets the report
        // dialog.
        tv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!BelrivelUserManager.getInstance().checkLogin(getContext())) {
                    return true;
                }
                if (user == null) {
                    ToastUtil.show(R.string.toast_userinfo_error);
                    return true;
                }
                if (TextUtils.equals(BelrivelUserManager.getInstance().getUserInfo().getId(), user.getId())) {
                    showDeletedOrReportCommentDialog(talkComment, DELETE_COMMENT);
                } else {
                    showDeletedOrReportCommentDialog(talkComment, REPORT_COMMENT);
                }
                return true;
            }
        });
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                // Tapping a name span through LinkMovementMethod leaves a selection on the text. A
                // set selection therefore means the tap landed on a name, and the whole-line
                // action is skipped.
                if (textView.getSelectionStart() != -1 || textView.getSelectionEnd() != -1) {
                    return;
                }
                if (!BelrivelUserManager.getInstance().checkLogin(getContext())) {
                    return;
                }
                if (user == null) {
                    ToastUtil.show(R.string.toast_userinfo_error);
                    return;
                }
                // Tapping one's own comment offers deletion instead of replying. For other users
                // the listener's onComment runs, and nothing happens when no listener is set.
                if (TextUtils.equals(BelrivelUserManager.getInstance().getUserInfo().getId(), user.getId())) {
                    showDeletedOrReportCommentDialog(talkComment, DELETE_COMMENT);
                } else if (commentListener != null) {
                    commentListener.onComment(talkComment);
                }
            }
        });
    }

    /**
     * Any open dialog is dismissed first, so only one is shown. The function label is both the
     * single list item and part of the title. The item click compares it with the two constants to
     * choose the action.
     */
    private void showDeletedOrReportCommentDialog(final NewTalkCommentBean commentBean, final String function) {
        if (functionDialog != null) {
            functionDialog.dismiss();
            functionDialog = null;
        }
        functionDialog = new StringListFunctionDialog(getContext(), function);
        functionDialog.setTitle(String.format(getContext().getString(R.string.format_this_comment), function));
        functionDialog.setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (DELETE_COMMENT.equals(function)) {
                    deleteComment(commentBean);
                } else if (REPORT_COMMENT.equals(function)) {
                    reportComment(commentBean);
                }
                // Dismisses after the action in every case, including a label that matches neither
                // constant.
                functionDialog.dismiss();
            }
        });
        functionDialog.show();
    }

    /**
     * A previous ReportHelper is released before a new one is made. The context is cast to
     * Activity, so this view must be created with an Activity context.
     */
    private void reportComment(NewTalkCommentBean commentBean) {
        if (reportHelper != null) {
            reportHelper.release();
            reportHelper = null;
        }
        reportHelper = new ReportHelper((Activity) getContext(), commentBean.getId(), "comment");
        reportHelper.showReportDialog();
    }

    /**
     * Sends the post id and comment id with no response handler, then tells the listener in the
     * same call without waiting for any response.
     */
    private void deleteComment(NewTalkCommentBean commentBean) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("talkid", talkId);
        requestParams.put("commentid", commentBean.getId());
        ApiUtil.post(getContext(), "https://api.recipes.example/belrivel/deleteComment.shtml", requestParams, null);
        if (commentListener != null) {
            commentListener.onCommentDelete(commentBean);
        }
    }

    /**
     * Does not call ClickableSpan's default drawing, which would apply the link color and
     * underline. It only sets a dark grey color, so names have no underline.
     */
    public abstract static class CustomerClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF333333);
        }
    }

    /**
     * onComment receives a tap on someone else's comment. onCommentDelete runs right after a
     * delete request is sent.
     */
    public interface CommentListener {
        void onComment(NewTalkCommentBean commentBean);

        void onCommentDelete(NewTalkCommentBean commentBean);
    }
}
