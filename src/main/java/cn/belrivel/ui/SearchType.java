/*
 * Lets the user filter locally stored tag groups by a typed string and pick one tag, which is
 * handed back to the calling activity as its result. onCreate loads every group as a raw JSON line
 * and wires the search button. A click runs search, which refills tagsList with the matching
 * groups and startTagsList with each group's first tag, and then initList rebuilds the view from
 * both lists. search must run before initList, because initList reads both lists. Choosing a tag
 * sets a RESULT_OK result carrying "tagid" and "name" and finishes.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.TagsPo;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.TypeUtil;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchType extends BelrivelActivity{
	
	// 本地获取的信息内容
	private LinearLayout typelist;
	private TypeUtil typeUtil;
	private SharedPreferencesUtil sharedPreferencesUtil;
	private int displayWidth;

	// 搜索框
	private EditText queryString;

	// 搜索按钮
	private ImageButton searchButtonList;

	/**
	 * Each inner list is one matched group parsed from a JSON line, kept in the order of
	 * allTagsList; its first entry serves as the group's heading.
	 */
	private ArrayList<ArrayList<TagsPo>> tagsList;
	
	/**
	 * Holds the first entry of each group in tagsList, in the same order; these become the
	 * headings that initList renders.
	 */
	private ArrayList<TagsPo> startTagsList;
	
	/**
	 * Raw JSON strings, one per group, each holding its tags under a "list" array; search matches
	 * them by plain substring.
	 */
	private ArrayList<String> allTagsList;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_type);

		typelist = (LinearLayout) findViewById(R.id.typelist);
		
		typeUtil = new TypeUtil(this);
		
		sharedPreferencesUtil = new SharedPreferencesUtil();
		
		// 适配大小
		int w = sharedPreferencesUtil.getDisplaywidth(this);
		// A stored width of zero means none was saved, so the current display width is measured
		// instead.
		if (w == 0) {
			DisplayMetrics displaysMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
			w = displaysMetrics.widthPixels;
		}
		// Leaves 2% slack for row wrapping in initList; a width of 720 gives 720 * 0.98 = 705.6,
		// which the cast truncates to 705.
		displayWidth = (int) (w * 0.98);
		
		tagsList = new ArrayList<ArrayList<TagsPo>>();
		startTagsList = new ArrayList<TagsPo>();
		
		allTagsList = typeUtil.getAllTagsList();

		queryString = (EditText) findViewById(R.id.queryStringList);
		searchButtonList = (ImageButton) findViewById(R.id.searchButtonList);
		searchButtonList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doSearch();
				// 搜索完毕后，选择提示框消失
				InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(SearchType.this.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

	}

	private void doSearch() {
		search();

		// Click handlers run on the UI thread, where runOnUiThread runs the Runnable at once, so
		// the list is rebuilt right after search returns.
		runOnUiThread(new Runnable() {

			public void run() {
				initList(startTagsList);
			}

		});
	}
	
	/**
	 * Matches against the whole JSON text of each line, so keys and ids can match as well as
	 * names, and an empty query matches every line. A line that fails to parse is logged and
	 * skipped, because its group is added only after all of its entries are read.
	 */
	private void search(){
		//先清掉所有数据
		tagsList.removeAll(tagsList);
		
		startTagsList.removeAll(startTagsList);
		
		String query = queryString.getText().toString();
		
		for (String line : allTagsList) {
			if (line.contains(query)) {
				try {
					ArrayList<TagsPo> tList = new ArrayList<TagsPo>();
					JSONArray al = new JSONObject(line)
							.getJSONArray("list");
					for (int i = 0; i < al.length(); i++) {
						JSONObject json = al.getJSONObject(i);
						TagsPo tagspo = JsonToObject.jsonToTagsPo(json);
						tList.add(tagspo);
					}
					tagsList.add(tList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// 这里只显示一级列表，每组取第一项
		for(ArrayList<TagsPo> tls : tagsList){
			// Only these heads are passed to initList; there, the rest of each group is found
			// again by matching tagid.
			startTagsList.add(tls.get(0));
		}
	}

	/**
	 * For every heading, adds a title row and then, for each group whose first tag has the same
	 * tagid, a block of tag buttons laid out in rows that wrap at displayWidth. Clearing the
	 * layout first stops repeated searches from stacking results.
	 */
	public void initList(ArrayList<TagsPo> list) {
		typelist.removeAllViews();
		for (final TagsPo po : list) {
			LayoutInflater inflater = getLayoutInflater();
	        View rowView = inflater.inflate(R.layout.select_type_item, null);
	        final TextView text1 = (TextView) rowView.findViewById(R.id.newtextView1);
	        text1.setText(po.getName());
	        typelist.addView(rowView);
	        for(final ArrayList<TagsPo> tagspoList : tagsList){
	        	if(tagspoList.get(0).getTagid().equals(po.getTagid())){
	        		View search_type_item_detail = inflater.inflate(R.layout.search_type_item_detail, null);
	        		LinearLayout verticalLayout = (LinearLayout)search_type_item_detail.findViewById(R.id.verticalLayout);
	        		View searchTypeH = inflater.inflate(R.layout.search_type_item_detail_h, null);
	        		verticalLayout.addView(searchTypeH);
	        		LinearLayout hLayout = (LinearLayout)searchTypeH.findViewById(R.id.horizontalLayout);
					for(final TagsPo tpo : tagspoList){
						View button = inflater.inflate(R.layout.search_type_item_detail_button, null);
						final String tagid = tpo.getTagid();
						final String name = tpo.getName();
						
						RelativeLayout relativeLayout = (RelativeLayout)button.findViewById(R.id.buttonRelativeLayout);
						// The picked tag goes back as the result and this screen closes.
						relativeLayout.setOnClickListener(new View.OnClickListener() {
	
							public void onClick(View v) {
								Intent it = new Intent();
								it.putExtra("tagid", tagid);
								it.putExtra("name", name);
								SearchType.this.setResult(RESULT_OK,it);
								SearchType.this.finish();
							}
						});
						TextView nameText = (TextView)button.findViewById(R.id.name);
						String query = queryString.getText().toString();
						//搜索字体颜色定为#C17D0D
						if(tpo.getName().contains(query)){
							String na = tpo.getName();
							int index = na.indexOf(query);
							int add = query.length();
							
							String nametemp = na.substring(0, index);
							nametemp = nametemp+"<font color=\"#C17D0D\">";
							nametemp = nametemp+na.substring(index, (index+add));
							nametemp = nametemp+"</font>";
							// Skips the tail when the match ends the name.
							if(na.length() > (index+add)){
								nametemp = nametemp+na.substring((index+add), na.length());
							}
							Spanned namestyle = Html.fromHtml(nametemp);
							nameText.setText(namestyle);
						} else {
							nameText.setText(tpo.getName());
						}
						hLayout.addView(button);
						// measure(0, 0) passes unspecified measure specs, so the measured width is
						// the row's natural width with the new button included.
						hLayout.measure(0, 0);
						System.out.println(hLayout.getMeasuredWidth());
						// 如果组件总长度大于显示宽度，将本组件放到第二列
						if(hLayout.getMeasuredWidth() > displayWidth){
							hLayout.removeView(button);
							searchTypeH = inflater.inflate(R.layout.search_type_item_detail_h, null);
							verticalLayout.addView(searchTypeH);
							hLayout = (LinearLayout)searchTypeH.findViewById(R.id.horizontalLayout);
							hLayout.addView(button);
						}
					}
					// The block is added right after its heading row, so each heading sits above
					// its own tags.
					typelist.addView(search_type_item_detail);
	        	}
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
}
