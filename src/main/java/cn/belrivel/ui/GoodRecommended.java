/*
 * Shows a titled list of recommended items of one type, loaded in two steps. A POST by type
 * returns a result whose message is sent as recommendUriIds to a second, blocking request run in
 * an AsyncTask. The items that request returns are appended to the list the adapter already shows.
 * The type and title come from the launching intent's extras.
 */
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
import cn.belrivel.adapter.IndexAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.api.ApiNew;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.FirstPageListRecommentItem;
import cn.belrivel.bean.ListRecommentItemContent;
import cn.belrivel.bean.RelatedBasePo;
import cn.belrivel.json.JSONObject;
import cn.belrivel.util.JsonToObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class GoodRecommended extends BelrivelActivity {
	private ListView listView;
	/**
	 * The adapter is built on this same list object, so items appended in onPostExecute appear
	 * once notifyDataSetChanged is called.
	 */
	private List<ListRecommentItemContent> list = new ArrayList<ListRecommentItemContent>();
	private Api api = new Api();
	private TextView title;
	private String type;
	private IndexAdapter indexAdapter;
	/**
	 * Result of the first request; doSearch reads its message as the id list for the second
	 * request, so it must be set before doSearch runs.
	 */
	private cn.belrivel.bean.Result resultpo;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_quality);
		RelativeLayout reLayout = (RelativeLayout) this
				.findViewById(R.id.backlayout);
		reLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodRecommended.this.finish();
			}
		});
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// type is sent with the first request; the caller supplies it and title as extras.
		type = bundle.getString("type");
		String titleString = bundle.getString("title");
		title = (TextView) findViewById(R.id.textView1);
		title.setText(titleString);
		listView = (ListView) this.findViewById(R.id.listView);
		// The request is asynchronous, so the adapter set below already exists when results
		// arrive; the list is still empty at this point.
		getFirstPageListDate();
		indexAdapter = new IndexAdapter(this, list);
		listView.setAdapter(indexAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only rows with a non-negative id open an item; position indexes list directly.
				if (id >= 0) {
					ListRecommentItemContent urlpo = list.get(position);
					String url = urlpo.getUri();
					// Known web page URLs become belrivel: links, which open through ACTION_VIEW; any
					// other URL opens in WebViewDetail.
					url = dealUrl(url);
					if (url.contains("belrivel:")) {
						Uri u = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, u);
						startActivity(intent);
					} else {
						RelatedBasePo basePo = new RelatedBasePo();
						basePo.setUrl(url);
						basePo.setTitle("详情");
						JSONObject json = new JSONObject(basePo);
						String detailJson = json.toString();
						Intent i = new Intent(GoodRecommended.this,
								WebViewDetail.class);
						i.putExtra("detailJson", detailJson);
						startActivity(i);
					}
				}
			}
		});
	}
	private String dealUrl(String url) {
		 url = url.replace(
		 "http://www.recipes.example/app/viewContent.shtml?id=",
		 "belrivel://recipe?id=");
		 url = url.replace(
		 "http://www.recipes.example/public/weiboDetail.shtml?mid=",
		 "belrivel://topic?id=");
		 url = url.replace("http://www.recipes.example/m/topic.html?id=",
		 "belrivel://topic?id=");
		 url = url.replace("http://www.recipes.example/public/userDetail.shtml?id=",
		 "belrivel://user?id=");
		return url;
	}

	private void getFirstPageListDate() {
		// The progress shown here is dismissed in doSearch's onPostExecute, or in onStop.
		showProgress(GoodRecommended.this);
		RequestParams params = new RequestParams();
		params.put("type", type);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Only the success callback continues the chain; after a failed request doSearch
				// is not called and the progress stays until onStop.
				resultpo = JsonToObject.jsonToNewResult(result);
				doSearch();
			}

		};
		ApiNew.post(Constant.SELECTRECOMMENDIDSBYTYPE, params, responseHandler);
	}

	private void doSearch() {
		AsyncTask<String, Void, String> asyncTask = new AsyncTask<String, Void, String>() {
			private List<ListRecommentItemContent> fetched;

			@Override
			protected String doInBackground(String... params) {
				try {
					TreeMap<String, String> treeMap = new TreeMap<String, String>();
					// The first response's message carries the ids chosen for the type and is sent
					// as recommendUriIds.
					treeMap.put("recommendUriIds", resultpo.getMessage());
					// A blocking network call, which is why it runs in doInBackground and not on
					// the main thread.
					String line = api.httpConnectWithOutActivity(treeMap,
							Constant.SELECTRECOMMENDSBYIDS);
					FirstPageListRecommentItem recommentItem = JsonToObject
							.jsonToFirstPageListRecommentItem(line);
					// fetched stays null when the returned list is empty or when any step throws,
					// and onPostExecute then adds nothing.
					if (recommentItem.getList().size() > 0) {
						fetched = recommentItem.getList();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				// onPostExecute ignores this return value; the data travels in fetched.
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				GoodRecommended.this.dismissProgress();
				if (fetched != null) {
					list.addAll(fetched);
				}
				// The adapter is told of changes only when the list has items.
				if (list.size() > 0) {
					indexAdapter.notifyDataSetChanged();
				}
			}
		};
		asyncTask.execute();
	}

	@Override
	protected void onStop() {
		// Dismissing here keeps the progress from outliving the screen while the requests are
		// still running.
		GoodRecommended.this.dismissProgress();
		super.onStop();
	}
}
