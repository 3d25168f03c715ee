package cn.belrivel.bean;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.belrivel.adapter.GoodsShopAdapter;
import cn.belrivel.util.AdapterHandler;

import java.util.ArrayList;

/**
 * Holds the state of one goods shop list: the view, the adapter's handler, the shown and the saved
 * items, the page number and the saved row.
 */
public class GoodsShopListBean {
	private int selecter;
	private int pageNo = 1;
	private ListView listView;
	private ArrayList<GoodsShopPo> list;
	private ArrayList<GoodsShopPo> listTemp;
	private AdapterHandler adapterHander;

	public GoodsShopListBean(Activity activity, ListView listView, View addMoreView, AdapterView.OnItemClickListener listListener) {
		this.listView = listView;
		// The footer is optional; it goes in before setAdapter.
		if (addMoreView != null) {
			this.listView.addFooterView(addMoreView);
		}
		this.listView.setOnItemClickListener(listListener);
		list = new ArrayList<GoodsShopPo>();
		listTemp = new ArrayList<GoodsShopPo>();
		GoodsShopAdapter adapter = new GoodsShopAdapter(activity, list);
		adapterHander = new AdapterHandler(adapter);
		listView.setAdapter(adapter);
	}

	public int getSelecter() {
		return selecter;
	}

	/** Keeps the first visible row, to restore the scroll position later. */
	public void setSelecter() {
		this.selecter = listView.getFirstVisiblePosition();
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public ArrayList<GoodsShopPo> getList() {
		return list;
	}

	public ArrayList<GoodsShopPo> getListTemp() {
		return listTemp;
	}

	public ListView getListView() {
		return listView;
	}

	public AdapterHandler getAdapterHander() {
		return adapterHander;
	}
}
