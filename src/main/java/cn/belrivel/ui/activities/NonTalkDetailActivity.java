/*
 * Shows one talk item, chosen by the "talkId" intent extra, with its author, text, image, comment
 * count, like state and comments. loadTalk picks an endpoint by login state and records that state
 * in loggedIn; onRestart compares it with the current state and reloads when they differ. bindTalk
 * fills the views from a TalkItem and attaches handler objects that receive this activity.
 * canReply gates replies on login and a stored status flag. The reply popup and the comment popup
 * are each created on first use and then reused.
 */
package cn.belrivel.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.popup.CommentPopup;
import cn.belrivel.popup.OptionsMenu;
import cn.belrivel.popup.ReplyPopup;
import cn.belrivel.model.CommentPo;
import cn.belrivel.model.TalkItem;
import cn.belrivel.model.TalkItemLikeState;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.TieSendMessageActivity;
import cn.belrivel.ui.adapter.CommentAdapter;
import cn.belrivel.util.ImageLoader;
import cn.belrivel.util.LoginChecker;
import cn.belrivel.util.SharedPreferencesHelper;
import cn.belrivel.util.TimeFormatter;
import cn.belrivel.view.CircleImageView;
import cn.belrivel.widget.LinearListView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NonTalkDetailActivity extends BaseActivity {

    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView timeAgoView;

    private TextView doWhatView;
    private TextView contentView;
    private ImageView pageImageView;

    TextView commentCountView;
    TextView likeCountView;

    private LinearListView commentListView;
    CommentAdapter commentAdapter;

    RelativeLayout rootLayout;

    TalkItem talkItem;

    /**
     * bindTalk replaces this with the item's own list, which may be null.
     */
    List<CommentPo> comments = new ArrayList<CommentPo>();

    ReplyPopup replyPopup;
    CommentPopup commentPopup;

    private String talkId;

    /**
     * Holds the login state at the last loadTalk call, not a live check; canReply and onRestart
     * both read it.
     */
    boolean loggedIn = false;

    SharedPreferencesHelper userSession;

    OptionsMenu optionsMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_talk_detail);

        initViews();
        bindListeners();
    }

    private void initViews() {
        userSession = new SharedPreferencesHelper();
        optionsMenu = new OptionsMenu(this);

        // rightButton comes from the base activity and is used as the share button.
        setButtonIcon(rightButton, R.mipmap.ic_share);

        avatarView = (CircleImageView) findView(R.id.circle_iv_talk_item_avatar);
        nicknameView = (TextView) findView(R.id.tv_talk_item_nickname);
        timeAgoView = (TextView) findView(R.id.tv_talk_item_time_ago);
        doWhatView = (TextView) findView(R.id.tv_talk_item_do_what);

        contentView = (TextView) findView(R.id.tv_talk_item_content);

        pageImageView = (ImageView) findView(R.id.iv_talk_page_img);

        commentCountView = (TextView) findView(R.id.tv_talk_item_comment);
        likeCountView = (TextView) findView(R.id.tv_talk_item_like);

        commentListView = (LinearListView) findView(R.id.linear_lv_comment_detail);

        rootLayout = (RelativeLayout) findView(R.id.i_non_talk_detail);

        Bundle extras = getIntent().getExtras();
        // getString returns null when the key is absent, and the request is then sent with a null
        // talkid.
        talkId = extras.getString("talkId");

        loadTalk(talkId);
    }

    private void bindListeners() {
        rightButton.setOnClickListener(new ShareClickHandler(this));
        rootLayout.setOnLongClickListener(new LongClickHandler(this));
    }

    // Logged-in users load the talk from a different endpoint.
    private void loadTalk(String tid) {
        RequestParams params = new RequestParams();

        params.put("talkid", tid);

        TalkResponseHandler responseHandler = new TalkResponseHandler(this);
        // loggedIn is rewritten on every load, so onRestart always compares against the state of
        // the latest request.
        String talkUrl = null;

        LoginChecker loginChecker = new LoginChecker(this);

        if (loginChecker.isLoggedIn()) {
            talkUrl = ApiUrls.TALK_DETAIL_LOGGED_IN;

            loggedIn = true;
        } else {
            talkUrl = ApiUrls.TALK_DETAIL_GUEST;

            loggedIn = false;
        }

        HttpClient.request(talkUrl, params, responseHandler);
    }

    final void bindTalk(final TalkItem talkItem) {
        ImageLoader.display(talkItem.getUserimageid(), avatarView);

        avatarView.setOnClickListener(new AvatarClickHandler(this, talkItem));

        final String nickname = talkItem.getUsername();
        nicknameView.setText(nickname);

        nicknameView.setOnClickListener(new NameClickHandler(this, talkItem));

        String addTime = talkItem.getAddtime();
        timeAgoView.setText(TimeFormatter.toTimeAgo(addTime));

        String splitText = talkItem.getSplitText();
        doWhatView.setText(splitText);

        String contentText = talkItem.getContentText();
        contentView.setText(contentText);
        contentView.setOnClickListener(new ContentClickHandler(this, talkItem));

        String imageid = talkItem.getImageids();
        // The fixed suffix is appended to the image id before the ImageLoader call.
        ImageLoader.displayWithSuffix(imageid, ".jpg!s4", pageImageView);
        ArrayList<String> imageList = new ArrayList<String>();
        // Passes a one-element list holding the same image id to the image click handler.
        imageList.add(talkItem.getImageids());
        pageImageView.setOnClickListener(new ImageClickHandler(this, talkItem, imageList));

        String commentNum = talkItem.getCommentnum();
        commentCountView.setText(commentNum);
        commentCountView.setOnClickListener(new CommentClickHandler(this, talkItem));

        TalkItemLikeState likeState = talkItem.getTalkLikeWebPo();
        // With no like state this whole block is skipped, so on a reload the like view keeps its
        // earlier text, icon and listener.
        if (likeState != null) {
            likeCountView.setText(likeState.getLikenum());
            Drawable likeDrawable = null;
            // TextUtils.equals tolerates null, so a missing isLike value shows the not-liked icon.
            if (TextUtils.equals(likeState.getIsLike(), "1")) {
                //已经点赞
                likeDrawable = getResources().getDrawable(R.mipmap.ic_liked);
            } else {
                //未点赞
                likeDrawable = getResources().getDrawable(R.mipmap.ic_like);
            }

            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
            likeCountView.setCompoundDrawables(likeDrawable, null, null, null);
            likeCountView.setOnClickListener(new LikeClickHandler(this, likeState, talkItem));
        }

        // When the list is null the adapter is not rebuilt, and a previously bound comment list
        // stays on screen.
        comments = talkItem.getCommentPoList();

        if (comments != null) {
            commentAdapter = new CommentAdapter(this, comments, true);
            commentListView.setAdapter(commentAdapter);

            final String selfuid = userSession.getUserId(getActivity());
            // The item's own id is passed to the comment handlers as talkOwnerId.
            final String talkOwnerId = talkItem.getId();

            commentAdapter.setOnCommentClickListener(new CommentItemHandler(this, selfuid, talkOwnerId));
            commentAdapter.setOnCommentLongClickListener(new CommentItemLongHandler(this, selfuid, talkOwnerId, talkItem));
        }
    }

    final void openUserHome(String userId) {
        Intent intent = new Intent(NonTalkDetailActivity.this, MeHomePageActivity.class);
        intent.putExtra("id", userId);

        startActivity(intent);
    }

    /**
     * Returns true only when the last load was logged in and the status flag equals "1". Otherwise
     * it opens LoginActivity or TieSendMessageActivity and returns false, so callers must stop.
     */
    final boolean canReply() {
        if (!loggedIn) {

            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);

            return false;
        }

        if (!TextUtils.equals(new SharedPreferencesHelper().getStatusFlag(), "1")) {
            Intent intent = new Intent(this, TieSendMessageActivity.class);
            startActivity(intent);

            return false;
        }

        return true;
    }

    /**
     * The popup is reused, so the talk, user and parent ids are overwritten on every call and
     * always match the latest target.
     */
    public void showReplyBox(String tid, String uid, String username, String pid) {
        if (replyPopup == null) {
            replyPopup = new ReplyPopup(this);
        }

        replyPopup.showAt(rootLayout);

        replyPopup.talkId = tid;
        replyPopup.userId = uid;
        replyPopup.userName = username;
        replyPopup.parentId = pid;

        replyPopup.container.setVisibility(View.VISIBLE);

        replyPopup.input.setFocusable(true);
        replyPopup.input.setFocusableInTouchMode(true);
        replyPopup.input.requestFocus();
        // The hint is the fixed prefix plus the username; a null username would show as "null".
        replyPopup.input.setHint("回复 " + username);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // A new listener is attached on each call and replaces the previous one.
        replyPopup.setOnReplyListener(new ReplyDismissHandler(this));
    }

    final void likeTalk(String talkId1, String yesOrNo, int likenum) {
        RequestParams params = new RequestParams();

        params.put("talkid", talkId1);
        params.put("isLike", yesOrNo);

        // The requested value and the current count go to the handler along with the request.
        LikeResponseHandler likeHandler = new LikeResponseHandler(this, yesOrNo, likenum);

        HttpClient.request(ApiUrls.TALK_LIKE, params, likeHandler);
    }

    public void showCommentMenu(String tid, String cid, boolean isSelf, boolean isMoved, CommentPo comment) {
        if (commentPopup == null) {
            commentPopup = new CommentPopup(this);
        }

        // The same CommentPopup instance serves comment menus (mode 0) and talk menus (mode 1).
        commentPopup.show(findViewById(R.id.linear_lv_comment_detail), isSelf, isMoved, 0);
        commentPopup.talkId = tid;
        commentPopup.commentId = cid;

        commentPopup.setOnMenuListener(new CommentMenuHandler(this, comment));
    }

    final void showTalkMenu(String tid, boolean isSelf, boolean isMoved) {
        if (commentPopup == null) {
            commentPopup = new CommentPopup(this);
        }

        commentPopup.show(rootLayout, isSelf, isMoved, 1);
        // commentId is not cleared here, so a value left from an earlier comment menu stays on the
        // shared popup.
        commentPopup.talkId = tid;

        commentPopup.setOnMenuListener(new TalkMenuHandler(this, tid));
    }

    /**
     * Returns this activity for code that needs an Activity reference.
     */
    final Activity getActivity() {
        return this;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        LoginChecker loginChecker = new LoginChecker(this);
        boolean isLogin = loginChecker.isLoggedIn();

        // Example: canReply sends a guest to LoginActivity; after login, loggedIn is false and
        // isLogin true, so the talk reloads from the logged-in endpoint.
        if (loggedIn != isLogin) {
            loadTalk(talkId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
    }

}
