/*
 * Shows one talk post by id. initData starts two independent requests: one loads the post detail
 * and one loads the first page of comments. The post is rendered into a header view that sits
 * inside the comment RecyclerView. Further comment pages are requested with the id of the last
 * loaded comment as a cursor. Praise, follow, comment, delete and report actions check login, post
 * to the server, update local views and then broadcast a TalkSquareItemMsgChangedEvent over
 * EventBus. mDetailBean is set only after a successful detail load. mLoadType tells the shared
 * comment callback whether to replace the list (0) or append to it (1).
 */
package cn.belrivel.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.TalkDetailsCommentAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.api.comment.CommentApi;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.BaseBean;
import cn.belrivel.bean.ShareContent;
import cn.belrivel.bean.ShareItem;
import cn.belrivel.bean.TalkCommentBean;
import cn.belrivel.bean.TalkDetailPraiseUserBean;
import cn.belrivel.bean.TalkDetailsBean;
import cn.belrivel.event.TalkSquareItemMsgChangedEvent;
import cn.belrivel.helper.ShareHelper;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.model.CommentPo;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.LogUtils;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.ShareUtil;
import cn.belrivel.util.TalkDeleteReportDelegate;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.UrlTool;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.widget.DefaultEmptyView;
import cn.belrivel.widget.HorScaleImageView;
import cn.belrivel.widget.ImageTextView;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.belrivel.widget.NoScrollGridView;
import cn.belrivel.widget.UserAvatarView;
import cn.belrivel.widget.adapter.CommonAdapter;
import cn.belrivel.widget.adapter.CommonViewHolder;
import cn.belrivel.widget.dialog.ReplyDialog;
import cn.belrivel.widget.dialog.ShareDialog;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Besides rendering, the activity is the callback target for comment-author name clicks, comment
 * deletion and talk deletion reported by TalkDeleteReportDelegate.
 */
public class TalkDetailActivity extends NewBaseActivity implements TalkDetailsCommentAdapter.OnUserNameClickListener, TalkDeleteReportDelegate.CommentCallback, TalkDeleteReportDelegate.TalkDeleteCallback {

    /**
     * Intent extra key written by start() and read back in initView; its value becomes mTalkId.
     */
    public static final String EXTRA_TALK_ID = "extra_talk_id";
    private static final String PLATFORM_SHIHUA = "PLATFORM_SHIHUA";
    /**
     * Share-dialog platform keys that are not share targets: onShare routes them to the report or
     * delete dialog instead of share().
     */
    private static final String PLATFORM_REPORT = "PLATFORM_REPORT";
    private static final String PLATFORM_DELETE = "PLATFORM_DELETE";

