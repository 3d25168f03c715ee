/*
 * Shows a tag's tip, fit and taboo text from a JSON string passed in the launching intent, then
 * loads a row of recipe thumbnails for the same tags. onCreate fills the text views at once from
 * the tagTip extra and, when the network check passes, starts RecipeTask with the tags extra;
 * otherwise only a network-error toast appears. RecipeTask shows the progress dialog before the
 * background search and dismisses it in onPostExecute, where it adds up to five tiles to
 * recipe_layout. Tapping that row passes the tags and tagNames extras on to TypeSearch and closes
 * this screen.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.TagTipPo;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.NetTool;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipeTagTip extends BelrivelActivity {
	private NetTool netTool = new NetTool();

	private TextView tip, fit, taboo, textView1;
	private RelativeLayout backlayout;
	private LinearLayout recipe_layout;
	/**
	 * Computed once in onCreate and shared by the image tiles and the trailing "more" tile, so
	 * every tile gets the same square size and margin.
	 */
	private int imageWidth, imageMargin;
	private DisplayTool displayTool;
	private LayoutInflater lf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipetagtip);
		this.displayTool = new DisplayTool(this);
		int screenWidth = displayTool.getwScreen();
		imageMargin = displayTool.dip2px(5);
		int dip10 = displayTool.dip2px(10);
		// Five square tiles share the screen width after eight dip-10 gaps are taken off. With a
		// 720 px screen and dip2px(10) = 20, each tile is (720 - 160) / 5 = 112 px; the 5-dip
		// margins on both sides of each tile use about five of those gaps, which leaves about
		// three.
		imageWidth = (int) ((screenWidth - dip10 * 8) / 5f);
		lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tip = (TextView) findViewById(R.id.tip);
		fit = (TextView) findViewById(R.id.fit);
		taboo = (TextView) findViewById(R.id.taboo);
		recipe_layout = (LinearLayout) findViewById(R.id.recipe_layout);
		textView1 = (TextView) findViewById(R.id.textView1);
		backlayout = (RelativeLayout) findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// tagTip is the JSON parsed below, tagNames is shown as the title and passed on, and tags
		// is both the search key for RecipeTask and passed on.
		String line = getIntent().getStringExtra("tagTip");
		final String tagNames = getIntent().getStringExtra("tagNames");
		final String tags = getIntent().getStringExtra("tags");
		recipe_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(RecipeTagTip.this, TypeSearch.class);
				i.putExtra("tags", tags);
				i.putExtra("tagNames", tagNames);
				startActivity(i);
				// Finishing after the start means Back from TypeSearch does not return to this
				// screen.
				finish();
			}
		});

		JSONObject json;
		TagTipPo tagTipPo = null;
		// If the extra is not valid JSON the exception is only logged, tagTipPo stays null, and
		// the three text views keep what the layout gives them.
		try {
			json = new JSONObject(line);

			tagTipPo = JsonToObject.jsonToTagTip(json);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (tagTipPo != null) {
			tip.setText(tagTipPo.getTips());
			fit.setText(tagTipPo.getFitFood());
			taboo.setText(tagTipPo.getTabooFood());
		}
		textView1.setText(tagNames);
		// Without a connection the task never starts, so the thumbnail row stays empty and no
		// progress dialog appears.
		if (netTool.networkAvaliable(this)) {
			RecipeTask recipetask = new RecipeTask();
			recipetask.execute(new String[] { tags });
		} else {
			showNetToast(Toast.LENGTH_SHORT);
		}
	}

	/**
	 * type goes straight to setDuration, so callers pass Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 */
	protected void showNetToast(int type) {
		View view = inflateView(R.layout.toast);
		TextView text = (TextView) view.findViewById(R.id.content);
		text.setText("无法连接网络");
		Toast toast = new Toast(RecipeTagTip.this);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}

	/**
	 * Because the view is inflated with a null parent, the layout_ attributes on the root of the
	 * XML are not applied.
	 */
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}

	@Override
	protected void onDestroy() {
		// The task may still be running when the activity is destroyed, so its progress dialog is
		// dismissed here as well.
		dismissProgress();
		super.onDestroy();
	}

	/**
	 * Runs one search for the tags string and builds the thumbnail row from its result.
	 */
	public class RecipeTask extends
			AsyncTask<String, String, ArrayList<ContentBean>> {
		@Override
		protected void onPreExecute() {
			showProgress(RecipeTagTip.this);
			super.onPreExecute();
		}

		@Override
		protected ArrayList<ContentBean> doInBackground(String... arg0) {
			Api api = new Api();
			// Only the first argument is used, and "0" is passed unchanged.
			return api.typeSearch(arg0[0], "0");
		}

		@Override
		protected void onPostExecute(ArrayList<ContentBean> line) {
			dismissProgress();
			Api api = new Api();
			try {
				// A null list throws here and lands in the catch, which shows the error toast
				// instead of any tiles.
				int length = line.size();
				// At most five slots are filled, and the last one is the "more" tile. With 7
				// results the row shows 4 images plus "more". With 1 result it shows only "more",
				// and with an empty list nothing is added.
				if (line.size() > 5) {
					length = 5;
				}
				for (int i = 0; i < length; i++) {
					if (i == length - 1) {

						View moreView = lf.inflate(R.layout.morerecipe, null);
						RelativeLayout relativeLayout = (RelativeLayout) moreView
								.findViewById(R.id.relayout);

						// The "more" tile gets the same square size and margins as the image tiles
						// by setting them on its inner RelativeLayout.
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								imageWidth, imageWidth);
						lp.setMargins(imageMargin, imageMargin, imageMargin,
								imageMargin);
						relativeLayout.setLayoutParams(lp);
						recipe_layout.addView(moreView);
					} else {
						ImageView imageView = initImageView();
						// Api builds each URL from the result's image id with the "&type=2"
						// suffix.
						String urlString = api.getImageUrl(line.get(i)
								.getImageid(), "&type=2", RecipeTagTip.this);

						ImageLoader.getInstance().displayImage(urlString,
								imageView, getDisplayImageOptions());
						recipe_layout.addView(imageView);
					}
				}
			} catch (Exception e) {
				showToast("网络异常，请稍后重试！");
			}

			super.onPostExecute(line);
		}

	}

	/**
	 * Returns an empty square view with the shared margins; ImageLoader fills it later.
	 */
	private ImageView initImageView() {
		ImageView imageView = new ImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				imageWidth, imageWidth);
		lp.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);
		imageView.setLayoutParams(lp);
		return imageView;
	}

}
