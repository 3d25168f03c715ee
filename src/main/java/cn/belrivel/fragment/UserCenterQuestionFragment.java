/*
 * Shows one user's questions as a list with pull-to-refresh and load-more. The refresh layout's
 * listener sets mLoadType and calls getQuestionList. The request callback reads that same field,
 * so showQuestionList knows whether to replace or append to mLists, the list the adapter renders,
 * and the callback then tells the refresh layout how the load ended. Paging is by cursor:
 * load-more sends the id of the last loaded question, and refresh sends none. Tapping a row opens
 * that question's detail screen.
 */
package cn.belrivel.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.UserCenterQuestionBean;
import cn.belrivel.ui.activities.QuestionDetailActivity;
import cn.belrivel.util.CoinUtils;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class UserCenterQuestionFragment extends BaseFragment {

    public static final String KEY_USER_ID = "userid";
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;

    private Unbinder unbinder;
    private BaseQuickAdapter<UserCenterQuestionBean.ListBean, BaseViewHolder> mAdapter;
    private List<UserCenterQuestionBean.ListBean> mLists;

    /**
     * Shared between the listener and the request callback. It is read when the response arrives,
     * so the type of the most recently started load decides whether results replace or extend the
     * list.
     */
    private int mLoadType = 0; // 0:默认-刷新 1：加载更多
    private String mUserId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The arguments come from newInstance; without them this line throws.
        mUserId = getArguments().getString(KEY_USER_ID);
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        initSmartRefreshLayout();
    }

    @Override
    protected void initData() {
        // Triggers the refresh listener, so the first page is fetched through the same path as a
        // manual pull.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {

    }

    private void initRecyclerView() {
        mLists = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter holds mLists itself, so showQuestionList changes the rows by mutating that
        // list and then notifying.
        mAdapter = new BaseQuickAdapter<UserCenterQuestionBean.ListBean, BaseViewHolder>(R.layout.adapter_user_center_question_item, mLists) {

            @Override
            protected void convert(BaseViewHolder helper, UserCenterQuestionBean.ListBean item) {
                UserCenterQuestionBean.ListBean.UserBean user = item.getUser();
                String format = activity.getString(R.string.format_reward_coin);
                // 问题内容
                helper.setText(R.id.tv_question_content, item.getText())
                        // 悬赏菜币
                        .setText(R.id.tv_reward_coin,
                                String.format(format, CoinUtils.getCoin(item.getReward(), item.getRewardtype())))
                        // 回答个数
                        .setText(R.id.tv_answer_count,
                                String.format(getString(R.string.format_answer_count), item.getAnswerCount()));
                // 用户昵称
                String userName = String.format(getString(R.string.format_question_username), user.getNickname());
                SpannableString spanStr = new SpannableString(userName);
                ForegroundColorSpan mFCSpan = new ForegroundColorSpan(Color.parseColor("#FF5C5C5C"));
                // The colour span covers the first nickname-length characters, so it lines up with
                // the name only when the format string starts with it. For example, the nickname
                // "Ann" colours characters 0 to 3.
                spanStr.setSpan(mFCSpan, 0, user.getNickname().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                helper.setText(R.id.tv_question_username, spanStr);
                // 0: 待支付
                // 1: 提问成功，等待选择答案
                // 2. 已经选择最佳答案

                if (item.getStatus() == 1) {
                    // 待选择答案
                    helper.setText(R.id.tv_question_state, "未解决");
                } else if (item.getStatus() == 2) {
                    // 问题已经选择最佳答案
                    helper.setText(R.id.tv_question_state, "已解决");
                } else if (item.getStatus() == 0) {
                    // 待支付
                    helper.setText(R.id.tv_question_state, "待支付");
                } else {
                    // 无效
                    helper.setText(R.id.tv_question_state, "无效");
                }
            }
        };
        // The layout-id form of setEmptyView inflates against the bound RecyclerView, so
        // bindToRecyclerView must come first.
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.layout_default_empty);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions match mLists because that list is the adapter's data.
                UserCenterQuestionBean.ListBean questionBean = mLists.get(position);
                // 跳转到问题详情页
                QuestionDetailActivity.start(activity, questionBean.getId());
            }
        });
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mLoadType = 1;
                // With nothing loaded there is no cursor, so the load ends at once as finished
                // with no more data, and no request is sent.
                if (mLists != null && mLists.size() > 0) {
                    String lastId = mLists.get(mLists.size() - 1).getId();
                    getQuestionList(lastId);
                } else {
                    mSmartRefreshLayout.finish(mLoadType, true, true);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLoadType = 0;
                // Clears any earlier no-more-data state so that load-more works again after a
                // refresh.
                mSmartRefreshLayout.setNoMoreData(false);
                getQuestionList(null);
            }
        });
    }

    private void getQuestionList(String lastId) {
        RequestParams params = new RequestParams();
        params.put("userid", mUserId);
        // This is null on refresh; otherwise it is the id of the last row currently shown.
        params.put("id", lastId);
        ApiUtil.get(this, "http://api.recipes.example/public/getQuestionListByUserid.shtml", params,
                new ApiCallBack<UserCenterQuestionBean>(UserCenterQuestionBean.class) {

                    @Override
                    public void onSuccess(UserCenterQuestionBean bean) {
                        // Only a state of "200" with a non-null list counts as success. Anything
                        // else goes through onFailed and shows a network-error toast.
                        if ("200".equals(bean.getState())
                                && bean.getList() != null) {
                            showQuestionList(bean.getList());
                            // The third argument is true only when the page came back empty, for
                            // example a load-more that returns 0 items.
                            mSmartRefreshLayout.finish(mLoadType, true, bean.getList().size() == 0);
                        } else onFailed();
                    }

                    @Override
                    public void onFailed() {
                        mSmartRefreshLayout.finish(mLoadType, false, false);
                        ToastUtil.show("网络异常");
                    }
                });
    }

    private void showQuestionList(List<UserCenterQuestionBean.ListBean> lists) {
        // A refresh replaces the rows. A load-more appends after the last row, which then becomes
        // the next cursor.
        if (mLoadType == 0) mLists.clear();
        mLists.addAll(lists);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null) {
            this.unbinder.unbind();
            this.unbinder = null;
        }
    }

    /**
     * The user id is the only argument, and initView reads it back under the same key.
     */
    public static UserCenterQuestionFragment newInstance(String userId) {
        UserCenterQuestionFragment fragment = new UserCenterQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_ID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int contentView() {
        return R.layout.frg_user_center_question_list;
    }

}
