/*
 * Lists events in a pull-to-refresh RecyclerView. onCreate creates the prefs helper, finds the
 * views, binds the adapter and calls loadEvents, which requests EVENT_LIST through an
 * EventListCallback that holds this activity. Pulling to refresh runs the same request again, and
 * load-more ends at once without fetching more.
 */
package cn.belrivel.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.model.EventPo;
import cn.belrivel.ui.adapter.EventAdapter;
import cn.belrivel.util.AppPrefs;
import cn.belrivel.widget.PullLoadMoreRecyclerView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class EventActivity extends BaseActivity {


    PullLoadMoreRecyclerView recyclerView;
    EventAdapter eventAdapter;
    AppPrefs screenHelper;
    TextView emptyView;

    /**
     * The adapter is built on this list instance.
     */
    List<EventPo> events = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        screenHelper = new AppPrefs();

        // initViews must run before initRecycler, which uses the recyclerView found there.
        initViews();

        initRecycler();

        loadEvents();
    }

    private void initRecycler() {
        eventAdapter = new EventAdapter(this, events);
        recyclerView.setLinearLayoutNoDividerLine();
        recyclerView.setAdapter(eventAdapter);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadEvents();
            }

            @Override
            public void onLoadMore() {
                // Load-more only stops the spinner; there is no paging.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        eventAdapter.setOnItemClickListener(new EventItemClickListener(this));
    }

    private void initViews() {
        titleText.setText("活动");
        recyclerView = findView(R.id.recyclerview);
        emptyView = findView(R.id.msg_empty);
    }


    final void loadEvents() {
        EventListCallback callback = new EventListCallback(this);
        HttpClient.request(ApiUrls.EVENT_LIST, callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);          //统计时长
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
