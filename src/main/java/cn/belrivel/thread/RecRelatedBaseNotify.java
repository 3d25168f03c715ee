/*
 * Builds the related-items panel from a JSON list. run() parses the response saved by the
 * constructor and hides the outer panel when the list is null or empty. Otherwise it adds one
 * inflated related_item row to relatedDetailLayout for each pair of items. The shared click
 * listener reads the clicked cell's id text, finds the matching entry in relatedBaselist, opens
 * the screen for its type and reports a click_related event. relatedBaselist is filled only by
 * run(), so clicks depend on run() having completed.
 */
package cn.belrivel.thread;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.RelatedBasePo;
import cn.belrivel.json.JSONObject;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.RecipeDetail;
import cn.belrivel.ui.RelatedDetail;
import cn.belrivel.ui.WebViewDetail;
import cn.belrivel.ui.goods.GoodsDetail;
import cn.belrivel.ui.weibo.WeiboContent;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.JsonToObject;

import com.lotuseed.android.Lotuseed;

import java.util.List;
import java.util.TreeMap;

public class RecRelatedBaseNotify implements Runnable {
	private BelrivelActivity active;
	private String line;
	private LayoutInflater inflater;
	private List<RelatedBasePo> relatedBaselist;
	private DisplayTool tool;

	public RecRelatedBaseNotify(String line, BelrivelActivity active) {
		this.line = line;
		this.active = active;
		inflater = active.getLayoutInflater();
		tool = new DisplayTool(active);
	}

