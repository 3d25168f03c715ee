/*
 * Shows a list of offers fetched from the server, and opens a detail screen for the one tapped.
 * onCreate builds a PreferentialListBean around the ListView and click listener, then doSearch
 * fetches on a worker thread. The results are appended to the bean's list on the UI thread, and
 * the bean's adapter handler is signalled to redraw. onPause moves the loaded items into the
 * bean's temp list and empties the visible list. onResume puts them back when the ListView is
 * visible and reapplies the bean's saved selection.
 */
package cn.belrivel.ui.goods;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.PreferentialListBean;
import cn.belrivel.bean.PreferentialPo;
import cn.belrivel.json.JSONObject;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.List;

/**
 * 展示获取特卖列表
 */
public class PreferentialList extends BelrivelActivity {

	private ProgressDialog progressDialog = null;
	private MessageHandler messageHandler = null;
	private PreferentialListBean preferentialListBean;
	private ShowToast st;

	/**
	 * The tap position indexes the bean's list directly, and that PreferentialPo is serialized to
	 * JSON and handed to PreferentialDetail under "detailJson".
	 */
	private OnItemClickListener listListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try{
				Intent i = new Intent(PreferentialList.this, PreferentialDetail.class);
				PreferentialPo po = preferentialListBean.getList().get(position);
				JSONObject json = new JSONObject(po);
				String detailJson = json.toString();
				i.putExtra("detailJson", detailJson);
				startActivity(i);
			}catch(IndexOutOfBoundsException e){
				// Reached when the position has no entry in the bean's list, for example once
				// moveData2Temp has emptied it; the text goes to messageHandler instead of opening
				// a detail screen.
				Message msg = new Message();
				msg.obj = "内容异常，请稍候再试！";
				messageHandler.sendMessage(msg);
			}
		}

	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.preferential_list);
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);

		// The bean must exist before doSearch, because the loaded offers are appended to its list.
		preferentialListBean = new PreferentialListBean(this, (ListView) findViewById(R.id.preferentialList), listListener);

		doSearch();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
		if (preferentialListBean != null) {
			// onResume also runs right after onCreate, so this restore step is attempted before
			// the first fetch has finished as well.
			checkListVis();
		}
	}

	public void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
		// Items are parked in the temp list on every pause and come back only through
		// checkListVis.
		moveData2Temp();
	}

	private void doSearch() {
		progressDialog = ProgressDialog.show(PreferentialList.this, "请稍等...", "获取显示内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					String line = api.selectLatestPreferentialList();
					List<PreferentialPo> list = JsonToObject.josonToPreferentialPoList(line);
					// 把检索出的数据添加到现有对象中去。
					runOnUiThread(new Runnable() {
						public void run() {
							// The append is posted to the UI thread so the adapter's backing list
							// is changed only there.
							preferentialListBean.getList().addAll(list);
						}
					});
					// sendEmptyMessage(0) on the bean's adapter handler is how every method in
					// this class asks the list to redraw after its data changes.
					preferentialListBean.getAdapterHander().sendEmptyMessage(0);

				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					// On failure the text goes to messageHandler and the activity finishes.
					PreferentialList.this.finish();
					e.printStackTrace();
				}
				// This sits outside the try, so the dialog is dismissed after both success and
				// failure.
				progressDialog.dismiss();
			}
		}.start();
	}

	/**
	 * 将原有数据list重新拷贝
	 * 
	 * @param goodsShopListBean
	 */
	private void moveTemp2Data(PreferentialListBean goodsShopListBean) {
		// Appends and leaves the temp list as it is; items don't pile up across pause cycles
		// because moveData2Temp empties the temp list before refilling it.
		goodsShopListBean.getList().addAll(goodsShopListBean.getListTemp());
	}

	/**
	 * 将临时数据list重新拷贝
	 */
	private void moveData2Temp() {
		// Example: with 5 items loaded, a pause leaves list 0 and temp 5, and the next resume
		// gives list 5 and temp 5. An empty list skips all of this, so temp keeps whatever it
		// held.
		if (preferentialListBean.getList().size() > 0) {
			// setSelecter is called while the items are still in the list, before they are moved
			// away.
			preferentialListBean.setSelecter();
			// removeAll called with the list itself removes every element, emptying it.
			preferentialListBean.getListTemp().removeAll(preferentialListBean.getListTemp());
			preferentialListBean.getListTemp().addAll(preferentialListBean.getList());
			preferentialListBean.getList().removeAll(preferentialListBean.getList());
			preferentialListBean.getAdapterHander().sendEmptyMessage(0);

		}
	}

	private void checkListVis() {
		// The saved position is applied after the items are put back.
		if (preferentialListBean.getListView().getVisibility() == View.VISIBLE) {
			moveTemp2Data(preferentialListBean);
			preferentialListBean.getAdapterHander().sendEmptyMessage(0);
			// getSelecter supplies the position stored by setSelecter in moveData2Temp.
			preferentialListBean.getListView().setSelection(preferentialListBean.getSelecter());
		}
	}
}
