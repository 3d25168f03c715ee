/*
 * Shows a paged list of the users that a given user id follows. It uses the same refresh,
 * load-more, row-tap and follow-toggle flow as FansList, but with a different list endpoint, no
 * read-state report, no title set, and literal toast text. initView reads the uid before
 * initRecyclerView builds the adapter. This order matters because the adapter decides once, at
 * construction, whether this is the logged-in user's own list, and hides the follow buttons if so.
 * Responses pass through requestAttentionList into showAttentionList, where mLoadType chooses
 * replace or append and mListCount tracks the next start offset.
 */
package cn.belrivel.ui.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.BaseBean;
import cn.belrivel.bean.FansBean;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.ImageTextView;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.belrivel.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class FollowList extends NewBaseActivity {

    public static final int REQ_LOGIN = 17;

    public static final String EXTRA_KEY_ID = "extra_key_id";

    @BindView(R.id.ll_root_layout) View mRootLayout;
    @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefreshLayout) MySmartRefreshLayout mSmartRefreshLayout;

    /**
     * 0 means refresh and replace the rows; 1 means load-more and append. Each listener sets it
     * just before its request.
     */
    private int mLoadType = 0; //加载方式
    /**
     * Next start offset. After pages of 20 and 20 rows it is 40, and a refresh resets it through
     * showAttentionList.
     */
    private int mListCount;    //已加载数量
    private List<FansBean.FansPro> mLists;   //列表
    private String mUserId;

    private BaseQuickAdapter<FansBean.FansPro, BaseViewHolder> mAdapter;

    private Unbinder unbinder;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_follow_list;
    }

    @Override
    protected void initView() {
        // Read before initRecyclerView, because the adapter's own-list check compares against this
        // id.
        mUserId = getIntent().getStringExtra(EXTRA_KEY_ID);

        unbinder = ButterKnife.bind(this);

        //初始化下拉组件
        initSmartRefreshLayout();
        //初始化RecyclerView
        initRecyclerView();
    }

    @OnClick(R.id.ivBack)
    void onFinish() {
        finish();
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mLoadType = 1;
                // Continues from the rows already held.
                requestAttentionList(mListCount, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLoadType = 0;
                // Refresh clears the no-more-data flag and requests from offset 0.
                mSmartRefreshLayout.setNoMoreData(false);
                requestAttentionList(0, false);
            }
        });
    }

    private void requestAttentionList(int start, final boolean isShowDialog) {
        RequestParams params = new RequestParams();
        params.put("start", String.valueOf(start));
        params.put("uid", mUserId);
        ApiUtil.get(this, "http://api.recipehub.example/public/selectUserByFollowFansUidAndStart.shtml", params, new ApiCallBack<FansBean>(FansBean.class) {
            @Override
            public void onStartLoad() {
                if(isShowDialog) {
                    showLoading();
                }
            }

            @Override
            public void onSuccess(FansBean fansBean) {
                // Only state "200" with a non-null list is shown; anything else is handled like a
                // network failure.
                if ("200".equals(fansBean.getState()) && fansBean.getList() != null) {
                    showAttentionList(fansBean.getList());
                    // The third argument is true only for an empty page.
                    mSmartRefreshLayout.finish(mLoadType, true, fansBean.getList().size() == 0);

                    dismissLoading();
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                mSmartRefreshLayout.finish(mLoadType, false, false);
                ToastUtil.show("网络异常");

                dismissLoading();
            }
        });
    }

    private void showAttentionList(List<FansBean.FansPro> list) {
        // Example: with 40 rows held, a refresh returning 20 leaves 20 rows and mListCount at 20,
        // while a load-more returning 20 leaves 60.
        if (mLoadType == 0) {
            mLists.clear();
            mListCount = 0;
        }
        mLists.addAll(list);
        mListCount += list.size();
        mAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        mLists = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<FansBean.FansPro, BaseViewHolder>(R.layout.adapter_attention_or_fans_item, mLists) {
            // Evaluated once, when initRecyclerView creates the adapter. It is true only when the
            // viewed uid equals the logged-in user's id; with no user info, it compares against an
            // empty id.
            boolean isMineAttentionList = TextUtils.equals(mUserId, (BelrivelUserManager.getInstance().getUserInfo() == null ? "" : BelrivelUserManager.getInstance().getUserInfo().getId()));
            @Override
            protected void convert(BaseViewHolder helper, final FansBean.FansPro item) {

                UserAvatarView mIvAvatar = helper.getView(R.id.mIvAvatar);

                helper.setText(R.id.tv_author, item.getNickname());
                mIvAvatar.setUserInfo(item.getId(), item.getImageid(), item.getStar());
                helper.setText(R.id.tv_introduction, TextUtils.isEmpty(item.getProfile()) ? "这家伙很懒，什么都没有留下" : item.getProfile());
                ImageTextView tvAttention = helper.getView(R.id.tv_attention);
                tvAttention.setSelected(item.isFollowed());
                tvAttention.setCheck(item.isFollowed());
                // On the user's own list the follow button is removed from layout, so it cannot be
                // tapped there.
                tvAttention.setVisibility(isMineAttentionList ? View.GONE : View.VISIBLE);
                helper.addOnClickListener(R.id.tv_attention);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FansBean.FansPro item = mLists.get(position);
                MeHomePageActivity.UserJumpToMeHomeActivity(FollowList.this, item.getId());
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_attention:
                        requestChangeAttentionState(position);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // mListCount and mLoadType are both 0 at this point, so the first page replaces the empty
        // list. This is the only request that shows the loading dialog.
        requestAttentionList(mListCount, true);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 更改关注状态
     * @param position  操作列表项
     */
    private void requestChangeAttentionState(final int position) {
        // Stops without a request when checkLogin returns false; REQ_LOGIN brings the login result
        // back to onActivityResult.
        if (!BelrivelUserManager.getInstance().checkLogin(this, REQ_LOGIN)) return;

        final FansBean.FansPro currBean = mLists.get(position);
        // A row already followed sends the unfollow request; otherwise it sends the follow
        // request.
        String url = currBean.isFollowed() ? "http://api.recipehub.example/app/deleteFollowUser.shtml" : "http://api.recipehub.example/app/addFollowUser.shtml";
        RequestParams params = new RequestParams();
        params.put("frienduid", currBean.getId());
        ApiUtil.post(this, url, params, new ApiCallBack<BaseBean>(BaseBean.class) {

            @Override
            public void onSuccess(BaseBean baseBean) {
                // Success here is "1". Only then does the local flag flip and just that row get
                // rebound.
                if ("1".equals(baseBean.getState())) {
                    currBean.setFollowed(!currBean.isFollowed());

                    if(currBean.isFollowed()) {
                        ToastUtil.show("关注成功");
                    } else {
                        ToastUtil.show("取消关注");
                    }

                    mAdapter.notifyItemChanged(position);
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show("网络异常");
            }
        });
    }

    /**
     * Launcher that passes the uid read back in initView.
     */
    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, FollowList.class);
        intent.putExtra(EXTRA_KEY_ID, uid);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_LOGIN:
                if(Activity.RESULT_OK == resultCode)
                    mSmartRefreshLayout.autoRefresh();
                break;
        }
    }
}
