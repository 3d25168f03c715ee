/*
 * Shows one user's albums in a linear list without dividers. initView reads the userId and album
 * count from the extras, shows the count in the title, starts the refresh spinner and requests
 * USER_SPECIALS. showSpecials binds a MeSpecialAdapter to the list passed in and attaches click
 * and pull-to-refresh listeners that hold this activity.
 */
package cn.belrivel.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.model.MeSpecial;
import cn.belrivel.ui.adapter.RecipeAdapter;
import cn.belrivel.widget.PullLoadMoreRecyclerView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MeCenterSpecial extends BaseActivity {


    PullLoadMoreRecyclerView recyclerView;
    TextView emptyView;
    private RecipeAdapter specialAdapter;
    List<MeSpecial> specials = new ArrayList<>();

    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_center_special);
        initView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        // Requires extras. A missing "specialNum" shows as "专辑(null)".
        userId = bundle.getString("userId");
        String specialNum = bundle.getString("specialNum");
        titleText.setText("专辑(" + specialNum + ")");
        recyclerView = (PullLoadMoreRecyclerView) findView(R.id.recyclerview);
        emptyView = (TextView) findView(R.id.text_empty);
        recyclerView.setRefreshing(true);
        loadSpecials(userId);
    }

    void loadSpecials(String userId) {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        // Besides the user id, each request sends the fixed parameter version "12".
        params.put("version", "12");
        MeSpecialCallback callback = new MeSpecialCallback(this);
        HttpClient.request(ApiUrls.USER_SPECIALS, params, callback);
    }

    void showSpecials(final List<MeSpecial> specials) {

        recyclerView.setLinearLayoutNoDividerLine();
        // The assignment happens inside the call, so specialAdapter is already set when the click
        // listener is attached on the next line.
        recyclerView.setAdapter(specialAdapter = new MeSpecialAdapter(this, recyclerView, specials, R.layout.item_special_center));
        specialAdapter.setOnItemClickListener(new MeSpecialClickListener(this,specials));
        recyclerView.setOnPullLoadMoreListener(new MeSpecialRefreshListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 统计时长
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // 统计时长
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
