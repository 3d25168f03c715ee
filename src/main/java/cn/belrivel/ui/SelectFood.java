/*
 * Shows the tags from one JSON line, passed in the "line" extra, as a grid of four tiles per row,
 * and returns the tapped tag to the caller. onCreate parses the line into TagsPo objects with
 * line2TagsPo and passes them to initItem, which builds the rows. A tap sets a RESULT_OK result
 * carrying "tagid" and "name" and finishes.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.TagsPo;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectFood extends BelrivelActivity{
	
	// 本地获取的信息内容
	private LinearLayout foodlist;

	private LayoutInflater inflater;

	private SharedPreferencesUtil sharedPreferencesUtil;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_food);

		inflater = getLayoutInflater();
		
		sharedPreferencesUtil = new SharedPreferencesUtil();
		
		foodlist = (LinearLayout) findViewById(R.id.foodlist);

		// 获取展示的数据列表
		Intent it = getIntent();
		
		// The extra is a JSON object whose "list" array holds the tags.
		String line = (String) it.getExtras().get("line");
		
		ArrayList<TagsPo> list = new ArrayList<TagsPo>();
		line2TagsPo(line, list);
		
		initItem(list);
	}

	private void initItem(ArrayList<TagsPo> tagsTypeList) {
		DisplayTool dt = new DisplayTool();

		// 适配大小
		int w = sharedPreferencesUtil.getDisplaywidth(this);
		// A stored width of zero means none was saved, so the screen is measured instead.
		if (w == 0) {
			DisplayMetrics displaysMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
			w = displaysMetrics.widthPixels;
		}

		// 一行4个
		int wd = w / 4;
		// 加上图片下方的文字高度和间距
		int other = dt.dip2px(this, dt.dip2StandardDip(this, 16.0));

		int hd = wd + other;

		// 添加横向滚动视图
		View horizontalView = inflater.inflate(R.layout.index_horizontal_layout, null);
		RelativeLayout relativeLayout_id = (RelativeLayout) horizontalView
				.findViewById(R.id.relativeLayout_id);
		ViewGroup.LayoutParams lp = relativeLayout_id.getLayoutParams();
		lp.height = hd;
		lp.width = ViewGroup.LayoutParams.FILL_PARENT;
		LinearLayout linearLayout = (LinearLayout) relativeLayout_id
				.findViewById(R.id.horizontal_id);
		
		int count = 0;

		// The first row is added before the loop, so even an empty list starts with one row, which
		// is removed again after the loop.
		foodlist.addView(horizontalView);

		for (TagsPo tygsPo : tagsTypeList) {

			final String tagid = tygsPo.getTagid();
			final String name = tygsPo.getName();
			final ArrayList<TagsPo> list = new ArrayList<TagsPo>();
			View rowView = inflater.inflate(R.layout.select_recipe_item, null);
			rowView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			TextView text1 = (TextView) rowView.findViewById(R.id.newtextView1);
			if (list.size() > 0) {
				int size = 6;
				if (list.size() < 6) {
					size = list.size();
				}

				StringBuffer name2 = new StringBuffer();
				for (int i = 1; i < size; i++) {
					TagsPo tagspo = list.get(i);
					name2.append(tagspo.getName() + "，");
				}

			}
			text1.setText(tygsPo.getName());

			RelativeLayout relativeLayout = (RelativeLayout) rowView
					.findViewById(R.id.relativeLayout1);
			// The tile is a fixed 71-dip square, whatever the row width.
			int standardpx = dt.dip2px(this, dt.dip2StandardDip(this, 71.0));
			ViewGroup.LayoutParams params = relativeLayout
					.getLayoutParams();
			params.height = standardpx;
			params.width = standardpx;
			relativeLayout.setLayoutParams(params);
			
			// Tapping a tile ends the screen with that tag as the result.
			relativeLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent it = new Intent();
					it.putExtra("tagid", tagid);
					it.putExtra("name", name);
					SelectFood.this.setResult(RESULT_OK,it);
					SelectFood.this.finish();
				}
			});
			count ++;
			// 增加
			linearLayout.addView(rowView);
			// A full row starts a new row at once, so after exactly 4 or 8 tags the last row is
			// empty.
			if (count == 4) {

				// 场景计数器清零
				count = 0;

				horizontalView = inflater.inflate(R.layout.index_horizontal_layout, null);

				relativeLayout_id = (RelativeLayout) horizontalView
						.findViewById(R.id.relativeLayout_id);
				lp = relativeLayout_id.getLayoutParams();
				lp.height = hd;
				lp.width = ViewGroup.LayoutParams.FILL_PARENT;
				linearLayout = (LinearLayout) relativeLayout_id
						.findViewById(R.id.horizontal_id);
				// 添加横向视图
				foodlist.addView(horizontalView);
			}
		}
		// Drops that trailing empty row; with no tags at all, this removes the only row.
		if (linearLayout.getChildCount() == 0) {
			foodlist.removeView(horizontalView);
		}

		// 如果最后一个没有达到4个，就添加空
		if (linearLayout.getChildCount() < 4) {
			// 4减本身的个数等于空的个数
			int f = 4 - linearLayout.getChildCount();
			// Padding keeps tiles at equal width; 6 tags give rows of 4 and 2, so two blank tiles
			// fill the second row. Blanks have no click listener.
			int f1 = f;
			for (int i = 0; i < f1; i++) {
				View itemView = inflater.inflate(R.layout.index_item, null);
				itemView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
				linearLayout.addView(itemView);

				int standardpx = dt
						.dip2px(this, dt.dip2StandardDip(this, 71.0));
				ImageView imageicon = (ImageView) itemView
						.findViewById(R.id.imageicon);
				ViewGroup.LayoutParams params = imageicon
						.getLayoutParams();
				params.height = standardpx;
				params.width = standardpx;
				imageicon.setLayoutParams(params);
			}
		}
	}

	/**
	 * Analytics sessions started here are closed by the matching calls in onPause.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}

	// 当画面被切换为后台时，结束友盟统计并保存统计数据
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
	}
	
	/**
	 * Null or empty input leaves list unchanged. On a parse error the exception is logged, and
	 * tags read before it stay in list, because each one is added as soon as it is parsed.
	 */
	private void line2TagsPo(String line, ArrayList<TagsPo> list) {
		if (line != null && line.length() > 0) {
			try {
				JSONArray al = new JSONObject(line).getJSONArray("list");
				for (int i = 0; i < al.length(); i++) {
					JSONObject json = al.getJSONObject(i);
					TagsPo tagspo = JsonToObject.jsonToTagsPo(json);
					list.add(tagspo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
