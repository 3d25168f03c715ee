/*
 * Shows recipe categories as a grid three cells wide and opens a search for the tapped one.
 * onCreate parses the built-in typeStar JSON into tagsList, adds a smart-pick entry, sorts by ord,
 * splits the tags into rows in hList, then inflates one row view per row into layout1. onPause
 * removes the row views and onResume rebuilds them from hList when layout1 is empty. A tap checks
 * the network, maps the cell's label back to a tag with findItem, and starts SelectRecipe or
 * TypeSearch.
 */
package cn.belrivel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.TagsPo;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectRecipeHome extends BelrivelActivity {
	private LayoutInflater lf;
	private LinearLayout layout1;
	/**
	 * Rows of at most three tags, in display order; sortView can leave the last row empty, and
	 * viewItem drops it.
	 */
	private ArrayList<ArrayList<TagsPo>> hList;
	private SharedPreferencesUtil sharedPreferencesUtil;
	private ArrayList<TagsPo> tagsList;
	/**
	 * Row currently being filled; it is always the last element of hList, so adding to it also
	 * grows hList.
	 */
	private ArrayList<TagsPo> tempList;
	/**
	 * Built-in category list; after sorting, each entry's ord sets its position, and its tagid is
	 * used in the image URL and passed on to TypeSearch.
	 */
	private String typeStar = "{\"list\":[{\"id\":\"743\",\"name\":\"\",\"ord\":1,\"tagid\":\"1\",\"typeid\":\"1\",\"typename\":\"孕妇\"},{\"id\":\"745\",\"name\":\"\",\"ord\":3,\"tagid\":\"3\",\"typeid\":\"3\",\"typename\":\"瘦身\"},{\"id\":\"746\",\"name\":\"\",\"ord\":4,\"tagid\":\"4\",\"typeid\":\"4\",\"typename\":\"美容\"},{\"id\":\"747\",\"name\":\"\",\"ord\":7,\"tagid\":\"7\",\"typeid\":\"7\",\"typename\":\"幼儿\"},{\"id\":\"758\",\"name\":\"\",\"ord\":23,\"tagid\":\"23\",\"typeid\":\"23\",\"typename\":\"粥\"},{\"id\":\"762\",\"name\":\"\",\"ord\":28,\"tagid\":\"28\",\"typeid\":\"28\",\"typename\":\"汤羹\"},{\"id\":\"954\",\"name\":\"\",\"ord\":296,\"tagid\":\"296\",\"typeid\":\"296\",\"typename\":\"素食\"},{\"id\":\"757\",\"name\":\"\",\"ord\":22,\"tagid\":\"22\",\"typeid\":\"22\",\"typename\":\"早餐\"}]}";
	private NetTool netTool = new NetTool(); 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_recpice_home);

		layout1 = (LinearLayout) findViewById(R.id.linearLayout);

		lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		sharedPreferencesUtil = new SharedPreferencesUtil();

		tagsList = new ArrayList<TagsPo>();

		tempList = new ArrayList<TagsPo>();

		hList = new ArrayList<ArrayList<TagsPo>>();

		// Registers the first row before any tag is added, which keeps tempList identical to the
		// last element of hList.
		hList.add(tempList);

		// Order matters: tags must be parsed and sorted before sortView splits them into rows, and
		// rows must exist before viewItem builds views.
		json2TagsPoList(typeStar);

		sortView();

		viewItem();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
		// After onPause has cleared layout1 the rows are rebuilt here; on the first resume after
		// onCreate layout1 already holds views, so nothing is added twice.
		if (hList != null && hList.size() > 0
				&& layout1.getChildCount() == 0) {
			viewItem();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
		// Removes only the row views; hList is kept so onResume can rebuild them.
		moveData2Temp();
	}
	/**
	 * type is passed straight to Toast.setDuration, so callers pass Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	protected void showNetToast(int type) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText("无法连接网络");
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming ends the whole process, not just this activity.
				dialog.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key opens the exit dialog; repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			dialog();
		}
		return false;
	}
	private class Mycomparator implements Comparator<TagsPo> {
		@Override
		public int compare(TagsPo o1, TagsPo o2) {
			// Sorts by ord ascending; ties compare as greater, so this never returns 0. The
			// smart-pick entry has ord -1, below the lowest built-in ord of 1, so it comes first.
			return (o1.getOrd() < o2.getOrd()) ? -1 : 1;
		}
	}
	
	private void json2TagsPoList(String typeStar) {
		// Null or empty input skips parsing, but the smart-pick entry below is still added, so the
		// grid shows at least one cell. If parsing throws partway, tags added before the failure
		// are kept.
		if (typeStar == null || typeStar.length() <= 0) {
		} else {
			JSONObject json = null;
			try {
				JSONArray al = new JSONObject(typeStar).getJSONArray("list");
				for (int i = 0; i < al.length(); i++) {
					json = al.getJSONObject(i);
					TagsPo tagspo = JsonToObject.jsonToTagsPo(json);
					tagsList.add(tagspo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		TagsPo autopo = new TagsPo();
		autopo.setTypename("智能选菜");
		autopo.setOrd(-1);
		// The click listener checks for this tagid to open SelectRecipe instead of TypeSearch.
		autopo.setTagid("chooseintelligent");
		tagsList.add(autopo);

		Comparator<TagsPo> comp = new Mycomparator();
		Collections.sort(tagsList, comp);
	}

	// Splits the sorted tags into rows of three
	private void sortView() {
		// With the 8 built-in tags plus the smart-pick entry, rows fill at 3, 6 and 9 items; each
		// fill appends a fresh row, so hList ends with three full rows and one empty row.
		for (TagsPo po : tagsList) {
			tempList.add(po);
			checkInList();
		}
	}

	private void checkInList() {
		if (tempList.size() >= 3) {
			tempList = new ArrayList<TagsPo>();
			hList.add(tempList);
		}
	}

	/**
	 * Matches by display name and returns the first match in sorted order, or null; a tap reaches
	 * the right tag only if labels are unique.
	 */
	private TagsPo findItem(String name) {
		TagsPo po = null;
		for (Iterator<TagsPo> iterator = tagsList.iterator(); iterator.hasNext();) {
			po = iterator.next();
			if (po.getTypename().equals(name)) {
				return po;
			}
		}
		return null;
	}

	private void viewItem() {
		DisplayTool dt = new DisplayTool();
		// A stored width of 0 means none is saved, so the current display width is read instead.
		int w = sharedPreferencesUtil.getDisplaywidth(this);
		if (w == 0) {
			DisplayMetrics displaysMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay()
					.getMetrics(displaysMetrics);
			w = displaysMetrics.widthPixels;
		}
		// Each cell gets a third of the width, and the row adds 25 standard dip for the label; for
		// w = 720 the cell is 240 px and the row is 240 px plus 25 dip converted to px.
		int wd = w / 3;
		int other = dt.dip2px(this, dt.dip2StandardDip(this,25));
		int hd = wd + other;

		// Drop the trailing row if it ended up empty
		if (hList.size() > 0) {
			// Removing the empty row changes hList itself, so later rebuilds from onResume see the
			// trimmed list.
			List<TagsPo> itemList = hList.get(hList
					.size() - 1);
			if (itemList.size() == 0) {
				hList.remove(itemList);
			}
		}

		for (List<TagsPo> itemList : hList) {
			View horizontalView = lf.inflate(
					R.layout.index_horizontal_layout, null);
			RelativeLayout relativeLayout = (RelativeLayout) horizontalView
					.findViewById(R.id.relativeLayout_id);
			ViewGroup.LayoutParams lp = relativeLayout.getLayoutParams();
			// Fixes each row to height hd and to the full width w, overriding the sizes set in the
			// layout.
			lp.height = hd;
			lp.width = w;
			LinearLayout layout = (LinearLayout) relativeLayout
					.findViewById(R.id.horizontal_id);
			for (TagsPo item : itemList) {
				View itemView = lf.inflate(R.layout.index_item, null);
				adapterView(itemView, item);
				// An equal weight of 1.0 lets the three cells share the row's width evenly.
				itemView.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						1.0f));
				layout.addView(itemView);
				// The icon is forced to a square 94 standard dip wide, converted to px.
				int standardpx=dt.dip2px(this, dt.dip2StandardDip(this,94));
				ImageView imageicon=(ImageView) itemView.findViewById(R.id.imageicon);
				ViewGroup.LayoutParams params=imageicon.getLayoutParams();
				params.height=standardpx;
				params.width=standardpx;
				System.out.println("standardpx="+standardpx);
				imageicon.setLayoutParams(params);
			}
			// Fill incomplete rows with blank items
			int f = 3 - itemList.size();
			// A row holding 2 tags gets 1 blank cell. Blank cells skip adapterView, so they have
			// no label, image or click listener; they only keep the grid aligned.
			if (f > 0) {
				for (int i = 0; i < f; i++) {
					View itemView = lf.inflate(R.layout.index_item, null);
					itemView.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					layout.addView(itemView);
					int standardpx=dt.dip2px(this, dt.dip2StandardDip(this,94));
					ImageView imageicon=(ImageView) itemView.findViewById(R.id.imageicon);
					ViewGroup.LayoutParams params1=imageicon.getLayoutParams();
					params1.height=standardpx;
					params1.width=standardpx;
					System.out.println("standardpx="+standardpx);
					imageicon.setLayoutParams(params1);
				}
			}
			layout1.addView(horizontalView);
		}
	}

	private void adapterView(View itemView, TagsPo item) {
		// The image URL is Constant.RECIPEPIC followed by type/t/, the tagid and .jpg!s3; for the
		// smart-pick entry the tagid is chooseintelligent.
		String url = Constant.RECIPEPIC + "type/t/" + item.getTagid() + ".jpg!s3"; 
		System.out.println(url); 
		ImageView imageView = (ImageView) itemView.findViewById(R.id.imageicon);
		TextView textView = (TextView) itemView.findViewById(R.id.textView);
		textView.setText(item.getTypename());
		ImageLoader.getInstance().displayImage(url, imageView,
				getDisplayImageOptions());
		// One shared listener serves every cell and finds the tag from the label text, not from
		// the view.
		itemView.setOnClickListener(listener);
	}

	private void moveData2Temp() {
		if (hList.size() > 0) {
			layout1.removeAllViews();
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Without a network connection no screen opens and a short toast is shown instead.
			if(!netTool.networkAvaliable(SelectRecipeHome.this)){
				showNetToast(Toast.LENGTH_SHORT);
				return;
			}
			TextView textView = (TextView) v.findViewById(R.id.textView);
			// The label was set from getTypename in adapterView, so its trimmed text is matched
			// back to the tag by name.
			String name = textView.getText().toString().trim();
			TagsPo po = findItem(name);
			if (po != null) {
				if (po.getTagid().equals("chooseintelligent")) {
					Intent i = new Intent(SelectRecipeHome.this,SelectRecipe.class);
					startActivity(i);
				} else {
					Intent i = new Intent(SelectRecipeHome.this,TypeSearch.class);
					// TypeSearch receives the tag id as tags and the display name as tagNames.
					i.putExtra("tags", po.getTagid());
					i.putExtra("tagNames", po.getTypename());
					startActivity(i);
				}
			}
		}
	};
}
