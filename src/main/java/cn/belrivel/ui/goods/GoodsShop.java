/*
 * Shows a shop list split into four categories (all, snacks, food, tools), each held in its own
 * GoodsShopListBean with its own ListView, with only one list visible at a time. doSearch fetches
 * a page on a background thread, and loadGoodsShopList appends the results on the UI thread. A
 * popup of category buttons, opened from relativeLayout1, drives btnListener. btnListener first
 * stashes every shown list into its temp list (moveData2Temp), then shows the chosen list and
 * either restores its cached items (moveTemp2Data) or fetches its first page. onPause and onResume
 * repeat that stash and restore so each list's items and scroll position survive a pause.
 */
package cn.belrivel.ui.goods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.GoodsShopListBean;
import cn.belrivel.bean.GoodsShopPo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

public class GoodsShop extends BelrivelActivity{
	/**
	 * Type codes passed as-is to Api.getGoodsShopListByType to pick the category; the four values
	 * differ, so each category fetches its own data.
	 */
	private static int ALL= 9;
	private static int SNACKS= 1;
	private static int FOOD= 0;
	private static int TOOL= 2;
	/**
	 * A single footer view handed to all four beans; its click loads the next page of whichever
	 * list is visible.
	 */
	private View addMoreView;
	private ProgressDialog progressDialog = null;
	private MessageHandler messageHandler = null;
	/**
	 * Each bean owns a shown list, a temp list, a page number, a saved selection and a handler
	 * that refreshes its adapter.
	 */
	private GoodsShopListBean goodsShopListBeanAll,goodsShopListBeanSnacks,goodsShopListBeanFood,goodsShopListBeanTools;
	private LayoutInflater lf;
	private PopupWindow mPopupWindow;
	private ShowToast st;
	private TextView titleLayout;
	
