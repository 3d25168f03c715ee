/*
 * Paged list of recipes for the user whose id arrives in the "id" extra. onCreate builds a
 * tappable footer view and a RecipeListBean that ties the list view, footer and item listener
 * together. loadRecipes then shows progress and starts a RecipeLoadThread. fetchPage makes the
 * blocking API call for one page. It either appends a non-empty result to the bean's list on the
 * UI thread and advances currentPage, or, for an empty page, sends an end-of-list toast through
 * ToastHandler.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.belrivel.R;
import cn.belrivel.http.CookFriendApi;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.RecipeListBean;
import cn.belrivel.util.ActivityHelper;
import cn.belrivel.util.ToastHandler;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MineRecipeActivity extends BelrivelActivity {

	private ArrayList<ContentBean> fetchedRecipes = null;
	private ListView listView = null;
	private RelativeLayout goback;
	private String id;
	/**
	 * Incremented by fetchPage after each non-empty page.
	 */
	int currentPage = 0;
	private View footerView;
	private ToastHandler toastHandler = null;
	private ActivityHelper recipeItemHelper;

	private AdapterView.OnItemClickListener recipeItemClickListener = new RecipeItemClickListener(
			this);

	RecipeListBean recipeList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongfang_recommend_list);
		goback = (RelativeLayout) findViewById(R.id.ll_common_back);
		goback.setOnClickListener(new RecipeBackListener(this));

		id = (String) getIntent().getExtras().get("id");
		recipeItemHelper = new ActivityHelper(this);
		toastHandler = new ToastHandler(recipeItemHelper);
		listView = (ListView) findViewById(R.id.lv_commen);
		// The footer must exist before the RecipeListBean is built, since the bean receives it.
		addFooterView();
		recipeList = new RecipeListBean(this, listView, footerView,
				recipeItemClickListener, true);
		loadRecipes();
	}

	/**
	 * 创建列表"更多"按钮
	 */
	private void addFooterView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.loading_layout, null);
		footerView.setOnClickListener(new FooterClickListener(this));
	}
	

	final void loadRecipes() {
		showProgress(this);
		new RecipeLoadThread(this).start();
	}

	final void fetchPage(int index) {
		CookFriendApi api = new CookFriendApi();
		try {
			fetchedRecipes = api.getRecipeList(id, index);
			// A null list from the API throws at size() and lands in the catch below, which only
			// prints the trace.
			if (fetchedRecipes.size() > 0) {
				// A final local is captured because the lambda needs an effectively final value.
				// The field may also be replaced by a later fetch before the posted update runs.
				final ArrayList<ContentBean> page = fetchedRecipes;
				runOnUiThread(() -> {
					recipeList.getList().addAll(page);
					recipeList.getAdapter().notifyDataSetChanged();
				});
				// Incremented right away on the calling thread, while the list append still waits
				// in the UI queue.
				currentPage++;
			} else {
				Message message = new Message();
				message.obj = "已经到底了";
				toastHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getName());
	}
}
