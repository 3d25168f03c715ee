/*
 * Ties a ListView to a ContentListAdapter built over a list the bean creates itself, and keeps a
 * page number, a second temporary list, an adapter handler and a saved scroll position beside
 * them. Callers fetch the list and adapter through the getters to add rows and refresh the view.
 */
package cn.belrivel.bean;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.belrivel.adapter.ContentListAdapter;
import cn.belrivel.util.ListAdapterHandler;

import java.util.ArrayList;

public class RecipeListBean {
	/**
	 * Page counting starts at 0, and the bean only stores this value; it never changes it itself.
	 */
	private int pageNo = 0;
	private int selecter;
	private ArrayList<ContentBean> list;
	private ArrayList<ContentBean> listTemp;
	private ListView listView;
	private ContentListAdapter adapter;
	private ListAdapterHandler adapterHander;

	public RecipeListBean(Activity mActivity, ListView listView1, View mLightTouch, AdapterView.OnItemClickListener clickListener, boolean isNothing) {
		listView = listView1;
		// The optional footer is added before setAdapter, which older Android ListView versions
		// require for footers.
		if (mLightTouch != null) {
			listView.addFooterView(mLightTouch);
		}
		listView.setOnItemClickListener(clickListener);
		list = new ArrayList<ContentBean>();
		listTemp = new ArrayList<ContentBean>();
		// isNothing is passed through to the adapter unchanged; the second constructor leaves it
		// out and uses the adapter's other constructor.
		adapter = new ContentListAdapter(mActivity, list, isNothing);
		// The handler wraps the same adapter instance that is installed on the list view.
		adapterHander = new ListAdapterHandler(adapter);
		listView.setAdapter(adapter);
	}

	public RecipeListBean(Activity mActivity, ListView listView1, View mLightTouch, AdapterView.OnItemClickListener clickListener) {
		listView = listView1;
		if (mLightTouch != null) {
			listView.addFooterView(mLightTouch);
		}
		listView.setOnItemClickListener(clickListener);
		list = new ArrayList<ContentBean>();
		listTemp = new ArrayList<ContentBean>();

		adapter = new ContentListAdapter(mActivity, list);
		adapterHander = new ListAdapterHandler(adapter);
		listView.setAdapter(adapter);
	}

	public int getSelecter() {
		return selecter;
	}

	public void setSelecter() {
		// Stores the index of the first visible row at the moment of the call; getSelecter returns
		// that snapshot until this is called again.
		this.selecter = listView.getFirstVisiblePosition();
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public ArrayList<ContentBean> getList() {
		return list;
	}

	public void setList(ArrayList<ContentBean> list) {
		this.list = list;
	}

	public ArrayList<ContentBean> getListTemp() {
		return listTemp;
	}

	public void setListTemp(ArrayList<ContentBean> listTemp) {
		this.listTemp = listTemp;
	}

	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public ContentListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ContentListAdapter adapter) {
		this.adapter = adapter;
	}

	public ListAdapterHandler getAdapterHander() {
		return adapterHander;
	}

	public void setAdapterHander(ListAdapterHandler adapterHander) {
		this.adapterHander = adapterHander;
	}

}
