/*
 * Shows a user's talk posts as a pull-to-refresh, paged list and opens a post's detail page on
 * tap. Refresh resets loadType and the lastTalkId cursor, while load-more keeps the cursor. Both
 * call getTalkList, whose reply replaces or extends the adapter's data and moves the cursor to the
 * last id received. initData reads the user id, sets up the adapter and starts the first refresh,
 * so it needs the views from initView and the listener from initListener already in place.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.adapter.UserCenterTalkAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.UserCenterTalk;
import cn.belrivel.ui.activities.TalkDetailActivity;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class UserCenterTalkFragment extends BaseFragment {

    private MySmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * 0 for refresh and 1 for load-more; getTalkList's callback uses it to replace or append, and
     * it is passed to every finish call.
     */
    private int loadType;
    private String userId;
    /**
     * Paging cursor: "0" means the first page, otherwise it holds the id of the last talk
     * received.
     */
    private String lastTalkId;
    private UserCenterTalkAdapter userCenterTalkAdapter;

    @Override
    protected int contentView() {
        return R.layout.fragment_user_center_talk;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (MySmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadType = 0;
                // Here refreshLayout is the callback's parameter, which hides the field of the
                // same name.
                refreshLayout.setNoMoreData(false);
                lastTalkId = "0";
                getTalkList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadType = 1;
                // Load-more reuses lastTalkId from the last successful page, so after a failure
                // the same page is requested again.
                getTalkList();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without an arguments bundle userId stays null.
            userId = bundle.getString("userid");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        userCenterTalkAdapter = new UserCenterTalkAdapter();
        userCenterTalkAdapter.bindToRecyclerView(recyclerView);
        userCenterTalkAdapter.setEmptyView(R.layout.layout_default_empty);
        userCenterTalkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserCenterTalk.TalkList talkList = userCenterTalkAdapter.getItem(position);
                // getItem can return null for a position outside the data, in which case the click
                // does nothing.
                if (talkList != null) {
                    TalkDetailActivity.start(activity, talkList.getId());
                }
            }
        });
        recyclerView.setAdapter(userCenterTalkAdapter);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(activity); // 友盟页面统计
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
        MobclickAgent.onPageEnd(getClass().getName());
    }

    private void getTalkList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userId);
        // The cursor is sent only after the first page; a refresh leaves it out.
        if (!"0".equals(lastTalkId)) {
            requestParams.put("lastTalkid", lastTalkId);
        }
        ApiUtil.post(this, "http://api.kitchen.example/public/getSimpleTalkList.shtml", requestParams, new ApiCallBack<UserCenterTalk>(UserCenterTalk.class) {
            @Override
            public void onSuccess(UserCenterTalk userCenterTalk) {
                List<UserCenterTalk.TalkList> talkLists = userCenterTalk.getList();
                if (talkLists != null && !talkLists.isEmpty()) {
                    // An empty or missing page leaves the cursor where it was.
                    lastTalkId = talkLists.get(talkLists.size() - 1).getId();
                    for (UserCenterTalk.TalkList talk : talkLists) {
                        String time = talk.getDisplaytime();
                        // Reformats times that start with month-day: "03-15 12:30" keeps "03-15",
                        // turns it into "03月15" and appends "日" to give "03月15日". Values without a
                        // dash or shorter than five characters stay as they are.
                        if (time != null && time.contains("-") && time.length() >= 5) {
                            talk.setDisplaytime(time.substring(0, 5).replace("-", "月") + "日");
                        }
                    }
                }
                // On refresh the adapter's data is replaced even by a missing list, while
                // load-more appends only a list that exists.
                if (loadType == 0) {
                    userCenterTalkAdapter.setNewData(talkLists);
                } else if (talkLists != null) {
                    userCenterTalkAdapter.addData(talkLists);
                }
                // A page with fewer than 8 talks, or none at all, is reported as the last: 5 items
                // passes true and 8 passes false.
                refreshLayout.finish(loadType, true, talkLists == null || talkLists.size() < 8);
            }

            @Override
            public void onFailed() {
                // A failure leaves both the shown data and the cursor unchanged.
                refreshLayout.finish(loadType, false, false);
                ToastUtil.show("获取食话失败");
            }
        });
    }
}
