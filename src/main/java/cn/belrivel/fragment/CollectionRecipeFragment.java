/*
 * Shows the signed-in user's collected recipes in a two-column pull-to-refresh grid, fetched one
 * page at a time. doSearch posts the page number and user id, then appends results to recipePos,
 * which the adapter also reads. In the same pass it fills isDeleteMap so that each position knows
 * whether to show a delete control. Refresh, load-more, the retry panel and a
 * "Delete_mine_collect_Recipe" broadcast all call doSearch, so page must be reset to 0 first
 * whenever the list should be replaced. The owner must call unRegist to remove the receiver that
 * onCreateView registers.
 */
package cn.belrivel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.model.MineCollectionRecipeBean;
import cn.belrivel.model.MineCollectionRecipePo;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.ui.adapter.CollectionRecipeAdapter;
import cn.belrivel.ui.adapter.OnRecipeItemListener;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.UserLoader;
import cn.belrivel.view.CustomProgressDialog;
import cn.belrivel.widget.PullLoadMoreRecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionRecipeFragment extends MyFragment {

    PullLoadMoreRecyclerView recyclerView;
    CollectionRecipeAdapter recipeAdapter;
    /**
     * This list is shared with the adapter, which keeps this same instance, so it is changed in
     * place and never replaced.
     */
    List<MineCollectionRecipePo> recipePos = new ArrayList<>();
    TextView nothing;
    private String uid = "";
    private UsersPo po;
    LinearLayout light_touch;
    TextView state_tv;
    MineCollectionRecipeBean recipeBean;
    private GridLayoutManager gridLayoutManager;
    /**
     * Keys are list positions written as strings, "0", "1" and so on, each mapped to whether that
     * row shows its delete control.
     */
    Map<String, Boolean> isDeleteMap = new HashMap<String, Boolean>();

    /**
     * Holds the next page to request; a successful non-empty load increments it.
     */
    int page = 0;
    /**
     * Only the first request, and the first one after a retry tap, shows the progress dialog.
     */
    Boolean isFirstTime = true;
    private CustomProgressDialog cpreDialog = null;// 进度条
    /**
     * Once set by initIsshowDelete, every page loaded afterwards keeps delete controls showing
     * until initGoneshowDelete clears this flag.
     */
    Boolean isDelete = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_collect_recipe, null);
        recyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.pullloadmorerecyclerview);
        recyclerView.setGridLayout(2);
        nothing = (TextView) view.findViewById(R.id.tv_nothing);
        // With no stored user, uid stays "" and requests are still sent with an empty userid.
        po = new UserLoader(getActivity()).loadUser();
        if (po != null) {
            uid = po.getId();
        }
        light_touch = (LinearLayout) view.findViewById(R.id.light_touch);
        state_tv = (TextView) view.findViewById(R.id.state_tv);
        recipeAdapter = new CollectionRecipeAdapter(getActivity(), recipePos, isDeleteMap);
        recipeAdapter.setOnRecipeItemListener(new OnRecipeItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores a position beyond the current list.
                if (position < recipePos.size()) {
                    MineCollectionRecipePo po = recipePos.get(position);
                    if (po != null) {
                        Intent intent = new Intent(getActivity(), NewRecipDetail.class);
                        intent.putExtra("_id", po.getId());
                        getActivity().startActivity(intent);
                    }
                }
            }

            // Returning false leaves the long press unconsumed.
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        recyclerView.setAdapter(recipeAdapter);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the next success clear the old rows before adding new
                // ones.
                page = 0;
                doSearch(false);
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps page as it stands, and the last success already moved it to the
                // next page.
                doSearch(false);
            }
        });
        doSearch(false);
        light_touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstTime = true;
                doSearch(false);
            }
        });
        // A receiver is registered each time the view is created, and removing it is left to
        // unRegist.
        registerBoradcastReceiver();

        return view;
    }

    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("Delete_mine_collect_Recipe");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Marks every current position for delete and turns on sticky delete mode, then redraws the
     * grid.
     */
    public void initIsshowDelete() {
        for (int i = 0; i < recipePos.size(); i++) {
            isDeleteMap.put(i + "", true);
        }
        isDelete = true;
        recipeAdapter.notifyDataSetChanged();
    }

    public void initGoneshowDelete() {
        for (int i = 0; i < recipePos.size(); i++) {
            isDeleteMap.put(i + "", false);
        }
        isDelete = false;
        recipeAdapter.notifyDataSetChanged();
    }

    public void unRegist() {
        // unregisterReceiver throws if the receiver is not registered; the exception is swallowed,
        // so a repeated call is harmless.
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * isShowDelete only decides the delete flags when sticky delete mode is off; refresh,
     * load-more and retry pass false, and the broadcast passes true.
     */
    final void doSearch(final Boolean isShowDelete) {
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        params.put("userid", uid);
        AsyncHttpResponseHandler o = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (isFirstTime) {
                    showProgress(getActivity());
                    isFirstTime = false;
                }

            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                recipeBean = JsonToObject.jsonToMineCollectionRecipeBean(content);
                if (recipeBean != null) {

                    // TextUtils.equals is null-safe, so a missing state counts as a failure
                    // instead of throwing.
                    if (TextUtils.equals(recipeBean.getState(), "200")) {
                        if (recipeBean != null && recipeBean.getList() != null) {
                            if (recipeBean.getList().size() > 0) {
                                // Page 0 means a fresh load, so the old rows are dropped before
                                // the new ones are added.
                                if (page == 0) {
                                    recipePos.clear();
                                }
                                List<MineCollectionRecipePo> list = recipeBean.getList();
                                recipePos.addAll(list);
                                // Every position is rewritten, old rows included. For example,
                                // after a broadcast with delete mode off and 4 rows, keys "0" to
                                // "3" become true.
                                if (!isDelete) {
                                    for (int i = 0; i < recipePos.size(); i++) {
                                        isDeleteMap.put(i + "", isShowDelete);
                                    }
                                } else {
                                    for (int i = 0; i < recipePos.size(); i++) {
                                        isDeleteMap.put(i + "", isDelete);
                                    }
                                }

                                light_touch.setVisibility(View.GONE);
                                if (page == 0 && recipeBean.getList().size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    nothing.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    nothing.setVisibility(View.GONE);
                                }
                                // For example, page 0 returns 10 rows, page becomes 1, and the
                                // next load-more asks for page 1.
                                page++;
                                recipeAdapter.notifyDataSetChanged();
                            } else {
                                // An empty first page shows the empty view, while an empty later
                                // page only reports that there is no more content.
                                if (page == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    nothing.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtil.show("没有更多内容");
                                }
                            }
                        }
                    } else {
                        if (recipeBean != null) {
                            // The retry panel shows the server's state code in the message so the
                            // cause can be seen.
                            state_tv.setText("网路异常，请稍后刷新（" + recipeBean.getState() + "）");
                        } else {
                            state_tv.setText("网路异常，加载失败");
                        }
                        light_touch.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        nothing.setVisibility(View.GONE);
                    }
                }
                // These run even when the response could not be parsed, so the spinner and pull
                // indicator always stop.
                dismissProgress();
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                dismissProgress();
                state_tv.setText("网路异常，加载失败");
                light_touch.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                recyclerView.setPullLoadMoreCompleted();
                nothing.setVisibility(View.GONE);
            }
        };
        HttpClient.request(ApiUrls.collectionRecipeList, params, o);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause are paired so the analytics record time spent
        // on this page.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 0 with delete controls showing.
            if (intent.getAction().equals("Delete_mine_collect_Recipe")) {
                page = 0;
                doSearch(true);
            }

        }
    };

}
