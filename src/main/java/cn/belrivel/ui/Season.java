/*
 * Shows the tags of the current season as a grid of image tiles, three per row, under a banner
 * image for that season. onCreate turns the season's entries from SeasonData into TagsPo objects,
 * groups them into rows in hList through sortView and checkInList, and builds the views with
 * viewItem. onPause clears the rendered rows, and onResume rebuilds them from hList when the
 * layout is empty, so hList has to outlive the views. Tapping a tile looks the tag up by its
 * displayed name and opens TypeSearch with it, or reports that there is no network.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.SeasonData;
import cn.belrivel.bean.TagsPo;
import cn.belrivel.util.ChooseSeasonTool;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class Season extends BelrivelActivity{
	private NetTool netTool;
	private MessageHandler messageHandler = null;
	private ShowToast showToast;
	private SharedPreferencesUtil sharedPreferencesUtil;
	private LayoutInflater layoutInflater;

	private ArrayList<TagsPo> tagsList;
	/**
	 * Rows of at most three tags, filled in order by sortView.
	 */
	private ArrayList<ArrayList<TagsPo>> hList;
	/**
	 * The row currently being filled; it is already in hList, so adding to it changes hList in
	 * place.
	 */
	private ArrayList<TagsPo> tempList;
	private LinearLayout layout1;
	private String longitude;
	/**
	 * Only real tiles get this listener, through adapterView, so blank filler tiles do nothing
	 * when tapped. The tag is found by the tile's trimmed text, so if two tags share a typename,
	 * tapping either one opens the first.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			if (netTool.networkAvaliable(Season.this)) {
				TextView textView = (TextView) v
						.findViewById(R.id.textView);
				String name = textView.getText().toString().trim();
				TagsPo po = findItem(name);
				if (po != null) {
					Intent i = new Intent(Season.this, TypeSearch.class);
					i.putExtra("tags", po.getTagid());
					i.putExtra("tagNames", po.getTypename());
					startActivity(i);
				}
			} else {
				// When offline no activity starts; the message text goes to messageHandler, which
				// was built around showToast.
				Message msg = new Message();
				msg.obj = "无法连接网络";
				messageHandler.sendMessage(msg);
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.season);
		ChooseSeasonTool cst = new ChooseSeasonTool();

		DisplayMetrics displaysMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		int w = displaysMetrics.widthPixels;

		// 获取当前季节
		longitude = cst.chooseSeasonLongitude();

		// 初始化列表数据
		tagsList = new ArrayList<TagsPo>();

		tempList = new ArrayList<TagsPo>();

		hList = new ArrayList<ArrayList<TagsPo>>();

		hList.add(tempList);

		showToast = new ShowToast(Season.this);
		messageHandler = new MessageHandler(showToast);

		// 判断网络连接对象
		netTool = new NetTool();

		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		sharedPreferencesUtil = new SharedPreferencesUtil();
		
		layout1 = (LinearLayout) findViewById(R.id.linearLayout);
		
		ImageView banner = (ImageView)findViewById(R.id.banner);
		// Keeps a 768:350 aspect ratio; a 720-pixel-wide screen gives 720 * 350 / 768 = 328 after
		// integer division.
		int healthbannerHeight = w*350/768;
		ViewGroup.LayoutParams lp = banner.getLayoutParams();
		lp.height = healthbannerHeight;
		lp.width = ViewGroup.LayoutParams.FILL_PARENT;
		// hList is set up again with the same empty tempList as its first row, which is the state
		// sortView starts from.
		hList = new ArrayList<ArrayList<TagsPo>>();
		hList.add(tempList);
		
		
		String end = "";
		// Picks an image size suffix by screen width; for example, 540 falls in the "!m720" band,
		// and widths above 720 get no suffix.
		if (w < 320) {
			end = "!m4";
		} else if (w == 320) {
			end = "!m320";
		} else if (w <= 480) {
			end = "!m480";
		} else if (w <= 720) {
			end = "!m720";
		}
		
		// The file name is the season key from ChooseSeasonTool, so each season maps to its own
		// banner image.
		String bannerUrl = Constant.RECIPEPIC + "type/season/"+longitude+".jpg"+end;
		
		ImageLoader.getInstance().displayImage(bannerUrl, banner, getDisplayImageOptions());

		// 通过选中季节，将季节相关菜品查询出来并展示给用户
		season2TagsPoList();
		// Order matters: tagsList must be filled before sortView groups it, and the rows must
		// exist before viewItem draws them.
		sortView();
		viewItem();
	}

	// 当画面被切换为前台时，设置友盟统计
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
		// onPause removed every row, so the grid is rebuilt here; on the first resume after
		// onCreate the rows are already present and this is skipped.
		if (hList != null && hList.size() > 0 && layout1.getChildCount() == 0)
			viewItem();
	}

	// 当画面被切换为后台时，结束友盟统计并保存统计数据
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
		moveData2Temp();
	}
	
	/**
	 * The season's inner map goes from tagid to display name and is walked in sorted key order.
	 * Each pair becomes a TagsPo whose id, tagid and typeid are the key and whose name and
	 * typename are the value. A season with no entry leaves tagsList empty.
	 */
	private void season2TagsPoList() {
		TreeMap<String, TreeMap<String, String>> map = SeasonData.getMapList();
		TreeMap<String, String> seasonMap = map.get(longitude);
		if(seasonMap != null){
			Set<String> set = seasonMap.keySet();
			Iterator<String> it = set.iterator();
			while(it.hasNext()){
				String tagid = it.next();
				String name = seasonMap.get(tagid);
				TagsPo tagspo = new TagsPo();
				tagspo.setId(tagid);
				tagspo.setName(name);
				tagspo.setOrd(0);
				tagspo.setTagid(tagid);
				tagspo.setTypeid(tagid);
				tagspo.setTypename(name);
				tagsList.add(tagspo);
			}
		}
	}
	
	/**
	 * 将标签按每行3个分组
	 */
	private void sortView() {
		for (TagsPo po : tagsList) {
			tempList.add(po);
			checkInList();
		}
	}

	/**
	 * 判断temp集合是否满足条件，如果满足，将对象放入步骤集合中并且刷新temp
	 */
	private void checkInList() {
		// Once the current row holds three tags, a new empty row is started and appended. So 7
		// tags give rows of 3, 3 and 1, while 6 tags give 3, 3 and an empty row that viewItem
		// removes.
		if (tempList.size() >= 3) {

			tempList = new ArrayList<TagsPo>();

			hList.add(tempList);

		}
	}

	/**
	 * 通过 对象集合显示视图对象
	 */
	private void viewItem() {
		DisplayTool dt = new DisplayTool();

		// 适配大小
		int w = sharedPreferencesUtil.getDisplaywidth(this);
		if (w == 0) {
			DisplayMetrics displaysMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
			w = displaysMetrics.widthPixels;
		}

		// 一行3个
		int wd = w / 3;
		// 加上图片下方的文字高度和间距
		int other = dt.dip2px(this, dt.dip2StandardDip(this, 25.0));

		int hd = wd + other;
		if (hList.size() > 0) {
			// 查看最后一个集合是否还有数据，如果没有，移除掉
			List<TagsPo> itemList = hList.get(hList.size() - 1);
			if (itemList.size() == 0) {
				hList.remove(itemList);
			}
		}
		for (List<TagsPo> itemList : hList) {
			// 添加横向滚动视图
			View horizontalView = layoutInflater.inflate(
					R.layout.index_horizontal_layout, null);
			RelativeLayout relativeLayout = (RelativeLayout) horizontalView
					.findViewById(R.id.relativeLayout_id);
			ViewGroup.LayoutParams lp = relativeLayout.getLayoutParams();
			// The row size is set by changing the existing layout params object in place.
			lp.height = hd;
			lp.width = w;
			LinearLayout layout = (LinearLayout) relativeLayout
					.findViewById(R.id.horizontal_id);
			for (TagsPo item : itemList) {
				
				View itemView = layoutInflater.inflate(R.layout.index_item,
						null);
				adapterView(itemView, item);
				itemView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
				layout.addView(itemView);

				// 适配图片的大小
				int standardpx = dt.dip2px(this, dt.dip2StandardDip(this, 94.0));
				ImageView imageicon = (ImageView) itemView
						.findViewById(R.id.imageicon);
				ViewGroup.LayoutParams params = imageicon.getLayoutParams();
				params.height = standardpx;
				params.width = standardpx;
				System.out.println("standardpx="+standardpx);
				imageicon.setLayoutParams(params);
			}
			// Pads short rows with blank tiles so all tiles keep the same weighted width; a row of
			// one gets two blanks. Blanks get no image, caption or listener.
			int f =3 - itemList.size();
			if (f > 0) {
				int f1=f;
				for (int i = 0; i < f1; i++) {
					View itemView = layoutInflater.inflate(R.layout.index_item,
							null);
					itemView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					layout.addView(itemView);

					// 适配图片的大小
					int standardpx = dt.dip2px(this,
							dt.dip2StandardDip(this, 94.0));
					ImageView imageicon = (ImageView) itemView
							.findViewById(R.id.imageicon);
					ViewGroup.LayoutParams params = imageicon
							.getLayoutParams();
					params.height = standardpx;
					params.width = standardpx;
					System.out.println("standardpx="+standardpx);
					imageicon.setLayoutParams(params);
				}
			}

			layout1.addView(horizontalView);
		}
	}
	
	/**
	 * 将标签与一个组件对象相结合显示
	 * 
	 * @param itemView
	 * @param item
	 */
	private void adapterView(View itemView, TagsPo item) {
		// The tile image is named by tagid under the type/t/ path.
		String url = Constant.RECIPEPIC + "type/t/" + item.getTagid()+ ".jpg!s3";
		System.out.println(url);
		ImageView imageView = (ImageView) itemView
				.findViewById(R.id.imageicon);
		TextView textView = (TextView) itemView.findViewById(R.id.textView);
		textView.setText(item.getTypename());
		

		ImageLoader.getInstance().displayImage(url, imageView,
				getDisplayImageOptions());

		itemView.setOnClickListener(listener);
	}
	
	private void moveData2Temp() {
		// Only the views are removed; hList is kept so that onResume can redraw the grid.
		if (hList.size() > 0) {
			layout1.removeAllViews();
		}
	}
	
	/**
	 * Scans tagsList in order and returns the first tag whose typename equals name, or null when
	 * none does.
	 */
	private TagsPo findItem(String name){
		for(TagsPo po : tagsList){
			if(po.getTypename().equals(name)){
				return po;
			}
		}
		return null;
	}
}
