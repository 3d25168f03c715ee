/*
 * Shows one discussion entry in a list built in code, under a title set on an inherited text view.
 * stringToJson must run first. It takes the entry from a serializable extra and parses three JSON
 * string extras with Gson into keyed maps. The entry and the maps are then passed to
 * WeiboContentAdapter.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.belrivel.MyActivity;
import cn.belrivel.R;
import cn.belrivel.adapter.WeiboContentAdapter;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.WeiboDiscussionPo;
import cn.belrivel.bean.WeiboPo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeiboContentMoreDiscussion extends MyActivity {
	private WeiboContentAdapter adapter;
	private Map<String, ContentBean> caipudata1;
	/**
	 * wp starts as an empty map, and stringToJson leaves that value in place when its parse
	 * throws.
	 */
	private Map<String, WeiboPo> topicdata1, wp = new HashMap<String, WeiboPo>();
	private WeiboDiscussionPo po = new WeiboDiscussionPo();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		listView.setVerticalScrollBarEnabled(false);
		int padding10 = displayTool.dip2px(10);
		// Side padding of 10 dp, converted to pixels for the screen density.
		listView.setPadding(padding10, 0, padding10, 0);
		listView.setCacheColorHint(this.getResources().getColor(R.color.f00000000));
		textView1.setText("更多回复");
		fatherlayout.addView(listView);
		stringToJson();
		ArrayList<WeiboDiscussionPo> discussionPos = new ArrayList<WeiboDiscussionPo>();
		// The adapter is given a list holding only this one entry.
		discussionPos.add(po);
		adapter = new WeiboContentAdapter(this, discussionPos, caipudata1,
				topicdata1, wp, true);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void stringToJson() {
		Intent intent = getIntent();
		// An absent extra yields null here and replaces the field's default instance.
		po = (WeiboDiscussionPo) intent.getSerializableExtra("pojson");
		String caipudata1json = intent.getStringExtra("caipudata1json");
		String topicdata1json = intent.getStringExtra("topicdata1json");
		String wpojson = intent.getStringExtra("wpojson");
		Gson gson = new Gson();
		try {
			java.lang.reflect.Type type = new TypeToken<Map<String, ContentBean>>() {
			}.getType();
			// Malformed JSON makes fromJson throw, and the map falls back to empty. An absent
			// extra passes null, for which Gson returns null instead, so the map can still be
			// null.
			caipudata1 = gson.fromJson(caipudata1json, type);
		} catch (Exception e) {
			caipudata1 = new HashMap<String, ContentBean>();
		}
		try {
			java.lang.reflect.Type type = new TypeToken<Map<String, WeiboPo>>() {
			}.getType();
			topicdata1 = gson.fromJson(topicdata1json, type);
		} catch (Exception e) {
			topicdata1 = new HashMap<String, WeiboPo>();
		}
		try {
			java.lang.reflect.Type type = new TypeToken<Map<String, WeiboPo>>() {
			}.getType();
			// On a parse failure wp keeps its earlier value rather than being reset.
			wp = gson.fromJson(wpojson, type);
		} catch (Exception e) {
		}
	}

}
