/*
 * Shows a hashtag topic page: a pull-to-load-more list with a description header above a run of
 * talks. On start it takes the topic name, recipe id and content type from a deep-link URI or from
 * intent extras. For "normal" content it loads talks by topic name; for any other type it loads
 * topic info by recipe id. Request callbacks fill listItems, the list the adapter shows, and
 * lastTalkId carries the paging cursor between requests. The comment input bar and reply dialog
 * are created on first use and reused, and an "update_talk" receiver is registered from onCreate
 * to onDestroy.
 */
package cn.belrivel.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.dialog.CommentInputBar;
import cn.belrivel.dialog.ProgressDialogHelper;
import cn.belrivel.dialog.ReplyDialog;
import cn.belrivel.model.CommentPo;
import cn.belrivel.model.TalkItem;
import cn.belrivel.model.TalkTopicItemType;
import cn.belrivel.model.TalkTopicListItem;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.ui.adapter.TalkTopicAdapter;
import cn.belrivel.util.UserLoader;
import cn.belrivel.widget.PullLoadMoreRecyclerView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TalkTopicDetail extends Activity {
    private ImageView moreImage;
    private Button actionButton;
    private TextView topicTitleView;
    PullLoadMoreRecyclerView recyclerView;
    TextView authorView;
    ImageView prevImage;
    ImageView nextImage;
    View loadingView;
    TalkTopicAdapter talkAdapter;
    String topicName;
    String talkTag;
    String userName;
    String recipeId;
    String talkSort;
    List<TalkItem> talkItems = new ArrayList();
    List<TalkTopicListItem> listItems = new ArrayList();
    /**
     * Paging cursor: "0" for the first page, then the id of the last talk appended. It is sent as
     * lastTalkid or as minWorkId.
     */
    String lastTalkId = "0";
    /**
     * Set by loadTalks each time, to match which list URL was used for that request.
     */
    public boolean isLoggedIn = false;
    private TalkUpdateReceiver talkUpdateReceiver = new TalkUpdateReceiver(this);
    ReplyDialog commentDialog;
    public CommentInputBar commentInputBar;
    String pendingText = "";
    String pendingTitle = "";
    /**
     * Alpha animation length in ms. The follow-up runnable is posted after fadeDelay, so it runs
     * while the fade is still in progress.
     */
    private final long fadeDuration = 640L;
    private final long fadeDelay = 200L;
    private String contentType;
    private String currentUserId = "";
    ProgressDialogHelper progressHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_new);
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_talk");
        // Paired with unregisterReceiver in onDestroy. Removing either call leaks the receiver or
        // makes unregistering throw.
        registerReceiver(this.talkUpdateReceiver, filter);
        initViews();
        initList();
        UserLoader loader = new UserLoader(this);
        UsersPo po = loader.loadUser();
        if(po!=null){
            currentUserId = po.getId();
        }
    }

    private void initViews() {
        progressHelper = new ProgressDialogHelper(this);
        recyclerView = getView(R.id.mListView);
        authorView = getView(R.id.user_name);
        prevImage = getView(R.id.main_prev);
        nextImage = getView(R.id.main_next);
        moreImage = getView(R.id.nav_more);
        actionButton = getView(R.id.nav_create_talk);
        topicTitleView = getView(R.id.topic_title);
        loadingView = getView(R.id.loading_progress);
        Uri data = getIntent().getData();
        recipeId = getIntent().getStringExtra("recipeId");
        contentType = getIntent().getStringExtra("contentType");
        // A deep link overrides the extras. For "...?t=My%20Topic&42_normal", splitting on "="
        // gives "My%20Topic&42_normal" and splitting that on "&" gives the encoded name and
        // "42_normal". Splitting "42_normal" on "_" then yields recipeId "42" and contentType
        // "normal". A URI without this shape throws ArrayIndexOutOfBoundsException.
        if (data != null) {
            String[] str = data.toString().split("=");
            String[] strs = str[1].split("&");
            topicName = Uri.decode(strs[0]);
            recipeId = strs[1].split("\\_")[0];
            contentType = strs[1].split("\\_")[1];
        }
        Bundle extras = getIntent().getExtras();
        // Without a usable deep link, the name must come from the topicName extra.
        if (TextUtils.isEmpty(topicName)) {
            topicName = extras.getString("topicName");
        }
        // The title wraps the name in # marks, the same way the description item does.
        topicTitleView.setText("#" + topicName + "#");
        actionButton.setText("");
        actionButton.setBackgroundResource(R.drawable.talk_camera);
    }

    private void initList() {
        // The refresh indicator is shown before the first request. Which request runs depends only
        // on contentType.
        recyclerView.setRefreshing(true);
        if (isNormalContent()) {
            loadTalks(topicName, lastTalkId);
        } else {
            loadTopicInfo();
        }
        // The adapter gets the same listItems instance that addDescriptionItem and appendTalks
        // change, so items added later appear through it.
        talkAdapter = new TalkTopicAdapter(this, listItems);
        recyclerView.setLinearLayoutNoDividerLine();
        recyclerView.setAdapter(talkAdapter);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreListener(this));
        recyclerView.addOnScrollDetector(new ScrollDetectorListener(this));
        talkAdapter.setOnTalkClickListener(new TalkAdapterClickListener(this));
        talkAdapter.setOnTalkLongClickListener(new TalkAdapterLongClickListener(this));
        // Each listener instance is shared by two views: the button listener by the action button
        // and next image, the image listener by the prev and more images.
        ButtonClickListener buttonListener = new ButtonClickListener(this);
        ImageClickListener imageListener = new ImageClickListener(this);
        actionButton.setOnClickListener(buttonListener);
        nextImage.setOnClickListener(buttonListener);
        prevImage.setOnClickListener(imageListener);
        moreImage.setOnClickListener(imageListener);
    }

    /**
     * Any contentType other than exactly "normal", including null, selects the recipe-based
     * requests.
     */
    final boolean isNormalContent() {
        return TextUtils.equals(contentType, "normal");
    }

    /**
     * Starts a fade from opaque to transparent and posts FadeOutRunnable 200 ms in, well before
     * the 640 ms animation ends.
     */
    final void fadeOut(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F});
        animator.setDuration(fadeDuration);
        animator.start();
        view.postDelayed(new FadeOutRunnable(this, view), fadeDelay);
    }

    /**
     * Does nothing unless the view is GONE, so calling it on a shown view never restarts the fade.
     */
    final void fadeIn(View view) {
        if (view.getVisibility() == View.GONE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F});
            animator.setDuration(fadeDuration);
            animator.start();
            view.postDelayed(new FadeInRunnable(this, view), fadeDelay);
        }
    }


    /**
     * Sends the topic name and the cursor; the callback keeps the cursor it was sent with. The
     * endpoint and isLoggedIn both follow the login state at the moment of the call.
     */
    final void loadTalks(String topicName, String lastTalkId) {
        final RequestParams params = new RequestParams();
        params.put("topicname", topicName);
        params.put("lastTalkid", lastTalkId);
        final LoadTalksCallback callback = new LoadTalksCallback(this, lastTalkId);
        String url;
        if(new UserLoader(this).isLoggedIn()){
            url = ApiUrls.talkListLoggedIn;
            isLoggedIn = true;
        }else {
            url = ApiUrls.talkListGuest;
            isLoggedIn =false;
        }
        HttpClient.post(url, params,  callback);
    }

    /**
     * Inserts at index 0 so the description stays above all talks appended later. Normal content
     * fills description and image id; other content fills desc, image and recipeId.
     */
    final void addDescriptionItem(String description, String image, String recipeId) {
        if (isNormalContent()) {
            TalkTopicListItem listItem = new TalkTopicListItem();
            listItem.setType(TalkTopicItemType.ITEM_TYPE_DESCRIPTION.ordinal());
            listItem.setDescription(description);
            listItem.setImageId(image);
            listItem.setTopicName("#" + topicName + "#");
            listItems.add(0, listItem);
        } else {
            TalkTopicListItem listItem = new TalkTopicListItem();
            listItem.setType(TalkTopicItemType.ITEM_TYPE_DESCRIPTION.ordinal());
            listItem.setDesc(description);
            listItem.setImage(image);
            listItem.setRecipeId(recipeId);
            listItem.setTopicName("#" + topicName + "#");
            listItems.add(0, listItem);
        }
    }

    /**
     * talks must be non-empty: its last element's id becomes lastTalkId, then every talk is
     * appended in order. For ids 12, 11, 10 the next cursor is "10".
     */
    final void appendTalks(List<TalkItem> talks) {
        TalkItem talkItem = talks.get(talks.size() - 1);
            lastTalkId = talkItem.getId();
            for (TalkItem talk : talks) {
                final TalkTopicListItem listItem = new TalkTopicListItem();
                listItem.setType(TalkTopicItemType.ITEM_TYPE_TALK.ordinal());
                listItem.setTalkItem(talk);
                listItems.add(listItem);
            }
    }

    /**
     * First load for non-normal content, keyed on currentUserId and recipeId.
     */
    final void loadTopicInfo() {
        final RequestParams params = new RequestParams();
        params.put("userId", currentUserId);
        params.put("recipeId", recipeId);
        final TopicInfoCallback callback = new TopicInfoCallback(this);
        HttpClient.post(ApiUrls.topicInfoUrl, params,  callback);
    }

    /**
     * Next page for recipe-based content; lastTalkId goes out as minWorkId.
     */
    final void loadMoreTalks() {
        final RequestParams params = new RequestParams();
        params.put("userId", currentUserId);
        params.put("recipeId", recipeId);
        params.put("minWorkId", lastTalkId);
        final MoreTalksCallback callback = new MoreTalksCallback(this);
        HttpClient.post(ApiUrls.moreTalksUrl, params,  callback);
    }

    /**
     * Reuses one input bar and attaches it again to the list each time. It stores the reply target
     * on the bar, shows and focuses the field, then toggles the soft keyboard. The listener is
     * replaced on each call so the result goes to this call's position.
     */
    public void showReplyInput(String talkId, String replyToId, String replyToName, String parentId, final int position) {
        if (this.commentInputBar == null) {
            this.commentInputBar = new CommentInputBar(this);
        }
        this.commentInputBar.attachTo(this.recyclerView);
        this.commentInputBar.talkId = talkId;
        this.commentInputBar.replyToId = replyToId;
        this.commentInputBar.replyToName = replyToName;
        this.commentInputBar.parentId = parentId;
        this.commentInputBar.container.setVisibility(View.VISIBLE);
        this.commentInputBar.inputField.setFocusable(true);
        this.commentInputBar.inputField.setFocusableInTouchMode(true);
        this.commentInputBar.inputField.requestFocus();
        // The hint is a fixed prefix followed by the target's name.
        this.commentInputBar.inputField.setHint("回复 " + replyToName);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        this.commentInputBar.setReplyListener(new CommentReplyCallback(this, position));
    }


    /**
     * Reuses one ReplyDialog; the last argument to show is 0 here and 1 in showTalkDialog. The
     * callback is replaced on each call so it carries this call's position and comment.
     */
    public void showCommentDialog(String talkId, String targetName, boolean showDelete, boolean showReport, int position, CommentPo comment) {
        if (this.commentDialog == null) {
            this.commentDialog = new ReplyDialog(this);
        }
        this.commentDialog.show(this.recyclerView, showDelete, showReport, 0);
        this.commentDialog.targetId = talkId;
        this.commentDialog.targetName = targetName;
        this.commentDialog.setCallback(new CommentDialogCallback(this, position, comment));
    }

    /**
     * Uses the same shared dialog as showCommentDialog, but with mode 1 and no target name.
     */
    final void showTalkDialog(String talkId, boolean showDelete, boolean showReport, int position) {
        if (this.commentDialog == null) {
            this.commentDialog = new ReplyDialog(this);
        }
        this.commentDialog.show(this.recyclerView, showDelete, showReport, 1);
        this.commentDialog.targetId = talkId;
        this.commentDialog.setCallback(new TalkDialogCallback(this, position));
    }


    /**
     * Unchecked cast: the return type is inferred from the assignment. An id whose view has a
     * different type throws ClassCastException at that assignment.
     */
    public <T extends View> T getView(int id) {
        return (T) super.findViewById(id);
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        unregisterReceiver(talkUpdateReceiver);
    }
}
