/*
 * Lists the courses of the user in the arguments, with pull-to-refresh only. Each refresh fetches
 * the whole list again and replaces the adapter's data. Tapping a course opens its intro unless
 * the course is marked inactive. initView finds the views, initListener sets the refresh handler
 * on them, and initData builds the adapter and starts the first refresh, so initData and
 * initListener must run after initView. Page analytics start on resume and end on pause.
 */
package cn.belrivel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.adapter.UserCenterCourseAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.OnlineTeachPro;
import cn.belrivel.bean.OpenTeachBean;
import cn.belrivel.ui.activities.OnlineTeachIntroActivity;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

/**
 * description：个人中心课程列表页
 */
public class UserCenterCourseFragment extends BaseFragment {

    /**
     * Found by id in initView rather than bound, so they stay set after the view is destroyed.
     */
    private MySmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private String userId;
    private UserCenterCourseAdapter userCenterCourseAdapter;

    @Override
    protected int contentView() {
        return R.layout.fragment_user_center_course;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (MySmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }


    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each refresh fetches the full list; there is no cursor or paging.
                getCourseList();
            }
        });
    }

    @Override
    protected void initData() {
        // Load-more is turned off because a single request returns every course.
        refreshLayout.setEnableLoadMore(false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, or without the key, userId stays null and is still sent as the
            // request id.
            userId = bundle.getString("userid");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        userCenterCourseAdapter = new UserCenterCourseAdapter();
        // The adapter is bound before setEmptyView, which inflates the empty layout against the
        // bound RecyclerView.
        userCenterCourseAdapter.bindToRecyclerView(recyclerView);
        userCenterCourseAdapter.setEmptyView(R.layout.layout_default_empty);
        recyclerView.setAdapter(userCenterCourseAdapter);
        userCenterCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OnlineTeachPro onlineTeachPro = userCenterCourseAdapter.getItem(position);
                // A missing item or status 0 is rejected with a toast. Otherwise the numeric id is
                // turned into a string and passed as "onlineTeachId".
                if (onlineTeachPro == null || onlineTeachPro.getStatus() == 0) {
                    ToastUtil.show("该课程已失效");
                    return;
                }
                Intent intent = new Intent(activity, OnlineTeachIntroActivity.class);
                intent.putExtra("onlineTeachId", onlineTeachPro.getId() + "");
                startActivity(intent);
            }
        });
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause bracket the time that this fragment is visible.
        MobclickAgent.onResume(activity);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
        MobclickAgent.onPageEnd(getClass().getName());
    }

    private void getCourseList() {

        RequestParams params = new RequestParams();
        // The user id is sent under "id", not "userid".
        params.put("id", userId);

        ApiUtil.get(this, "http://api.kitchen.example/public/getOnlineTeachByTeacherid.shtml", params, new ApiCallBack<OpenTeachBean>(OpenTeachBean.class) {
            @Override
            public void onSuccess(OpenTeachBean bean) {
                // setNewData replaces every row with the returned list; the response state is not
                // checked.
                userCenterCourseAdapter.setNewData(bean.getList());
                // The first argument 0 marks a refresh; success is true, and the third argument,
                // passed as true elsewhere for no more data, is false.
                refreshLayout.finish(0, true, false);
            }

            @Override
            public void onFailed() {
                // A failed request ends the refresh as unsuccessful and leaves the current rows in
                // place.
                refreshLayout.finish(0, false, false);
                ToastUtil.show("获取课程信息失败");
            }
        });
    }

}
