/*
 * Shows the posts of the user whose id arrives in the "id" extra, in a list managed by
 * EcookerListBean, with a footer that loads older posts. doSearch fetches the latest posts on a
 * worker thread. doWeiboAddMore fetches the page after the last post shown, using that post's id
 * as the cursor. Each batch first passes through WeiboTool.dealWeiboRecipe to fill the three maps
 * shared with the list bean, and only then is appended on the UI thread and the adapter notified.
 * Empty results and lost connectivity are reported as toasts through MessageHandler.
 */
package cn.belrivel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.EcookerListBean;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.ui.weibo.WeiboContent;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ShowToast;
import cn.belrivel.util.WeiboTool;

import java.util.ArrayList;
import java.util.HashMap;

public class UserTopic extends BelrivelActivity {

	private ShowToast st;

	private ProgressDialog progressDialog = null;

	private MessageHandler messageHandler = null;

	private EcookerListBean topicListBean;
	private View weiboAddMoreView;
	private NetTool netTool;

	/** 由WeiboTool.dealWeiboRecipe填充的内容Map */
	private HashMap<String, ContentBean> hashMap;

	/** 由WeiboTool.dealWeiboRecipe填充的weibo Map */
	private HashMap<String, WeiboPo> weiboMap;

	/** 由WeiboTool.dealWeiboRecipe填充的收藏信息Map */
	private HashMap<String, CollectionSharePo> collectionMap;
	private String id;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.topic);
		hashMap = new HashMap<String, ContentBean>();
		weiboMap = new HashMap<String, WeiboPo>();
		collectionMap = new HashMap<String, CollectionSharePo>();
		// The footer must exist before EcookerListBean is built, because it is passed in.
		// listListener is already set because field initializers run before onCreate.
		initWeiboAddMoreView();
		topicListBean = new EcookerListBean(this, (ListView) findViewById(R.id.topicList),
				weiboAddMoreView, listListener, hashMap, weiboMap, collectionMap);
		 // Read after the list bean is built but before doSearch, the first code that uses it.
		 id = (String) getIntent().getExtras().get(
						"id");
		netTool = new NetTool();
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);
		doSearch();
	}

	private void doSearch() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取查询内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			@Override
			public void run() {
				try {
					PrepareData();
					// Sent after PrepareData returns, even when the result was empty or the fetch
					// threw.
					topicListBean.getAdapterHander().sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after success or failure, because the catch above swallows any
				// exception.
				progressDialog.dismiss();
			}
		}.start();
	}

	private void PrepareData() {
		Api api = new Api();
		try {
			final ArrayList<WeiboPo> data = api.selectLastWeiboByUid(id);
			// An empty first result only shows the "reached the bottom" toast. Nothing is added to
			// the list. Otherwise the maps are filled first, then the posts are appended on the
			// main thread, as the added pages are.
			if (data.size() > 0) {
				WeiboTool.dealWeiboRecipe(data, hashMap, weiboMap, collectionMap, this);
				runOnUiThread(new Runnable() {
					public void run() {
						topicListBean.getList().addAll(data);
						topicListBean.getAdapter().notifyDataSetChanged();
					}
				});
			} else {
				Message msg = new Message();
				msg.obj = "已经到底了";
				messageHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initWeiboAddMoreView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		weiboAddMoreView = inflater.inflate(R.layout.addmore, null);
		weiboAddMoreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doWeiboAddMore();
			}
		});
	}

	private void doWeiboAddMore() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取查询内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {

			@Override
			public void run() {
				ArrayList<WeiboPo> wList = new ArrayList<WeiboPo>();
				Api api = new Api();
				try {
					// The last post shown is the cursor for the next page. With an empty list,
					// get(-1) throws, the catch absorbs it, and no request is made.
					WeiboPo wpo = topicListBean.getList().get(topicListBean.getList().size() - 1);
					if (netTool.networkAvaliable(UserTopic.this)) {
						wList = api.selectNextPageWeiboByUidMid(id,wpo.getId());
						if (wList != null && wList.size() > 0) {
							WeiboTool.dealWeiboRecipe(wList, hashMap, weiboMap, collectionMap,
									UserTopic.this);
							// Copied to a final local so the UI runnable can read the batch.
							final ArrayList<WeiboPo> more = wList;
							runOnUiThread(new Runnable() {
								public void run() {
									topicListBean.getList().addAll(more);
									topicListBean.getAdapter().notifyDataSetChanged();
								}
							});
						} else {
							Message msg = new Message();
							msg.obj = "已经到底了！";
							messageHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.obj = "无法连接网络";
						messageHandler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int index,
				final long rowId) {
			Intent i = new Intent(UserTopic.this, WeiboContent.class);
			// The tapped post's id is passed as "mid". The index matches the list because the
			// footer sits after all posts.
			i.putExtra("mid", topicListBean.getList().get(index).getId());
			UserTopic.this.startActivity(i);
		}
	};

}
