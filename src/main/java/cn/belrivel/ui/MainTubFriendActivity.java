package cn.belrivel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.MainTubFriendAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.api.ApiNew;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.FirstPageListRecommentItem;
import cn.belrivel.bean.ListRecommentItemContent;
import cn.belrivel.bean.RelatedBasePo;
import cn.belrivel.bean.UserWeiboPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.json.JSONObject;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MainTubFriendActivity extends BelrivelActivity {

    private Api api = new Api();
    private ListView listView;
    /**
     * Set only in onSuccess; doSearch reads its message as the id string, so doSearch must not run
     * before a successful response.
     */
    private cn.belrivel.bean.Result resultpo;// 描述id集合
    private String type;
    private List<ListRecommentItemContent> list = new ArrayList<ListRecommentItemContent>();
    private MainTubFriendAdapter indexAdapter;
    /**
     * Keyed by the item's position as a decimal string, e.g. "2" for the third item; because list
     * is empty before the single load, these keys line up with list indices.
     */
    private Map<String, UserWeiboPo> map = new HashMap<String, UserWeiboPo>();
    private GetUser gu;
    private UsersPo upo;
    /**
     * Keyed by the id cut from each item's uri; every value is false when no user is stored on the
     * phone.
     */
    private Map<String, Boolean> booleanMap = new HashMap<String, Boolean>();
    private TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.good_quality);
        RelativeLayout reLayout = (RelativeLayout) findViewById(R.id.backlayout);
        reLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The intent must carry extras holding "type" (sent as the request parameter) and "title";
        // with no extras, bundle is null and this call throws.
        type = bundle.getString("type");
        String titleString = bundle.getString("title");
        title = (TextView) findViewById(R.id.textView1);
        title.setText(titleString);
        listView = (ListView) findViewById(R.id.listView);

        // Only starts the request; both callbacks run later on the UI thread, after onCreate
        // returns, so indexAdapter is already assigned when onPostExecute uses it.
        getFirstPageListDate();
        indexAdapter = new MainTubFriendAdapter(MainTubFriendActivity.this, list, map, booleanMap);
        listView.setAdapter(indexAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with a negative id are ignored; for the others, position indexes list
                // directly.
                if (id >= 0) {
                    ListRecommentItemContent urlpo = list.get(position);
                    String url = urlpo.getUri();
                    url = dealUrl(url);// 将网页地址转换为 belrivel:// 地址
                    if (url.contains("belrivel:")) {
                        Uri u = Uri.parse(url);
                        startActivity(new Intent(Intent.ACTION_VIEW, u));
                    } else {
                        RelatedBasePo basePo = new RelatedBasePo();
                        basePo.setUrl(url);
                        basePo.setTitle("详情");
                        // WebViewDetail receives the url and the fixed title as one JSON string
                        // under "detailJson".
                        JSONObject json = new JSONObject(basePo);
                        String detailJson = json.toString();
                        Intent i = new Intent(MainTubFriendActivity.this, WebViewDetail.class);
                        i.putExtra("detailJson", detailJson);
                        startActivity(i);
                    }
                }
            }
        });
    }

    // 将网页地址转换为 belrivel:// 地址
    private String dealUrl(String url) {
        url = url.replace("http://www.cookbook.example/belrivel/viewContent.shtml?id=", "belrivel://recipe?id=");
        url = url.replace("http://www.cookbook.example/public/weiboDetail.shtml?mid=", "belrivel://topic?id=");
        url = url.replace("http://www.cookbook.example/m/topic.html?id=", "belrivel://topic?id=");
        url = url.replace("http://www.cookbook.example/public/userDetail.shtml?id=", "belrivel://user?id=");
        return url;
    }

    /**
     * 获取描述id
     */
    private void getFirstPageListDate() {
        // This progress dialog is dismissed in doSearch's onPostExecute, on failure, or in onStop.
        showProgress(MainTubFriendActivity.this);
        RequestParams params = new RequestParams();
        params.put("type", type);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                resultpo = JsonToObject.jsonToNewResult(content);
                // The item fetch is chained here, so it only happens after the id request
                // succeeds.
                doSearch();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // No item fetch follows a failure, so the list stays empty.
                dismissProgress();
            }
        };
        ApiNew.post(Constant.SELECTRECOMMENDIDSBYTYPE, params, responseHandler);
    }

    /**
     * 获取描述内容
     */
    private void doSearch() {
        new AsyncTask<String, Void, String>() {

            // Items are collected here off the UI thread and only appended to list in
            // onPostExecute, so the adapter's list changes on the UI thread.
            private final List<ListRecommentItemContent> loaded = new ArrayList<ListRecommentItemContent>();

            @Override
            protected String doInBackground(String... params) {
                try {
                    TreeMap<String, String> treeMap = new TreeMap<String, String>();
                    treeMap.put("recommendUriIds", resultpo.getMessage());
                    String line = api.httpConnectWithOutActivity(treeMap, Constant.SELECTRECOMMENDSBYIDS);
                    FirstPageListRecommentItem recommentItem = JsonToObject
                            .jsonToFirstPageListRecommentItem(line);
                    gu = new GetUser(MainTubFriendActivity.this);
                    // Null when no user is stored; then the follow checks below are skipped.
                    upo = gu.selectUserFromPhone();
                    if (recommentItem.getList().size() > 0) {
                        loaded.addAll(recommentItem.getList());
                        for (int i = 0; i < recommentItem.getList().size(); i++) {
                            ListRecommentItemContent recommentItempo = recommentItem.getList().get(i);
                            // The id is everything after the last '='; e.g. a uri ending "?id=123"
                            // gives "123", and a uri with no '=' gives index 0, so the whole uri
                            // is used.
                            int index = recommentItempo.getUri().lastIndexOf("=") + 1;
                            String id = recommentItempo.getUri().substring(index, recommentItempo.getUri().length());
                            // Each item costs one selectUserWeibo request, plus one follow check
                            // when a user exists, all made in sequence on this background thread.
                            UserWeiboPo userWeiboPo = api.selectUserWeibo(id);
                            userWeiboPo.setId(id);
                            map.put(i + "", userWeiboPo);
                            if (upo != null) {
                                boolean is = api.checkUserIsFollow(userWeiboPo.getId(), MainTubFriendActivity.this);
                                booleanMap.put(userWeiboPo.getId(), is);
                            } else {
                                booleanMap.put(userWeiboPo.getId(), false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Items loaded before the exception are still added to list and shown by
                    // onPostExecute.
                    return null;
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissProgress();
                list.addAll(loaded);
                // onPostExecute does the same work whether doInBackground returned null or "".
                if (list.size() > 0) {
                    indexAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    @Override
    protected void onStop() {
        this.dismissProgress();
        super.onStop();
    }

}
