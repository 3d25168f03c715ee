/*
 * Shows a paged list of goods for one menu entry, which arrives as JSON in the intent's "item"
 * extra. onCreate parses the entry, sets the title, adds a clickable footer and binds an adapter
 * to newsList before loading the first page. doSearch runs on a worker thread: it fetches the
 * menu's full id list once and keeps it in idListToPageList, takes the ids for the current page,
 * fetches their details and hands rows of up to two goods to the main thread. Each footer click
 * raises page and searches again, a failed load lowers it, and user messages go through
 * messageHandler.
 */
package cn.belrivel.ui.goods;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.ShoppingMallGoodsAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.GoodsMenuPo;
import cn.belrivel.bean.ShoppingMallGoods;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.AdapterHandler;
import cn.belrivel.util.IdListToPageList;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */
public class ShoppingMallList extends BelrivelActivity {
	private ProgressDialog progressDialog = null;
	private MessageHandler messageHandler = null;
	private ShoppingMallGoodsAdapter adapter;
	private AdapterHandler adapterHander;
	/**
	 * Each inner list is one row of the list view holding at most two goods; the adapter reads
	 * this same list.
	 */
	private List<ArrayList<ShoppingMallGoods>> newsList;
	private View addMoreView;
	/**
	 * Starts at 0, so the first load asks for page 0, and it always names the page the next search
	 * requests.
	 */
	private int page;
	private GoodsMenuPo po;
	/**
	 * Stays null until the id list is fetched successfully, then is reused for every later page.
	 */
	private IdListToPageList idListToPageList;
	private ShowToast st;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shopping_mall_list);

		Bundle extras = getIntent().getExtras();
		// Requires the starting intent to carry extras, since a missing bundle throws here.
		String line = (String) extras.get("item");

		TextView tv = (TextView) findViewById(R.id.textView);

		try {
			JSONObject jsonObject = new JSONObject(line);
			this.po = JsonToObject.jsonToGoodsMenuPo(jsonObject);
			tv.setText(po.getName());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ListView listView = ((ListView) findViewById(R.id.listView));

		initaddMoreView();
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(addMoreView);

		newsList = new ArrayList<ArrayList<ShoppingMallGoods>>();
		// 初始化自定义Toast，显示消息
		this.st = new ShowToast(this);
		// 初始化处理消息器
		this.messageHandler = new MessageHandler(st);
		// 初始化Adapter
		adapter = new ShoppingMallGoodsAdapter(this, newsList);
		adapterHander = new AdapterHandler(adapter);

		listView.setAdapter(adapter);

		doSearch();
	}

	/**
	 * 搜索
	 */
	private void doSearch() {
		// The dialog is shown before the worker starts and is dismissed at the end of its run on
		// both paths.
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取显示内容...",
				true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					if (idListToPageList == null) {
						String line = api.selectTaoIdByMenuId(po.getId());
						// No answer is a failure; the id list is asked for again on the next search.
						if (line == null) {
							throw new IOException("no answer");
						}
						idListToPageList = new IdListToPageList(line);
					}
					// A null or empty result means the page lies past the end of the id list.
					String ids = idListToPageList.getPageListByPage(page);
					if (ids != null && ids.length() > 0) {
						String line = api.selectTaobaoDetailListByTaoIdList(ids);
						if (line == null) {
							throw new IOException("no answer");
						}
						ArrayList<ShoppingMallGoods> goodsList = JsonToObject
								.stringToShoppingMallGoodsList(line);
						// Rows are appended, so earlier pages stay in the list. The list and the
						// view change together on the main thread, never from this worker thread.
						final List<ArrayList<ShoppingMallGoods>> rows = listToArrayListList(goodsList);
						adapterHander.post(new Runnable() {
							public void run() {
								newsList.addAll(rows);
								adapter.notifyDataSetChanged();
							}
						});
					} else {
						// The page number stays raised here, so each further footer click asks for
						// a page past the end again and shows the same message.
						Message msg = new Message();
						msg.obj = "已经到底了";
						messageHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// The failed page is requested again on the next footer click.
					page--;
					Message msg = new Message();
					msg.obj = "获取数据失败，请稍后重试";
					messageHandler.sendMessage(msg);
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	/**
	 * Groups goods into rows of two; for example five goods a to e give [[a,b],[c,d],[e]].
	 */
	private List<ArrayList<ShoppingMallGoods>> listToArrayListList(
			ArrayList<ShoppingMallGoods> goodsList) {
		List<ArrayList<ShoppingMallGoods>> nList = new ArrayList<ArrayList<ShoppingMallGoods>>();
		ArrayList<ShoppingMallGoods> list = new ArrayList<ShoppingMallGoods>();

		// The first row is added before the loop, so an empty input still yields one empty row.
		nList.add(list);
		for (ShoppingMallGoods goods : goodsList) {
			if (list.size() >= 2) {
				list = new ArrayList<ShoppingMallGoods>();
				nList.add(list);
			}
			list.add(goods);
		}
		return nList;
	}

	// 查看更多
	private void initaddMoreView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addMoreView = inflater.inflate(R.layout.addmore, null);
		addMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page is advanced before searching, so the search fetches the next page.
				page++;
				doSearch();
			}
		});
	}
}
