/*
 * Builds the row of user work thumbnails on a recipe screen from a JSON response. run parses the
 * "list" array of line and keeps only entries that have a picture id. It shows up to four of them
 * in R.id.ecooker, each loaded through ImageLoader from the base address in Constant.RECIPEPIC,
 * with the fourth slot showing a "more" image instead. The count text is num minus the entries
 * without a picture. GetEcookerWorkerThread hands this runnable to the activity's onReceived.
 */
package cn.belrivel.thread;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.ui.CooksHands;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.JsonToObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetEcookerWorkerNotify implements Runnable {

	/**
	 * Raw JSON response whose "list" array holds the work entries.
	 */
	private String line;

	private String id;

	/**
	 * Total count as a decimal string. It is parsed with Integer.valueOf after the layout has been
	 * cleared, so a non-numeric value leaves the row empty and the catch in run logs it.
	 */
	private String num;

	private String title;

	private BelrivelActivity active;
	
	private DisplayImageOptions options;

	public GetEcookerWorkerNotify(String id, String line, String num,
			String title, BelrivelActivity active) {
		this.id = id;
		this.line = line;
		this.num = num;
		this.title = title;
		this.active = active;
		// These display options are shared by every thumbnail this instance loads.
		this.options = new DisplayImageOptions.Builder()
		.showStubImage(R.color.cccccc) //设置图片下载期间显示的图片
		.showImageForEmptyUri(R.color.cccccc) //设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.color.cccccc)  //设置图片加载或解码过程中发生错误显示的图片	
		.cacheInMemory(true) //设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
		.displayer(new SimpleBitmapDisplayer())
		.build(); //创建配置过得DisplayImageOption对象	
	}

	@Override
	public void run() {
		try {
			ArrayList<WeiboPo> wlist = new ArrayList<WeiboPo>();
			JSONObject jsonObject = new JSONObject(line);
			JSONArray al = jsonObject.getJSONArray("list");
			LayoutInflater inflater = active.getLayoutInflater();
			// Counts entries that have no picture; they are left out of wlist and subtracted from
			// the displayed total.
			int noPicCount = 0;
			for (int i = 0; i < al.length(); i++) {
				JSONObject contentbo = al.getJSONObject(i);
				WeiboPo po = JsonToObject.jsonToWeiboPo(contentbo);

				// An empty picture id counts the same as a missing one.
				if (po.getPicid() == null || 0 == po.getPicid().length()) {
					noPicCount += 1;
				} else {
					wlist.add(po);
				}
			}

			final LinearLayout layout = (LinearLayout) active
					.findViewById(R.id.ecooker);
			final TextView worknum = (TextView) active.findViewById(R.id.worknum);

			if (wlist.size() > 0) {
				layout.removeAllViews();
				int j = 0;
				// j is min(size, 4): six picture entries give four slots, two give two.
				if (wlist.size() > 4) {
					j = 4;
				} else {
					j = wlist.size();
				}

				if (j > 0) {
					Integer n = Integer.valueOf(num);
					// Example: num "10" with three entries lacking pictures shows "7人做过". num "3"
					// with three such entries gives 0, which hides the work section while the
					// thumbnails are still added to the layout.
					if (n - noPicCount > 0) {
						worknum.setText(n - noPicCount + "人做过");
						
					}else{
						//没有精彩作品图片则不显示
						LinearLayout linearLayout = (LinearLayout) active.findViewById(R.id.work_layout);
						linearLayout.setVisibility(View.GONE);
					}
				} else {
					//没有精彩作品图片则不显示
					LinearLayout linearLayout = (LinearLayout) active.findViewById(R.id.work_layout);
					linearLayout.setVisibility(View.GONE);
				}
				
				for (int i = 0; i < j; i++) {
					final WeiboPo po = wlist.get(i);
					View rowView = null;
					// The first slot is inflated from a different layout than the others.
					if (i == 0) {
						rowView = inflater.inflate(R.layout.start_recpice_image,
								null);
					} else {
						rowView = inflater.inflate(R.layout.copy_recpice_image,
								null);
					}

					ImageView image = (ImageView) rowView
							.findViewById(R.id.imageStartAndEnd);

					// Index 3 exists only when there are at least four picture entries; that slot
					// shows the "more" drawable instead of the fourth thumbnail.
					if (i != 3) {
						String urlString = Constant.RECIPEPIC	+ po.getPicid() + ".jpg!s2";
						ImageLoader.getInstance().displayImage(urlString, image, options);
					} else {
						// 有更多作品
						image.setBackgroundResource(R.drawable.recipe_more);
					}

					// Every slot, including the "more" slot, opens CooksHands with the same recipe
					// id and title, not the individual work.
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(active, CooksHands.class);
							i.putExtra("id", id);
							i.putExtra("title", title);
							active.startActivity(i);
						}
					});

					layout.addView(rowView);
				}
			} else {
				//没有精彩作品图片则不显示
				LinearLayout linearLayout = (LinearLayout) active.findViewById(R.id.work_layout);
				linearLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