    @BindView(R.id.rl_title_bar)
    View mTitleBar;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mTvPraise)
    ImageTextView mItvPraise;
    @BindView(R.id.iv_share)
    ImageView mIvShare;

    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.emptyView)
    DefaultEmptyView emptyView;

    /**
     * Post id sent as the id parameter of the detail, comment-list and comment-praise requests,
     * and used to tag every change event.
     */
    private String mTalkId;
    private TextView mTvNickname;
    private TextView mTvPublishTime;
    private TextView mTvAttention;
    private NoScrollGridView mGvTalkImg;
    private TextView mIvShareDesc;
    private TextView mTvShareTitle;
    private TextView mTvTalkContent;
    private RecyclerView mRvPraiseUser;
    /**
     * Avatar rows plus one trailing count row, rebuilt on each detail render; the praise adapter's
     * child-click handler indexes this list directly, so it must stay the adapter's data list.
     */
    private List<TalkDetailPraiseUserBean> mPraiseUserLists;
    /**
     * Image ids split from the post's (or attachment's) comma-separated id string; the image
     * preview screen receives the whole list plus the tapped position.
     */
    private ArrayList<String> mImgLists;
    private UserAvatarView mUavAvatar;
    private View mRadianView;
    private ImageView mIvShareImg;
    private ImageView mIvSharePlay;
    private View mRlShareContent;

    /**
     * Replaced with a new adapter each time showPraiseUserList has at least one like user.
     */
    private BaseMultiItemQuickAdapter<TalkDetailPraiseUserBean, BaseViewHolder> mPraiseUserAdapter;

    // 点赞数量
    private int mPraiseNum;
    private TalkDetailsCommentAdapter mCommentListAdapter;
    private ShareHelper mShareHelper;
    /**
     * 0 means the pending comment request replaces the list, 1 means it appends; it is set before
     * the request, and the callback reads it both in showCommentLists and in the refresh-layout
     * finish call.
     */
    private int mLoadType = 0;
    private Unbinder unbinder;

    /**
     * True when the post type is "video"; a grid tap then opens the video player instead of the
     * image preview, and every grid cell shows the play overlay.
     */
    private boolean isVideo;
    /**
     * Null until a detail response with state "200" and non-null data arrives; the long-press,
     * share and follow handlers return early while it is null.
     */
    private TalkDetailsBean.DataBean mDetailBean;

    /**
     * Entry point for other screens: the talk id travels as EXTRA_TALK_ID.
     */
    public static void start(Context context, String talkId) {
        Intent intent = new Intent(context, TalkDetailActivity.class);
        intent.putExtra(EXTRA_TALK_ID, talkId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_talk_details;
    }

    @Override
    protected void initView() {
        // Views must be bound before the refresh layout and RecyclerView setup below touch them.
        unbinder = ButterKnife.bind(this);
        mTalkDeleteReportDelegate = new TalkDeleteReportDelegate(this);
        mTalkDeleteReportDelegate.setTalkDeleteCallback(this);
        // Read before initData runs, because both initial requests use this id.
        mTalkId = getIntent().getStringExtra(EXTRA_TALK_ID);
        initSmartRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // The detail and first comment page load in parallel; neither waits for the other.
        getTalkDetail(mTalkId);
        getTalkCommentLists(mTalkId, null);
        TrackHelper.track("page_SYdetails_view");
    }

    @Override
    protected void initListener() {
    }

    /**
     * Pull-to-refresh is switched off here, so in practice only load-more reaches this listener.
     */
    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Set before the request so the shared comment callback appends the page and
                // finishes the load-more state rather than the refresh state.
                mLoadType = 1;
                // The cursor is the id of the last loaded comment; with no comments loaded, the
                // footer is finished at once without a request.
                if (mCommentListAdapter.getData().size() > 0) {
                    String lastCommentId = mCommentListAdapter.getData().get(mCommentListAdapter.getData().size() - 1).getId();
                    getTalkCommentLists(mTalkId, lastCommentId);
                } else {
                    mSmartRefreshLayout.finish(mLoadType, true, true);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLoadType = 0;
                // 初始下拉刷新的时候重制可以加载更多的状态
                mSmartRefreshLayout.setNoMoreData(false);
                getTalkCommentLists(mTalkId, null);
            }
        });
    }

    /**
     * Sets up the comment list with the post header above it and an empty-state layout for when
     * there are no comments.
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentListAdapter = new TalkDetailsCommentAdapter();
        mRecyclerView.setAdapter(mCommentListAdapter);
        // The header is inflated and added before initHeaderView so the header fields exist before
        // any detail response renders into them.
        View headerView = View.inflate(this, R.layout.header_talk_details, null);
        mCommentListAdapter.addHeaderView(headerView);
        initHeaderView(headerView);
        // Keeps the post header visible together with the empty view when the comment list is
        // empty.
        mCommentListAdapter.setHeaderAndEmpty(true);
        mCommentListAdapter.bindToRecyclerView(mRecyclerView);
        mCommentListAdapter.setEmptyView(R.layout.empty_talk_detail_comment_list);
        // 解决局部刷新闪动问题
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mCommentListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem gives null for an out-of-range position, so stale clicks are ignored.
                CommentPo bean = mCommentListAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_avatar:
                        goToUserCenter(bean.getUserid());
                        break;

                    case R.id.tv_comment:
                        // Replying to a comment passes its author's name, its author's id and the
                        // comment id as reply targets.
                        showSendCommentDialog(mTalkId, bean.getUsername(), bean.getUserid(), bean.getId());
                        break;

                    case R.id.tv_praise:
                        onCommentPraiseAction(position);
                        break;

                    case R.id.tv_report:
                        onDeleteOrReportComment(position);
                        break;
                }
            }
        });
        mCommentListAdapter.setOnUserNameClickListener(this);
    }

    /**
     * A logged-in user deleting their own comment goes through the delegate, which calls
     * onCommentDelete on success; anyone else's comment is reported with type "comment".
     */
    private void onDeleteOrReportComment(int position) {
        if (!BelrivelUserManager.getInstance().checkLogin(this)) {
            return;
        }
        CommentPo bean = mCommentListAdapter.getItem(position);
        if (bean == null) {
            return;
        }
        if (TextUtils.equals(BelrivelUserManager.getInstance().getUserInfo().getId(), bean.getUserid())) {
            mTalkDeleteReportDelegate.deleteComment(mTalkId, bean, this);
        } else {
            mTalkDeleteReportDelegate.report(bean.getId(), "comment");
        }
    }

    /**
     * The click is tracked even when the user is not logged in, because tracking happens before
     * the login check.
     */
    private void onCommentPraiseAction(int position) {
        TrackHelper.track("SY_like_click");
        if (!BelrivelUserManager.getInstance().checkLogin(this)) {
            return;
        }
        requestCommentChangePraiseState(position);
    }

    /**
     * Caches the header's child views and wires their clicks; the views stay empty until
     * showTalkDetails fills them.
     */
    private void initHeaderView(View headerView) {
        mTvNickname = headerView.findViewById(R.id.mTvNickname);
        mTvPublishTime = headerView.findViewById(R.id.mTvPublishTime);
        mTvAttention = headerView.findViewById(R.id.mTvAttention);
        mGvTalkImg = headerView.findViewById(R.id.mGvTalkImg);
        mTvTalkContent = headerView.findViewById(R.id.mTvTalkContent);
        mRvPraiseUser = headerView.findViewById(R.id.mRvPraiseUser);
        mRadianView = headerView.findViewById(R.id.space_radius);
        mIvShareImg = headerView.findViewById(R.id.mIvShareImg);
        mIvSharePlay = headerView.findViewById(R.id.mIvSharePlay);
        mTvShareTitle = headerView.findViewById(R.id.mIvShareTitle);
        mRlShareContent = headerView.findViewById(R.id.mRlShareContent);
        mUavAvatar = headerView.findViewById(R.id.mIvAvatar);
        mIvShareDesc = headerView.findViewById(R.id.mIvShareDesc);

        // Returns false, leaving the long-press unconsumed, when the user is not logged in or the
        // detail has not loaded; otherwise the post owner gets the delete dialog and others get
        // the report dialog.
        headerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!BelrivelUserManager.getInstance().checkLogin(TalkDetailActivity.this)) {
                    return false;
                }
                if (mDetailBean == null) {
                    return false;
                }
                if (TextUtils.equals(BelrivelUserManager.getInstance().getUserInfo().getId(), mDetailBean.getUser().getId())) {
                    mTalkDeleteReportDelegate.showReportOrDeleteTalkDialog(mTalkId, "删除");
                } else {
                    mTalkDeleteReportDelegate.showReportOrDeleteTalkDialog(mTalkId, "举报");
                }
                return true;
            }
        });

        // Shared by the nickname click; it reads mDetailBean at click time, so it needs a loaded
        // detail.
        View.OnClickListener jumpListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToUserCenter(mDetailBean.getUser().getId());
            }
        };

        mTvNickname.setOnClickListener(jumpListener);

        mTvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestChangeAttentionState();
                TrackHelper.track("SY_focus_click");
            }
        });

        mRlShareContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The attachment card opens its URL through UrlTool.
                UrlTool.handleUrl(mDetailBean.getAttachment().getUrl(), TalkDetailActivity.this);
            }
        });

        mGvTalkImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For video posts any grid cell opens the player with the video URL, whichever
                // cell was tapped.
                if (isVideo) {
                    TalkDetailsBean.DataBean.VideoBean bean = mDetailBean.getVideo();
                    Intent intent = new Intent(TalkDetailActivity.this, WatchVideoActivity.class);
                    intent.putExtra("url", bean.getUrl());
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(TalkDetailActivity.this, TalkImagePreview.class);
                intent.putStringArrayListExtra("imgIdList", mImgLists);
                intent.putExtra("position", position);
                intent.putExtra("talkId", mTalkId);
                startActivity(intent);
            }
        });
    }

    /**
     * Null or empty user ids are ignored, so a missing id never opens a profile page.
     */
    private void goToUserCenter(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        MeHomePageActivity.UserJumpToMeHomeActivity(TalkDetailActivity.this, userId);
    }


    /**
     * MobclickAgent page and session tracking is paired here and in onPause, keyed by the class
     * name.
     */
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

    @OnClick(R.id.rl_back)
    void onFinish() {
        finish();
    }

    /**
     * Sends "0" to remove the like when the praise button is already checked, otherwise "1" to add
     * it.
     */
    @OnClick(R.id.mTvPraise)
    void onPraise() {
        requestTalkPraise(mTalkId, mItvPraise.isChecked() ? "0" : "1");
    }

    /**
     * Does nothing until the detail has loaded, because both the share content and the
     * delete-or-report choice come from mDetailBean.
     */
    @OnClick(R.id.iv_share)
    void onShare() {
        if (mDetailBean == null) {
            return;
        }
        initShareHelper();

        mShareHelper.showShareDialog(new ShareDialog.ShareClickListener() {
            @Override
            public void onShareItemClick(ShareItem item) {
                if (TextUtils.equals(item.getPlatform(), PLATFORM_REPORT)) {
                    mTalkDeleteReportDelegate.showReportOrDeleteTalkDialog(mTalkId, "举报");
                } else if (TextUtils.equals(item.getPlatform(), PLATFORM_DELETE)) {
                    mTalkDeleteReportDelegate.showReportOrDeleteTalkDialog(mTalkId, "删除");
                } else {
                    share(item.getPlatform());
                }
                mShareHelper.dismissShareDialog();
                TrackHelper.typeTrack("SY_more_shareway_click", item.getTitle());
            }
        });
    }

    /**
     * Built only on the first share tap; the delete-or-report item chosen from the post owner then
     * stays fixed for the life of the activity.
     */
    private void initShareHelper() {
        if (mShareHelper == null) {

            boolean isSelf = BelrivelUserManager.getInstance().isUserSelf(mDetailBean.getUser() == null ? null : mDetailBean.getUser().getId());

            List<ShareItem> shareItemList = new ArrayList<>();
            if (isSelf) {
                shareItemList.add(new ShareItem(PLATFORM_DELETE, R.drawable.report, getString(R.string.delete)));
            } else {
                shareItemList.add(new ShareItem(PLATFORM_REPORT, R.drawable.report, getString(R.string.report)));
            }

            mShareHelper = new ShareHelper(this, shareItemList);
        }
    }

    /**
     * Picks the share image: the first id of the post's images, otherwise the attachment image id
     * cut at its first comma. For example, "a,b,c" yields "a", and with neither present the image
     * id stays empty.
     */
    private void share(String shareMedia) {
        String imgId = "";
        // 只取第一张图片
        if (!TextUtils.isEmpty(mDetailBean.getImageids())) {
            String[] imgIds = mDetailBean.getImageids().split(",");
            if (imgIds.length > 0) {
                imgId = imgIds[0];
            }
        }

        if (TextUtils.isEmpty(imgId) && mDetailBean.getAttachment() != null) {
            imgId = TextUtils.isEmpty(mDetailBean.getAttachment().getImageid()) ? "" : mDetailBean.getAttachment().getImageid();
            if (imgId.contains(",")) {
                String[] imgIds = imgId.split(",");
                if (imgIds.length > 0) {
                    imgId = imgIds[0];
                }
            }
        }

        // The share URL and mini-program path are built from the post id.
        String shareUrl = ShareUtil.getShareUrl("2", mDetailBean.getId());
        String title = mDetailBean.getText();
        // A post with no text is shared with a fixed fallback title.
        if (TextUtils.isEmpty(title)) {
            title = "我分享了一条食话";
        }

        // The friends-share label both sets the first ShareContent flag and selects shareWxMini
        // instead of the generic ShareUtil.share.
        ShareContent shareContent = new ShareContent("微信好友".equals(shareMedia), title, "", imgId, shareUrl);
        if ("微信好友".equals(shareMedia)) {
            ShareUtil.shareWxMini(this, ShareUtil.getWxMiniWxPath("2", mDetailBean.getId()), shareContent);
        } else {
            ShareUtil.share(this, shareContent);
        }

    }

    @OnClick(R.id.mTvComment)
    void onComment() {
        showSendCommentDialog(mTalkId, null, null, null);
    }

    /**
     * A response counts as success only with state "200" and non-null data. Otherwise the empty
     * view shows the server message, or a default string when that message is empty; network
     * failure shows a fixed message. Both paths hide the loading indicator.
     */
    private void getTalkDetail(String talkId) {
        RequestParams params = new RequestParams();
        params.put("id", talkId);
        showLoading();
        ApiUtil.post(this, "https://api.recipes.example/public/getTalkDetailsById.shtml", params, new ApiCallBack<TalkDetailsBean>(TalkDetailsBean.class) {
            @Override
            public void onSuccess(TalkDetailsBean bean) {
                if ("200".equals(bean.getState()) && bean.getData() != null) {
                    showTalkDetails(bean.getData());
                    dismissLoading();
                } else {
                    final String msg;
                    if (TextUtils.isEmpty(bean.getMessage())) {
                        msg = getString(R.string.toast_talk_detail_get_info_failed);
                    } else {
                        msg = bean.getMessage();
                    }
                    showEmptyView(msg);
                }
            }

            @Override
            public void onFailed() {
                showEmptyView("网络异常");
            }
        });
    }

    /**
     * Hides the loading indicator and shows the empty view over the page.
     */
    private void showEmptyView(String msg) {
        dismissLoading();
        emptyView.setText(msg);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Also runs again after each successful post praise, so every view it touches is reset
     * explicitly rather than assumed to start in its default state.
     */
    private void showTalkDetails(TalkDetailsBean.DataBean bean) {
        mDetailBean = bean;
        // 获取用户信息
        TalkDetailsBean.DataBean.UserBean userBean = bean.getUser();
        mUavAvatar.setAvatar(userBean.getImageid());
        mUavAvatar.setUserStar(userBean.getStar());
        mUavAvatar.setUserId(userBean.getId());
        mTvNickname.setText(userBean.getNickname());
        mTvPublishTime.setText(bean.getDisplayTime());
        TalkDetailsBean.DataBean.InfoBean infoBean = bean.getInfo();
        // The follow button is hidden on the viewer's own post; its selected state doubles as the
        // "already followed" flag read by requestChangeAttentionState.
        mTvAttention.setVisibility(BelrivelUserManager.getInstance().isUserSelf(userBean.getId()) ? View.GONE : View.VISIBLE);
        mTvAttention.setText(infoBean.isIsUserFollowed() ? R.string.already_followed : R.string.plus_follow);
        mTvAttention.setSelected(infoBean.isIsUserFollowed());

        mItvPraise.setCheck(infoBean.isIsLiked());

        // Made visible first, then hidden when the text is empty, so a re-render cannot leave it
        // hidden from an earlier state.
        mTvTalkContent.setVisibility(View.VISIBLE);
        mTvTalkContent.setText(bean.getText());

        if (TextUtils.isEmpty(bean.getText())) {
            mTvTalkContent.setVisibility(View.GONE);
        }

        // Mention links are added only when the at-user list is non-empty.
        if (bean.getAtUserList() != null && bean.getAtUserList().size() > 0) {
            BelrivelUserManager.getInstance().addAtUserLinker(mTvTalkContent, bean.getAtUserList());
        }

        // Hidden first so a re-render clears an earlier attachment; it is shown again only when an
        // attachment exists.
        mRlShareContent.setVisibility(View.GONE);
        TalkDetailsBean.DataBean.AttachmentBean shareBean = bean.getAttachment();
        mIvShare.setVisibility(View.VISIBLE);

        if (bean.getAttachment() != null) {
            mRlShareContent.setVisibility(View.VISIBLE);

            mIvSharePlay.setVisibility(shareBean.isHasVideo() ? View.VISIBLE : View.GONE);
            ImageUtil.setWidgetNetImageWithSizeGlide(this, shareBean.getImageid(), new DisplayTool().dip2px(40.0), mIvShareImg, true);
            mTvShareTitle.setText(shareBean.getTitle());
            mIvShareDesc.setText(shareBean.getDescription());

        }

        showPraiseUserList(infoBean.getLikeUsers());

        isVideo = "video".equals(bean.getType());
        // The image grid is hidden only when the post has no image ids and the attachment is
        // absent or has none; otherwise post images win and attachment image ids are the fallback.
        if (TextUtils.isEmpty(bean.getImageids()) && (bean.getAttachment() == null || TextUtils.isEmpty(bean.getAttachment().getImageid()))) {
            mGvTalkImg.setVisibility(View.GONE);
            mRadianView.setVisibility(View.GONE);
        } else {
            mRadianView.setVisibility(View.VISIBLE);
            mGvTalkImg.setVisibility(View.VISIBLE);
            String[] ss;
            if (TextUtils.isEmpty(bean.getImageids())) {
                ss = bean.getAttachment().getImageid().split(",");
            } else {
                ss = bean.getImageids().split(",");
            }
            mImgLists = new ArrayList<>(Arrays.asList(ss));
            // Several images get three columns with 16dp padding and 24dp bottom padding. A single
            // image gets one column with no padding and 16dp side margins instead.
            int padding = DensityUtil.dp2px(16);
            mGvTalkImg.setNumColumns(3);
            mGvTalkImg.setPadding(padding, padding, padding, padding * 3 / 2);
            if (mImgLists.size() == 1) {
                mGvTalkImg.setNumColumns(1);
                mGvTalkImg.setPadding(0, 0, 0, 0);
                ConstraintLayout.LayoutParams contentViewLayoutParams = (ConstraintLayout.LayoutParams) mGvTalkImg.getLayoutParams();
                contentViewLayoutParams.leftMargin = padding;
                contentViewLayoutParams.rightMargin = padding;
                mGvTalkImg.setLayoutParams(contentViewLayoutParams);
            }
            mGvTalkImg.setAdapter(new ImageAdapter(this, mImgLists, R.layout.adapter_talk_details_img_item));
        }

    }

    /**
     * With no like users, the row is hidden and mPraiseNum keeps its previous value.
     */
    private void showPraiseUserList(List<TalkDetailsBean.DataBean.InfoBean.LikeUsersBean> likeUsers) {
        if (likeUsers == null || likeUsers.size() == 0) {
            mRvPraiseUser.setVisibility(View.GONE);
            return;
        }

        mRvPraiseUser.setVisibility(View.VISIBLE);
        mPraiseNum = likeUsers.size();

        // 中间距离
        int midPadding = DensityUtil.dp2px(20);
        // icon尺寸
        int itemWidth = DensityUtil.dp2px(36);
        // 数字居中padding
        int numPadding = DensityUtil.dp2px(13);
        // The first element of the returned array is taken as the screen width. For example, at 3x
        // density 1080 - 2*60 = 960, and 960 / 108 gives 8 columns.
        int screenWidth = ScreenUtil.getAccurateScreenDpi(this)[0];
        final int windowWidth = screenWidth - midPadding * 2;
        // recyclerView能放几个
        final int columns = windowWidth / itemWidth;


        // Avatar rows are type 0, then one type 2 row whose data is the avatar count; for example,
        // 5 likes give 6 rows with the count row holding 5.
        mPraiseUserLists = new ArrayList<>();
        for (int i = 0; i < likeUsers.size(); i++) {
            mPraiseUserLists.add(new TalkDetailPraiseUserBean(0, likeUsers.get(i)));
        }
        mPraiseUserLists.add(new TalkDetailPraiseUserBean(2, mPraiseUserLists.size()));
        GridLayoutManager gridManager = new GridLayoutManager(this, columns);
        mRvPraiseUser.setLayoutManager(gridManager);
        mPraiseUserAdapter = new BaseMultiItemQuickAdapter<TalkDetailPraiseUserBean, BaseViewHolder>(mPraiseUserLists) {
            {
                addItemType(0, R.layout.adapter_rv_praise_user_list);
                addItemType(2, R.layout.adapter_rv_praise_user_num);
                addItemType(1, R.layout.adapter_rv_praise_user_list);
            }

            @Override
            protected void convert(BaseViewHolder helper, TalkDetailPraiseUserBean item) {
                switch (helper.getItemViewType()) {
                    case 0:
                        ImageView img = helper.getView(R.id.civ_img);

                        final TalkDetailsBean.DataBean.InfoBean.LikeUsersBean user = (TalkDetailsBean.DataBean.InfoBean.LikeUsersBean) item.getData();
                        ImageUtil.setWidgetNetImage(mContext, TextUtils.isEmpty(user.getUserimageid()) ? "" : user.getUserimageid(), ".jpg!s2", img);

                        helper.addOnClickListener(R.id.civ_img);
                        break;
                    case 2:
                        TextView tvNum = helper.getView(R.id.tv_praise_num);
                        tvNum.setText(String.format(mContext.getString(R.string.format_talk_detail_praise_num), (Integer) item.getData()));
                        // The count row's 1-based slot is taken modulo columns. Slots at the row
                        // end (0), the row start (1) or at 7 and beyond pad on the right, and the
                        // rest pad on the left. With 8 columns and 5 avatars the slot is 6, giving
                        // left padding; with 6 avatars it is 7, giving right padding.
                        if ((helper.getAdapterPosition() + 1) % columns == 0 || ((helper.getAdapterPosition() + 1) % columns) >= 7 || (helper.getAdapterPosition() + 1) % columns == 1) {
                            tvNum.setPadding(0, 0, numPadding, 0);
                        } else {
                            tvNum.setPadding(numPadding, 0, 0, 0);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // 头像占一格，其余条目占三格
        mPraiseUserAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                TalkDetailPraiseUserBean bean = mPraiseUserAdapter.getItem(position);

                if (bean == null || bean.getItemType() == 0) {
                    return 1;
                }
                return 3;
            }
        });
        mRvPraiseUser.setAdapter(mPraiseUserAdapter);

        mPraiseUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only avatar rows react to clicks; the count row registers no child click.
                TalkDetailPraiseUserBean bean = mPraiseUserLists.get(position);
                switch (bean.getItemType()) {
                    case 0:
                        TalkDetailsBean.DataBean.InfoBean.LikeUsersBean user = (TalkDetailsBean.DataBean.InfoBean.LikeUsersBean) bean.getData();
                        goToUserCenter(user.getUserid());
                        break;
                }
            }
        });
    }

    /**
     * A null comment id asks for the first page; the third finish argument is true when the
     * returned page is empty.
     */
    private void getTalkCommentLists(String talkId, String lastCommentId) {
        RequestParams params = new RequestParams();
        params.put("id", talkId);
        params.put("commentid", lastCommentId);
        ApiUtil.post(this, "https://api.recipes.example/public/getCommentList.shtml", params, new ApiCallBack<TalkCommentBean>(TalkCommentBean.class) {
            @Override
            public void onSuccess(TalkCommentBean bean) {
                if ("200".equals(bean.getState()) && bean.getList() != null) {
                    showCommentLists(bean.getList());
                    mSmartRefreshLayout.finish(mLoadType, true, bean.getList().size() == 0);
                } else {
                    mSmartRefreshLayout.finish(mLoadType, false, false);
                }
            }

            @Override
            public void onFailed() {
                mSmartRefreshLayout.finish(mLoadType, false, false);
                ToastUtil.show(R.string.toast_network_is_unavailable);
            }
        });
    }

    /**
     * Sends "0" to unlike or "1" to like based on the comment's current state. On success it flips
     * the flag, moves the like count by one and redraws that row.
     */
    private void requestCommentChangePraiseState(int position) {
        final CommentPo bean = mCommentListAdapter.getData().get(position);
        if (bean == null) {
            return;
        }
        showLoading();
        RequestParams params = new RequestParams();
        params.put("id", bean.getId());
        params.put("type", bean.isLiked() ? "0" : "1");
        ApiUtil.post(this, "https://api.recipes.example/belrivel/likeComment.shtml", params, new ApiCallBack<BaseBean>(BaseBean.class) {

            @Override
            public void onSuccess(BaseBean result) {
                if (!"200".equals(result.getState())) {
                    onFailed();
                    return;
                }
                bean.setLiked(!bean.isLiked());
                if (bean.isLiked()) {
                    bean.setLikeNum(bean.getLikeNum() + 1);
                    ToastUtil.show("已点赞");
                } else {
                    bean.setLikeNum(bean.getLikeNum() - 1);
                    ToastUtil.show("取消点赞");
                }

                // Adapter positions include the post header, so the data index is shifted by the
                // header count.
                mCommentListAdapter.notifyItemChanged(position + mCommentListAdapter.getHeaderLayoutCount());

                dismissLoading();
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show(R.string.toast_network_is_unavailable);
            }
        });
    }

    /**
     * Chooses the unfollow endpoint when the button is selected (already followed), otherwise the
     * follow endpoint; the button's selected state is the only record of the follow state.
     */
    private void requestChangeAttentionState() {
        if (!BelrivelUserManager.getInstance().checkLogin(this)) {
            return;
        }

        if (mDetailBean == null) {
            return;
        }
        String url = mTvAttention.isSelected() ? "https://api.recipes.example/belrivel/deleteFollowUser.shtml" : "https://api.recipes.example/belrivel/addFollowUser.shtml";

        RequestParams params = new RequestParams();
        params.put("frienduid", mDetailBean.getUser() == null ? "" : mDetailBean.getUser().getId());
        ApiUtil.post(this, url, params, new ApiCallBack<BaseBean>(BaseBean.class) {

            @Override
            public void onSuccess(BaseBean bean) {
                // This endpoint is checked for state "1", unlike the "200" checks on the other
                // requests.
                if (!"1".equals(bean.getState())) {
                    onFailed();
                    return;
                }

                mTvAttention.setSelected(!mTvAttention.isSelected());
                if (mTvAttention.isSelected()) {
                    mTvAttention.setText(R.string.already_followed);
                    ToastUtil.show(R.string.follow_success);
                } else {
                    mTvAttention.setText(R.string.plus_follow);
                    ToastUtil.show(R.string.del_follow);
                }

                // The event carries the new follow state read from the button.
                sendTalkMessageChangeEvent(false, false);

            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show(R.string.toast_network_is_unavailable);
            }
        });
    }

    /**
     * On success it flips the praise button, adjusts mPraiseNum, broadcasts the change and reloads
     * the detail. The reload re-renders the header and resets mPraiseNum from the returned like
     * users.
     */
    private void requestTalkPraise(String talkId, String type) {
        if (!BelrivelUserManager.getInstance().checkLogin(this)) {
            return;
        }

        final RequestParams params = new RequestParams();
        params.put("talkid", talkId);
        params.put("isLike", type);
        ApiUtil.post(this, "https://api.recipes.example/belrivel/clickTalkLike.shtml", params, new ApiCallBack<BaseBean>(BaseBean.class) {

            @Override
            public void onSuccess(BaseBean bean) {
                if (!"200".equals(bean.getState())) {
                    onFailed();
                    return;
                }
                mItvPraise.setCheck(!mItvPraise.isChecked());
                mPraiseNum = mItvPraise.isChecked() ? mPraiseNum + 1 : mPraiseNum - 1;

                ToastUtil.show(bean.getMessage());
                sendTalkMessageChangeEvent(false, false);

                getTalkDetail(mTalkId);
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show(R.string.toast_network_is_unavailable);
            }
        });
    }

    /**
     * At most one reply dialog is kept; it is replaced on each open and cleared before sending.
     */
    private ReplyDialog replyDialog;

    /**
     * All-null reply arguments post a top-level comment on the talk; the comment-row reply passes
     * that comment's author and id.
     */
    private void showSendCommentDialog(String talkId, String replyUserName, final String replyUserId, final String replyId) {
        if (!BelrivelUserManager.getInstance().checkLogin(this)) {
            return;
        }

        dismissReplyDialog();
        replyDialog = new ReplyDialog(this);
        replyDialog.setReplyUserName(replyUserName);
        replyDialog.setCommentListener(new ReplyDialog.CommentListener() {
            @Override
            public void onSendComment(String content) {
                dismissReplyDialog();
                requestReplyMessage(talkId, content, replyUserId, replyId);
            }
        });
        replyDialog.show();

        TrackHelper.track("SY_fastreply_click");
    }


    private void dismissReplyDialog() {
        if (replyDialog != null) {
            replyDialog.dismiss();
            replyDialog = null;
        }
    }


    /**
     * Snapshots the current button states. The comment list and count are attached only for
     * comment events, and the count is the number of loaded comments, not the server total.
     */
    private void sendTalkMessageChangeEvent(boolean isCommentEvent, boolean isDeleteTalk) {
        TalkSquareItemMsgChangedEvent event = new TalkSquareItemMsgChangedEvent();
        event.setTalkId(mTalkId);
        event.setPraise(mItvPraise.isChecked());
        event.setAttention(mTvAttention.isSelected());
        event.setPraiseNum(mPraiseNum);
        event.setIsUpdateComment(isCommentEvent);
        event.setIsDeleteTalk(isDeleteTalk);
        if (isCommentEvent) {
            event.setCommentNums(mCommentListAdapter.getData().size());
            event.setTalkCommentList(mCommentListAdapter.getData());
        }
        EventBus.getDefault().post(event);
    }

    /**
     * The call is tied to the activity lifecycle through BaseSubscriber. A returned comment is put
     * at the top of the list, and a null comment only hides the loading indicator.
     */
    private void requestReplyMessage(final String talkId, String content, final String replyUserId, final String replyId) {
        showLoading();
        CommentApi.sendComment(talkId, replyUserId, replyId, content, null, new BaseSubscriber<CommentPo>(getLifecycle()) {
            @Override
            public void onSuccess(BaseResult<CommentPo> result) {
                dismissLoading();

                CommentPo bean = result.getData();
                if (bean == null) {
                    return;
                }

                mCommentListAdapter.getData().add(0, bean);
                mCommentListAdapter.notifyDataSetChanged();
                sendTalkMessageChangeEvent(true, false);
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissLoading();
                ToastUtil.show(R.string.toast_network_is_unavailable);
            }
        });


    }

    /**
     * Mode 0 replaces the list and re-enables load-more; mode 1 appends, skipping a null page.
     */
    private void showCommentLists(List<CommentPo> commentLists) {
        if (mLoadType == 0) {
            mSmartRefreshLayout.setEnableLoadMore(true);
            mCommentListAdapter.setNewData(commentLists);
        } else {
            if (commentLists != null) {
                mCommentListAdapter.addData(commentLists);
            }
        }
    }

    private TalkDeleteReportDelegate mTalkDeleteReportDelegate;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the delegate's helper before views are unbound.
        mTalkDeleteReportDelegate.releaseReportHelper();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onUserNameClick(String userId) {
        goToUserCenter(userId);
    }

    @Override
    public void onCommentDelete(CommentPo comment) {
        // The comment is found by indexOf, so removal depends on CommentPo equality; the logged
        // position helps trace mismatches.
        int position = mCommentListAdapter.getData().indexOf(comment);
        LogUtils.e("position = " + position);
        mCommentListAdapter.remove(position);
        sendTalkMessageChangeEvent(true, false);
    }

    @Override
    public void onTalkDeleteSuccess(String talkId) {
        ToastUtil.show(R.string.toast_delete_talk_success);
        // The activity finishes first and the deletion event is posted afterwards, with
        // isDeleteTalk set.
        finish();
        sendTalkMessageChangeEvent(false, true);
    }


    /**
     * Inner class, so cells can read the activity's isVideo flag when they bind.
     */
    class ImageAdapter extends CommonAdapter<String> {

        public ImageAdapter(Context context, final List<String> data, final int itemLayoutId) {
            super(context, data, new OnBindDataCallback<String>() {
                // 单张图片占满屏宽，否则占三分之一屏宽
                int imgWidth = data.size() == 1 ? ScreenUtil.getAccurateScreenDpi((Activity) context)[0] : ScreenUtil.getAccurateScreenDpi((Activity) context)[0] / 3;

                @Override
                public int getItemLayoutId(int position) {
                    return itemLayoutId;
                }

                @Override
                public void onBindData(CommonViewHolder commonViewHolder, String item, int position) {
                    HorScaleImageView view = commonViewHolder.getView(R.id.ivImage);
                    // A single image uses scale 0.75 and grid cells use 1.0; the load width comes
                    // from the field above.
                    view.setScale(data.size() == 1 ? 0.75f : 1.0f);
                    ImageUtil.setWidgetNetImageWithSizeGlide(context, item, imgWidth, view, false);
                    // For video posts every cell shows the play overlay.
                    commonViewHolder.getView(R.id.iv_play).setVisibility(isVideo ? View.VISIBLE : View.GONE);
                }
            });
        }
    }


}
