/*
 * Shows a paged list of questions of one type, with pull-to-refresh and load-more. The type comes
 * from newInstance through EXTRA_TYPE. Later pages are fetched with the id of the last loaded row
 * as a cursor. mLoadType decides whether a result replaces or extends mLists, and each request
 * restores it to its own mode when its reply arrives. An UpdateQuestionAnswerListEvent reloads
 * from the first page. onDestroyView cancels requests, drops the event subscription and unbinds
 * the views.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.QuestionAnswerListAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.QuestionAnswerBean;
import cn.belrivel.event.UpdateQuestionAnswerListEvent;
import cn.belrivel.ui.activities.AnswerActivity;
import cn.belrivel.ui.activities.QuestionDetailActivity;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionAnswersListFragment extends BaseFragment {
    /**
     * Bundle key carrying the question type sent with every request.
     */
    public static final String EXTRA_TYPE = "extra_type";

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;


    private Unbinder unbinder;

    private String mType;
    //刷新类型 0-刷新 1-加载更多
    private int mLoadType = 0;
    /**
     * The adapter's own backing list, so clearing or adding here followed by notifyDataSetChanged
     * updates the rows.
     */
    private List<QuestionAnswerBean.ListBean> mLists;
    private QuestionAnswerListAdapter mAdapter;

    public static QuestionAnswersListFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE, type);
        QuestionAnswersListFragment fragment = new QuestionAnswersListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests are cancelled and the subscription dropped before unbinding, since their
        // callbacks use the bound views.
        ApiUtil.cancel(activity);
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so that a second call does not unbind again, which would throw "Bindings
            // already cleared".
            unbinder = null;
        }
    }

    @Override
    protected int contentView() {
        return R.layout.frg_question_answer_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, rootView);
        // Paired with unregister in onDestroyView; EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().register(this);
        initRecyclerView();
        initSmartRefreshLayout();
        // 讨论标签点击
        HashMap<String, String> params = new HashMap<>();
        // The analytics event always carries type "friends", whatever mType holds.
        params.put("type", "friends");
        MobclickAgent.onEvent(getActivity(), "talk_clicked", params);
        mType = getArguments().getString(EXTRA_TYPE);
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mLoadType = 1;
                if (mLists != null && mLists.size() > 0) {
                    // The last row's id is the cursor for the next page; with no rows, loading
                    // finishes at once.
                    String id = mLists.get(mLists.size() - 1).getId();
                    getQuestionAnswerList(id);
                } else {
                    mSmartRefreshLayout.finish(mLoadType, true, true);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLoadType = 0;
                // A refresh clears the no-more-data state and starts again from the first page
                // with a null id.
                mSmartRefreshLayout.setNoMoreData(false);
                getQuestionAnswerList(null);
            }
        });
    }

    private void initRecyclerView() {
        mLists = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new QuestionAnswerListAdapter(R.layout.adapter_rv_question_answer_item, mLists);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes mLists, the adapter's data.
                lookOverDetails(mLists.get(position));
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final QuestionAnswerBean.ListBean model = mLists.get(position);
                switch (view.getId()) {
                    case R.id.tv_answer_by_myself: {
                        answerQuestion(model);
                        break;
                    }
                    case R.id.tv_look_answer: {
                        lookOverDetails(model);
                        break;
                    }
                }
            }
        });
    }

    private void lookOverDetails(QuestionAnswerBean.ListBean bean) {
        QuestionDetailActivity.start(activity, bean.getId());
    }

    private void answerQuestion(QuestionAnswerBean.ListBean bean) {
        // Passes an empty user id when the question has no user.
        AnswerActivity.start(getActivity(), bean.getUser() == null ? "" : bean.getUser().getId(), bean.getId());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        getQuestionAnswerList(null);
    }

    private void getQuestionAnswerList(String id) {
        RequestParams params = new RequestParams();
        params.put("type", mType);
        params.put("id", id);
        // Captured per request so the callback ends the right animation. If a load-more is sent
        // and then a refresh, and the load-more reply arrives last, mLoadType goes back to 1 and
        // its rows are appended.
        final int loadType = mLoadType;
        ApiUtil.get(this, "http://api.cooking.example/public/getQuestionList.shtml", params, new ApiCallBack<QuestionAnswerBean>(QuestionAnswerBean.class) {
            @Override
            public void onSuccess(QuestionAnswerBean model) {
                // Needs state "200" and a non-null list; an empty list finishes with the third
                // argument true.
                if ("200".equals(model.getState()) && model.getList() != null) {
                    mLoadType = loadType;
                    showQuestionAnswerList(model.getList());
                    mSmartRefreshLayout.finish(loadType, true, model.getList().size() == 0);
                } else {
                    mSmartRefreshLayout.finish(loadType, false, false);
                }
            }

            @Override
            public void onFailed() {
                mSmartRefreshLayout.finish(loadType, false, false);
                ToastUtil.show("网络异常");
            }
        });
    }

    private void showQuestionAnswerList(List<QuestionAnswerBean.ListBean> list) {
        // mLoadType, set to the mode of the request that returned this result, decides whether the
        // result replaces the rows or is appended.
        if (mLoadType == 0) {
            mLists.clear();
        }
        mLists.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateQuestionAnswerListEvent(UpdateQuestionAnswerListEvent event) {
        // Reloads from the first page in the same way onRefresh does.
        mLoadType = 0;
        mSmartRefreshLayout.setNoMoreData(false);
        getQuestionAnswerList(null);
    }
}
