/*
 * Shows a recipe's learner works in a pull-to-refresh list, with actions to share or report the
 * topic, publish a new work, like a post and follow its author. initView reads the recipe id and
 * topic from the launching intent, binds the views and builds the helpers, then initData starts an
 * automatic refresh that reaches requestWorkList. Paging uses the id of the last loaded item as a
 * cursor. mLoadType, set by the refresh listener, tells showWorkList whether to replace or append
 * and tells the layout which indicator to finish. Like, follow, delete and event-bus updates all
 * edit mLists in place and notify only the affected adapter row.
 */
package cn.belrivel.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.LearnWorksListAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.BaseResponseBean;
import cn.belrivel.bean.LearnWorksBean;
import cn.belrivel.bean.ShareContent;
import cn.belrivel.bean.ShareItem;
import cn.belrivel.event.TalkSquareItemMsgChangedEvent;
import cn.belrivel.helper.ReportHelper;
import cn.belrivel.helper.ShareHelper;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.support.PermissionManager;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ShareUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.TalkDeleteReportDelegate;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.belrivel.widget.dialog.ShareDialog;

import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives delete results from TalkDeleteReportDelegate through onTalkDeleteSuccess, which drops
 * the matching row from the list.
 */
public class LearnShowWorksActivity extends NewBaseActivity implements TalkDeleteReportDelegate.TalkDeleteCallback {
    public static final String EXTRA_RECIPE_ID = "extra_recipe_id";
    public static final String EXTRA_CONTENT_TYPE = "extra_content_type";
    public static final String EXTRA_TOPIC_NAME = "extra_topic_name";
    /**
     * Backing list handed to the adapter in initRecyclerView; rows change by editing this list and
     * then calling one of the adapter's notify methods.
     */
    private List<LearnWorksBean.DataBean.WorkListBean> mLists;
    private LearnWorksListAdapter mAdapter;
    private String mRecipeId;
    private Unbinder unbinder;
    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    private String mTitle;
    private String mTopicName;
    /**
     * Fixed image id passed to both share paths, the in-app talk share and the external share.
     */
    private String mImageId = "22131109";
    // 0: pull to refresh, 1: load more
    private int mLoadType = 0;
    private ShareHelper mShareHelper;
    private ReportHelper mReportHelper;
    private TalkDeleteReportDelegate mTalkDeleteReportDelegate;
    private PermissionManager mPermissionManager;


    @OnClick(R.id.ivBack)
    void onFinish() {
        finish();
    }

    @OnClick(R.id.iv_share)
    void onShare() {
        // The dialog is closed before any action. Report and talk items come from the list built
        // in initView, and any other item goes to an external share, where the flag is true only
        // when the platform text equals the fixed friend label.
        mShareHelper.showShareDialog(new ShareDialog.ShareClickListener() {
            @Override
            public void onShareItemClick(ShareItem shareItem) {
                mShareHelper.dismissShareDialog();
                if (PLATFORM_REPORT.equals(shareItem.getPlatform())) {
                    mReportHelper.showReportDialog();
                } else if (PLATFORM_TALK.equals(shareItem.getPlatform())) {
                    ShareUtil.shareShiHua(LearnShowWorksActivity.this, mRecipeId, "", mImageId, "", mTopicName, "0", true);
                } else {
                    share("微信好友".equals(shareItem.getPlatform()));
                }
            }
        });
    }

    private void share(boolean isShareWx) {
        // The link is the share page address with the recipe id appended as the id query value.
        String shareUrl = "http://m.recipes.example/share/homework?id=" + mRecipeId;
        ShareContent shareContent = new ShareContent(isShareWx, mTopicName, "", mImageId, shareUrl);
        ShareUtil.share(this, shareContent);
    }

