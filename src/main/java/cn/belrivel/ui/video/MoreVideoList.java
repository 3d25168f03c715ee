/*
 * Lists more video recipes page by page. onCreate checks the network first, then either loads or
 * shows a toast and finishes. The first load requests the list endpoint with a callback, and later
 * loads fetch page URLs on a separate thread. updateFooter switches the footer between loading,
 * complete and removed. onPause moves the items into a temp list and empties the shown list, and
 * onResume appends them back and restores the saved selection. Both also report to the analytics
 * services.
 */
package cn.belrivel.ui.video;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.api.ApiRequester;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.bean.RecipeListBean;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.PageUrlSource;
import cn.belrivel.util.ToastHandler;
import cn.belrivel.util.LocalCacheManager;
import cn.belrivel.util.ActivityHelper;

import com.lotuseed.android.Lotuseed;
import com.umeng.analytics.MobclickAgent;

public class MoreVideoList extends BelrivelActivity {

	private ListView listView = null;

	RecipeListBean recipeList;
	private ProgressBar loadingBar;
	private LayoutInflater layoutInflater;
	private View footerView;

	private TextView loadingText;

	ToastHandler dataClient = null;
	/**
	 * Next page to fetch: the first paged load requests page 0 and leaves 1, the next requests 1
	 * and leaves 2.
	 */
	int pageIndex = 0;

	/**
	 * While this is null, loadRecipes asks the list endpoint through the callback instead of
	 * reading page URLs.
	 */
	PageUrlSource recipeSource = null;

	LocalCacheManager networkChecker = new LocalCacheManager();
	private ActivityHelper contextHelper;
	private RelativeLayout backLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_activity_list);
		TextView el = (TextView) findViewById(R.id.title_text);
		el.setText("更多视频菜谱");
		contextHelper=new ActivityHelper(MoreVideoList.this);
		backLayout=(RelativeLayout) findViewById(R.id.title_back_layout);
		backLayout.setOnClickListener(new MoreVideoListBackClickListener(this));
		dataClient = new ToastHandler(contextHelper);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnScrollListener(scrollListener);

		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = layoutInflater.inflate(R.layout.recipe_list_footer, null);
		loadingBar = (ProgressBar) footerView
				.findViewById(R.id.footer_loadingbar);
		loadingText = (TextView) footerView.findViewById(R.id.footer_load_text);
		recipeList = new RecipeListBean(this, listView, footerView,
				itemClickListener);

		// Without a network, loading never starts and the screen closes right after the toast.
		if (this.networkChecker.isNetworkAvailable(this))
			loadRecipes();
		else
			showErrorAndExit();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getName());
		Lotuseed.onResume(this);
		if (recipeList != null)
			restoreScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getName());
		Lotuseed.onPause(this);
		// Pairs with restoreScroll in onResume, which appends the stashed items back.
		refreshList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	final void loadRecipes() {
		// The first branch does not touch pageIndex, so paging starts at 0 once recipeSource
		// exists.
		if (recipeSource == null){
			ApiRequester
					.request(ApiUrls.MORE_VIDEO_LIST,
							new MoreVideoListRequestCallback(this));			
		}
		else {
			String url = recipeSource.getPageUrl(pageIndex);
			pageIndex++;
			startLoader(url);
		}
	}

	private void startLoader(String url) {
		MoreVideoListLoadThread loader = new MoreVideoListLoadThread(
				this, url);
		loader.start();
	}

	private void showErrorAndExit() {
		showNetworkError(Toast.LENGTH_LONG);
		finish();
	}

	protected void showNetworkError(int length) {
		View toastRoot = inflateView(R.layout.toast_simple);
		((TextView) toastRoot.findViewById(R.id.toast_message))
				.setText("无法连接网络");

		Toast toast = new Toast(MoreVideoList.this);
		toast.setView(toastRoot);
		toast.setDuration(length);
		toast.show();
	}

	private View inflateView(int resId) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resId, null);
	}

	private AdapterView.OnItemClickListener itemClickListener = new MoreVideoListItemClickListener(
			this);

	/**
	 * Each accepted status removes the footer before re-adding it, so it is never attached twice,
	 * then resets the adapter; any other status string does nothing.
	 */
	void updateFooter(String status) {
		if (status.equals("addload")) {

			recipeList.getListView().removeFooterView(footerView);
			loadingBar.setVisibility(View.VISIBLE);
			loadingText.setText(R.string.loading);
			recipeList.getListView().addFooterView(footerView);

			listView.setAdapter(recipeList.getAdapter());
		} else if (status.equals("remove")) {
			// Removal only happens when a footer is present, so "remove" is harmless when none is
			// attached.
			if (recipeList.getListView().getFooterViewsCount() > 0)
				recipeList.getListView().removeFooterView(footerView);
			listView.setAdapter(recipeList.getAdapter());
		} else if (status.equals("addcomplete")) {

			recipeList.getListView().removeFooterView(footerView);
			loadingBar.setVisibility(View.GONE);
			loadingText.setText(R.string.loading_complete);
			recipeList.getListView().addFooterView(footerView);

			listView.setAdapter(recipeList.getAdapter());
		}
	}

	private AbsListView.OnScrollListener scrollListener = new MoreVideoListScrollListener(
			this);

	/**
	 * When the list is empty nothing happens, and the temp list keeps whatever it held before.
	 */
	private void refreshList() {
		if (recipeList.getList().size() > 0) {
			recipeList.setSelecter();
			// Removing the list from itself empties it before the current items are copied in.
			recipeList.getListTemp().removeAll(recipeList.getListTemp());
			recipeList.getListTemp().addAll(recipeList.getList());

			// Emptying the shown list and notifying the adapter leaves the list view blank until
			// restoreScroll runs.
			recipeList.getList().removeAll(recipeList.getList());
			recipeList.getAdapter().notifyDataSetChanged();
		}
	}

	private void appendTempList() {
		recipeList.getList().addAll(recipeList.getListTemp());
	}

	/**
	 * Nothing is restored while the list view is hidden, so the stashed items stay in the temp
	 * list.
	 */
	private void restoreScroll() {
		if (recipeList.getListView().getVisibility() == View.VISIBLE) {
			appendTempList();
			recipeList.getAdapter().notifyDataSetChanged();
			// Jumps back to the position recorded by setSelecter in refreshList.
			recipeList.getListView().setSelection(recipeList.getSelecter());
		}
	}

}
