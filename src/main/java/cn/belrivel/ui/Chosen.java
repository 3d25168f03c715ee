/*
 * Shows pages of collection shares, each with up to three recipe previews. The full id list is
 * fetched once into an IdListToPageList. Each doSearch, from onCreate or a tap on the footer, runs
 * PrepareData on a background thread: it fetches the next page of shares and appends them on the
 * main thread. Then, for every share loaded so far, it fetches the first three recipes into map,
 * keyed by id, for ChosenAdapter. List and map changes are posted through handler so the adapter
 * sees them on the main thread.
 */
package cn.belrivel.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.belrivel.R;
import cn.belrivel.adapter.ChosenAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.util.AdapterHandler;
import cn.belrivel.util.IdListToPageList;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 该类潜在的性能问题：每次加载都对全部列表重复设置Map
 * 
 * 
 */

public class Chosen extends BelrivelActivity {

	private ChosenAdapter chosenAdapter;
	private ProgressDialog progressDialog = null;
	private TreeMap<String, ContentBean> map;
	/**
	 * Index of the next page for getPageListByPage, starting at 0.
	 */
	private int page = 0;
	private IdListToPageList idtool = null;
	private List<CollectionSharePo> collectionSharePoList;
	private ListView list;
	private View addMoreView;
	private Handler handler;
	private AdapterHandler adapterHander;
	private ShowToast st;
	private MessageHandler messageHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chosen);

		list = (ListView) findViewById(R.id.list);
		collectionSharePoList = new ArrayList<CollectionSharePo>();
		map = new TreeMap<String, ContentBean>();// 按id保存菜谱，供Adapter读取
		handler = new Handler();

		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);

		// addMoreView must exist before addFooterView below, and the footer is added before
		// setAdapter as older Android versions require.
		initaddMoreView();

		chosenAdapter = new ChosenAdapter(this, collectionSharePoList, map);
		adapterHander = new AdapterHandler(chosenAdapter);

		list.addFooterView(addMoreView);
		list.setOnItemClickListener(listListener);
		list.setAdapter(chosenAdapter);
		doSearch();
	}

	private void doSearch() {
		progressDialog = ProgressDialog.show(Chosen.this, "请稍等...", "获取查询内容...",
				true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					PrepareData();
					updateView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	private void PrepareData() {

		Api api = new Api();
		try {

			if (idtool == null) {
				String line = api.selectCollectionShareListId();
				idtool = new IdListToPageList(line);
			}
			String ids = idtool.getPageListByPage(page);
			String line = api.getAllCollectionShareList(ids);
			// Advanced only after the share request returns, so if it throws the same page is
			// asked for on the next load.
			page++;
			final List<CollectionSharePo> more = stringToCollectionSharePo(line);
			// A copy of the shares so far plus the new page, read here on the background thread
			// while the real list is changed on the main one.
			List<CollectionSharePo> all = new ArrayList<CollectionSharePo>(collectionSharePoList);
			all.addAll(more);
			// The adapter's list grows on the main thread, and the list is told at once.
			handler.post(new Runnable() {
				public void run() {
					collectionSharePoList.addAll(more);
					chosenAdapter.notifyDataSetChanged();
				}
			});
			for (CollectionSharePo cspo : all) {
				if (cspo.getRecipeididlist() != null
						&& cspo.getRecipeididlist().length() > 0) {
					String[] recipeids = cspo.getRecipeididlist().split(",");
					String ids1 = "";
					// Joins at most the first three ids: "12,7,30,5" gives "12,7,30", and "9"
					// gives "9".
					int max = 3;
					if (recipeids.length < max) {
						max = recipeids.length;
					}
					for (int i = 0; i < max; i++) {
						ids1 += recipeids[i] + ",";
					}
					// An id list of just "," splits to no elements, so max is 0 and this guard
					// keeps substring from getting -1.
					if (max > 0) {
						ids1 = ids1.substring(0, ids1.length() - 1);
					}
					ArrayList<ContentBean> contentList = api
							.selectRecipeListByIdList(ids1, this);
					final TreeMap<String, ContentBean> found = new TreeMap<String, ContentBean>();
					for (ContentBean cb : contentList) {
						found.put(cb.getId(), cb);
					}
					// The map is read by the adapter, so it is filled on the main thread.
					handler.post(new Runnable() {
						public void run() {
							map.putAll(found);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the "list" array of the JSON object; on a parse error it returns the shares read so
	 * far, or none if the text itself can't be parsed.
	 */
	private List<CollectionSharePo> stringToCollectionSharePo(String line) {
		List<CollectionSharePo> list = new ArrayList<CollectionSharePo>();
		try {
			JSONArray al = (new JSONObject(line)).getJSONArray("list");
			for (int i = 0; i < al.length(); ++i) {
				JSONObject json = al.getJSONObject(i);

				CollectionSharePo po = JsonToObject
						.jsonToCollectionSharePo(json.toString());
				list.add(po);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private void updateView() {
		handler.post(new Runnable() {
			public void run() {
				try {
					// If sending fails, a network-error toast is shown and the activity closes.
					adapterHander.sendEmptyMessage(0);
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					Chosen.this.finish();
					e.printStackTrace();
				}
			}
		});
	}

	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// A position outside collectionSharePoList raises IndexOutOfBoundsException,
				// answered with a toast instead of opening CollectionList.
				CollectionSharePo cpo = collectionSharePoList.get(position);
				Intent i = new Intent(Chosen.this, CollectionList.class);
				i.putExtra("recipeididlist", cpo.getRecipeididlist());
				i.putExtra("name", cpo.getName());
				i.putExtra("sortid", cpo.getId());
				i.putExtra("wid", cpo.getWid());
				startActivity(i);
			} catch (IndexOutOfBoundsException e) {
				Message msg = new Message();
				msg.obj = "内容异常，请稍候再试！";
				messageHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Each tap on the footer loads the next page with doSearch.
	 */
	private void initaddMoreView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addMoreView = inflater.inflate(R.layout.addmore, null);
		addMoreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doSearch();
			}
		});
	}
}
