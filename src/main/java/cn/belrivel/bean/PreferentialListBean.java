package cn.belrivel.bean;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.belrivel.adapter.PreferentialAdapter;
import cn.belrivel.util.AdapterHandler;

import java.util.ArrayList;

/**
 * Holds the state of one preferential list: the view, the adapter's handler, the shown and the saved
 * items, and the saved row.
 */
public class PreferentialListBean {
	private int selecter;
	private ListView listView;
	private ArrayList<PreferentialPo> list;
	private ArrayList<PreferentialPo> listTemp;
	private AdapterHandler adapterHander;

	public PreferentialListBean(Activity activity, ListView listView, AdapterView.OnItemClickListener listListener) {
		this.listView = listView;
		this.listView.setOnItemClickListener(listListener);
		list = new ArrayList<PreferentialPo>();
		listTemp = new ArrayList<PreferentialPo>();
		PreferentialAdapter adapter = new PreferentialAdapter(activity, list);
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

	public ArrayList<PreferentialPo> getList() {
		return list;
	}

	public ArrayList<PreferentialPo> getListTemp() {
		return listTemp;
	}

	public ListView getListView() {
		return listView;
	}

	public AdapterHandler getAdapterHander() {
		return adapterHander;
	}
}
