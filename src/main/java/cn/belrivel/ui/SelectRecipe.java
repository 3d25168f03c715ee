/*
 * Lets the user pick up to five ingredient tags and then search recipes by them. onCreate builds a
 * grid of type tiles, four per row, from TypeUtil data. Tapping a tile either opens SelectFood or,
 * for a type with a single tag, selects that tag at once; the search field opens SearchType
 * instead. Both screens report back through onActivityResult with request code Select. doSelect
 * keeps tagList and the removable buttons in layout2/layout3 in step, and submit joins tagList
 * into a comma list and starts SelectRecipeDetail.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.bean.TagsPo;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.TypeUtil;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectRecipe extends BelrivelActivity {

	private TypeUtil typeUtil;

	private ArrayList<TagsPo> tagsTypeList;

	private LayoutInflater lf;

	private LinearLayout layout;

	private LinearLayout layout2;

	private LinearLayout layout3;

	private TextView textview2;

	private EditText queryString;

	private Button submit;

	private SharedPreferencesUtil sharedPreferencesUtil;

	/**
	 * Request code shared by the SearchType and SelectFood launches; onActivityResult handles both
	 * in the same way.
	 */
	private final int Select = 0x01;

	/**
	 * Type name to type id, filled by initTypeMap; initItem looks up each tile's id here.
	 */
	private TreeMap<String, String> typeMap = new TreeMap<String, String>();

	/**
	 * Type id to type name; doSelect uses a hit here to tell that the chosen id is a whole type
	 * rather than a single tag.
	 */
	private TreeMap<String, String> tagMap = new TreeMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_recipe);
		typeUtil = new TypeUtil(SelectRecipe.this);
		tagsTypeList = typeUtil.initTagsType();
		sharedPreferencesUtil = new SharedPreferencesUtil();
		lf = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) findViewById(R.id.typelist);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		textview2 = (TextView) findViewById(R.id.textview2);
		queryString = (EditText) findViewById(R.id.queryString);
		// Not focusable, so a tap opens the SearchType picker instead of the keyboard; the picker
		// is refused once five tags are chosen.
		queryString.setFocusable(false);
		queryString.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tagList.size() < 5) {
					Intent i = new Intent(SelectRecipe.this, SearchType.class);
					startActivityForResult(i, Select);
				} else {
					showNetToast("最多只能选择5种食材！");
				}
			}
		});
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search needs the network, so submit runs only when a connection is
				// available; otherwise a toast says the network is unreachable.
				NetTool netTool = new NetTool();
				if (netTool.networkAvaliable(SelectRecipe.this)) {
					submit();
				} else {
					showToast(Toast.LENGTH_SHORT);
				}
			}

		});
		// Order matters: initItem reads typeMap, which initTypeMap fills.
		initTypeMap();
		initItem();
	}

	private void initItem() {
		DisplayTool dt = new DisplayTool();
		// The width comes from stored preferences; a stored 0 means none was saved, so the current
		// display width is measured instead.
		int w = sharedPreferencesUtil.getDisplaywidth(SelectRecipe.this);
		if (w == 0) {
			DisplayMetrics displaysMetrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay()
					.getMetrics(displaysMetrics);
			w = displaysMetrics.widthPixels;
		}
		// Each tile row is a quarter of the screen width plus 16 standardized dip, converted to
		// px; e.g. a 480 px screen gives 120 px plus that converted margin.
		int wd = w / 4;
		int other = dt.dip2px(SelectRecipe.this, dt.dip2StandardDip(
				SelectRecipe.this, 16));
		int hd = wd + other;

		View horizontalView = lf.inflate(R.layout.index_horizontal_layout, null);
		RelativeLayout relativeLayout_id = (RelativeLayout) horizontalView
				.findViewById(R.id.relativeLayout_id);

		LayoutParams lp = relativeLayout_id.getLayoutParams();
		lp.height = hd;
		lp.width = LayoutParams.FILL_PARENT;
		LinearLayout linearLayout = (LinearLayout) relativeLayout_id
				.findViewById(R.id.horizontal_id);
		// count tracks the cells in the current row; after four cells a fresh row is inflated and
		// appended.
		int count = 0;
		layout.addView(horizontalView);
		int i;
		for (final TagsPo tygsPo : tagsTypeList) {
			ArrayList<TagsPo> list2 = new ArrayList<TagsPo>();
			final String typeid = typeMap.get(tygsPo.getTypename());
			// The type's tags are stored as JSON with a "list" array. A missing or empty entry
			// leaves list2 empty, and a parse error keeps only the items read before it.
			String line = typeUtil.getMap().get(typeid);
			if (line != null && line.length() > 0) {
				try {
					JSONObject jsonObject = new JSONObject(line);
					JSONArray al = jsonObject.getJSONArray("list");
					for (int k = 0; k < al.length(); k++) {
						TagsPo tagspo = JsonToObject.jsonToTagsPo(al
								.getJSONObject(k));
						list2.add(tagspo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			View rowView = lf.inflate(R.layout.select_recipe_item, null);
			rowView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
			TextView text1 = (TextView) rowView.findViewById(R.id.newtextView1);

			if (list2.size() > 0) {
				int size = 6;
				if (list2.size() < 6) {
					size = list2.size();
				}
				StringBuffer name2 = new StringBuffer();
				for (i = 1; i < size; i++) {
					TagsPo tagspo = list2.get(i);
					name2.append(tagspo.getName() + "，");
				}
			}
			text1.setText(tygsPo.getTypename());
			RelativeLayout relativeLayout = (RelativeLayout) rowView
					.findViewById(R.id.relativeLayout1);
			int standardpx = dt.dip2px(SelectRecipe.this, dt.dip2StandardDip(
					SelectRecipe.this, 71));
			ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
			params.height = standardpx;
			params.width = standardpx;
			relativeLayout.setLayoutParams(params);
			// A type holding several tags opens SelectFood for a result, and a type with exactly
			// one tag is selected directly. An empty type does nothing. Every tap is refused once
			// five tags are chosen.
			relativeLayout.setOnClickListener(new OnClickListener() {
				// 跳转
				@Override
				public void onClick(View v) {
					System.out.println(tagList.size());
					if (tagList.size() < 5) {
						String sline = typeUtil.getType(typeid);
						ArrayList<TagsPo> tagsList = line2TagsPo(sline);
						if (tagsList.size() > 1) {
							Intent i = new Intent(SelectRecipe.this,
									SelectFood.class);
							i.putExtra("line", sline);
							startActivityForResult(i, Select);
						} else if (tagsList.size() == 1) {
							doSelect(tagsList.get(0).getTagid(), tagsList.get(0)
									.getName());
						}
					} else {
						showNetToast("最多只能选择5种食材！");
					}
				}
			});
			count++;
			linearLayout.addView(rowView);
			// E.g. nine types give rows of 4, 4 and 1.
			if (count == 4) {
				horizontalView = lf.inflate(R.layout.index_horizontal_layout,
						null);
				relativeLayout_id = (RelativeLayout) horizontalView
						.findViewById(R.id.relativeLayout_id);

				lp = relativeLayout_id.getLayoutParams();
				lp.height = hd;
				lp.width = LayoutParams.FILL_PARENT;
				linearLayout = (LinearLayout) relativeLayout_id
						.findViewById(R.id.horizontal_id);
				count = 0;
				layout.addView(horizontalView);
			}
		}
		// If the types filled the last row exactly, the freshly inflated empty row is taken back
		// off the layout.
		if (linearLayout.getChildCount() == 0) {
			layout.removeView(horizontalView);
		}
		// A short last row is padded with placeholder items up to four cells, so its weighted
		// cells size like those of full rows; e.g. one tile gets three placeholders.
		if (linearLayout.getChildCount() < 4) {
			int f = 4 - linearLayout.getChildCount();
			for (i = 0; i < f; i++) {
				View itemView = lf.inflate(R.layout.index_item, null);
				itemView.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						1));
				linearLayout.addView(itemView);
				int standardpx = dt.dip2px(SelectRecipe.this, dt
						.dip2StandardDip(SelectRecipe.this, 71));
				ImageView imageicon = (ImageView) itemView
						.findViewById(R.id.imageicon);
				ViewGroup.LayoutParams params = imageicon.getLayoutParams();
				params.height = standardpx;
				params.width = standardpx;
				imageicon.setLayoutParams(params);
			}
			return;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the screen to both analytics libraries; paired with the calls in onPause.
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
	}

	private void initTypeMap() {
		// Builds both lookup directions from tagsTypeList; a repeated type name or id keeps the
		// last entry.
		for (TagsPo tagsPo : tagsTypeList) {
			typeMap.put(tagsPo.getTypename(), tagsPo.getTypeid());
			tagMap.put(tagsPo.getTypeid(), tagsPo.getTypename());
		}
	}

	private void submit() {
		// An empty selection shows a prompt instead of starting the search.
		if (tagList.size() > 0) {
			StringBuffer t = new StringBuffer();
			for (String tag : tagList) {
				t.append(tag + ",");
			}
			// Drops the trailing comma, e.g. ids a and b give "a,b," and then "a,b".
			String tags = t.substring(0, t.length() - 1);
			Intent i = new Intent(SelectRecipe.this, SelectRecipeDetail.class);
			i.putExtra("tags", tags);
			startActivity(i);
		} else {
			showNotHadSelect(Toast.LENGTH_SHORT);
		}
	}

	protected void showNotHadSelect(int type) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText("请选择相应的标签后再提交");
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}

	protected void showToast(int type) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText("系统无法连接网络");
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}

	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick from SearchType or SelectFood adds a tag; a cancelled screen
		// leaves the selection unchanged.
		if (resultCode == RESULT_OK && requestCode == Select) {
			String tagid = data.getStringExtra("tagid");
			String fromName = data.getStringExtra("name");
			doSelect(tagid, fromName);
		}
		System.out.println(tagList);
	}

	/**
	 * Adds tagid to the selection together with a removable button. If tagid is already chosen,
	 * tagList is left unchanged and the new button is never shown. The button text "  name   ×  "
	 * is the same pattern that the removal loops below match on.
	 */
	private void doSelect(final String tagid, String fromName) {
		boolean ishave = false;
		for (String tag : tagList) {
			if (tagid.equals(tag)) {
				ishave = true;
			}
		}
		// When tagid is a type id, each already chosen tag of that type is dropped from tagList,
		// and its button is removed from both rows, so the type replaces its single tags.
		String name = tagMap.get(tagid);
		if (name != null && name.length() != 0) {
			String sline = typeUtil.getType(tagid);
			try {
				JSONObject jsonObject = new JSONObject(sline);
				JSONArray al = jsonObject.getJSONArray("list");
				ArrayList<TagsPo> alist = new ArrayList<TagsPo>();
				for (int i = 0; i < al.length(); i++) {

					TagsPo tagspo = JsonToObject.jsonToTagsPo(al
							.getJSONObject(i));
					for (String tag : tagList) {
						if (tag.equals(tagspo.getId())) {
							alist.add(tagspo);
						}
					}
				}
				for (TagsPo tagspo : alist) {
					// Walks backwards so that removals don't shift indices still to be visited.
					for (int i = tagList.size(); i > 0; i--) {
						String t = tagList.get(i - 1);
						if (t.equals(tagspo.getId())) {
							tagList.remove(t);
						}
					}
					int count = layout2.getChildCount();
					// Children are scanned from the end for the same reason, and buttons are
					// matched by their displayed text.
					for (int i = count; i > 0; i--) {
						View v = layout2.getChildAt(i - 1);
						Button bt = (Button) v.findViewById(R.id.workbtn);
						if (bt != null) {
							String btx = bt.getText().toString();
							if (btx.equals("  " + tagspo.getName() + "   ×  ")) {
								layout2.removeView(v);
							}
						}
					}
					count = layout3.getChildCount();
					for (int i = count; i > 0; i--) {
						View v = layout3.getChildAt(i - 1);
						Button bt = (Button) v.findViewById(R.id.workbtn);
						if (bt != null) {
							String btx = bt.getText().toString();
							if (btx.equals("  " + tagspo.getName() + "   ×  ")) {
								layout3.removeView(v);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Not a type, so the caller's name labels the button.
			name = fromName;
		}
		textview2.setVisibility(View.GONE);
		LayoutInflater inflater = getLayoutInflater();
		final View rowView = inflater.inflate(R.layout.cancel_button, null);
		Button bt = (Button) rowView.findViewById(R.id.workbtn);
		String pt = "  " + name + "   " + "×" + "  ";
		SpannableString msp = new SpannableString(pt);
		bt.setText(msp);
		// Removing the button from both rows works whichever row holds it; the hint text returns
		// when the last tag is removed.
		bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layout2.removeView(rowView);
				layout3.removeView(rowView);
				tagList.remove(tagid);
				if (tagList.size() == 0) {
					textview2.setVisibility(View.VISIBLE);
				}
			}
		});
		// New buttons fill layout2 up to four, then go to layout3; with the five-tag cap, e.g. the
		// fifth tag lands in layout3.
		if (!ishave) {
			tagList.add(tagid);
			if (layout2.getChildCount() < 4) {
				layout2.addView(rowView);
			} else {
				layout3.addView(rowView);
			}
		}
	}

	protected void showNetToast(String text) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(text);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Parses a tag JSON line into TagsPo items. Null or empty input gives an empty list, and a
	 * parse error returns whatever was read before it.
	 */
	private ArrayList<TagsPo> line2TagsPo(String line) {
		ArrayList<TagsPo> list2 = new ArrayList<TagsPo>();
		if (line != null && line.length() > 0) {
			try {

				JSONObject jsonObject = new JSONObject(line);
				JSONArray al = jsonObject.getJSONArray("list");
				for (int i = 0; i < al.length(); i++) {
					JSONObject json = al.getJSONObject(i);
					TagsPo tagspo = JsonToObject.jsonToTagsPo(json);
					list2.add(tagspo);
				}
				return list2;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list2;
	}

	/**
	 * Ids of the chosen tags in selection order; its size enforces the five-tag cap, and submit
	 * joins it for the search.
	 */
	private ArrayList<String> tagList = new ArrayList<String>();

}
