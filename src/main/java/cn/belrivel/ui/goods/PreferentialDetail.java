/*
 * Shows one offer passed as JSON in the detailJson extra: a header card with image, title, quota,
 * struck-through original price, styled price, join count and time left, then one row per module
 * with an optional image and description. onCreate parses the offer and the stored system
 * settings, then doSearch() fetches the modules and each module image's size on a worker thread.
 * updateView then posts setPDetail and setModule to the UI thread. The button and the price area
 * both call preferentialAction, which, depending on network, the iscontributing flag and whether a
 * user is stored, joins and opens GoodsDetail, opens PreferentialShop, or opens Login.
 */
package cn.belrivel.ui.goods;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.ImageSize;
import cn.belrivel.bean.PreferentialModule;
import cn.belrivel.bean.PreferentialPo;
import cn.belrivel.bean.SystemPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.Login;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferentialDetail extends BelrivelActivity {
	private ProgressDialog progressDialog = null;
	private MessageHandler messageHandler = null;
	private Handler handler;
	private RelativeLayout preferentialLayout;
	private LinearLayout preferentialListLayout;
	private NetTool netTool;
	/**
	 * Settings loaded from SharedPreferencesUtil; when this is null or iscontributing is non-zero,
	 * preferentialAction takes the path based on the stored user.
	 */
	private SystemPo systemPo;
	private Button preferentialBtn;
	private SharedPreferencesUtil sharedPreferencesUtil;
	private ShowToast st;
	/**
	 * The offer shown here; local variables named po in preferentialAction and doSearch(id) hold
	 * the user and shadow this field.
	 */
	private PreferentialPo po;
	private LayoutInflater inflater;
	/**
	 * Filled on the worker thread in doSearch and read by setModule only after updateView has
	 * posted to the UI thread.
	 */
	private List<PreferentialModule> moduleList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferential_detail);
		String detailJson = (String) this.getIntent().getExtras().get("detailJson");
		sharedPreferencesUtil = new SharedPreferencesUtil();
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);
		netTool = new NetTool();
		inflater = this.getLayoutInflater();
		handler = new Handler();
		preferentialLayout = (RelativeLayout) findViewById(R.id.preferential_de);
		preferentialListLayout = (LinearLayout) findViewById(R.id.preferential_list);
		preferentialBtn = (Button) findViewById(R.id.getPreferential);
		String line = sharedPreferencesUtil.getSystem(this);
		systemPo = JsonToObject.jsonToSystemPo(line);
		if (systemPo != null) {
			// An iscontributing value of 0 relabels the button here and also sends taps to the
			// join path in preferentialAction.
			if (systemPo.getIscontributing() == 0) {
				preferentialBtn.setText("去购物");
			}
		}
		preferentialBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				preferentialAction();
			}
			
		});
		// If the extra is not valid JSON, an empty PreferentialPo is used so later reads still
		// have an object.
		try {
			JSONObject json = new JSONObject(detailJson);
			po = JsonToObject.jsonToPreferentialPo(json);
		} catch (JSONException e) {
			po = new PreferentialPo();
			e.printStackTrace();
		}
		doSearch();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
	}
	private void doSearch() {
		progressDialog = ProgressDialog.show(this, "请稍等...","获取显示内容...",true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					String line = api.selectPreferentialModuleByBid(po.getId());
					moduleList = JsonToObject.josonToPreferentialModulePoList(line);
					PreferentialModule dc = new PreferentialModule();
					dc.setDescription(po.getDescription());
					// A module carrying only the offer's description is inserted at index 0 so it
					// renders as the first row; with no image id it gets no size lookup and its
					// image is hidden.
					moduleList.add(0, dc);
					for(PreferentialModule pm : moduleList){
						// Each module with a non-empty image id costs one extra size request, so
						// this loop makes one network call per image before any view is built.
						if(pm.getImageid() != null && pm.getImageid().length() > 0){
							ImageSize imageSize = JsonToObject.jsonToImageSize(api.getImageSizeByid(pm.getImageid(), PreferentialDetail.this));
							pm.setImageSize(imageSize);
						}
					}
					// Views are built only after every size is known, because setModule sizes each
					// image from its ImageSize.
					updateView();
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					finish();
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		}.start();
	}
	
	private void updateView(){
		// Views are touched only on the UI thread; the header card is built before the module
		// rows, and any failure sends the error text and closes the screen.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					setPDetail();
					setModule();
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
	private void setModule() {
		preferentialListLayout.setVisibility(View.VISIBLE);
		for(PreferentialModule module : moduleList){
			View rowView = inflater.inflate(R.layout.preferential_detail_item, null);
			DisplayTool tool = new DisplayTool();
			RelativeLayout pimageLayout = (RelativeLayout) rowView.findViewById(R.id.pimageLayout);
			ViewGroup.LayoutParams lp = pimageLayout.getLayoutParams();
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// Each row's container is 312 dip wide, converted to pixels by DisplayTool, and its
			// height wraps the content.
			lp.width = tool.getAbsolutePixByRelativeDip(this, 312);
			// Images are shown only for ids longer than one character; other rows hide the image
			// view.
			if (module.getImageid() != null && module.getImageid().length() > 1) {
				ImageView imageView = (ImageView) rowView.findViewById(R.id.pimage);
				// This is the height in dip for an image 300 dip wide with the source aspect
				// ratio: e.g. an image 800 wide and 600 high gives 600 × 300 / 800 = 225 dip
				// before conversion to pixels.
				double hdip = module.getImageSize().getHigh() * 1.0 * 300/ (module.getImageSize().getWidth() * 1.0);
				int h = tool.getAbsolutePixByRelativeDip(this, (int) hdip); 
				int w = tool.getAbsolutePixByRelativeDip(this, 300); 
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				params.height = h; 
				params.width = w; 
				imageView.setLayoutParams(params);
				String urlString = Constant.RECIPEPIC + module.getImageid()+ ".jpg!m2";
				ImageLoader.getInstance().displayImage(urlString, imageView,
						getDisplayImageOptions());
			}else{
				ImageView imageView = (ImageView) rowView.findViewById(R.id.pimage);
				imageView.setVisibility(View.GONE);
			}
			// Rows without a description hide the text view, so the first, description-only row
			// shows just text and an image row may show just an image.
			if(module.getDescription() != null && module.getDescription().length() > 0){
				TextView tv = (TextView) rowView.findViewById(R.id.content);
				tv.setText(module.getDescription());
			}else{
				TextView tv = (TextView) rowView.findViewById(R.id.content);
				tv.setVisibility(View.GONE);
			}
			preferentialListLayout.addView(rowView);
		}
		
	}
	private void setPDetail() {
		DisplayTool dt = new DisplayTool();
		View rowView = inflater.inflate(R.layout.preferential_list_item, null);
		RelativeLayout pimageLayout = (RelativeLayout) rowView.findViewById(R.id.pimageLayout);
		ViewGroup.LayoutParams lp = pimageLayout.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.width = dt.getAbsolutePixByRelativeDip(this, 312);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.pimage);
		ViewGroup.LayoutParams imageViewlp = imageView.getLayoutParams();
		// The offer image is fixed at 300 by 300 dip, unlike module images, which keep their
		// aspect ratio.
		imageViewlp.height = dt.getAbsolutePixByRelativeDip(this, 300);
		imageViewlp.width = dt.getAbsolutePixByRelativeDip(this, 300);
		String urlString = Constant.RECIPEPIC + po.getImageid()+ ".jpg!s6";
		ImageLoader.getInstance().displayImage(urlString, imageView,
				getDisplayImageOptions());
		TextView nameView = (TextView) rowView.findViewById(R.id.name);
		nameView.setText(po.getTitle());
		TextView quota = (TextView) rowView.findViewById(R.id.quota_text);
		quota.setText("限量" +po.getQuantity()+ "份");
		String og;
		// Prices without a decimal point get ".00" appended and null becomes empty: "12" shows as
		// "12.00", while "12.5" stays "12.5".
		if(po.getOriginal() != null && po.getOriginal().contains(".")){
			og = po.getOriginal();
		}else{
			og = po.getOriginal() == null ? "" : po.getOriginal() + ".00";
		}
		TextView original = (TextView) rowView.findViewById(R.id.original);
		original.setText(og);
		original.getPaint().setFlags(original.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		String pt;
		if(po.getPrice() != null && po.getPrice().contains(".")){
			pt = po.getPrice();
		}else{
			pt = po.getPrice() == null ? "" : po.getPrice() + ".00";
		}
		RelativeLayout priceLayout = (RelativeLayout) rowView.findViewById(R.id.priceLayout);
		priceLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				preferentialAction();
			}
		});
		TextView price = (TextView) rowView.findViewById(R.id.price);
		pt = "￥"+pt;
		// Shrink the currency sign and the decimal part
		SpannableString msp = new SpannableString(pt); 
		// For "￥12.00" (length 6) this span covers indexes 3 to 6, i.e. ".00"; the length check
		// keeps a string of three or fewer characters, such as the bare sign left by a null price,
		// from getting this span.
		if(pt.length() > 3){
			msp.setSpan(new RelativeSizeSpan(0.66f),pt.length()-3,pt.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		msp.setSpan(new RelativeSizeSpan(0.66f),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		price.setText(msp);
		TextView joincount = (TextView) rowView.findViewById(R.id.joincount);
		// The join count is written only when positive; otherwise the text from the layout stays.
		if(po.getJoincount() > 0){
			joincount.setText(po.getJoincount() +"人已参加");
		}
		TextView timeRemaining = (TextView) rowView.findViewById(R.id.timeRemaining);
		Calendar ca = Calendar.getInstance();
		Calendar enddate = string2Calendar(po.getEndtime());
		String endt;
		// Remaining milliseconds are split into whole days, hours and minutes: 95,400,000 ms gives
		// 1 day, a remainder of 9,000,000 ms, then 2 hours and 30 minutes.
		if(enddate.after(ca)){
			long etm = enddate.getTimeInMillis();
			long ctm = ca.getTimeInMillis();
			long compare = etm-ctm;
			long da = compare / (1000 * 60 * 60 * 24);
			long hourSecond = compare%(1000 * 60 * 60 * 24);
			long hour = hourSecond / (1000 * 60 * 60);
			long min = (hourSecond%(1000 * 60 * 60))/(1000 * 60);
			endt = da + "天" + hour + "小时" + min + "分钟";
		}else{
			endt = "小于10分钟";
		}
		timeRemaining.setText(endt);
		preferentialLayout.addView(rowView);
		
	}
	
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone; on a parse failure it prints the
	 * message and returns null.
	 */
	private Calendar string2Calendar(String dateString) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar instance;
		try {
			Date date = df.parse(dateString);
			instance = Calendar.getInstance();
			instance.setTime(date);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
			instance = null;
		}
		return instance;
	}
	
	/**
	 * Checks run in order: network first, then the flag, then the stored user; with no network
	 * only an error text is sent, and Login is started for a result with request code 1.
	 */
	private void preferentialAction(){
		if (netTool.networkAvaliable(PreferentialDetail.this)) {
			if (systemPo != null && systemPo.getIscontributing() == 0) {
				doSearch(po.getId());
			} else {
				GetUser gu = new GetUser(PreferentialDetail.this);
				UsersPo po = gu.selectUserFromPhone();
				if (po != null) {
					Intent i = new Intent(PreferentialDetail.this,PreferentialShop.class);
					// The local po here is the user, so the offer's id and url are read through
					// PreferentialDetail.this.po.
					i.putExtra("id", PreferentialDetail.this.po.getId());
					i.putExtra("url", PreferentialDetail.this.po.getUrl());
					startActivity(i);
				} else {
					Intent i = new Intent(PreferentialDetail.this,Login.class);
					startActivityForResult(i, 1);
				}
			}
		} else {
			Message msg = new Message();
			msg.obj = "系统无法连接网络";
			messageHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Joins the offer rather than loading modules; the join request is sent only when a user is
	 * stored on the phone, but GoodsDetail opens with the offer url in either case.
	 */
	private void doSearch(final String id) {
		progressDialog=ProgressDialog.show(this, "请稍等...","获取显示内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					GetUser gu = new GetUser(PreferentialDetail.this);
					UsersPo po = gu.selectUserFromPhone();
					if(po != null){
						Api api = new Api();
						api.joinPreferentialAction(PreferentialDetail.this, id);
					}
					Intent i = new Intent(PreferentialDetail.this,GoodsDetail.class);
					i.putExtra("url", PreferentialDetail.this.po.getUrl());
					startActivity(i);
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					finish();
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		}.start();
	}
}
