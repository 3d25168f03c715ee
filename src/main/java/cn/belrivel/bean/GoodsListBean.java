/*
 * Bundles a ListView, a SearchGoodsAdapter built over the field list, and an AdapterHandler around
 * that adapter, along with paging and scroll state for a goods list. The constructor wires the
 * view once. Callers fill the lists and move pageNo through setPageNo.
 */
package cn.belrivel.bean;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.belrivel.adapter.SearchGoodsAdapter;
import cn.belrivel.util.AdapterHandler;

import java.util.ArrayList;

public class GoodsListBean {
	private int selecter;//当前ListView 上条获取选择项
	
	private int pageNo = 0;

	private ListView listView;
	private ArrayList<TaoBaoKePo> list;//注意解析数据的时候用的集合
	private ArrayList<TaoBaoKePo> listTemp;//原始数据列表

	private SearchGoodsAdapter adapter;
	private AdapterHandler adapterHander;

	public GoodsListBean(Activity activity,ListView listView,View addMoreView,AdapterView.OnItemClickListener listListener) {
		this.listView=listView;
		// The footer is optional: passing null skips it, and when one is given it is added before
		// setAdapter.
		if(addMoreView!=null)
		{
			this.listView.addFooterView(addMoreView);
		}
		this.listView.setOnItemClickListener(listListener);
		list = new ArrayList<TaoBaoKePo>();
		listTemp=new ArrayList<TaoBaoKePo>();
		adapter=new SearchGoodsAdapter(activity,list);
		adapterHander = new AdapterHandler(adapter);
		listView.setAdapter(adapter);
	}

	public int getSelecter() {
		return selecter;
	}

	/**
	 * Stores the current first visible row. For example, if row 7 is at the top, getSelecter
	 * returns 7; it returns 0 before any call.
	 */
	public void setSelecter() {
		this.selecter = listView.getFirstVisiblePosition();
	}

	

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public ArrayList<TaoBaoKePo> getList() {
		return list;
	}

	/**
	 * Swaps only this field, while the adapter still holds the list passed to it in the
	 * constructor.
	 */
	public void setList(ArrayList<TaoBaoKePo> list) {
		this.list = list;
	}
	public ArrayList<TaoBaoKePo> getListTemp() {
		return listTemp;
	}

	public void setListTemp(ArrayList<TaoBaoKePo> listTemp) {
		this.listTemp = listTemp;
	}
	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public AdapterHandler getAdapterHander() {
		return adapterHander;
	}

	public void setAdapterHander(AdapterHandler adapterHander) {
		this.adapterHander = adapterHander;
	}
}
