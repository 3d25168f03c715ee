/*
 * Bundles a ListView, a CommunityAdapter built over the field list, and an AdapterHandler around
 * that adapter, along with paging and scroll-position state for a feed list. The five constructors
 * differ only in what they wire. Two attach a scroll listener and a footer, one attaches a footer
 * only, and two attach neither. All of them set the item click listener and end by setting the
 * adapter. setSelecter and setSelecter1 record two independent snapshots of the first visible row.
 */
package cn.belrivel.bean;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.belrivel.adapter.CommunityAdapter;
import cn.belrivel.util.AdapterHandler;
import cn.belrivel.view.refreshlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class EcookerListBean {
	private int selecter;// 当前ListView 上条获取选择项

	private int pageNo = 0;

	private ListView listView;
	private ArrayList<WeiboPo> list;// 微博消息集合
	private ArrayList<WeiboPo> listTemp;

	private CommunityAdapter adapter;
	private AdapterHandler adapterHander;
	//第一次进入页面Item点击时，保存当前上一次position
	private int selecter1;
	/**
	 * Created by every constructor except the footer-only one, where it stays null until
	 * setListTemp1 is called.
	 */
	private ArrayList<WeiboPo> listTemp1;// 原始数据列表

	/**
	 * Full variant: it wires the scroll listener, footer and click listener, and its adapter also
	 * receives the RecommendPo list and the p_rMap string map.
	 */
	public EcookerListBean(Activity activity, View addMoreView, ListView listView, AbsListView.OnScrollListener sListener,
			AdapterView.OnItemClickListener listListener, HashMap<String, ContentBean> hashMap,
			HashMap<String, WeiboPo> weiboMap, HashMap<String, CollectionSharePo> collectionMap,
			ArrayList<RecommendPo> rep,HashMap<String,String> p_rMap) {
		this.listView = listView;
		this.listView.setOnScrollListener(sListener);
		// The footer is added before setAdapter below, the order that older Android list views
		// require.
		this.listView.addFooterView(addMoreView);
		this.listView.setOnItemClickListener(listListener);
		list = new ArrayList<WeiboPo>();
		listTemp = new ArrayList<WeiboPo>();
		listTemp1 = new ArrayList<WeiboPo>();
		adapter = new CommunityAdapter(activity, list, hashMap, weiboMap, collectionMap, rep,p_rMap);
		adapterHander = new AdapterHandler(adapter);
		listView.setAdapter(adapter);
	}
	public EcookerListBean(Activity activity, View addMoreView, ListView listView, AbsListView.OnScrollListener sListener,
			AdapterView.OnItemClickListener listListener, HashMap<String, ContentBean> hashMap,
			HashMap<String, WeiboPo> weiboMap, HashMap<String, CollectionSharePo> collectionMap, HashMap<String,String> p_rMap) {
		this.listView = listView;
		this.listView.setOnScrollListener(sListener);
		this.listView.addFooterView(addMoreView);
		this.listView.setOnItemClickListener(listListener);
		list = new ArrayList<WeiboPo>();
		listTemp = new ArrayList<WeiboPo>();
		listTemp1 = new ArrayList<WeiboPo>();
		adapter = new CommunityAdapter(activity, list, hashMap, weiboMap, collectionMap,p_rMap);
		adapterHander = new AdapterHandler(adapter);
		listView.setAdapter(adapter);
	}

	/**
	 * Footer-only variant with no scroll listener and no recommendations or string map. listTemp1
	 * is not created here, so getListTemp1 returns null for beans built this way.
	 */
	public EcookerListBean(Activity activity, ListView listView, View addMoreView, AdapterView.OnItemClickListener listListener,
			HashMap<String, ContentBean> hashMap, HashMap<String, WeiboPo> weiboMap,
			HashMap<String, CollectionSharePo> collectionMap) {
		this.listView = listView;
		this.listView.addFooterView(addMoreView);
		this.listView.setOnItemClickListener(listListener);
		list = new ArrayList<WeiboPo>();
		listTemp = new ArrayList<WeiboPo>();
		adapter = new CommunityAdapter(activity, list, hashMap, weiboMap, collectionMap);
		adapterHander = new AdapterHandler(adapter);
		listView.setAdapter(adapter);
	}
	/**
	 * Variant with no footer and no scroll listener that still passes the recommendations and the
	 * string map to the adapter.
	 */
	public EcookerListBean(Activity activity, ListView listView,AdapterView.OnItemClickListener listListener,
			HashMap<String, ContentBean> hashMap, HashMap<String, WeiboPo> weiboMap, HashMap<String, CollectionSharePo> collectionMap,
			ArrayList<RecommendPo> rep,HashMap<String,String> p_rMap) {
		this.listView = listView;
		this.listView.setOnItemClickListener(listListener);
		list = new ArrayList<WeiboPo>();
		listTemp = new ArrayList<WeiboPo>();
		listTemp1 = new ArrayList<WeiboPo>();
		adapter = new CommunityAdapter(activity, list, hashMap, weiboMap, collectionMap, rep,p_rMap);
		adapterHander = new AdapterHandler(adapter);
		listView.setAdapter(adapter);
	}
	/**
	 * Accepts an XListView, stores it in the ListView field and wires only the click listener. Its
	 * adapter gets the string map but no recommendations.
	 */
	public EcookerListBean(Activity activity, XListView listView,AdapterView.OnItemClickListener listListener,
			HashMap<String, ContentBean> hashMap, HashMap<String, WeiboPo> weiboMap, HashMap<String, CollectionSharePo> collectionMap,
			HashMap<String,String> p_rMap) {
		this.listView = listView;
		this.listView.setOnItemClickListener(listListener);
		list = new ArrayList<WeiboPo>();
		listTemp = new ArrayList<WeiboPo>();
		listTemp1 = new ArrayList<WeiboPo>();
		adapter = new CommunityAdapter(activity, list, hashMap, weiboMap, collectionMap, p_rMap);
		adapterHander = new AdapterHandler(adapter);
		listView.setAdapter(adapter);
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public ArrayList<WeiboPo> getList() {
		return list;
	}

	/**
	 * Swaps only this field, while the adapter keeps the list it was given at construction.
	 */
	public void setList(ArrayList<WeiboPo> list) {
		this.list = list;
	}

	public ArrayList<WeiboPo> getListTemp() {
		return listTemp;
	}

	public void setListTemp(ArrayList<WeiboPo> listTemp) {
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

	public int getSelecter() {
		return selecter;
	}

	public void setSelecter() {
		this.selecter = listView.getFirstVisiblePosition();
	}

	public CommunityAdapter getAdapter() {
		return adapter;
	}
	public ArrayList<WeiboPo> getListTemp1() {
		return listTemp1;
	}
	public void setListTemp1(ArrayList<WeiboPo> listTemp1) {
		this.listTemp1 = listTemp1;
	}
	public int getSelecter1() {
		return selecter1;
	}
	/**
	 * Writes only selecter1 and leaves selecter alone, so the two snapshots can hold different
	 * rows.
	 */
	public void setSelecter1() {
		this.selecter1 = listView.getFirstVisiblePosition();
	}

}
