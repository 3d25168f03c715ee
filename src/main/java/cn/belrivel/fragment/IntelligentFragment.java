/*
 * Shows a server-supplied list of people who can be invited to answer, inside
 * InviteToAnswerActivity, and records which of them the user picks. onActivityCreated caches the
 * host activity, then initView wires the list, the empty view and the adapter before initEvent
 * runs the first fetch. Each fetch posts an empty request, replaces the whole list when the state
 * is "200", and switches between the list and the empty view. Item clicks copy the adapter's
 * selection into selectedList and ask the host to recompute the total across its tabs, which is
 * where the cap of 10 is checked.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.IntelligentInviteAdapter;
import cn.belrivel.bean.AtPersonBean;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.activities.InviteToAnswerActivity;
import cn.belrivel.util.JsonTool;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.PullLoadMoreRecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntelligentFragment extends MyFragment {


    /**
     * Kept so onDestroyView can release the ButterKnife bindings; it is nulled there so a repeated
     * call does nothing.
     */
    private Unbinder unbinder;
    /**
     * Stays "0" here, so an empty successful response is handled as "no data at all" rather than
     * as the end of paging.
     */
    public String lastTalkId = "0";
    private View layoutView;


    public boolean isLogin = true;
    PullLoadMoreRecyclerView mRecyclerView;
    RelativeLayout rlEmpty;
    private InviteToAnswerActivity context;
    private IntelligentInviteAdapter mAdapter;
    private List<AtPersonBean.ContactListBean> questionItemList = new ArrayList<>();
    /**
     * Public so the host activity can read this tab's picks; each item click replaces its whole
     * contents rather than editing it.
     */
    public List<AtPersonBean.ContactListBean> selectedList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.frg_latest_question_answer, container, false);
        unbinder = ButterKnife.bind(this, layoutView);
        HashMap<String, String> event = new HashMap<>();
        event.put("type", "friends");
        // Records an analytics event each time this view is created.
        MobclickAgent.onEvent(getActivity(), "talk_clicked", event);
        return layoutView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws if the fragment is hosted by any other activity; it must run before
        // initView because the item click listener reads context.
        context = (InviteToAnswerActivity) getActivity();
        isLogin = BelrivelUserManager.getInstance().isLogin();
        initView();
        initEvent();
    }


    private void initView() {
        // Views come from layoutView, so this needs onCreateView to have run first.
        mRecyclerView = (PullLoadMoreRecyclerView) layoutView.findViewById(R.id.pull_load_more_rv_talk);
        rlEmpty = (RelativeLayout) layoutView.findViewById(R.id.rl_empty);
        rlEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Tapping the empty view shows the list again and refetches after 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getQuestionList(lastTalkId);
                    }
                }, 500);
            }
        });
        mAdapter = new IntelligentInviteAdapter(getActivity(), questionItemList);
        mRecyclerView.setLinearLayoutNoDividerLine();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setPushRefreshEnable(false);
        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getQuestionList(lastTalkId);
            }

            @Override
            public void onLoadMore() {
                // Load-more only closes its indicator; new data comes only from pull-to-refresh,
                // which reloads the full list.
                mRecyclerView.setPullLoadMoreCompleted();
            }
        });
        mAdapter.setOnItemClickListener(new IntelligentInviteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, List<AtPersonBean.ContactListBean> list) {
                // At most 10 people may be selected across all tabs; only block when adding more
                if (context.totalSelectedList.size() >= 10 && list.size() > selectedList.size()) {
                    ToastUtil.show("最多选择10人");
                    return;
                }
                selectedList.clear();
                selectedList.addAll(list);
                // The host rebuilds totalSelectedList from each tab's selectedList, so the check
                // above sees the updated count on the next click.
                context.getTotalSelectedPerson();
            }
        });


    }


    private void initEvent() {
        getQuestionList(lastTalkId);
    }

    private void getQuestionList(String lastTalkId) {
        mRecyclerView.setVisibility(View.VISIBLE);
        RequestParams rp = new RequestParams();
        String url = "http://api.cookbook.example/belrivel/getAnswererList.shtml";
        HttpRequestUtils.post(url, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Map map = JsonTool.parseJson2Map(content);
                if (map != null && map.size() > 0) {
                    String state = map.get("state").toString();
                    if (TextUtils.equals(state, "200")) {
                        // The old items are cleared before parsing, so a "200" reply with an empty
                        // list leaves nothing on screen.
                        questionItemList.clear();
                        mAdapter.notifyDataSetChanged();
                        String str = map.get("list").toString();
                        List<AtPersonBean.ContactListBean> list = JsonTool.jsonToUserBeanList(str);
                        if (list != null && list.size() > 0) {
                            questionItemList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.setPullLoadMoreCompleted();
                            rlEmpty.setVisibility(View.GONE);
                            mRecyclerView.setPullLoadMoreCompleted();
                        } else {
                            // While lastTalkId is "0", an empty reply hides the list and shows the
                            // empty view; otherwise the list is marked as having no more items.
                            if (TextUtils.equals(IntelligentFragment.this.lastTalkId, "0")) {
                                mRecyclerView.setVisibility(View.GONE);
                                rlEmpty.setVisibility(View.VISIBLE);
                                questionItemList.clear();
                                mRecyclerView.setPullLoadMoreCompleted();
                            } else {
                                mRecyclerView.setNoMore("已经没有更多了");
                                ToastUtil.show("已经没有更多了");
                                mRecyclerView.setPullLoadMoreCompleted();
                            }
                        }
                    } else {
                        ToastUtil.show("网络异常(" + state + ")");
                    }
                }
                // Runs after every success path, including a non-200 state or an empty parse
                // result, so the refresh indicator always stops.
                mRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On failure the indicator is closed, and the list keeps whatever it showed
                // before.
                mRecyclerView.setPullLoadMoreCompleted();
                ToastUtil.show("网络异常");
            }
        });
    }








    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


}
