/*
 * Shows a two-column grid of recipes loaded from LAST_RECIPE_URL, filtered by the type given
 * through setType. onCreateView binds the adapter to the shared recipePos list and registers the
 * click, pull-to-refresh and retry handlers. It then calls doSearch once, and every later load
 * also goes through doSearch. Each response replaces the list wholesale and shows exactly one of
 * three views: the grid, the empty-list text, or the retry panel with an error message.
 * isFirstTime limits the progress dialog to the first load and to explicit retries, so
 * pull-to-refresh relies only on the list widget's own indicator.
 */
package cn.belrivel.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class LastRecipeFragment extends MyFragment {

    CollectionRecipeAdapter recipeAdapter;
    PullLoadMoreRecyclerView recyclerView;
    MineCollectionRecipeBean recipeBean;
    List<MineCollectionRecipePo> recipePos = new ArrayList<>();
    LinearLayout light_touch;
    TextView nothing;
    private String uid = "";
    TextView state_tv;
    private UsersPo po;
    private GridLayoutManager gridLayoutManager;
    private String type;
    private Map<String, Boolean> isDeleteMap = new HashMap<>();
    /**
     * Set to false by the first request's onStart; only the retry panel sets it back to true.
     */
    Boolean isFirstTime = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_easy, null);

        recyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        nothing = (TextView) view.findViewById(R.id.nothing);
        recyclerView.setGridLayout(2);
        // When no user is stored, uid keeps its empty default.
        po = new UserLoader(getActivity()).load();
        if (po != null) {
            uid = po.getId();
        }
        light_touch = (LinearLayout) view.findViewById(R.id.light_touch);
        state_tv = (TextView) view.findViewById(R.id.state_tv);
        // The adapter holds this same list instance, so clearing or refilling recipePos and then
        // calling notifyDataSetChanged is how the grid gets updated.
        recipeAdapter = new CollectionRecipeAdapter(getActivity(), recipePos, isDeleteMap);
        recipeAdapter.setOnItemClickListener(new OnRecipeItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions at or beyond the list size are ignored, as can happen right after a
                // refresh has cleared recipePos.
                if (position < recipePos.size()) {
                    MineCollectionRecipePo cookPo = recipePos.get(position);
                    if (cookPo != null) {
                        Intent intent = new Intent(getActivity(), NewRecipDetail.class);
                        // The detail screen receives the recipe id under the key "_id".
                        intent.putExtra("_id", cookPo.getId());
                        getActivity().startActivity(intent);
                    }
                }
            }

            // Returning false leaves long presses unconsumed; they trigger nothing here.
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        recyclerView.setAdapter(recipeAdapter);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                // Clearing before the request empties the grid at once; doSearch refills it when
                // the response arrives.
                recipePos.clear();
                recipeAdapter.notifyDataSetChanged();
                doSearch();//去访问服务器，请求数据
            }

            @Override
            public void onLoadMore() {
                // There is no paging: doSearch sends no page parameter and replaces the whole
                // list, so load-more only reports that nothing is left and stops the indicator.
                ToastUtil.show("没有更多内容");
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        doSearch();
        light_touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-arming the flag makes the progress dialog appear again for a user-triggered
                // retry.
                isFirstTime = true;
                doSearch();
            }
        });
        return view;
    }

    private CustomProgressDialog cpreDialog = null;

    final void doSearch() {
        RequestParams params = new RequestParams();
        // type must be set before the view is created, because onCreateView sends the first
        // request.
        params.put("type", type);
        AsyncHttpResponseHandler addresHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // For example, the first load shows the dialog and clears the flag, so a later
                // pull-to-refresh runs without it.
                if (isFirstTime) {
                    showProgress(getActivity());
                    isFirstTime = false;
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                recipeBean = JsonToObject
                        .jsonToMineCollectionRecipeBean(content);
                // Data is used only when the body parses, the state is "200" and the list is
                // non-null. Any other outcome goes to the error branch, where a state of "500"
                // would display "(500)" in the message.
                if (recipeBean != null && recipeBean.getState().equals("200") && recipeBean.getList() != null) {
                    // The list is cleared again here because the retry path, unlike onRefresh,
                    // does not empty it first.
                    recipePos.clear();
                    List<MineCollectionRecipePo> addressPos = recipeBean.getList();
                    recipePos.addAll(addressPos);
                    light_touch.setVisibility(View.GONE);
                    if (recipeBean.getList().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        nothing.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        nothing.setVisibility(View.GONE);
                    }
                    recipeAdapter.notifyDataSetChanged();
                } else {
                    if (recipeBean != null) {
                        state_tv.setText("网路异常，请稍后刷新（" + recipeBean.getState() + "）");
                    } else {
                        state_tv.setText("网路异常，加载失败");
                    }
                    light_touch.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    nothing.setVisibility(View.GONE);
                }
                // Both indicators are stopped on every success outcome, whether data or an error
                // was shown.
                dismissProgress();
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                // Items from an earlier load stay in recipePos but are hidden behind the retry
                // panel.
                dismissProgress();
                recyclerView.setPullLoadMoreCompleted();
                state_tv.setText("网路异常，加载失败");
                light_touch.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                nothing.setVisibility(View.GONE);
            }
        };
        HttpClient.get(ApiUrls.LAST_RECIPE_URL, params, addresHandler);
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
        // Page-view tracking is keyed by the class name and paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getName()); //统计页面
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());

    }
}
