/*
 * Handles the follow, like, comment, report and delete actions fired from rows of the talk list
 * adapter. Each action calls the server, then patches the row's bean and refreshes that row.
 * Adapter positions include header rows, so each item lookup subtracts the header count, while
 * refresh calls use the raw position. The dialogs, popup, loading dialog and report helper are
 * each held in a single field: every show path dismisses the previous instance before replacing
 * it, and release tears all of them down. Deleting a talk leaves the adapter alone and posts an
 * event instead.
 */
package cn.belrivel.callback;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.api.comment.CommentApi;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.BaseResponseBean;
import cn.belrivel.bean.NewTalkCommentBean;
import cn.belrivel.bean.NewTalkItemBean;
import cn.belrivel.bean.RecommendUser;
import cn.belrivel.bean.UserBean;
import cn.belrivel.event.TalkSquareItemMsgChangedEvent;
import cn.belrivel.helper.ReportHelper;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.model.CommentPo;
import cn.belrivel.ui.adapter.SquareOrFollowTalkAdapter;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.CustomPopWindow;
import cn.belrivel.widget.dialog.BelrivelLoadingDialog;
import cn.belrivel.widget.dialog.ReplyDialog;
import cn.belrivel.widget.dialog.StringListFunctionDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 广场已关注列表进行的操作，点赞，评论，关注
 */
public class TalkFunctionCallBack implements SquareOrFollowTalkAdapter.FunctionListener {
    /**
     * Items are read from this adapter and its rows are refreshed; its positions count header
     * rows.
     */
    private final SquareOrFollowTalkAdapter talkAdapter;
    /**
     * Supplies the activity for dialogs, the request owner for ApiUtil and the lifecycle for the
     * comment subscriber.
     */
    private final BaseFragment fragment;
    /**
     * Each UI holder below is null when nothing of that kind is active and is reset to null by its
     * matching dismiss or release method.
     */
    private ReplyDialog replyDialog;
    private ReportHelper reportHelper;
    private StringListFunctionDialog talkReportOrDelete;
    private CustomPopWindow mPwtalkReportOrDelete;
    /**
     * Localized labels resolved once at class load. The chosen label decides the action by equals,
     * and delete is checked first, so it would win if both strings matched.
     */
    private static final String DELETE_COMMENT = StringUtil.getString(R.string.delete);
    private static final String REPORT_COMMENT = StringUtil.getString(R.string.report);
    private BelrivelLoadingDialog loadingDialog;

    public TalkFunctionCallBack(SquareOrFollowTalkAdapter talkAdapter, BaseFragment fragment) {
        this.talkAdapter = talkAdapter;
        this.fragment = fragment;
    }

    /**
     * 关注
     */
    @Override
    public void onAttention(int position, RecommendUser.ListBean itemBean) {
        attention(position, itemBean);
    }

    /**
     * 点赞
     */
    @Override
    public void onZan(int position) {
        zan(position);
    }

    /**
     * 评论
     */
    @Override
    public void onComment(int adapterPosition, String talkId, String replyUserName, String replyUserId, String commentId) {
        showSendCommentDialog(adapterPosition, talkId, replyUserName, replyUserId, commentId);
    }

    /**
     * 长按话题
     */
    @Override
    public void onTalkLongClickListener(int adapterPosition) {
        // Subtracting the header count maps an adapter position to the data list; for example,
        // position 3 with one header reads item 2.
        NewTalkItemBean msg = talkAdapter.getItem(adapterPosition - talkAdapter.getHeaderLayoutCount());
        // Nothing is shown when the item, its talk or its author is missing.
        if (msg != null && msg.getTalk() != null && msg.getTalk().getUser() != null) {
            // Own talks get the delete option and talks by others get report, decided by comparing
            // the logged-in user's id with the author's.
            if (TextUtils.equals(BelrivelUserManager.getInstance().getUserInfo().getId(), msg.getTalk().getUser().getId())) {
                showReportOrDeleteTalkDialog(adapterPosition, msg.getTalk().getId(), DELETE_COMMENT);
            } else {
                showReportOrDeleteTalkDialog(adapterPosition, msg.getTalk().getId(), REPORT_COMMENT);
            }
        }
    }

    /**
     * 快速评论
     */
    @Override
    public void onFastComment(int adapterPosition, String talkId, String content) {
        // Skips the input dialog and sends a top-level comment directly, using empty reply user
        // and comment ids.
        sendComment(adapterPosition,talkId,"","",content);
    }