	public void run() {
		try {

			relatedBaselist = JsonToObject.josonToRelatedBasePoList(line);
			LinearLayout relatedLayout = (LinearLayout) active
					.findViewById(R.id.related_out_Layout);
			if (relatedBaselist == null || relatedBaselist.size() == 0) {
				relatedLayout.setVisibility(View.GONE);
			} else {
				relatedLayout.setVisibility(View.VISIBLE);

				LinearLayout relatedDetailLayout = (LinearLayout) active
						.findViewById(R.id.relatedDetailLayout);
				// This local shadows the JSON field and holds the row count, rounded up. For
				// example, 5 items give 5/2 = 2, plus 1 for the odd remainder, so 3 rows; 4 items
				// give 2 rows.
				int line = relatedBaselist.size() / 2;
				int mod = relatedBaselist.size() % 2;
				if (mod == 1) {
					line++;
				}
				for (int i = 0; i < line; i++) {
					View rowView = inflater.inflate(R.layout.related_item, null);
					TextView name1 = (TextView) rowView.findViewById(R.id.name1);
					TextView id1 = (TextView) rowView.findViewById(R.id.id1);
					// Row i shows item 2i on the left and item 2i+1 on the right; for example, row
					// 1 holds items 2 and 3.
					int leftIndex = i * 2;
					RelativeLayout layout1 = (RelativeLayout) rowView
							.findViewById(R.id.layout1);
					layout1.setOnClickListener(listener);
					ViewGroup.LayoutParams params = layout1.getLayoutParams();
					params.width = tool.getAbsolutePixByRelativeDip(135);
					RelatedBasePo poa = relatedBaselist.get(leftIndex);
					name1.setText(poa.getTitle());
					// The id is written into a text view of the row so the click listener can read
					// it back from the clicked cell.
					id1.setText(poa.getId());
					TextView subheading1 = (TextView) rowView
							.findViewById(R.id.subheading1);
					subheading1.setText(poa.getSubheading());
					// Only the last row can lack a right item. With an even count that row's right
					// cell is filled and given a 149 dip width; with an odd count layout2 is
					// hidden.
					if (i + 1 == line) {
						if (mod == 0) {
							int rightIndex = i * 2 + 1;
							RelatedBasePo pob = relatedBaselist.get(rightIndex);
							TextView name2 = (TextView) rowView
									.findViewById(R.id.name2);
							TextView id2 = (TextView) rowView
									.findViewById(R.id.id2);
							id2.setText(pob.getId());
							name2.setText(pob.getTitle());
							TextView subheading2 = (TextView) rowView
									.findViewById(R.id.subheading2);
							subheading2.setText(pob.getSubheading());
							RelativeLayout layout2 = (RelativeLayout) rowView
									.findViewById(R.id.layout2);
							layout2.setOnClickListener(listener);
							ViewGroup.LayoutParams layoutParams = layout2
									.getLayoutParams();
							layoutParams.width = tool
									.getAbsolutePixByRelativeDip(149);

						} else {
							RelativeLayout layout2 = (RelativeLayout) rowView
									.findViewById(R.id.layout2);
							layout2.setVisibility(View.GONE);
						}
					} else {
						// Rows before the last always have a right item, because 2i+1 is still
						// below the list size there.
						int rightIndex = i * 2 + 1;
						RelatedBasePo pob = relatedBaselist.get(rightIndex);
						TextView name2 = (TextView) rowView
								.findViewById(R.id.name2);
						name2.setText(pob.getTitle());
						TextView id2 = (TextView) rowView
								.findViewById(R.id.id2);
						id2.setText(pob.getId());
						TextView subheading2 = (TextView) rowView
								.findViewById(R.id.subheading2);
						subheading2.setText(pob.getSubheading());
						RelativeLayout layout2 = (RelativeLayout) rowView
								.findViewById(R.id.layout2);
						layout2.setOnClickListener(listener);
						ViewGroup.LayoutParams layoutParams = layout2
								.getLayoutParams();
						layoutParams.width = tool
								.getAbsolutePixByRelativeDip(135);
					}

					relatedDetailLayout.addView(rowView);
				}

			}

		} catch (Exception e) {
			// Any failure while parsing or inflating stops the remaining rows, and rows already
			// added stay in the layout.
			e.printStackTrace();
		}

	}

	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			// findViewById searches the clicked view and its children, so a left cell finds id1;
			// when id1 is absent, the id is read from id2.
			TextView idtext = (TextView) v.findViewById(R.id.id1);
			String id = null;
			if (idtext != null) {
				id = idtext.getText().toString();
			} else {
				TextView idtext2 = (TextView) v.findViewById(R.id.id2);
				id = idtext2.getText().toString();
			}
			// Every entry with a matching id is handled, so duplicate ids each open a screen and
			// each send an event.
			for (RelatedBasePo po : relatedBaselist) {
				if (po.getId().equals(id)) {
					// wiki, baidu and custom entries pass the whole entry as JSON to
					// RelatedDetail. taobao, recipe and weibo entries pass the url field under the
					// keys url, _id and mid. out entries pass JSON to WebViewDetail. Any other
					// type opens nothing but is still reported.
					if (po.getType().equals("wiki")
							|| po.getType().equals("baidu")
							|| po.getType().equals("custom")) {
						Intent i = new Intent(active, RelatedDetail.class);
						JSONObject json = new JSONObject(po);
						String detailJson = json.toString();
						i.putExtra("detailJson", detailJson);
						active.startActivity(i);
					} else if (po.getType().equals("taobao")) {
						Intent i = new Intent(active, GoodsDetail.class);
						i.putExtra("url", po.getUrl());
						active.startActivity(i);
					} else if (po.getType().equals("recipe")) {
						Intent i = new Intent(active, RecipeDetail.class);
						i.putExtra("_id", po.getUrl());
						active.startActivity(i);
					} else if (po.getType().equals("weibo")) {
						Intent i = new Intent(active, WeiboContent.class);
						i.putExtra("mid", po.getUrl());
						active.startActivity(i);
					} else if (po.getType().equals("out")) {
						Intent i = new Intent(active, WebViewDetail.class);
						JSONObject json = new JSONObject(po);
						String detailJson = json.toString();
						i.putExtra("detailJson", detailJson);
						active.startActivity(i);
					}

					// The event payload maps the entry's connection id to its id.
					TreeMap<String, String> map = new TreeMap<String, String>();
					map.put(po.getConnectionid(), po.getId());
					Lotuseed.onEvent("click_related", map);
				}
			}

		}
	};

}
