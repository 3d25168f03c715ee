/*
 * Shows recipe groups that match the comma-separated tag ids passed in the "tags" extra. onCreate
 * calls doSearch, which fetches and parses the result on a background thread into list. updateView
 * then posts to the main thread through handler and inflates one row per group with its recipe
 * items. Tapping a recipe opens RecipeDetail, and a group's "more" image opens TypeSearch with
 * that group's tags and title.
 */
package cn.belrivel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.SelectRecipePo;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectRecipeDetail extends BelrivelActivity {

	private ProgressDialog progressDialog = null;

	private String tags;

	private LinearLayout foodlist;

	private ArrayList<SelectRecipePo> list = new ArrayList<SelectRecipePo>();

	/**
	 * Created with the activity on the main thread, so the runnables posted to it run where views
	 * may be changed.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_recipe_detail);
		foodlist = (LinearLayout) findViewById(R.id.foodlist);
		tags = (String) SelectRecipeDetail.this.getIntent().getExtras()
				.get("tags");
		doSearch();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
	}

	private void doSearch() {
		// Cancelable, so the user can back out while the request runs.
		progressDialog = ProgressDialog.show(SelectRecipeDetail.this, "请稍等...",
				"获取显示内容...", true);
		progressDialog.setCancelable(true);
		// The network call runs off the main thread, and all view work is handed back through
		// handler.
		new Thread() {
			public void run() {
				try {

					Api api = new Api();
					// The response is JSON with a "list" array holding one entry per group; any
					// failure, including a parse error, posts the network toast instead.
					String line = api.selectRecipeByTags(tags);
					JSONObject jsonObject = new JSONObject(line);
					JSONArray al = jsonObject.getJSONArray("list");
					for (int i = 0; i < al.length(); i++) {
						JSONObject contentbo = al.getJSONObject(i);
						SelectRecipePo cb = JsonToObject
								.jsonToSelectRecipePo(contentbo);
						list.add(cb);
					}
					updateView();
				} catch (Exception e) {

					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							showNetToast();
						}
					});
				}
				// Reached after both success and failure, so the dialog is closed either way.
				progressDialog.dismiss();
			}
		}.start();

	}

	private void updateView() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					for (int j = 0; j < list.size(); j++) {
						final SelectRecipePo po = list.get(j);
						LayoutInflater inflater = getLayoutInflater();
						View rowView = inflater.inflate(
								R.layout.select_recipe_detail_row, null);
						TextView text1 = (TextView) rowView
								.findViewById(R.id.title);
						LinearLayout layout1 = (LinearLayout) rowView
								.findViewById(R.id.layout1);
						LinearLayout layout2 = (LinearLayout) rowView
								.findViewById(R.id.layout2);
						text1.setText(po.getTitle());
						List<ContentBean> recipeList = po.getRecipeList();
						for (int i = 0; i < recipeList.size(); i++) {
							setRecipeItem(inflater, layout1, layout2,
									recipeList, i);
						}
						SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
						int width = sharedPreferencesUtil
								.getDisplaywidth(SelectRecipeDetail.this);
						// Groups flagged as having more results get a trailing image; its padding
						// is smaller when the stored width is 320 px or less.
						if (po.isMore()) {
							ImageView iv = new ImageView(SelectRecipeDetail.this);
							iv.setImageResource(R.drawable.moretwo);
							if (width <= 320) {
								iv.setPadding(15, 110, 0, 0);
							} else {
								iv.setPadding(25, 160, 0, 0);
							}
							iv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent i = new Intent(
											SelectRecipeDetail.this,
											TypeSearch.class);
									i.putExtra("tags", po.getTags());
									i.putExtra("tagNames", po.getTitle());
									startActivity(i);
								}
							});
							layout2.addView(iv);
						}

						// Each group after the first gets top spacing, again scaled down for
						// narrow screens.
						if (j > 0) {
							if (width <= 320) {
								rowView.setPadding(0, 20, 0, 0);
							} else {
								rowView.setPadding(0, 30, 0, 0);
							}
						}
						foodlist.addView(rowView);
					}
				} catch (Exception e) {
					finish();
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Inflates the i-th recipe of a group. Items 0 and 1 go to layout1 and the rest to layout2, so
	 * e.g. four recipes give two in each.
	 */
	public void setRecipeItem(LayoutInflater inflater, LinearLayout layout1,
			LinearLayout layout2, List<ContentBean> recipeList, int i) {
		final ContentBean cb = recipeList.get(i);
		View itemView = inflater.inflate(R.layout.select_recipe_detail_item,
				null);
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SelectRecipeDetail.this,
						RecipeDetail.class);
				i.putExtra("_id", cb.getId());
				startActivity(i);
			}
		});
		TextView title = (TextView) itemView.findViewById(R.id.title);
		ImageView imageView = (ImageView) itemView.findViewById(R.id.photo);
		// Names longer than seven characters are cut to their first seven.
		if (cb.getName().length() > 7) {
			title.setText(cb.getName().substring(0, 7));
		} else {
			title.setText(cb.getName());
		}
		if (i < 2) {
			layout1.addView(itemView);
		} else {
			layout2.addView(itemView);
		}
		String imageid = cb.getImageid();
		if (imageid != null && imageid.length() > 0) {
			// The photo URL is the recipe picture base, the image id, ".jpg" and a size suffix; a
			// recipe without an image id gets no image load.
			String urlString = Constant.RECIPEPIC + imageid + ".jpg" + "!s5";
			ImageLoader.getInstance().displayImage(urlString, imageView,
					getDisplayImageOptions());
		}
	}
}
