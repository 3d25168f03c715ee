/*
 * Shows one magazine issue, identified by the "_id" intent extra. doSearch fetches it on a
 * background thread and parses it into po. updateView then posts to the main thread to fill the
 * title texts and image, the steps, season keyword rows, up to four hot recipe tiles and an
 * optional third-party link. A failure in either phase sends a network-error message through
 * messageHandler and finishes the activity. Buttons and tiles open RecipeDetail, SearchAndList or
 * WebViewDetail with ids or queries taken from po.
 */
package cn.belrivel.ui.weekly;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.MagazinePo;
import cn.belrivel.bean.RelatedBasePo;
import cn.belrivel.bean.StepPo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.RecipeDetail;
import cn.belrivel.ui.SearchAndList;
import cn.belrivel.ui.WebViewDetail;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

public class WeeklyDetail extends BelrivelActivity {
	private ProgressDialog progressDialog = null;
	private Handler handler = new Handler(); // 非主线程改变主线程view
	private String id;
	/**
	 * Null until the background fetch assigns it; the click handlers check for that.
	 */
	private MagazinePo po;

	private ImageView photo;
	private TextView subhead;
	private TextView cTitle;
	private TextView info;
	private Button cBtn;
	private Button cBtn2;
	private TextView title;

	private LinearLayout seasonLayout;
	private LinearLayout hotLayout1;
	private LinearLayout hotLayout2;

