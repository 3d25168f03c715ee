/*
 * Two-pane category browser: the left column lists first-layer menus, and the right column shows
 * the selected menu's second-layer items in rows of three. onCreate registers one-shot layout
 * listeners to capture column sizes, wires the search button to SearchGoods, then calls doSearch.
 * doSearch fetches the first layer and the first menu's second layer on a worker thread, groups
 * them with sortView, and posts the views via updateView. Tapping a left entry highlights it, and
 * doSearchRightMenu refetches, regroups and rebuilds the right column. hList and tempList are
 * filled on worker threads and read by setRightView on the UI thread.
 */
package cn.belrivel.ui.goods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.GoodsMenuPo;
import cn.belrivel.json.JSONObject;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShoppingMall extends BelrivelActivity {

	private LinearLayout left;
	private LinearLayout right;
	private ArrayList<GoodsMenuPo> goodsMenuPoList;
	private List<View> viewList;
	private ArrayList<GoodsMenuPo> secondGoodsMenuPoList;
	private ProgressDialog progressDialog = null;
	private MessageHandler messageHandler = null;
	private Handler handler;
	private ShowToast st;
	private Api api;
	private LayoutInflater lf;
	/**
	 * Holds 0 until the right column's first layout pass completes; setRightView sizes everything
	 * from it.
	 */
	private int rightWidth = 0;
	/**
	 * The row currently being filled by sortView; it is always the last element of hList.
	 */
	private ArrayList<GoodsMenuPo> tempList;
	/**
	 * Second-layer items grouped into rows of at most three, read by setRightView.
	 */
	private ArrayList<ArrayList<GoodsMenuPo>> hList;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_mall);
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);
		handler = new Handler();
		api = new Api();
		lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewList = new ArrayList<View>();
		tempList = new ArrayList<GoodsMenuPo>();
		hList = new ArrayList<ArrayList<GoodsMenuPo>>();
		left = (LinearLayout) findViewById(R.id.left);
		right = (LinearLayout) findViewById(R.id.right);
		ViewTreeObserver vto2 = right.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			// 布局完成后获取右侧栏的宽度
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first so the width is read only once, after the
				// first layout.
				right.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				rightWidth = right.getWidth();
				System.out.println("rightWidth=" + rightWidth);
			}
		});
		vto2 = left.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			// 布局完成后固定左侧栏的宽高
			@Override
			public void onGlobalLayout() {
				left.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int leftHeight = left.getHeight();
				int leftWidth = left.getWidth();
				System.out.println("leftHeight=" + leftHeight);
				// Writes the measured size into the left column's own layout params, replacing
				// whatever size mode they held.
				ViewGroup.LayoutParams lp = left.getLayoutParams();
				lp.height = leftHeight;
				lp.width = leftWidth;
			}
		});
		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText queryString = (EditText) findViewById(R.id.queryString);
				String ns = queryString.getText().toString();
				Intent i = new Intent(ShoppingMall.this, SearchGoods.class);
				i.putExtra("keywords", ns);
				ShoppingMall.this.startActivity(i);
			}
		});

		doSearch();
	}

	private void doSearch() {
		progressDialog = ProgressDialog.show(ShoppingMall.this, "请稍等...", "获取显示内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					String line = api.selectFirstLayerGoodsMenuPo(ShoppingMall.this);
					goodsMenuPoList = JsonToObject.stringToGoodsMenuPoList(line);
					// The right column starts with the first first-layer menu; an empty first
					// layer throws here and ends in the catch, which reports and finishes.
					line = api.selectSecondLayerGoodsMenuPoByMenuId(goodsMenuPoList.get(0).getId(), ShoppingMall.this);
					secondGoodsMenuPoList = JsonToObject.stringToGoodsMenuPoList(line);
					// Groups into rows before updateView posts, so hList is complete when
					// setRightView reads it.
					sortView();
					updateView();

				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					ShoppingMall.this.finish();
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	private void updateView() {
		handler.post(new Runnable() {
			public void run() {
				try {
					for (GoodsMenuPo po : goodsMenuPoList) {

						View rowView = lf.inflate(R.layout.shopping_mall_left_item, null);
						LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
						rowView.setLayoutParams(params);
						TextView title = (TextView) rowView.findViewById(R.id.title);
						title.setText(po.getName());
						// The menu id rides in the content description and is read back in the
						// click handler below.
						title.setContentDescription(po.getId());
						left.addView(rowView);
						viewList.add(rowView);
						rowView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Every entry is reset first, so only the tapped one stays
								// highlighted.
								reSetDefaultView();
								reSetSelectedView(v);
								TextView title = (TextView) v.findViewById(R.id.title);
								String id = title.getContentDescription().toString();
								doSearchRightMenu(id);
							}
						});
					}
					if (viewList != null && viewList.size() > 0) {
						// The first entry is highlighted to match the second layer already fetched
						// for goodsMenuPoList.get(0).
						reSetSelectedView(viewList.get(0));
					}
					setRightView();
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					ShoppingMall.this.finish();
					e.printStackTrace();
				}
			}
		});
	}

	private void setRightView() {
		DisplayTool dt = new DisplayTool();
		// Example: with rightWidth 480 and other 20, wd is 160, standardpx is (480 - 60) / 3 =
		// 140, and hd is 200.
		int other = dt.getAbsolutePixByRelativeDip(this, 10);
		int wd = (rightWidth) / 3;
		int standardpx = (rightWidth - 3 * other) / 3;
		int hd = wd + 2 * other;
		// sortView leaves an empty last row when the item count is a multiple of three (6 items
		// give [3],[3],[]), and with no items at all hList is just [[]]; dropping it avoids
		// drawing a blank row.
		if (hList.size() > 0) {
			List<GoodsMenuPo> itemList = hList.get(hList.size() - 1);
			if (itemList.size() == 0) {
				hList.remove(itemList);
			}
		}
		// Adds a top spacer strip other pixels high across the full width before the item rows.
		View topView = lf.inflate(R.layout.index_horizontal_layout, null);
		RelativeLayout rLayout = (RelativeLayout) topView.findViewById(R.id.relativeLayout_id);
		ViewGroup.LayoutParams lp = rLayout.getLayoutParams();
		lp.height = other;
		lp.width = rightWidth;
		LinearLayout layout = (LinearLayout) rLayout.findViewById(R.id.horizontal_id);
		right.addView(topView);
		// Each row is a strip hd high; its items share the width by weight 1 and get square images
		// standardpx on a side.
		for (List<GoodsMenuPo> itemList : hList) {
			View horizontalView = lf.inflate(R.layout.index_horizontal_layout, null);
			RelativeLayout relativeLayout = (RelativeLayout) horizontalView.findViewById(R.id.relativeLayout_id);
			lp = relativeLayout.getLayoutParams();
			lp.height = hd;
			lp.width = rightWidth;
			LinearLayout layout1 = (LinearLayout) relativeLayout.findViewById(R.id.horizontal_id);
			right.addView(horizontalView);
			for (GoodsMenuPo item : itemList) {
				View itemView = lf.inflate(R.layout.mall_right_item, null);
				adapterView(itemView, item);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
				itemView.setLayoutParams(params);
				layout1.addView(itemView);
				ImageView imageicon = (ImageView) itemView.findViewById(R.id.image);
				ViewGroup.LayoutParams params1 = imageicon.getLayoutParams();
				params1.height = standardpx;
				params1.width = standardpx;
				imageicon.setLayoutParams(params1);
				JSONObject obj = new JSONObject(item);
				// The whole GoodsMenuPo travels as JSON in the content description and becomes the
				// "item" extra for ShoppingMallList.
				itemView.setContentDescription(obj.toString());
				// Set after adapterView, which clears the item's listener; done in the other
				// order, right items would not respond to taps.
				itemView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(ShoppingMall.this, ShoppingMallList.class);
						i.putExtra("item", v.getContentDescription().toString());
						ShoppingMall.this.startActivity(i);
					}
				});
			}
			// Short rows are padded with index_item placeholders of the same image size so columns
			// stay aligned; a row of 1 gets 2 placeholders.
			int f = 3 - itemList.size();
			if (f > 0) {
				for (int i = 0; i < f; i++) {
					View itemView = lf.inflate(R.layout.index_item, null);
					LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
					itemView.setLayoutParams(params);
					layout1.addView(itemView);
					ImageView imageicon = (ImageView) itemView.findViewById(R.id.imageicon);
					ViewGroup.LayoutParams params1 = imageicon.getLayoutParams();
					params1.height = standardpx;
					params1.width = standardpx;
					System.out.println("standardpx=" + standardpx);
					imageicon.setLayoutParams(params1);
				}
			}
		}
	}

	private void doSearchRightMenu(final String id) {
		progressDialog = ProgressDialog.show(ShoppingMall.this, "请稍等...", "获取显示内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					String line = api.selectSecondLayerGoodsMenuPoByMenuId(id, ShoppingMall.this);
					secondGoodsMenuPoList = JsonToObject.stringToGoodsMenuPoList(line);
					// Both lists are emptied before regrouping, and sortView then re-adds the same
					// tempList object as the first row.
					hList.removeAll(hList);
					tempList.removeAll(tempList);
					sortView();
					updateRightView();

				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					ShoppingMall.this.finish();
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	private void updateRightView() {
		handler.post(new Runnable() {
			public void run() {
				try {
					// setRightView only adds views, so the old rows must be removed first or they
					// would stack up.
					right.removeAllViews();
					setRightView();

				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					ShoppingMall.this.finish();
					e.printStackTrace();
				}
			}
		});
	}

	// 适配数据
	private void adapterView(View itemView, GoodsMenuPo item) {
		// The image address is the RECIPEPIC constant, the item's image id and a fixed suffix.
		String url = Constant.RECIPEPIC + item.getImageid() + ".jpg!s3";
		ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
		TextView textView = (TextView) itemView.findViewById(R.id.textView);
		textView.setText(item.getName());
		ImageLoader.getInstance().displayImage(url, imageView, getDisplayImageOptions());
		// Clears any listener; setRightView sets the real one afterwards.
		itemView.setOnClickListener(null);
	}

	/**
	 * Restores every left entry to no background and color_f text.
	 */
	private void reSetDefaultView() {
		for (View view : viewList) {
			RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
			relativeLayout.setBackgroundDrawable(null);
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setTextColor(getResources().getColor(R.color.color_f));
		}
	}

	/**
	 * Marks one left entry with the button_mall_menu background and title color.
	 */
	private void reSetSelectedView(View view) {
		RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
		relativeLayout.setBackgroundResource(R.drawable.button_mall_menu);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setTextColor(getResources().getColor(R.color.title));
	}

	// 每三项分为一行
	private void sortView() {
		// Example with 7 items: rows fill as [3], [3], [1]; the third row is still tempList when
		// the loop ends.
		hList.add(tempList);
		for (GoodsMenuPo po : secondGoodsMenuPoList) {
			tempList.add(po);
			checkInList();

		}
	}

	private void checkInList() {
		// A full row is closed by starting a new empty tempList and appending it to hList, so the
		// next item lands in a new row.
		if (tempList.size() >= 3) {
			tempList = new ArrayList<GoodsMenuPo>();
			hList.add(tempList);
		}
	}

}
