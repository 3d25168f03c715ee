/*
 * Shows a paged list of a user's answers, each row with its question. Pull-to-refresh requests the
 * first page and replaces the rows. Load-more sends the id of the last loaded answer as a cursor
 * and appends the page it gets back. mLoadType is written by the refresh listeners and read later
 * by the response callback and showAnswerList, so each response is handled in the mode of the
 * request that was started last. initData calls autoRefresh to trigger the first load.
 * onDestroyView unbinds the views, which is why the callbacks check the refresh layout for null.
 */
package cn.belrivel.fragment;

import android.content.Intent;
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
import cn.belrivel.bean.UserCenterAnswerBean;
import cn.belrivel.ui.activities.AnswerActivity;
import cn.belrivel.ui.activities.QuestionDetailActivity;
import cn.belrivel.util.CoinUtils;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：用户中心的回答列表<br/>
 */
public class UserCenterAnswerFragment extends BaseFragment {
    /**
     * Argument key that newInstance writes and initView reads back as the user id sent with each
     * request.
     */
    public static final String KEY_USER_ID = "userid";
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;

    private Unbinder unbinder;
    /**
     * Backing list that the adapter was built on; showAnswerList changes it in place, and both
     * click handlers index into it by adapter position.
     */
    private List<UserCenterAnswerBean.ListBean> mLists;
    private BaseQuickAdapter<UserCenterAnswerBean.ListBean, BaseViewHolder> mAdapter;
    private String mUserId;
    //0：下拉刷新，1：加载更多
    private int mLoadType = 0;

    @Override
    protected int contentView() {
        return R.layout.frg_user_center_answer_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // With no arguments the id becomes an empty string; with a bundle that lacks the key it is
        // null.
        mUserId = getArguments() == null ? "" : getArguments().getString(KEY_USER_ID);

        // Binding fills the view fields, so it must come before initRecyclerView and
        // initSmartRefreshLayout, which both use them.
        unbinder = ButterKnife.bind(this, rootView);

        initRecyclerView();

        initSmartRefreshLayout();

        HashMap<String, String> args = new HashMap<>();
        args.put("type", "friends");
        MobclickAgent.onEvent(getActivity(), "talk_clicked", args);
    }

