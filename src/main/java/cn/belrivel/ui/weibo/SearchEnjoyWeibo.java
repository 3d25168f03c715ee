/*
 * Lists topics either posted or liked by the current user, chosen by the "type" intent extra, and
 * returns the tapped topic's id, text, title and picture id to the caller. Loads run on a worker
 * thread: PrepareData fetches a batch of topics from the server, then hands out ten at a time from
 * that batch and appends them on the UI thread. On pause the shown items are parked in the list
 * holder's temp list and cleared. onResume puts them back and restores the scroll position.
 */
package cn.belrivel.ui.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.EcookerListBean;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;
import cn.belrivel.util.WeiboTool;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 搜索话题
 */

public class SearchEnjoyWeibo extends BelrivelActivity {
	private HashMap<String, ContentBean> hashMap;
	private HashMap<String, WeiboPo> weiboMap;
	private HashMap<String, CollectionSharePo> collectionMap;
	private LayoutInflater lf;
	private EcookerListBean ecookerListBeanLike;
	private RelativeLayout backlayout;
	private ShowToast st;
	private SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
	private NetTool netTool = new NetTool();
	private String userid;
	/**
	 * Next ten-item slice of data to show, counted from 1; 0 means no batch has been fetched yet.
	 */
	private int page;
	private TextView title;
	private Api api;
	private String type1;
	private MessageHandler messageHandler = null;
	private View addMoreView;
	public static int WEIBO = 2;
	public static int ECOOKER = 3;
	public static int MORE = 4;
	private static int NEW = 10;
	/**
	 * Last batch fetched from the server; PrepareData slices it ten items per load.
	 */
	private ArrayList<WeiboPo> data = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.enjoyweibo);
		lf = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		hashMap = new HashMap<String, ContentBean>();
		weiboMap = new HashMap<String, WeiboPo>();
		backlayout = (RelativeLayout) this.findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		collectionMap = new HashMap<String, CollectionSharePo>();
		initaddMoreView();
		ecookerListBeanLike = new EcookerListBean(this, (ListView) findViewById(R.id.communityList),
				addMoreView, listListener, hashMap, weiboMap, collectionMap);
		st = new ShowToast(this);
		userid = sharedPreferencesUtil.getUserid(this);
		api = new Api();
		messageHandler = new MessageHandler(st);
		type1 = this.getIntent().getStringExtra("type");
		title = (TextView) this.findViewById(R.id.titleLayout);
		// The "type" extra is expected to be present; its value also decides which topics
		// selectWeiboIdList returns.
		if (type1.equals("user")) {
			title.setText("我发表的话题");
		}else {
			title.setText("我喜欢的话题");
		}
		// 判断网络状态
		if (netTool.networkAvaliable(this)) {
			doSearch(ecookerListBeanLike, NEW);
		} else {
			showNoNetToast("无法连接网络");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟
		Lotuseed.onResume(this);

		if (ecookerListBeanLike != null) {
			checkListVis();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟
		Lotuseed.onPause(this);
		moveData2Temp();
	}
	
	/**
	 * Restores items parked by moveData2Temp, refreshes the adapter and scrolls back to the saved
	 * selection, but only while the list is visible.
	 */
	private void checkListVis() {
		if (ecookerListBeanLike.getListView().getVisibility() == View.VISIBLE) {
			moveTemp2Data(ecookerListBeanLike);
			ecookerListBeanLike.getAdapterHander().sendEmptyMessage(0);
			ecookerListBeanLike.getListView().setSelection(ecookerListBeanLike.getSelecter());

		} 
	}
	
	protected void showNoNetToast(String message) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(message);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Opens the compose screen only after a WEIBO request returned OK and a user record exists
		// on the device.
		if (resultCode == RESULT_OK && requestCode == WEIBO) {
			GetUser gu = new GetUser(this);
			UsersPo po = gu.selectUserFromPhone();
			if (po != null) {
				Intent i = new Intent(SearchEnjoyWeibo.this,WriteWeibo.class);
				this.startActivity(i);
			}
		}
	}
	
	public void doSearch(final EcookerListBean ecookerListBean, final int type) {
		this.showProgress(this);
		new Thread() {
			public void run() {
				try {
					PrepareData(ecookerListBean, type);
					ecookerListBean.getAdapterHander().sendEmptyMessage(0);
				} catch (Exception e) {
					// PrepareData rethrows every failure as a RuntimeException, so any load error
					// lands here and shows the retry message.
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					e.printStackTrace();
				}
				dismissProgress();
			}
		}.start();
	}
	
	private void initaddMoreView() {
		addMoreView = lf.inflate(R.layout.addmore, null);
		addMoreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doSearch(ecookerListBeanLike, NEW);
			}
		});
	}

	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent i = new Intent();
			WeiboPo weiboPo = null;
			// The size check keeps a tap on the load-more footer, whose position lies past the
			// last item, from reading outside the list.
			if (ecookerListBeanLike.getList().size() > position) {
				weiboPo = ecookerListBeanLike.getList().get(position);
			}
			if (weiboPo != null) {
				i.putExtra("mid", weiboPo.getId());
				i.putExtra("weibo", weiboPo.getWeibo());
				i.putExtra("title", weiboPo.getTitle());
				i.putExtra("picid", weiboPo.getPicid());
				setResult(RESULT_OK, i);
				finish();
			}
		}
	};
	
	private void PrepareData(EcookerListBean ecookerListBean, int type) {
		try {
			ArrayList<WeiboPo> daArrayList = new ArrayList<WeiboPo>();
			// Without a stored user id one is fetched and saved. If that fails, a network toast is
			// shown and the load goes on with the empty id.
			if (userid == null || userid.length() == 0) {
				try {
					String line = api.getUserInformation(this);
					JSONObject jsonObject = new JSONObject(line);
					UsersPo po = JsonToObject.jsonToUserPo(jsonObject);
					sharedPreferencesUtil.saveUserid(this, po.getId());
					userid = po.getId();
				} catch (Exception e) {
					showNetToast();
				}
			}
			// A new batch is fetched on the first load or once ten slices have been shown. Later
			// batches pass the id of the last listed topic as the starting point. Page then resets
			// to 1.
			if (page > 10 || page == 0) {
				if(ecookerListBean.getList().size()>0){
					WeiboPo wpo = ecookerListBean.getList().get(ecookerListBean.getList().size()-1);
					data = api.selectWeiboIdList(type1, userid,wpo.getId());
				}else{
					data = api.selectWeiboIdList(type1, userid,"");
				}
				page = 1;
			}
			// Copies indexes (page - 1) * 10 up to page * 10 - 1. For page 3 that is items 20 to
			// 29, and a short batch yields fewer or none.
			for (int i = (page - 1) * 10; i < page * 10; i++) {
				if (i < data.size()) {
					daArrayList.add(data.get(i));
				}
			}
			if (daArrayList.size() > 0) {
				runOnUiThread(new Runnable() {
					public void run() {
						ecookerListBean.getList().addAll(daArrayList);
						ecookerListBean.getAdapter().notifyDataSetChanged();
					}
				});
				page += 1;
				WeiboTool.dealWeiboRecipe(data, hashMap, weiboMap, collectionMap, this);
			} else {
				Message msg = new Message();
				msg.obj = "已经到底了";
				messageHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	private void moveData2Temp() {
		if (ecookerListBeanLike.getList().size() > 0) {
			// Saves the scroll position before clearing; removeAll with the list itself as
			// argument empties it.
			ecookerListBeanLike.setSelecter();
			ecookerListBeanLike.getListTemp().removeAll(ecookerListBeanLike.getListTemp());
			ecookerListBeanLike.getListTemp().addAll(ecookerListBeanLike.getList());
			ecookerListBeanLike.getList().removeAll(ecookerListBeanLike.getList());
			ecookerListBeanLike.getAdapterHander().sendEmptyMessage(0);
		}

	}

	private void moveTemp2Data(EcookerListBean ecookerListBean) {
		// Appends rather than replaces, so it relies on moveData2Temp having emptied the shown
		// list first.
		ecookerListBean.getList().addAll(ecookerListBean.getListTemp());
	}
}
