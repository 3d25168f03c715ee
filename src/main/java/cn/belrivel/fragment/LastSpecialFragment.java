/*
 * Shows a vertical list of collection entries loaded from LAST_SPECIAL_URL, filtered by the type
 * given through setType. The wiring mirrors the recipe grid: onCreateView binds the adapter to the
 * shared list and map, registers the click, retry and pull-to-refresh handlers, then calls
 * doSearch. Each successful response replaces the list and shows the list, the empty text, or the
 * retry panel. doSearch also writes its flag into isDeleteMap under every row index, and the
 * adapter reads that map. Tapping a row opens the collection detail activity with a request code,
 * and the progress dialog appears on every request start.
 */
package cn.belrivel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.CookFriendApi;
import cn.belrivel.http.HttpClient;
import cn.belrivel.bean.CollectionSortPo;
import cn.belrivel.model.MineSortBean;
import cn.belrivel.ui.activities.CollectionSpecialActivity;
import cn.belrivel.ui.adapter.CollectionSpecialAdapter;
import cn.belrivel.ui.adapter.OnSpecialItemListener;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.view.CustomProgressDialog;
import cn.belrivel.widget.PullLoadMoreRecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LastSpecialFragment extends MyFragment {


    CollectionSpecialAdapter specialAdapter;
    PullLoadMoreRecyclerView recyclerView;
    LinearLayout light_touch;
    TextView nothing;
    TextView state_tv;
    private String type;
    private CookFriendApi api = new CookFriendApi();
    List<CollectionSortPo> collectionSortPos = new ArrayList<>();
    MineSortBean mineSortBean;
    /**
     * Keys are row indices written as strings ("0", "1", …), and each value is the flag passed to
     * the latest doSearch.
     */
    Map<String, Boolean> isDeleteMap = new HashMap<>();
    private CustomProgressDialog cpreDialog = null;
    Boolean isFirstTime = true;
    /**
     * Request code attached to the detail-screen launch. The hosting activity starts that screen,
     * so the result is delivered to the activity.
     */
    int SPECIAAL_JUMP = 55;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_line, null);
        recyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLinearLayout();
        // The adapter shares both collectionSortPos and isDeleteMap by reference, so updating
        // either one and then calling notifyDataSetChanged redraws the rows.
        specialAdapter = new CollectionSpecialAdapter(getActivity(), collectionSortPos, isDeleteMap);
        recyclerView.setAdapter(specialAdapter);
        nothing = (TextView) view.findViewById(R.id.no_item_tv);
        light_touch = (LinearLayout) view.findViewById(R.id.light_touch);
        state_tv = (TextView) view.findViewById(R.id.state_tv);
        specialAdapter.setOnItemClickListener(new OnSpecialItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both bounds are checked, so a stale or negative position is ignored rather than
                // passed to get.
                if (position < 0 || position >= collectionSortPos.size()) {
                    return;
                }
                CollectionSortPo po = collectionSortPos.get(position);
                Intent intent = new Intent(getActivity(), CollectionSpecialActivity.class);
                // The detail activity receives the entry id under the key "sid".
                intent.putExtra("sid", po.getId());
                getActivity().startActivityForResult(intent, SPECIAAL_JUMP);
            }

            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        light_touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstTime = true;
                doSearch(false);
            }
        });
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Emptying the list first clears the screen while the new request is running.
                collectionSortPos.clear();
                specialAdapter.notifyDataSetChanged();
                doSearch(false);
            }

            @Override
            public void onLoadMore() {
                // No paging exists: the request carries only type and the response replaces the
                // list, so load-more just reports the end and stops the indicator.
                ToastUtil.show("没有更多内容");
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        // Every caller in this class passes false, so each row's delete flag is reset to false on
        // each load.
        doSearch(false);
        return view;
    }

    /**
     * isDelete is final because the anonymous handler captures it and uses it after the response
     * arrives.
     */
    final void doSearch(final Boolean isDelete) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        AsyncHttpResponseHandler addresHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // Unlike the recipe grid, the dialog is shown on every request, including
                // pull-to-refresh.
                showProgress(getActivity());

            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // With a null or empty body, nothing is parsed and the views stay as they were;
                // only the progress dialog and the refresh indicator are stopped below.
                if (null != content && content.length() > 0) {
                    mineSortBean = JsonToObject.jsonToMineSortBean(content);
                    if (mineSortBean != null && mineSortBean.getState().equals("200")) {
                        List<CollectionSortPo> listCollectos = mineSortBean.getList();
                        // If the state is "200" but the list is null, the views are left
                        // unchanged.
                        if (listCollectos != null) {
                            collectionSortPos.clear();
                            collectionSortPos.addAll(listCollectos);
                            // Example: with 3 entries, keys "0", "1" and "2" get isDelete. Keys
                            // "3" and "4" left from an earlier five-entry load keep their old
                            // values, because the map is never cleared.
                            for (int i = 0; i < collectionSortPos.size(); i++) {
                                isDeleteMap.put(i + "", isDelete);
                            }
                            light_touch.setVisibility(View.GONE);
                            // An empty list shows the no-item text instead of the list.
                            if (listCollectos != null && listCollectos.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                nothing.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                nothing.setVisibility(View.GONE);
                            }
                            specialAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (mineSortBean != null) {
                            // The server's state code is appended when a response was parsed;
                            // otherwise the generic failure text is used.
                            state_tv.setText("网路异常，请稍后刷新（" + mineSortBean.getState() + "）");
                        } else {
                            state_tv.setText("网路异常，加载失败");
                        }
                        light_touch.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        nothing.setVisibility(View.GONE);
                    }
                }
                dismissProgress();
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                // The error panel replaces the list; earlier entries stay in collectionSortPos but
                // are hidden.
                state_tv.setText("网路异常，加载失败");
                light_touch.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                recyclerView.setPullLoadMoreCompleted();
                nothing.setVisibility(View.GONE);
                dismissProgress();
            }
        };

        HttpClient.get(ApiUrls.LAST_SPECIAL_URL, params, addresHandler);
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-view tracking is keyed by the class name and closed by onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
