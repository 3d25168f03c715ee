package cn.belrivel.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.model.HomeItem;
import cn.belrivel.ui.adapter.HomeAdapter;
import cn.belrivel.util.JsonParser;
import cn.belrivel.util.RequestHelper;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The "more" page of one home section (TagHolder): the section's rows of the home data, shown with
 * the home list's adapter under the "title" extra. The cached home data shows first, then the
 * server's. Subclasses pick the section.
 */
abstract class HomeSectionActivity extends BaseActivity {
    private final List<HomeItem> items = new ArrayList<>();
    private HomeAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_home_section);
        tvTitle.setText(getIntent().getStringExtra("title"));
        ListView listView = $(R.id.lv_home_section);
        emptyView = $(R.id.tv_home_section_empty);
        adapter = new HomeAdapter(this, items);
        listView.setAdapter(adapter);
        show(new RequestHelper().getHomeCache(this));

        RequestParams params = new RequestParams();
        params.put("version", "12");
        HttpClient.request(ApiUrls.HOME_DATA, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                show(responseString);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (items.isEmpty()) {
                    emptyView.setText("无法连接网络");
                }
            }
        });
    }

    private void show(String respText) {
        Map<String, Object> respMap = JsonParser.parseMap(respText);
        if (respMap == null || isFinishing()) {
            return;
        }
        List<HomeItem> rows = null;
        try {
            rows = toItems(respMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rows != null && !rows.isEmpty()) {
            items.clear();
            items.addAll(rows);
            adapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The rows of this page's section of one home data reply.
     */
    abstract List<HomeItem> toItems(Map<String, Object> respMap);

    /**
     * The "list" of one section object of the home data, e.g. "recipe".
     */
    static String sectionList(Map<String, Object> respMap, String key) {
        return JsonParser.parseMap(respMap.get(key).toString()).get("list").toString();
    }
}
