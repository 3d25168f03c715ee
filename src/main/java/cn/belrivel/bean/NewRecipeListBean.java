/*
 * Wraps a ListView with its recipe adapter, backing list, a scratch list, a page counter and a
 * saved scroll position, so a screen can page data into the list and later restore where it was.
 * Each constructor builds the adapter over a new list, and callers fill getList() and then refresh
 * through the adapter or its helper.
 */
package cn.belrivel.bean;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.belrivel.adapter.RecipeListAdapter;
import cn.belrivel.util.ListAdapterHelper;

import java.util.ArrayList;
import java.util.List;

public class NewRecipeListBean {
	/** 分页页码 */
	private int pageNo = 0;
	/** 记录当前list第一个可见项目的Position */
	private int selecter;
	/** 内容list */
	private List<NewRecipeDetailPo> list;
	/** 临时内容list，用于临时存储list数据 */
	private List<NewRecipeDetailPo> listTemp;
	/** list 列表控件**/
	private ListView listView;
	/** list 列表适配器**/
	private RecipeListAdapter adapter;
	/** list 列表帮助类**/
	private ListAdapterHelper adapterHander;

	/**
	 * The optional footer is attached before setAdapter, which older ListView versions require; a
	 * null view simply means no footer.
	 */
	public NewRecipeListBean(Activity context, ListView listView, View view,
			AdapterView.OnItemClickListener itemClickListener) {
		this.listView = listView;
		if (view != null)
			listView.addFooterView(view);
		listView.setOnItemClickListener(itemClickListener);
		list = new ArrayList<NewRecipeDetailPo>();
		listTemp = new ArrayList<NewRecipeDetailPo>();
		// The adapter receives this same list object, so items added via getList() appear once the
		// adapter is notified.
		adapter = new RecipeListAdapter(context, list);
		adapterHander = new ListAdapterHelper(adapter);
		listView.setAdapter(adapter);
	}

	/**
	 * Same wiring as the other constructor, except that flag is handed to the adapter unchanged.
	 */
	public NewRecipeListBean(Activity context, ListView listView, View view,
			AdapterView.OnItemClickListener itemClickListener, boolean flag) {
		this.listView = listView;
		if (view != null)
			listView.addFooterView(view);
		listView.setOnItemClickListener(itemClickListener);
		list = new ArrayList<NewRecipeDetailPo>();
		listTemp = new ArrayList<NewRecipeDetailPo>();
		adapter = new RecipeListAdapter(context, list, flag);
		adapterHander = new ListAdapterHelper(adapter);
		listView.setAdapter(adapter);
	}

	public int getSelecter() {
		return selecter;
	}

	/**
	 * Reads the live ListView instead of taking a parameter, so call it while the list is still
	 * laid out.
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

	public List<NewRecipeDetailPo> getList() {
		return list;
	}

	public void setList(ArrayList<NewRecipeDetailPo> list) {
		this.list = list;
	}

	public List<NewRecipeDetailPo> getListTemp() {
		return listTemp;
	}

	public void setListTemp(ArrayList<NewRecipeDetailPo> listTemp) {
		this.listTemp = listTemp;
	}

	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public RecipeListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(RecipeListAdapter adapter) {
		this.adapter = adapter;
	}

	public ListAdapterHelper getAdapterHander() {
		return adapterHander;
	}

	public void setAdapterHander(ListAdapterHelper adapterHander) {
		this.adapterHander = adapterHander;
	}

}
