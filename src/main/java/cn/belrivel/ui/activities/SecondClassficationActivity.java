/*
 * Lists the subclasses of one category, whose id and title come from the intent, in pages fetched
 * by loadData. page is shared state: refresh resets it to 0 and replaces the list, and load-more
 * advances it and appends. Each empty or failed load of a later page moves page back, so the same
 * page is requested next time. Tapping an entry opens SecondClassificationActivity for it, and
 * failures show a retry layout.
 */
package cn.belrivel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.SubClassidPo;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.adapter.SubClassAdapter;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.NetworkHelper;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.view.refreshlistview.XListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SecondClassficationActivity extends BelrivelActivity implements
		XListView.IXListViewListener {

	XListView listView;
	private TextView titleView;
	SubClassAdapter adapter;
	/**
	 * Page sent with the next request. It changes before loadData runs, and the reply handler
	 * restores it when that page yields nothing.
	 */
	int page = 0;
	private String categoryId = "";
	List<SubClassidPo> subClassList = new ArrayList<SubClassidPo>();
	Boolean hasMore = true;
	private String title = "";
	ImageView emptyImage;
	LinearLayout retryLayout;
	TextView retryText;
	private RelativeLayout backLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysubclass_activity);
		listView = (XListView) findViewById(R.id.xlistview);
		titleView = (TextView) findViewById(R.id.title);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// 设置空数据提示
		emptyImage = (ImageView) findViewById(R.id.no_content);
		retryLayout = (LinearLayout) findViewById(R.id.layout_empty_retry);
		retryText = (TextView) findViewById(R.id.txt_empty_retry);
		backLayout = (RelativeLayout)findViewById(R.id.back_button);
		backLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		categoryId = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		if (title != null && title.length() > 0) {
			titleView.setText(title);
		}
		adapter = new SubClassAdapter(this, subClassList);
		listView.setAdapter(adapter);
		loadData();
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SubClassidPo subclassPo = subClassList.get(position);
				SecondClassificationActivity.start(SecondClassficationActivity.this,
						subclassPo.getId(), subclassPo.getName());
			}
		});
		retryLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Without a network only the message changes, and no request is made.
				if (!NetworkHelper.checkNetwork()) {
					retryText.setText("网络无法连接，点击屏幕重新加载");
				} else if (page > 0) {// 重新加载失败的下一页
					// showEmptyError already moved page back, so the increment in onLoadMore
					// requests the same failed page again. For example, page 2 fails and drops to
					// 1, and a tap requests 2 again.
					onLoadMore();
				} else {
					loadData();
				}
			}
		});
	}

	/**
	 * The pull indicators are hidden right after the request is sent, not when its reply arrives.
	 */
	@Override
	public void onRefresh() {
		page = 0;
		loadData();
		stopRefreshing();
	}

	@Override
	public void onLoadMore() {
		page++;
		loadData();
		stopRefreshing();
	}

	private void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("index", this);
	}

	final void loadData() {
		RequestParams params = new RequestParams();
		params.put("id", categoryId);
		params.put("page", "" + page);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				List<SubClassidPo> subclassList;
				subclassList = JsonToObject.jsonToSubClassidPo(content);
				if (subclassList != null && subclassList.size() > 0) {
					// Page 0 replaces the list, and later pages append to it.
					if (SecondClassficationActivity.this.page == 0) {
						SecondClassficationActivity.this.subClassList.clear();
					}
					SecondClassficationActivity.this.subClassList
							.addAll(subclassList);
					SecondClassficationActivity.this.adapter
							.notifyDataSetChanged();
					retryLayout.setVisibility(View.GONE);

				} else if ((subclassList != null && subclassList.size() == 0)
						&& (SecondClassficationActivity.this.page != 0)) {
					// An empty reply for a later page marks the end. page moves back one, say from
					// 3 to 2, so the next load-more asks for 3 again.
					SecondClassficationActivity.this.page--;
					ToastUtil.show("加载到底啦！");
				} else {
					// A null list, or an empty first page, is shown as a load error.
					showEmptyError();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showEmptyError();
			}

			// 显示错误提示
			void showEmptyError() {
				// Only a page above 0 moves back. The retry layout then shows a no-network message
				// when no connection is found, or a generic load error otherwise.
				if (SecondClassficationActivity.this.page > 0) {
					SecondClassficationActivity.this.page--;
				}
				emptyImage.setVisibility(View.GONE);
				String errorTip = "加载数据失败，请重新加载";
				if (!NetworkHelper.checkNetwork()) {
					errorTip = "网络无法连接，点击屏幕重新加载";
				}
				retryText.setText(errorTip);
				retryLayout.setVisibility(View.VISIBLE);
			}
		};
		HttpClient.get(ApiUrls.SUB_CLASS_LIST_URL, params,
				responseHandler);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getName());
	}
}
