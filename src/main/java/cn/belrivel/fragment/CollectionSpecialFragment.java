/*
 * Shows the user's collected albums in a pull-to-refresh list loaded from the server by a
 * background task, and keeps a position-keyed map of delete flags that is handed to the adapter
 * with the list. doSearch fetches and parses on a worker thread, then on the UI thread replaces
 * the list, rewrites the flags, switches between the list, the empty text and the retry panel, and
 * closes the progress dialog and pull indicator. initDelete and initGoneDelete turn every flag on
 * or off and record the mode in isDelete, which later reloads respect. A broadcast receiver
 * registered while the views are built reloads with marks shown, and unregist removes it from the
 * hosting activity.
 */
package cn.belrivel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.CookFriendApi;
import cn.belrivel.bean.CollectionSortPo;
import cn.belrivel.model.MineSortBean;
import cn.belrivel.ui.activities.CollectionSpecialActivity;
import cn.belrivel.ui.adapter.CollectionSpecialAdapter;
import cn.belrivel.ui.adapter.ItemClickListener;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.view.CustomProgressDialog;
import cn.belrivel.widget.PullLoadMoreRecyclerView;
import cn.belrivel.widget.PullLoadMoreRecyclerView.PullLoadMoreListener;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏专辑
 */
public class CollectionSpecialFragment extends MyFragment {
    PullLoadMoreRecyclerView recyclerView;
    CollectionSpecialAdapter specialAdapter;
    TextView nothing;
    LinearLayout light_touch;
    TextView state_tv;
    CookFriendApi api = new CookFriendApi();
    MineSortBean mineSortBean;
    /**
     * Filled in place rather than replaced, because the adapter was given this same list object
     * when it was created.
     */
    List<CollectionSortPo> collectionSortPos = new ArrayList<CollectionSortPo>();
    /**
     * Keys are list positions as decimal strings ("0", "1", …), so a flag belongs to a position,
     * not to an album; this is the map the adapter receives.
     */
    Map<String, Boolean> isDeleteMap = new HashMap<String, Boolean>();
    private CustomProgressDialog cpreDialog = null;
    /**
     * The progress dialog appears only on the first load and after a tap on the retry panel; pull
     * refreshes rely on the pull indicator instead.
     */
    Boolean isFirstTime = true;
    /**
     * Request code for opening an album; it is passed to the activity's startActivityForResult, so
     * the result arrives at the hosting activity, not at this fragment.
     */
    int SPECIAAL_JUMP = 0X037;
    /**
     * True while delete mode is on; a reload then marks every item regardless of the argument
     * given to doSearch.
     */
    Boolean isDelete = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_special, null);
        //初始化的
        initView(view);

        return view;
    }

    /**
     * 正在收藏界面实例化控件
     */
    private void initView(View v) {
        recyclerView = (PullLoadMoreRecyclerView) v
                .findViewById(R.id.mine_collectsort_list);
        recyclerView.setLinearLayout();
        specialAdapter = new CollectionSpecialAdapter(getActivity(), collectionSortPos, isDeleteMap);
        recyclerView.setAdapter(specialAdapter);
        nothing = (TextView) v.findViewById(R.id.mine_collectsort_nothing);
        light_touch = (LinearLayout) v.findViewById(R.id.sort_light_touch);
        state_tv = (TextView) v.findViewById(R.id.state_tv);
        specialAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions outside the current list, such as a click that arrives just
                // after a refresh has emptied it.
                if (position >= 0 && position < collectionSortPos.size()) {
                    CollectionSortPo collectionSortPo = collectionSortPos.get(position);
                    Intent intent = new Intent(getActivity(), CollectionSpecialActivity.class);
                    intent.putExtra("sid", collectionSortPo.getId());
                    getActivity().startActivityForResult(intent, SPECIAAL_JUMP);
                }
            }

            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Empties the list and redraws before requesting, so old albums are not shown
                // while the reload runs.
                collectionSortPos.clear();
                specialAdapter.notifyDataSetChanged();
                doSearch(false);
            }

            @Override
            public void onLoadMore() {
                // No paging exists: load-more only shows a toast and ends the indicator.
                ToastUtil.show("没有更多内容");
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        // The first load starts as soon as the views exist; isFirstTime is still true, so the
        // progress dialog shows.
        doSearch(false);
        light_touch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resetting the flag makes a retry show the progress dialog again.
                isFirstTime = true;
                doSearch(false);
            }
        });
        registerBoradcastReceiver();

    }


    /**
     * Turns on the mark for every current position and enters delete mode; with 3 albums keys "0",
     * "1" and "2" become true. On an empty list it changes nothing, so isDelete stays false.
     */
    public void initDelete() {
        if (collectionSortPos != null && collectionSortPos.size() > 0 && isDeleteMap != null) {
            for (int i = 0; i < collectionSortPos.size(); i++) {
                String key = "" + i;
                isDeleteMap.put(key, true);
            }
            isDelete = true;
            specialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the receiver that registerBoradcastReceiver added to the hosting activity.
     */
    public void unregist() {
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Counterpart of initDelete: clears every mark and leaves delete mode, again only when the
     * list has items.
     */
    public void initGoneDelete() {
        if (collectionSortPos != null && collectionSortPos.size() > 0 && isDeleteMap != null) {
            for (int i = 0; i < collectionSortPos.size(); i++) {
                String key = "" + i;
                isDeleteMap.put(key, false);
            }
            isDelete = false;
            specialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 收藏分类接口
     *
     * @param isShowDelete whether the delete marks are shown for the loaded items
     */
    public void doSearch(final Boolean isShowDelete) {
        // The request and JSON parsing run in doInBackground off the UI thread; all list and view
        // changes happen in onPostExecute on the UI thread.
        new AsyncTask<String, String, MineSortBean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (isFirstTime) {
                    showProgress(getActivity());
                    isFirstTime = false;
                }
            }

            @Override
            protected MineSortBean doInBackground(String... params) {
                MineSortBean result = null;
                String string = api.getCollectionSortJson(getActivity());
                // A null or empty response leaves result null, which onPostExecute treats as a
                // failure.
                if (string != null && string.length() > 0) {
                    mineSortBean = JsonToObject.jsonToMineSortBean(string);
                    result = mineSortBean;
                }
                return result;
            }

            @Override
            protected void onPostExecute(
                    MineSortBean sortBean) {
                super.onPostExecute(sortBean);
                // Only state "200" counts as success; any other state is shown in the retry text,
                // e.g. "500" gives 网路异常，请稍后刷新（500）.
                if (sortBean != null && sortBean.getState().equals("200")) {
                    List<CollectionSortPo> list = sortBean.getList();
                    //写入map
                    if (list != null) {
                        collectionSortPos.clear();
                        collectionSortPos.addAll(list);
                        // Each new position gets isShowDelete, or true in delete mode; keys beyond
                        // the new list size keep whatever value they had.
                        if (!isDelete) {
                            for (int i = 0; i < collectionSortPos.size(); i++) {
                                String key = "" + i;
                                isDeleteMap.put(key, isShowDelete);
                            }
                        } else {
                            for (int i = 0; i < collectionSortPos.size(); i++) {
                                String key = "" + i;
                                isDeleteMap.put(key, isDelete);
                            }

                        }
                    }
                    light_touch.setVisibility(View.GONE);

                    // An empty list shows the "nothing" text; a null list leaves the previous
                    // albums in place and still shows the list.
                    if (list != null && list.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        nothing.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        nothing.setVisibility(View.GONE);
                    }
                    specialAdapter.notifyDataSetChanged();
                } else {
                    if (sortBean != null) {
                        String stateStr = sortBean.getState();
                        state_tv.setText("网路异常，请稍后刷新" + "（" + stateStr + "）");
                    } else {
                        state_tv.setText("网路异常，加载失败");
                    }
                    light_touch.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    nothing.setVisibility(View.GONE);
                }
                // Reached on both success and failure, so the dialog and the pull indicator always
                // end.
                dismissProgress();
                recyclerView.setPullLoadMoreCompleted();
            }
        }.execute();
    }


    /**
     * 注册广播
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Only this action is received; the receiver answers it with doSearch(true), reloading
        // with delete marks shown.
        myIntentFilter.addAction("Delete_mineSort");
        // 注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 广播接收者
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("Delete_mineSort")) {
                doSearch(true);
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in pairs from onResume and onPause, named by this class.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