    private void initRecyclerView() {
        mLists = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        //适配器
        mAdapter = new BaseQuickAdapter<UserCenterAnswerBean.ListBean, BaseViewHolder>(R.layout.adapter_user_center_answer_item, mLists) {
            @Override
            protected void convert(BaseViewHolder helper, UserCenterAnswerBean.ListBean item) {
                // The question and its user are read without null checks, so every answer item
                // must carry both.
                UserCenterAnswerBean.ListBean.QuestionBean question = item.getQuestion();
                UserCenterAnswerBean.ListBean.QuestionBean.UserBean user = question.getUser();

                // The reward amount comes from CoinUtils.getCoin, which is given the answer's
                // reward and the question's reward type, and is then put into the coin format
                // string.
                String coinFormat = activity.getString(R.string.format_reward_coin);

                helper.setText(R.id.tv_question_content, question.getText())
                        .setText(R.id.tv_reward_coin, String.format(coinFormat, CoinUtils.getCoin(item.getReward(), question.getRewardtype())))
                        .setText(R.id.tv_answer_count, String.format(getString(R.string.format_answer_count), question.getAnswerCount()));

                //用户名
                String questionUserNameFormat = String.format(getString(R.string.format_question_username), user.getNickname());
                SpannableString spUserName = new SpannableString(questionUserNameFormat);
                // The span colours characters 0 up to the nickname's length; it matches the name
                // only when the format puts the nickname first. For example, "Ann" colours indices
                // 0 to 3.
                spUserName.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5C5C5C")),
                        0, user.getNickname().length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                helper.setText(R.id.tv_question_username, spUserName);

                //问题状态及操作
                helper.setGone(R.id.tv_question_state, true)
                        .setGone(R.id.tv_answer, false);
                // Rows are recycled, so the defaults above first show the state label and hide the
                // answer button. Status 1 reverses this and registers the button click. Status 2
                // shows solved, status 0 shows awaiting payment, and any other value shows
                // invalid.
                if (question.getStatus() == 1) {
                    helper.addOnClickListener(R.id.tv_answer)
                            .setGone(R.id.tv_question_state, false)
                            .setGone(R.id.tv_answer, true);
                } else if (question.getStatus() == 2) {
                    helper.setText(R.id.tv_question_state, "已解决");
                } else if (question.getStatus() == 0) {
                    helper.setText(R.id.tv_question_state, "待支付");
                } else {
                    helper.setText(R.id.tv_question_state, "无效");
                }

                //回答
                UserCenterAnswerBean.ListBean.UserBeanX answerUser = item.getUser();
                // The answer author's name uses the same colouring rule as the question author's
                // name above.
                String answerUsernameFormat = String.format(getString(R.string.format_answer_username), answerUser.getNickname());
                SpannableString spAnswerUsername = new SpannableString(answerUsernameFormat);
                spAnswerUsername.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5C5C5C")),
                        0, answerUser.getNickname().length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                helper.setText(R.id.tv_answer_username, spAnswerUsername)
                        .setText(R.id.tv_answer_content, item.getText());
            }
        };
        // setEmptyView with a layout id inflates that layout against the bound RecyclerView, so
        // the adapter is bound first.
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.layout_default_empty);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped row opens the detail screen of the question that the answer belongs to,
                // not the answer itself.
                UserCenterAnswerBean.ListBean.QuestionBean question = mLists.get(position).getQuestion();
                QuestionDetailActivity.start(getActivity(), question.getId());
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only open questions (status 1) register tv_answer for clicks, so this branch
                // only opens AnswerActivity for those rows, passing the question id as
                // "questionId".
                if (R.id.tv_answer == view.getId()) {
                    UserCenterAnswerBean.ListBean.QuestionBean question = mLists.get(position).getQuestion();
                    Intent intent = new Intent(activity, AnswerActivity.class);
                    intent.putExtra("questionId", question.getId());
                    startActivity(intent);
                }
            }
        });
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The mode is set before the request so that the callback appends the page instead
                // of replacing the rows.
                mLoadType = 1;

                // The cursor is the id of the last loaded answer; with rows whose ids are a, b and
                // c, the request sends "c". An empty list has no cursor, so loading ends at once
                // as successful with no more data.
                if (mLists != null && mLists.size() > 0) {
                    String uid = mLists.get(mLists.size() - 1).getId();
                    getAnswerList(uid);
                } else {
                    mSmartRefreshLayout.finish(mLoadType, true, true);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh clears the no-more-data state so that load-more works again after an
                // earlier empty page.
                mLoadType = 0;
                mSmartRefreshLayout.setNoMoreData(false);
                // A null id asks for the first page.
                getAnswerList(null);
            }
        });
    }

    /**
     * 获取回答列表
     */
    private void getAnswerList(final String uid) {
        RequestParams params = new RequestParams();
        params.put("userid", mUserId);
        params.put("id", uid);

        ApiUtil.get(activity, "http://api.kitchen.example/public/getAnswerListByUserid.shtml", params, new ApiCallBack<UserCenterAnswerBean>(UserCenterAnswerBean.class) {
            @Override
            public void onSuccess(UserCenterAnswerBean bean) {
                // A state other than "200", or a missing list, goes through the failure path,
                // which ends the refresh or load as unsuccessful and shows a toast.
                if (!"200".equals(bean.getState()) || bean.getList() == null) {
                    onFailed();
                    return;
                }

                // The view may already be unbound when a late response arrives.
                if (mSmartRefreshLayout == null) {
                    return;
                }

                //显示列表
                showAnswerList(bean.getList());
                // An empty page marks the end of the data. For example, a load-more that returns 0
                // items stops further loading until the next refresh resets it.
                mSmartRefreshLayout.finish(mLoadType, true, bean.getList().size() == 0);
            }

            @Override
            public void onFailed() {
                // A failure that arrives after unbinding skips the layout, but the toast is still
                // shown.
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finish(mLoadType, false, false);
                }
                ToastUtil.show("网络异常");
            }
        });
    }

    private void showAnswerList(List<UserCenterAnswerBean.ListBean> lists) {
        //下拉刷新 先清空集合中的 旧数据
        if (mLoadType == 0) {
            mLists.clear();
        }

        // The whole adapter is notified, so every visible row is bound again.
        mLists.addAll(lists);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // autoRefresh runs the onRefresh listener, which requests the first page with a null
        // cursor.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the two view fields that the callbacks test. The reference is then
        // dropped, because a second unbind would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Stores the user id under KEY_USER_ID; initView reads it back from the arguments.
     */
    public static UserCenterAnswerFragment newInstance(String userid) {
        UserCenterAnswerFragment fragment = new UserCenterAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_ID, userid);
        fragment.setArguments(bundle);
        return fragment;
    }

}