	private ShowToast st;
	private MessageHandler messageHandler = null;
	private RelativeLayout thirdpartView;
	private TextView thirdPartTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weekly_detail);
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry a String under "_id", as List supplies.
		id = (String) bundle.get("_id");
		
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);
		
		title = (TextView) findViewById(R.id.title);
		subhead = (TextView) findViewById(R.id.subhead);
		cTitle = (TextView) findViewById(R.id.c_title);
		
		thirdpartView = (RelativeLayout) findViewById(R.id.thirdpartView);
		thirdPartTitle = (TextView) findViewById(R.id.thirdPartTitle);
		
		cBtn = (Button) findViewById(R.id.c_btn);
		cBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against taps that arrive before the fetch has finished.
				if (po == null) {
					return;
				}
				Intent i = new Intent(WeeklyDetail.this, RecipeDetail.class);
				i.putExtra("_id", po.getContentPo().getId());
				WeeklyDetail.this.startActivity(i);
			}
		});
		cBtn2 = (Button) findViewById(R.id.c_btn2);
		cBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (po == null) {
					return;
				}
				// Same target as cBtn: the issue's main recipe.
				Intent i = new Intent(WeeklyDetail.this, RecipeDetail.class);
				i.putExtra("_id", po.getContentPo().getId());
				WeeklyDetail.this.startActivity(i);
			}
		});
		photo = (ImageView) findViewById(R.id.photo);
		info = (TextView) findViewById(R.id.info);
		
		seasonLayout = (LinearLayout) findViewById(R.id.seasonLayout);
		
		hotLayout1 = (LinearLayout) findViewById(R.id.hotLayout1);
		hotLayout2 = (LinearLayout) findViewById(R.id.hotLayout2);

		doSearch();
	}

	@Override
	public void onResume() {
		super.onResume();

		// 友盟统计
		MobclickAgent.onResume(this);

		// 兴盛统计
		Lotuseed.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// 友盟统计
		MobclickAgent.onPause(this);

		// 兴盛统计
		Lotuseed.onPause(this);
	}

	/**
	 * 查询周刊明细
	 */
	private void doSearch() {

		//等待
		progressDialog = ProgressDialog.show(WeeklyDetail.this, "请稍等...", "获取显示内容...", true);
		progressDialog.setCancelable(true);
		// 主线程外要用handle来刷新view
		new Thread() {
			public void run() {
				try {
					// api接口查询列表内容
					Api api = new Api();
					String line = api.getMagazinePoById(id);
					JSONObject json = new JSONObject(line);
					po = JsonToObject.jsonToMagazine(json);
					// updateView only posts; exceptions while filling views are caught inside the
					// posted runnable, not here.
					updateView();
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					// On failure the toast is shown through the handler and the screen closes
					// instead of showing empty fields.
					finish();
					e.printStackTrace();
				}
				// Reached on both success and failure.
				progressDialog.dismiss();
			}
		}.start();
	}

	/**
	 * 加载视图
	 */
	private void updateView() {
		handler.post(new Runnable() {
			public void run() {
				try {
					title.setText(po.getTitle());
					String subheadString = "【网上厨房周刊" + po.getSubhead() + "】";
					subhead.setText(subheadString);
					String ctitleString = "【" + po.getContentPo().getName() + "】";
					cTitle.setText(ctitleString);
					info.setText(po.getInfo());

					String imageid = po.getContentPo().getImageid();
					// The image is skipped when the id is null or empty; "&type=3" is passed as an
					// extra query parameter.
					if (imageid != null && imageid.length() > 0) {
						Api api = new Api();
						String urlString = api.getImageUrl(imageid, "&type=3",
								WeeklyDetail.this);
						ImageLoader.getInstance().displayImage(urlString,
								photo, getDisplayImageOptions());
					}

					// 制作过程
					setStepView(po.getContentPo().getStepList());

					// 本季精选
					setSeasonItem();

					// 本周热点
					LayoutInflater inflater = getLayoutInflater();
					// Every index is passed, but setRecipeItem ignores indexes above 3.
					for (int i = 0; i < po.getContentPoList().size(); i++) {
						setRecipeItem(inflater, po.getContentPoList(), i);
					}
					
					// The third-party section is hidden unless the issue carries one.
					if(po.getThirdPartyPo()==null){
						thirdpartView.setVisibility(View.GONE);
					}else{
						
						thirdPartTitle.setText(po.getThirdPartyPo().getTitle());
                        thirdpartView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent i = new Intent(WeeklyDetail.this, WebViewDetail.class);
		                        RelatedBasePo rpo=new RelatedBasePo();
		                        rpo.setTitle(po.getThirdPartyPo().getTitle());
		                        rpo.setUrl(po.getThirdPartyPo().getUrl());
		                        // The title and url are wrapped in a RelatedBasePo and serialized
		                        // to a JSON string, which WebViewDetail receives under
		                        // "detailJson".
		                        cn.belrivel.json.JSONObject json = new cn.belrivel.json.JSONObject(rpo);
		                        String detailJson =json.toString();
		                        i.putExtra("detailJson", detailJson);
		                        startActivity(i);
							}
                        });
					}
					
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					finish();
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 本季精选
	 */
	private void setSeasonItem() {
		// Keywords are comma separated; an empty season still yields one empty keyword.
		String[] season = po.getSeason().split(",");
		//设置layout 参数
		LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		LayoutInflater inflater = getLayoutInflater();
		
		LinearLayout layout = null; 
		
		for (int i = 0; i < season.length; i++) {
			// Final copy so the click listener can capture this keyword.
			final String ss = season[i];
			System.out.println("i%3==0  "+i%3);
			
			// A new horizontal row starts every three keywords: 7 keywords give rows at i = 0, 3
			// and 6 holding 3, 3 and 1 items.
			if(i%3==0){
				
				layout=new LinearLayout(this);
				
				seasonLayout.addView(layout, LP_FW);
				
			}
			View rowView = inflater.inflate(R.layout.season_item, null);
			TextView seasonTex = (TextView) rowView.findViewById(R.id.season_text);
			
			// The padding is for display only; the search query uses the trimmed keyword.
			seasonTex.setText("    "+ss+"    ");
			
			rowView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(WeeklyDetail.this,SearchAndList.class);
					// The search receives the trimmed keyword and "0" under "begin".
					intent.putExtra("queryString", ss.trim());
					intent.putExtra("begin", "0");
					startActivity(intent);
				}
			});
			
			layout.addView(rowView);
			
		}
		
	}

	/**
	 * 生成步骤layout
	 * 
	 * @param stepList
	 */
	private void setStepView(ArrayList<StepPo> stepList) {
		// Rows are appended to the existing step layout and numbered from 1, so the third step
		// shows "3.".
		LinearLayout stepLayout = (LinearLayout) findViewById(R.id.step);
		for (int i = 0; i < stepList.size(); i++) {
			StepPo po = stepList.get(i);
			View rowView = getLayoutInflater().inflate(R.layout.step_list, null);
			TextView numid = (TextView) rowView.findViewById(R.id.numid);
			numid.setText(String.valueOf(i + 1) + ".");
			TextView details = (TextView) rowView.findViewById(R.id.details);
			details.setText(po.getDetails());
			stepLayout.addView(rowView);
		}
	}

	/**
	 * 生成本周热门
	 * 
	 * @param recipeList
	 */
	public void setRecipeItem(LayoutInflater inflater, java.util.List<ContentBean> recipeList, int i) {
		// Only indexes 0 to 3 make tiles, so at most four appear: 0 and 1 go to hotLayout1, 2 and
		// 3 to hotLayout2.
		if (i <= 3) {
			final ContentBean cb = recipeList.get(i);
			
			
			View itemView = inflater.inflate(R.layout.select_recipe_detail_item, null);
			
			itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(WeeklyDetail.this, RecipeDetail.class);
					i.putExtra("_id", cb.getId());
					WeeklyDetail.this.startActivity(i);
				}
			});
			
			TextView title = (TextView) itemView.findViewById(R.id.title);
			ImageView imageView = (ImageView)itemView.findViewById(R.id.photo);
			
			// Names longer than 7 characters are cut to their first 7.
			if(cb.getName().length()>7){
				
				title.setText(cb.getName().substring(0, 7));
				
			}else{
				
				title.setText(cb.getName());
				
			}
			
			
			if (i < 2) {
				hotLayout1.addView(itemView);
			} else {
				hotLayout2.addView(itemView);
			}
			
			String imageid = cb.getImageid();
			if(imageid!=null && imageid.length()>0){
				// URL is Constant.RECIPEPIC plus imageid plus ".jpg!s5"; for imageid "abc" it ends
				// in "abc.jpg!s5".
				String urlString = new StringBuilder(String.valueOf(Constant.RECIPEPIC)).append(imageid).append(".jpg!s5").toString();
				ImageLoader.getInstance().displayImage(urlString, imageView,getDisplayImageOptions());
			}
		}
	}

	
}
