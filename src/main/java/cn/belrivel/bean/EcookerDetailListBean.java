/*
 * Bundles a ListView, a WeiboContentAdapter built over the field list, and an AdapterHandler
 * around that adapter, along with paging and scroll state for a comment list. The constructor
 * wires the view once: scroll listener, then header, then adapter. Callers fill list and listTemp,
 * move pageNo through setPageNo, and use setSelecter to snapshot the top visible row.
 */
package cn.belrivel.bean;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.belrivel.adapter.WeiboContentAdapter;
import cn.belrivel.util.AdapterHandler;

import java.util.ArrayList;
import java.util.Map;

public class EcookerDetailListBean {
	private int selecter;// 当前ListView 上条获取选择项

	/**
	 * Starts at 0, and nothing in this class changes it except setPageNo.
	 */
	private int pageNo = 0;
	private ArrayList<String> floortemp;

	public ArrayList<String> getFloortemp() {
		return floortemp;
	}

	public void setFloortemp(ArrayList<String> floortemp) {
		this.floortemp = floortemp;
	}

	private ListView listView;
	private ArrayList<WeiboDiscussionPo> list;// 微博评论消息

	private ArrayList<WeiboDiscussionPo> listTemp;// 微博评论消息

	private WeiboContentAdapter adapter;
	private AdapterHandler adapterHander;

	public EcookerDetailListBean(Activity activity, View headView, ListView listView, AbsListView.OnScrollListener slistener,
			Map<String, ContentBean> caipudata, Map<String, WeiboPo> topicdata, Map<String, WeiboPo> wpo,
			ArrayList<String> floor) {
		this.listView = listView;
		this.listView.setOnScrollListener(slistener);
		// The header goes in before setAdapter, the order that older Android list views require.
		this.listView.addHeaderView(headView);
		list = new ArrayList<WeiboDiscussionPo>();
		listTemp = new ArrayList<WeiboDiscussionPo>();
		floortemp = new ArrayList<String>();
		adapter = new WeiboContentAdapter(activity, list, caipudata, topicdata, wpo, floor);
		adapterHander = new AdapterHandler(adapter);
		listView.setAdapter(adapter);
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public ArrayList<WeiboDiscussionPo> getList() {
		return list;
	}

	/**
	 * Replaces only this field, not the list that was handed to the adapter in the constructor.
	 */
	public void setList(ArrayList<WeiboDiscussionPo> list) {
		this.list = list;
	}

	public ArrayList<WeiboDiscussionPo> getListTemp() {
		return listTemp;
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

	/**
	 * Takes no argument and stores the current first visible position. For example, if row 12 is
	 * at the top, getSelecter later returns 12.
	 */
	public void setSelecter() {
		this.selecter = listView.getFirstVisiblePosition();
	}

	public WeiboContentAdapter getAdapter() {
		return adapter;
	}

}
