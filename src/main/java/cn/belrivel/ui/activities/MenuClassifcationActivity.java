/*
 * Shows the menu category screen: a list of menu entries under a header whose two image tiles open
 * NewLastContentActivity in "latest" or "hotest" mode. On creation it draws the JSON last saved in
 * AppPrefs and then always requests fresh data. A reply whose state is "200" replaces menuList,
 * redraws the tile images and overwrites the cache. A failed request draws the cached copy again.
 * menuList is the one list that the adapter and every load path share.
 */
package cn.belrivel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.MenuBean;
import cn.belrivel.bean.MenuSecondClass;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.adapter.MenuClassAdapter;
import cn.belrivel.util.ActivityHelper2;
import cn.belrivel.util.AppPrefs;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.view.refreshlistview.XListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MenuClassifcationActivity extends BelrivelActivity implements
		XListView.IXListViewListener {

	private ImageView latestImage;
	private ImageView hotestImage;
	private ImageView thumbnailImage;
	private ImageView categoryImage;
	private TextView categoryName;
	private TextView titleView;
	private LinearLayout container;
	private XListView listView;
	private View headerView;
	MenuClassAdapter adapter;
	private RelativeLayout hotestLayout;
	private RelativeLayout latestLayout;
	/**
	 * Cached menu JSON, read once in onCreate. onFailure parses this value again, so it stays the
	 * copy from creation time even after onSuccess writes a newer one to the cache.
	 */
	String json;
	/**
	 * Backing list passed to MenuClassAdapter. Loads clear and refill it in place rather than
	 * replacing it, so the adapter keeps seeing the same object.
	 */
	List<MenuSecondClass> menuList = new ArrayList<MenuSecondClass>();
	private ActivityHelper2 screenUtil = new ActivityHelper2();
	AppPrefs cache = new AppPrefs();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymenu_activity);
		listView = (XListView) findViewById(R.id.xlistview);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		initHeader();
		// The header is added before setAdapter, which older Android list views require.
		listView.addHeaderView(headerView);
		adapter = new MenuClassAdapter(this, menuList);

		listView.setAdapter(adapter);
		// Cached data is drawn first, so the screen has content while the request below is
		// pending. A missing or unparsable cache, or one whose state is not "200", leaves the list
		// empty.
		json = cache.getCachedJson();
		if (json != null && json.length() > 0) {
			MenuBean menubean = JsonToObject.jsonToMenuBean(json);
			menuList.clear();
			if (null != menubean && "200".equals(menubean.getState())) {
				menuList.addAll(menubean.getList());
				adapter.notifyDataSetChanged();
				showTopImages(menubean);
			}
		}
		loadMenuData();
	}

	private void initHeader() {
		headerView = lf.inflate(R.layout.menu_add, null);
		latestImage = (ImageView) headerView.findViewById(R.id.latest_image);
		hotestImage = (ImageView) headerView.findViewById(R.id.hotest_image);
		thumbnailImage = (ImageView) headerView
				.findViewById(R.id.category_image);

		categoryImage = (ImageView) headerView.findViewById(R.id.menu_img);
		categoryName = (TextView) headerView.findViewById(R.id.menu_text);
		titleView = (TextView) headerView.findViewById(R.id.menu_add_content);
		latestLayout = (RelativeLayout) headerView
				.findViewById(R.id.latest_layout);
		latestLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NewLastContentActivity.start(MenuClassifcationActivity.this, "latest");
			}
		});
		hotestLayout = (RelativeLayout) headerView
				.findViewById(R.id.hotest_layout);
		hotestLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NewLastContentActivity.start(MenuClassifcationActivity.this, "hotest");
			}
		});
		// Each tile gets half the screen width minus 5 pixels and a height in the ratio 136:236.
		// For example, a 720 px wide screen gives width 355 and height 355*136/236 = 204 after
		// truncation. Both images and their parent layouts get the same height.
		int width = (int) ((screenUtil.getScreenWidth() / 2.0) - 5);
		latestImage.getLayoutParams().height = (int) ((double) width * 136 / 236);
		hotestImage.getLayoutParams().height = (int) ((double) width * 136 / 236);
		latestLayout.getLayoutParams().height = (int) ((double) width * 136 / 236);
		hotestLayout.getLayoutParams().height = (int) ((double) width * 136 / 236);
		container = (LinearLayout) headerView.findViewById(R.id.container);
	}

	private void loadMenuData() {
		MenuAysncHttpResponseHandler reponseHandler = new MenuAysncHttpResponseHandler();
		HttpClient.get(ApiUrls.MENU_CLASSIFICATION_URL, reponseHandler);
	}

	/**
	 * Each callback refills menuList in place and redraws the header images; none of them touches
	 * the adapter's list object itself.
	 */
	class MenuAysncHttpResponseHandler extends AsyncHttpResponseHandler {
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (json != null && json.length() > 0) {
				Log.e("Menu cache", json);
				MenuBean menubean = JsonToObject.jsonToMenuBean(json);
				if (null != menubean && "200".equals(menubean.getState())) {
					menuList.clear();
					menuList.addAll(menubean.getList());
					adapter.notifyDataSetChanged();
					showTopImages(menubean);
				}
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			Log.i("URL", ApiUrls.MENU_CLASSIFICATION_URL);

		}

		/**
		 * Only a "200" reply is cached, so an error payload never overwrites the last good copy.
		 * The pull indicators are stopped whatever the reply holds.
		 */
		@Override
		public void onSuccess(String content) {
			MenuBean menubean = JsonToObject
					.jsonToMenuBean(content);
			if (menubean != null && "200".equals(menubean.getState())) {
				menuList.clear();
				menuList.addAll(menubean.getList());
				adapter.notifyDataSetChanged();
				showTopImages(menubean);
				cache.setCachedJson(content);
			}
			stopRefreshing();
		}
	};

	/**
	 * Builds each tile URL as IMAGE_BASE_URL + the id from the bean + ".jpg" and lets ImageLoader
	 * fetch and show it with the shared display options. A null bean does nothing.
	 */
	final void showTopImages(MenuBean menubean) {
		if (menubean != null) {
			String latest_img = ApiUrls.IMAGE_BASE_URL
					+ menubean.getLatest() + ".jpg";
			String hotest_img = ApiUrls.IMAGE_BASE_URL
					+ menubean.getHotest() + ".jpg";
			// 显示
			ImageLoader.getInstance().displayImage(latest_img, latestImage,
					getDisplayImageOptions());
			ImageLoader.getInstance().displayImage(hotest_img, hotestImage,
					getDisplayImageOptions());
		}

	}

	/**
	 * Starts a new request and hides the pull indicator at once, without waiting for the reply.
	 * onSuccess hides it again when data arrives.
	 */
	@Override
	public void onRefresh() {
		loadMenuData();
		stopRefreshing();
	}

	final void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("index", this);
	}

	/**
	 * The menu comes in one request with no pages, so pulling to load more only closes the
	 * indicators.
	 */
	@Override
	public void onLoadMore() {
		stopRefreshing();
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