    private static final String PLATFORM_REPORT = "platform_report";
    private static final String PLATFORM_TALK = "platform_talk";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_learn_show_works;
    }

    @Override
    protected void initView() {
        mPermissionManager = new PermissionManager(this);
        mRecipeId = getIntent().getStringExtra(EXTRA_RECIPE_ID);
        mTitle = getIntent().getStringExtra(EXTRA_TOPIC_NAME);
        // Hash-wrapped topic used for sharing, e.g. a title of Cake becomes #Cake#.
        mTopicName = "#" + mTitle + "#";
        // Binding must come before initSmartRefreshLayout, initRecyclerView and setText, because
        // they all dereference the annotated view fields.
        unbinder = ButterKnife.bind(LearnShowWorksActivity.this);
        initSmartRefreshLayout();
        initRecyclerView();
        mTvTitle.setText(mTitle);
        mTalkDeleteReportDelegate = new TalkDeleteReportDelegate(this);
        mTalkDeleteReportDelegate.setTalkDeleteCallback(this);
        // Paired with unregister in onDestroy, so onUpdateTalkItemMessageEvent receives
        // TalkSquareItemMsgChangedEvent posts only while this screen exists.
        EventBus.getDefault().register(this);
        List<ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(PLATFORM_TALK, R.drawable.logo_share_talk, "食话"));
        shareItems.add(new ShareItem(PLATFORM_REPORT, R.drawable.report, "举报"));
        mShareHelper = new ShareHelper(this, shareItems);
        mReportHelper = new ReportHelper(this, mRecipeId, "talk");
    }

    @OnClick(R.id.ivPublishWorks)
    void onPublishWorks() {
        // The tap does nothing unless checkLogin returns true.
        if (!BelrivelUserManager.getInstance().checkLogin(this)) {
            return;
        }
        // Picking photos needs read access to external storage, so the picker opens only from
        // onGrant, after the permission dialog and the request keyed learnShowPublishTalk.
        mPermissionManager.setDialogTitle(getString(R.string.dialog_send_talk_permission_title))
                .setDialogMessage(getString(R.string.dialog_send_talk_permission_content))
                .setResultCallback(new PermissionManager.OnResultCallback() {
                    @Override
                    public void onGrant() {
                        jump2PhotoPickerActivity();
                    }
                })
                .requestPermission("learnShowPublishTalk", Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void jump2PhotoPickerActivity() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // The picker gets the raw title, not the hash-wrapped topic, together with the recipe id.
        intent.putExtra("topicName", mTitle);
        intent.putExtra("recipeId", mRecipeId);
        startActivity(intent);
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more sends the id of the last item as the cursor. With nothing loaded there
                // is no cursor, so the footer is finished at once as successful with no more data.
                mLoadType = 1;
                if (mLists != null && mLists.size() > 0) {
                    LearnWorksBean.DataBean.WorkListBean workListBean = mLists.get(mLists.size() - 1);
                    requestWorkList(mRecipeId, workListBean.getId());
                } else {
                    mSmartRefreshLayout.finish(mLoadType, true, true);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh clears any earlier no-more-data state and requests with minWorkId 0,
                // and showWorkList then replaces the list with the result.
                mLoadType = 0;
                mSmartRefreshLayout.setNoMoreData(false);
                requestWorkList(mRecipeId, "0");
            }
        });

    }

    private void initRecyclerView() {
        mLists = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Spacing instead of a drawn line: each row gets 16dp above it, and the last row also gets
        // 16dp below. For example, with three rows, positions 0 and 1 get top 16 and bottom 0,
        // while position 2 gets top 16 and bottom 16.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL) {
            int dp16 = DensityUtil.dp2px(16);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.Adapter adapter = parent.getAdapter();
                // When no adapter is attached, outRect is left as it was passed in.
                if (adapter != null && mLists != null) {
                    boolean isLastItem = parent.getChildAdapterPosition(view) == mLists.size() - 1;
                    outRect.set(0, dp16, 0, isLastItem ? dp16 : 0);
                }
            }
        };
        // A BitmapDrawable with no bitmap paints nothing, so only the offsets above show.
        dividerItemDecoration.setDrawable(new BitmapDrawable());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mAdapter = new LearnWorksListAdapter(mLists);
        mAdapter.setFunctionListener(new LearnWorksListAdapter.FunctionListener() {
            @Override
            public void onZan(int position) {
                requestTalkLike(position);
            }

            @Override
            public void onTalkLongClickListener(int position) {
                // Ignores a position that no longer fits the list, e.g. after a row was removed.
                if (position >= mLists.size() || position < 0) {
                    return;
                }
                final LearnWorksBean.DataBean.WorkListBean workListBean = mLists.get(position);
                // A logged-out user compares as an empty id and is offered the report label, while
                // the author of the work is offered the delete label.
                String currentUserUserid = BelrivelUserManager.getInstance().getUserInfo() == null ? "" : BelrivelUserManager.getInstance().getUserInfo().getId();
                String menuText = TextUtils.equals(currentUserUserid, workListBean.getUserid()) ? "删除" : "举报";

                mTalkDeleteReportDelegate.showReportOrDeleteTalkDialog(workListBean.getId(), menuText);
            }

            @Override
            public void onAttention(int position) {
                requestAttention(position);
            }
        });
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // autoRefresh triggers onRefresh, so the first load takes the same path as a manual pull.
        mSmartRefreshLayout.autoRefresh();
    }

    private void requestWorkList(String recipeId, String minWorkId) {
        RequestParams params = new RequestParams();
        // userId is the logged-in user's id, or empty when logged out; minWorkId is the paging
        // cursor.
        params.put("userId", BelrivelUserManager.getInstance().getUserInfo() != null ? BelrivelUserManager.getInstance().getUserInfo().getId() : "");
        params.put("recipeId", recipeId);
        params.put("minWorkId", minWorkId);
        ApiUtil.get(this, "http://api.recipes.example/public/getWorkList.shtml", params, new ApiCallBack<LearnWorksBean>(LearnWorksBean.class) {
            @Override
            public void onSuccess(LearnWorksBean response) {
                // Only state 200 with a non-null work list counts as success. Anything else is
                // handled as a failure, which shows a toast and finishes the indicator as
                // unsuccessful.
                if ("200".equals(response.getState()) && response.getData() != null && response.getData().getWorkList() != null) {
                    showWorkList(response.getData().getWorkList());
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show("网络异常");
                // The current mLoadType is passed so the layout can tell a refresh from a load
                // more.
                mSmartRefreshLayout.finish(mLoadType, false, false);
            }
        });
    }

    private void showWorkList(List<LearnWorksBean.DataBean.WorkListBean> lists) {
        // A refresh replaces the list and load more appends to it. An empty page sets noMoreData,
        // e.g. a load more that returns 0 items stops further loading.
        if (mLoadType == 0) {
            mLists.clear();
        }
        mLists.addAll(lists);
        mAdapter.notifyDataSetChanged();
        final boolean noMoreData = lists.isEmpty();
        mSmartRefreshLayout.finish(mLoadType, true, noMoreData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReportHelper != null) {
            mReportHelper.release();
        }
        if (mShareHelper != null) {
            mShareHelper.dismissShareDialog();
        }
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Builds the intent that initView reads: title becomes the topic name and recipeId selects
     * whose works are listed.
     */
    public static void start(Context context, String title, String recipeId, String typeId) {
        Intent intent = new Intent(context, LearnShowWorksActivity.class);
        intent.putExtra(EXTRA_RECIPE_ID, recipeId);
        intent.putExtra(EXTRA_CONTENT_TYPE, typeId);
        intent.putExtra(EXTRA_TOPIC_NAME, title);
        context.startActivity(intent);
    }

    @Override
    public void onTalkDeleteSuccess(String deleteTalkId) {
        // Looked up by id rather than position because the list may have changed since the dialog
        // opened. An id that is no longer present is ignored, with no toast.
        int index = findTalkIndexWithId(deleteTalkId);
        if (index != -1) {
            mLists.remove(index);
            mAdapter.notifyItemRemoved(index);
            ToastUtil.show("删除成功");
        }
    }

    /**
     * Linear search that returns the first position with a matching id, or -1. TextUtils.equals
     * treats two nulls as equal, so a null id matches an item whose id is null.
     */
    private int findTalkIndexWithId(String deleteTalkId) {
        for (int i = 0; i < mLists.size(); i++) {
            if (TextUtils.equals(deleteTalkId, mLists.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    private void requestTalkLike(final int position) {
        final LearnWorksBean.DataBean.WorkListBean workListBean = mLists.get(position);
        // Items without like info cannot be toggled, so the tap does nothing.
        if (workListBean.getTalkLikeWebPo() == null) {
            return;
        }
        // Toggle: if already liked (isLike 1), send 0 to unlike; otherwise send 1.
        final boolean isCurrentUserPraised = TextUtils.equals("1", workListBean.getTalkLikeWebPo().getIsLike());
        RequestParams params = new RequestParams();
        params.put("talkid", workListBean.getId());
        params.put("isLike", isCurrentUserPraised ? "0" : "1");
        ApiUtil.post(LearnShowWorksActivity.this, "http://api.recipes.example/belrivel/clickTalkLike.shtml", params, new ApiCallBack<BaseResponseBean>(BaseResponseBean.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResponseBean response) {
                // The server message is toasted whatever the state; the item changes only on state
                // 200.
                ToastUtil.show(response.getMessage());
                if ("200".equals(response.getState())) {
                    workListBean.getTalkLikeWebPo().setIsLike(isCurrentUserPraised ? "0" : "1");
                    // The count is adjusted locally rather than fetched again, e.g. likenum 5 on
                    // an item not yet liked becomes 6 with isLike 1.
                    int praiseNum = StringUtil.parseStringToInt(workListBean.getTalkLikeWebPo().getLikenum());
                    if (isCurrentUserPraised) {
                        praiseNum--;
                    } else {
                        praiseNum++;
                    }
                    workListBean.getTalkLikeWebPo().setLikenum(String.valueOf(praiseNum));
                    mAdapter.notifyItemChanged(position);
                }
                dismissLoading();
            }

            @Override
            public void onFailed() {
                ToastUtil.show(isCurrentUserPraised ? "取消点赞失败" : "点赞失败");
                dismissLoading();
            }
        });
    }

    private void requestAttention(final int position) {
        final LearnWorksBean.DataBean.WorkListBean talkItemBean =
                mAdapter.getItem(position - mAdapter.getHeaderLayoutCount());
        if (talkItemBean != null && !TextUtils.isEmpty(talkItemBean.getUserid())) {

            /**
             * 是否已经关注
             */
            final boolean finalAttention = TextUtils.equals("1", talkItemBean.getIsUserFollowed());

            // Already following selects the unfollow endpoint, otherwise the follow endpoint; the
            // only parameter sent is the author's id.
            RequestParams params = new RequestParams();
            params.put("frienduid", talkItemBean.getUserid());
            ApiUtil.post(this,
                    finalAttention ? "http://api.recipes.example/belrivel/deleteFollowUser.shtml" : "http://api.recipes.example/belrivel/addFollowUser.shtml",
                    params,
                    new ApiCallBack<BaseResponseBean>(BaseResponseBean.class) {
                        @Override
                        public void onStartLoad() {
                            showLoading();
                        }

                        @Override
                        public void onSuccess(BaseResponseBean bean) {
                            // Here state 1 counts as success, which flips isUserFollowed and
                            // refreshes the row. Any other state goes to onFailed with the
                            // matching failure text.
                            if (TextUtils.equals("1", bean.getState())) {
                                talkItemBean.setIsUserFollowed(finalAttention ? "0" : "1");
                                mAdapter.notifyItemChanged(position);
                                ToastUtil.show(finalAttention ? "取消关注成功" : "关注成功");
                                dismissLoading();
                            } else {
                                onFailed(finalAttention ? "取消关注失败" : "关注失败");
                            }
                        }

                        @Override
                        public void onFailed() {
                            ToastUtil.show(finalAttention ? "取消关注失败" : "关注失败");
                            dismissLoading();
                        }
                    });
        } else {
            ToastUtil.show("用户信息无效");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTalkItemMessageEvent(TalkSquareItemMsgChangedEvent event) {
        // Events for ids not in this list are ignored.
        int index = findTalkIndexWithId(event.getTalkId());
        if (index == -1) {
            return;
        }
        final LearnWorksBean.DataBean.WorkListBean talkBean = mLists.get(index);
        if (TextUtils.equals(event.getTalkId(), talkBean.getId())) {
            // A delete removes the row and skips every other update.
            if (event.isDeleteTalk()) {
                //记录被删
                mLists.remove(index);
                // Adapter positions are the list index plus the header count.
                mAdapter.notifyItemRemoved(mAdapter.getHeaderLayoutCount() + index);
                return;
            }

            //点赞
            if (talkBean.getTalkLikeWebPo() != null) {
                // Like state and count are copied from the event rather than adjusted, and only
                // when the item has like info. Follow state is always overwritten, and the comment
                // count only when the event flags a comment update.
                talkBean.getTalkLikeWebPo().setIsLike(event.isPraise() ? "1" : "0");

                //点赞数
                talkBean.getTalkLikeWebPo().setLikenum(String.valueOf(event.getPraiseNum()));
            }

            //是否关注
            talkBean.setIsUserFollowed(event.isAttention() ? "1" : "0");

            //评论数
            if (event.isUpdateComment()) {
                talkBean.setCommentnum(String.valueOf(event.getCommentNums()));
            }
            mAdapter.notifyItemChanged(index + mAdapter.getHeaderLayoutCount());
        }
    }
}