	/**
	 * Opens GoodsShopDetail for the tapped row, passing the shop's id, nickname, image id and
	 * summary as extras.
	 */
	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, final View view, int pos,
				long id) {
			try{
				int id_v=parent.getId();
				Intent i = new Intent(GoodsShop.this, GoodsShopDetail.class);
				GoodsShopPo po=null;
				// The parent ListView's id picks the bean, so the one listener serves all four
				// lists and pos indexes that bean's shown list.
				if(id_v==R.id.goods_shop_list){
					po = goodsShopListBeanAll.getList().get(pos);
				}else if(id_v==R.id.snacks_list){
					po = goodsShopListBeanSnacks.getList().get(pos);
				}else if(id_v==R.id.food_list){
					po = goodsShopListBeanFood.getList().get(pos);
				}else if(id_v==R.id.tool_list){
					po = goodsShopListBeanTools.getList().get(pos);
				}
				String shopid = po.getId();
				i.putExtra("shopid", shopid);
				i.putExtra("title", po.getShopnickname());
				i.putExtra("imageid", po.getImageid());
				i.putExtra("summary", po.getSummary());
				startActivity(i);
			}catch(IndexOutOfBoundsException e){
				Message m = new Message();
				m.obj = "内容异常，请稍候再试！";
				messageHandler.sendMessage(m);
			}
		}
	};
	
	/**
	 * Handles the popup's category buttons, switching which list is shown and filling it.
	 */
	private View.OnClickListener btnListener = new View.OnClickListener() {
		public void onClick(View v) {
			try{
				int id=v.getId();
				// Stashing first empties every shown list into its temp list, so the restore below
				// starts from an empty list and does not duplicate rows.
				moveData2Temp();
				setVisAndGone(id);
				if(id==R.id.all){
					titleLayout.setText(R.string.guang_kc);
					// An empty temp list means this category was never loaded (or its last fetch
					// found nothing), so its next page is fetched instead of restored.
					if(goodsShopListBeanAll.getListTemp().size()==0){
						doSearch(goodsShopListBeanAll,ALL);
						// doSearch has already captured the page number, so incrementing here only
						// affects the next fetch. For example, with page 1 the fetch asks for page
						// 1 and the bean now holds 2. This happens even if the fetch fails or
						// finds nothing.
						goodsShopListBeanAll.setPageNo(goodsShopListBeanAll.getPageNo()+1);
					}else{
						moveTemp2Data(goodsShopListBeanAll);
						goodsShopListBeanAll.getAdapterHander().sendEmptyMessage(0);
					}
				}else if(id==R.id.snacks){
					titleLayout.setText(R.string.guang_snacks);
					if(goodsShopListBeanSnacks.getListTemp().size()==0){
						doSearch(goodsShopListBeanSnacks,SNACKS);
						goodsShopListBeanSnacks.setPageNo(goodsShopListBeanSnacks.getPageNo()+1);
					}else{
						moveTemp2Data(goodsShopListBeanSnacks);
						goodsShopListBeanSnacks.getAdapterHander().sendEmptyMessage(0);
					}
				}else if(id==R.id.tool){
					titleLayout.setText(R.string.guang_tool);
					if(goodsShopListBeanTools.getListTemp().size()==0){
						doSearch(goodsShopListBeanTools,TOOL);
						goodsShopListBeanTools.setPageNo(goodsShopListBeanTools.getPageNo()+1);
					}else{
						moveTemp2Data(goodsShopListBeanTools);
						goodsShopListBeanTools.getAdapterHander().sendEmptyMessage(0);
					}
				}else if(id==R.id.food){
					titleLayout.setText(R.string.guang_food);
					if(goodsShopListBeanFood.getListTemp().size()==0){
						doSearch(goodsShopListBeanFood,FOOD);
						goodsShopListBeanFood.setPageNo(goodsShopListBeanFood.getPageNo()+1);
					}else{
						moveTemp2Data(goodsShopListBeanFood);
						goodsShopListBeanFood.getAdapterHander().sendEmptyMessage(0);
					}
				}
			}catch(IndexOutOfBoundsException e){
				Message m = new Message();
				m.obj = "内容异常，请稍候再试！";
				messageHandler.sendMessage(m);
			}
		}
	};
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_shop);
		titleLayout = (TextView) findViewById(R.id.titleLayout);

		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);
		lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must run before the beans are built, because each constructor receives addMoreView.
		initaddMoreView();
		goodsShopListBeanAll = new GoodsShopListBean(this,
				(ListView) findViewById(R.id.goods_shop_list),
				addMoreView, listListener);
		goodsShopListBeanSnacks = new GoodsShopListBean(this,
				(ListView) findViewById(R.id.snacks_list),
				addMoreView, listListener);
		goodsShopListBeanFood = new GoodsShopListBean(this,
				(ListView) findViewById(R.id.food_list),
				addMoreView, listListener);
		goodsShopListBeanTools = new GoodsShopListBean(this,
				(ListView) findViewById(R.id.tool_list),
				addMoreView, listListener);
		findViewById(R.id.relativeLayout1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAttachWindow();
				
			}
		});
		// The "all" list is loaded on creation; the other categories load only when first chosen
		// in the popup.
		doSearch(goodsShopListBeanAll,ALL);
		goodsShopListBeanAll.setPageNo(goodsShopListBeanAll.getPageNo()+1);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
		// onCreate normally runs first and sets the beans; the null check only skips restoring
		// when they are missing.
		if(goodsShopListBeanAll!=null){
			checkListVis();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
		// Moves each shown list into its temp list and records its selection, which checkListVis
		// restores on resume.
		moveData2Temp();
	}
	/**
	 * Shows a cancelable progress dialog and fetches one page for the given bean on a new thread.
	 * Any exception reports a network error and closes the activity.
	 */
	private void doSearch(final GoodsShopListBean goodsShopListBean, final int type) {
		progressDialog = ProgressDialog.show(this, "请稍等...","获取显示内容...",true);
		progressDialog.setCancelable(true);
		// Read before the thread starts, so the caller's following increment cannot change the
		// page this request asks for.
		final int pageNo = goodsShopListBean.getPageNo();
		new Thread() {
			public void run() {
				try {
					loadGoodsShopList(goodsShopListBean.getList(),type,pageNo);
					goodsShopListBean.getAdapterHander().sendEmptyMessage(0);
				} catch (Exception e) {
					Message m = new Message();
					m.obj = "网络异常，请重试";
					messageHandler.sendMessage(m);
					// Any failure, including a parse error, ends the whole activity, not just this
					// fetch.
					finish();
					e.printStackTrace();
				}
				// Reached on both the success and failure paths, so the dialog is always dismissed
				// once the thread finishes.
				progressDialog.dismiss();
			}
		}.start();
	}
	
	/**
	 * Runs on the worker thread: requests the page, converts the JSON reply to GoodsShopPo items
	 * and appends them to glist.
	 */
	private void loadGoodsShopList(final ArrayList<GoodsShopPo> glist,int type,int pageNo){
		Api api = new Api();
		String line=api.getGoodsShopListByType(type, pageNo);
		final ArrayList<GoodsShopPo> list=JsonToObject.jsonToGoodsShopPo(line);
		if(list.size()>0){
			// glist backs a ListView adapter, so it is changed only on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					glist.addAll(list);
				}
			});
		}else{
			// An empty page is taken as the end of the category and reported as "已经到底了".
			Message m = new Message();
			m.obj = "已经到底了";
			messageHandler.sendMessage(m);
		}
	}
	
	/**
	 * For each visible list, appends its stashed items back, refreshes the adapter and scrolls to
	 * the saved selection. Lists that are hidden keep their items in temp until chosen.
	 */
	private void checkListVis(){
		if(goodsShopListBeanAll.getListView().getVisibility()==View.VISIBLE){
			moveTemp2Data(goodsShopListBeanAll);
			goodsShopListBeanAll.getAdapterHander().sendEmptyMessage(0);
			goodsShopListBeanAll.getListView().setSelection(goodsShopListBeanAll.getSelecter());
		}
		if(goodsShopListBeanFood.getListView().getVisibility()==View.VISIBLE){
			moveTemp2Data(goodsShopListBeanFood);
			goodsShopListBeanFood.getAdapterHander().sendEmptyMessage(0);
			goodsShopListBeanFood.getListView().setSelection(goodsShopListBeanFood.getSelecter());
		}
		if(goodsShopListBeanSnacks.getListView().getVisibility()==View.VISIBLE){
			moveTemp2Data(goodsShopListBeanSnacks);
			goodsShopListBeanSnacks.getAdapterHander().sendEmptyMessage(0);
			goodsShopListBeanSnacks.getListView().setSelection(goodsShopListBeanSnacks.getSelecter());
		}
		if(goodsShopListBeanTools.getListView().getVisibility()==View.VISIBLE){
			moveTemp2Data(goodsShopListBeanTools);
			goodsShopListBeanTools.getAdapterHander().sendEmptyMessage(0);
			goodsShopListBeanTools.getListView().setSelection(goodsShopListBeanTools.getSelecter());
		}
	}
	/**
	 * Dismisses the popup, hides all four lists and refreshes their adapters, then shows only the
	 * list matching the button id. mPopupWindow is set here because the buttons exist only inside
	 * it.
	 */
	private void setVisAndGone(int id){
		mPopupWindow.dismiss();
		goodsShopListBeanAll.getListView().setVisibility(View.GONE);
		goodsShopListBeanSnacks.getListView().setVisibility(View.GONE);
		goodsShopListBeanFood.getListView().setVisibility(View.GONE);
		goodsShopListBeanTools.getListView().setVisibility(View.GONE);
		
		goodsShopListBeanAll.getAdapterHander().sendEmptyMessage(0);
		goodsShopListBeanSnacks.getAdapterHander().sendEmptyMessage(0);
		goodsShopListBeanTools.getAdapterHander().sendEmptyMessage(0);
		goodsShopListBeanFood.getAdapterHander().sendEmptyMessage(0);
		if(id==R.id.all){
			goodsShopListBeanAll.getListView().setVisibility(View.VISIBLE);
		}else if(id==R.id.snacks){
			goodsShopListBeanSnacks.getListView().setVisibility(View.VISIBLE);
		}else if(id==R.id.food){
			goodsShopListBeanFood.getListView().setVisibility(View.VISIBLE);
		}else if(id==R.id.tool){
			goodsShopListBeanTools.getListView().setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * For each list that has items, saves the selection, replaces the temp list with the shown
	 * items, empties the shown list and refreshes its adapter.
	 */
	private void moveData2Temp(){
		// Skipping empty lists keeps an earlier stash. Without this check, a hidden list (already
		// empty) would overwrite its cached items with nothing.
		if(goodsShopListBeanAll.getList().size()>0){
			// Called while the rows still exist, before the list is emptied below.
			goodsShopListBeanAll.setSelecter();
			goodsShopListBeanAll.getListTemp().removeAll(goodsShopListBeanAll.getListTemp());
			goodsShopListBeanAll.getListTemp().addAll(goodsShopListBeanAll.getList());
			goodsShopListBeanAll.getList().removeAll(goodsShopListBeanAll.getList());
			goodsShopListBeanAll.getAdapterHander().sendEmptyMessage(0);
		}
		if(goodsShopListBeanSnacks.getList().size()>0){
			goodsShopListBeanSnacks.setSelecter();
			goodsShopListBeanSnacks.getListTemp().removeAll(goodsShopListBeanSnacks.getListTemp());
			goodsShopListBeanSnacks.getListTemp().addAll(goodsShopListBeanSnacks.getList());
			goodsShopListBeanSnacks.getList().removeAll(goodsShopListBeanSnacks.getList());
			goodsShopListBeanSnacks.getAdapterHander().sendEmptyMessage(0);
		}
		if(goodsShopListBeanFood.getList().size()>0){
			goodsShopListBeanFood.setSelecter();
			goodsShopListBeanFood.getListTemp().removeAll(goodsShopListBeanFood.getListTemp());
			goodsShopListBeanFood.getListTemp().addAll(goodsShopListBeanFood.getList());
			goodsShopListBeanFood.getList().removeAll(goodsShopListBeanFood.getList());
			goodsShopListBeanFood.getAdapterHander().sendEmptyMessage(0);
		}
		if(goodsShopListBeanTools.getList().size()>0){
			goodsShopListBeanTools.setSelecter();
			goodsShopListBeanTools.getListTemp().removeAll(goodsShopListBeanTools.getListTemp());
			goodsShopListBeanTools.getListTemp().addAll(goodsShopListBeanTools.getList());
			goodsShopListBeanTools.getList().removeAll(goodsShopListBeanTools.getList());
			goodsShopListBeanTools.getAdapterHander().sendEmptyMessage(0);
		}
	}
	/**
	 * Appends without clearing either list, so it relies on the shown list already being empty.
	 * Otherwise rows would appear twice.
	 */
	private void moveTemp2Data(GoodsShopListBean goodsShopListBean){
		goodsShopListBean.getList().addAll(goodsShopListBean.getListTemp());
	}
	
	private void initaddMoreView() {
		addMoreView = lf.inflate(R.layout.addmore, null);
		addMoreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks the lists in the order all, snacks, food, tools and fetches for the first
				// visible one. Normally only one is visible.
				if(goodsShopListBeanAll.getListView().getVisibility()==View.VISIBLE){
					doSearch(goodsShopListBeanAll,ALL);
					goodsShopListBeanAll.setPageNo(goodsShopListBeanAll.getPageNo()+1);
				}
				else if(goodsShopListBeanSnacks.getListView().getVisibility()==View.VISIBLE){
					doSearch(goodsShopListBeanSnacks,SNACKS);
					goodsShopListBeanSnacks.setPageNo(goodsShopListBeanSnacks.getPageNo()+1);
				}
				else if(goodsShopListBeanFood.getListView().getVisibility()==View.VISIBLE){
					doSearch(goodsShopListBeanFood,FOOD);
					goodsShopListBeanFood.setPageNo(goodsShopListBeanFood.getPageNo()+1);
				}
				else if(goodsShopListBeanTools.getListView().getVisibility()==View.VISIBLE){
					doSearch(goodsShopListBeanTools,TOOL);
					goodsShopListBeanTools.setPageNo(goodsShopListBeanTools.getPageNo()+1);
				}
			}
		});
	}
	/**
	 * Builds a fresh popup on every open and centers it over relativeLayout1.
	 */
	private void showAttachWindow() {
		inintAttachTopWindow();
		mPopupWindow.showAtLocation((View) findViewById(R.id.relativeLayout1),  
				Gravity.CENTER , 0, 0);
		mPopupWindow.update();
	}

	/**
	 * Inflates the category layout into a focusable full-screen PopupWindow and wires its four
	 * buttons to btnListener.
	 */
	private void inintAttachTopWindow() {
		mPopupWindow = null;
		View topWindow = null;
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		topWindow = mLayoutInflater.inflate(
				R.layout.goods_shop_select_popwindows, null);
		mPopupWindow = new PopupWindow(topWindow, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		// Gives the popup a fully transparent background.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);
		topWindow.findViewById(R.id.all).setOnClickListener(this.btnListener);
		topWindow.findViewById(R.id.snacks).setOnClickListener(this.btnListener);
		topWindow.findViewById(R.id.tool).setOnClickListener(this.btnListener);
		topWindow.findViewById(R.id.food).setOnClickListener(this.btnListener);
	}
}