    /**
     * 是否要举报或删除
     */
    private void showReportOrDeleteTalkDialog(int adapterPosition, String talkId, String function) {
        // Only one such dialog is kept; the old one is dismissed before the field is replaced.
        dismissTalkReportOrDeleteDialog();
        talkReportOrDelete = new StringListFunctionDialog(fragment.activity, function);
        talkReportOrDelete.setTitle(StringUtil.format(R.string.format_s_this_talk, function));
        talkReportOrDelete.setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The label handed in, not the clicked row, selects delete or report.
                if (DELETE_COMMENT.equals(function)) {
                    deleteTalk(adapterPosition, talkId);
                } else if (REPORT_COMMENT.equals(function)) {
                    reportTalk(talkId);
                }
                // The dialog closes as soon as the action starts; the delete request shows its own
                // loading dialog while it runs.
                dismissTalkReportOrDeleteDialog();
            }
        });
        talkReportOrDelete.show();
    }

    /**
     * 是否要举报或删除
     */
    public void showReportOrDeleteTalkPopupWindow(View view, String talkUserId, int adapterPosition, String id) {
        // Delete is offered only when the logged-in user's id equals the talk's user id; the id is
        // taken as an empty string when there is no user info.
        String function = TextUtils.equals(BelrivelUserManager.getInstance().getUserInfo() == null ? ""
                : BelrivelUserManager.getInstance().getUserInfo().getId(), talkUserId) ? DELETE_COMMENT : REPORT_COMMENT;
        dismissTalkReportOrDeletePopupWindow();
        // The popup is anchored as a drop-down under the view, shifted 54 dp to the left.
        mPwtalkReportOrDelete = new CustomPopWindow.PopupWindowBuilder(fragment.getActivity()).setView(R.layout.popupwindow_report_or_delete).create().showAsDropDown(view, -DensityUtil.dp2px(54), 0);
        View contentView = mPwtalkReportOrDelete.getPopupWindow().getContentView();
        ((TextView) contentView.findViewById(R.id.tvReport)).setText(TextUtils.equals(BelrivelUserManager.getInstance().getUserInfo() != null ? BelrivelUserManager.getInstance().getUserInfo().getId() : "", talkUserId) ? StringUtil.format(R.string.format_s_this_talk, DELETE_COMMENT) : StringUtil.format(R.string.format_s_this_talk, REPORT_COMMENT));
        // The click uses the function computed above, and the label was set by the same
        // comparison, so the text and the action agree.
        contentView.findViewById(R.id.tvReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DELETE_COMMENT.equals(function)) {
                    deleteTalk(adapterPosition, id);
                } else if (REPORT_COMMENT.equals(function)) {
                    reportTalk(id);
                }
                dismissTalkReportOrDeletePopupWindow();
            }
        });
    }

    private void reportTalk(String talkId) {
        // A previous helper is released before a new one takes its place, so only one report flow
        // is held at a time.
        releaseReportHelper();
        reportHelper = new ReportHelper(fragment.activity, talkId, "talk");
        reportHelper.showReportDialog();
    }

    /**
     * 删除话题
     */
    private void deleteTalk(int adapterPosition, String id) {
        // The loading dialog stays up until one of the two callbacks dismisses it.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("talkid", id);
        ApiUtil.post(fragment, "http://api.cookapp.example/api/deleteTalk.shtml", params, new ApiCallBack<BaseResponseBean>(BaseResponseBean.class) {
            @Override
            public void onSuccess(BaseResponseBean result) {
                dismissLoading();
                // The delete endpoint signals success with the state string "200"; any other state
                // shows the failure toast.
                if ("200".equals(result.getState())) {
                    // The list is not edited here: an event with the talk id and the delete flag
                    // set is posted, and its subscribers update their lists.
                    TalkSquareItemMsgChangedEvent event = new TalkSquareItemMsgChangedEvent();
                    event.setTalkId(id);
                    event.setIsDeleteTalk(true);
                    EventBus.getDefault().post(event);
                    ToastUtil.show(R.string.toast_delete_talk_success);
                } else {
                    ToastUtil.show(R.string.toast_delete_talk_failed);
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show(R.string.toast_delete_talk_failed);
            }
        });
    }

    /**
     * 点赞
     */
    private void zan(int adapterPosition) {
        // The header offset maps the position to the data item, as in the long-click handler.
        NewTalkItemBean msg = talkAdapter.getItem(adapterPosition - talkAdapter.getHeaderLayoutCount());
        // A missing item or talk returns before any request or loading dialog.
        if (msg == null || msg.getTalk() == null) {
            return;
        }
        // The like state is captured before the request, and both callbacks flip relative to it.
        // For example, with isLiked 1 the request sends isLike "0", and on success the flag
        // becomes 0 and the count drops by one.
        boolean isLiked = msg.getTalk().getIsLiked() == 1;

        showLoading();
        RequestParams params = new RequestParams();
        params.put("talkid", msg.getTalk().getId());
        params.put("isLike", isLiked ? "0" : "1");
        ApiUtil.post(fragment, "http://api.cookapp.example/api/clickTalkLike.shtml", params, new ApiCallBack<BaseResponseBean>(BaseResponseBean.class) {
            @Override
            public void onSuccess(BaseResponseBean result) {
                // The server message is toasted whatever the returned state.
                ToastUtil.show(result.getMessage());
                if ("200".equals(result.getState())) {
                    msg.getTalk().setIsLiked(isLiked ? 0 : 1);
                    msg.getTalk().setLikeNum(isLiked ? msg.getTalk().getLikeNum() - 1 : msg.getTalk().getLikeNum() + 1);
                    // The refresh uses the raw adapter position, which already includes the
                    // headers.
                    talkAdapter.notifyItemChanged(adapterPosition);
                }
                dismissLoading();
            }

            @Override
            public void onFailed() {
                // The failure toast depends on the direction of the attempt: unlike or like.
                ToastUtil.show(isLiked ? R.string.toast_dislike_failed : R.string.toast_like_failed);
                dismissLoading();
            }
        });
    }

    private void showSendCommentDialog(int adapterPosition, String talkId, String
            replyUserName, String replyUserId, String commentId) {
        // Only one reply dialog exists at a time; the previous one is closed first.
        dismissReplyDialog();
        replyDialog = new ReplyDialog(fragment.activity);
        replyDialog.setReplyUserName(replyUserName);
        // The position, talk id, reply user id and comment id stay in this closure and go with the
        // typed text to sendComment.
        replyDialog.setCommentListener(new ReplyDialog.CommentListener() {
            @Override
            public void onSendComment(String msg) {
                // The reply dialog closes before the request starts, leaving only the loading
                // dialog on screen.
                dismissReplyDialog();
                sendComment(adapterPosition, talkId, replyUserId, commentId, msg);
            }
        });
        replyDialog.show();
    }

    private void sendComment(int adapterPosition, String talkId, String replyUserId, String commentId, String msg) {
        showLoading();
        // The subscriber is bound to the fragment's lifecycle rather than passed the fragment like
        // the ApiUtil calls.
        CommentApi.sendComment(talkId, replyUserId, commentId, msg, null, new BaseSubscriber<CommentPo>(fragment.getLifecycle()) {
            @Override
            public void onSuccess(BaseResult<CommentPo> result) {
                dismissLoading();
                // A response with no data counts as a failed reply even though onSuccess ran.
                if (result.getData() == null) {
                    ToastUtil.show(R.string.toast_reply_failed);
                    return;
                }
                ToastUtil.show(result.getMsg());
                // The row is read again when the response arrives, at the position captured when
                // the comment was started.
                NewTalkItemBean talkItemBean = talkAdapter.getItem(adapterPosition - talkAdapter.getHeaderLayoutCount());
                if (talkItemBean == null || talkItemBean.getTalk() == null) {
                    return;
                }
                List<NewTalkCommentBean> commentList = talkItemBean.getTalk().getCommentList();
                // A talk with no comment list gets a new one stored on it, so the new comment has
                // somewhere to go.
                if (commentList == null) {
                    commentList = new ArrayList<>();
                    talkItemBean.getTalk().setCommentList(commentList);
                }
                CommentPo commentPo = result.getData();
                // The returned comment and its author fields are copied into the list's own
                // comment and user beans.
                NewTalkCommentBean commentBean = new NewTalkCommentBean();
                commentBean.setId(commentPo.getId());
                commentBean.setText(commentPo.getText());
                UserBean userBean = new UserBean();
                userBean.setId(commentPo.getUserid());
                userBean.setNickname(commentPo.getUsername());
                userBean.setStar(commentPo.getUserstar());
                userBean.setType(commentPo.getUsertype());
                userBean.setSigned(commentPo.getUsersigned());
                userBean.setImageid(commentPo.getUserimageid());
                commentBean.setUser(userBean);
                // A reply target is attached only when the response names a target user id;
                // top-level comments carry none.
                if (!TextUtils.isEmpty(commentPo.getTargetuserid())) {
                    NewTalkCommentBean.ReplyCommentBean replyCommentBean = new NewTalkCommentBean.ReplyCommentBean();
                    UserBean replyUser = new UserBean();
                    replyUser.setId(commentPo.getTargetuserid());
                    replyUser.setNickname(commentPo.getTargetusername());
                    replyCommentBean.setUser(replyUser);
                    commentBean.setReplyComment(replyCommentBean);
                }
                // The newest comment goes to index 0 and the count rises by one, for example 4
                // becomes 5, before the row is refreshed.
                commentList.add(0, commentBean);
                talkItemBean.getTalk().setCommentNum(talkItemBean.getTalk().getCommentNum() + 1);
                talkAdapter.notifyItemChanged(adapterPosition);
            }

            @Override
            public void onFailed(int code, String message) {
                ToastUtil.show(R.string.toast_reply_failed);
                dismissLoading();
            }
        });
    }

    /**
     * 关注
     */
    private void attention(int adapterPosition, RecommendUser.ListBean itemBean) {
        // The item is read even when a recommended user is given, because the fallback and the
        // success update both use it.
        NewTalkItemBean talkItemBean = talkAdapter.getItem(adapterPosition - talkAdapter.getHeaderLayoutCount());
        boolean isAttention;
        String uid;
        String username;
        // A recommended user passed from the row takes precedence; otherwise the talk's author is
        // the target.
        if (itemBean != null) {
            uid = itemBean.getId();
            isAttention = itemBean.isFollowed();
            username = itemBean.getNickname();
        } else {
            if (talkItemBean == null || talkItemBean.getTalk() == null) {
                ToastUtil.show(R.string.toast_userinfo_invalid);
                return;
            } else {
                // A missing author yields an empty uid, which the check below stops with a toast.
                uid = talkItemBean.getTalk().getUser() == null ? "" : talkItemBean.getTalk().getUser().getId();
                // A follow flag of 1 means the author is already followed.
                isAttention = talkItemBean.getTalk().getIsUserFollowed() == 1;
                username = talkItemBean.getTalk().getUser() == null ? "" : talkItemBean.getTalk().getUser().getNickname();
            }
        }

        if (TextUtils.isEmpty(uid)) {
            ToastUtil.show(R.string.toast_userinfo_invalid);
            return;
        }

        showLoading();
        RequestParams params = new RequestParams();
        params.put("frienduid", uid);
        // The current follow state picks the endpoint: unfollow when already followed, follow
        // otherwise.
        ApiUtil.post(fragment, isAttention ? "http://api.cookapp.example/api/deleteFollowUser.shtml" : "http://api.cookapp.example/api/addFollowUser.shtml", params, new ApiCallBack<BaseResponseBean>(BaseResponseBean.class) {
            @Override
            public void onSuccess(BaseResponseBean result) {
                // The follow endpoints signal success with state "1", unlike the "200" checked by
                // like and delete.
                if ("1".equals(result.getState())) {
                    ToastUtil.show(isAttention ? R.string.dis_follow_success : R.string.follow_success);
                    // Only the source the request was built from is updated: the recommended user
                    // bean or the talk's follow flag.
                    if (itemBean != null) {
                        itemBean.setFollowed(!isAttention);
                    } else if (talkItemBean != null && talkItemBean.getTalk() != null) {
                        talkItemBean.getTalk().setIsUserFollowed(!isAttention ? 1 : 0);
                    }
                    // The raw adapter position is refreshed, which includes headers.
                    talkAdapter.notifyItemChanged(adapterPosition);
                } else {
                    ToastUtil.show(isAttention ? R.string.dis_follow_failed : R.string.follow_failed);
                }
                dismissLoading();
            }

            @Override
            public void onFailed() {
                ToastUtil.show(isAttention ? R.string.dis_follow_failed : R.string.follow_failed);
                dismissLoading();
            }
        });
    }

    /**
     * Dismisses every dialog and the popup and releases the report helper, leaving each of these
     * fields null.
     */
    public void release() {
        dismissTalkReportOrDeleteDialog();
        dismissTalkReportOrDeletePopupWindow();
        dismissReplyDialog();
        dismissLoading();
        releaseReportHelper();
    }

    private void releaseReportHelper() {
        if (reportHelper != null) {
            reportHelper.release();
            reportHelper = null;
        }
    }

    private void dismissTalkReportOrDeleteDialog() {
        if (talkReportOrDelete != null) {
            talkReportOrDelete.dismiss();
            talkReportOrDelete = null;
        }
    }

    private void dismissTalkReportOrDeletePopupWindow() {
        // The reference is cleared only while the popup is showing; a popup already closed some
        // other way keeps its reference until the next show replaces it.
        if (mPwtalkReportOrDelete != null && mPwtalkReportOrDelete.getPopupWindow().isShowing()) {
            mPwtalkReportOrDelete.dissmiss();
            mPwtalkReportOrDelete = null;
        }
    }

    private void dismissReplyDialog() {
        if (replyDialog != null) {
            replyDialog.dismiss();
            replyDialog = null;
        }
    }

    private void showLoading() {
        // With overlapping requests only one loading dialog exists, and the first request to
        // finish closes it; later dismiss calls find null and do nothing.
        dismissLoading();

        loadingDialog = new BelrivelLoadingDialog(fragment.activity);
        // The back key can cancel it, but a touch outside cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
