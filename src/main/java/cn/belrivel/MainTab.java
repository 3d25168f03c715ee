/*
 * Runs the app's main screen: a splash layer that shows a start image and then a stored series of
 * fading ad images, an optional four-page first-run guide, and a four-tab host whose bottom
 * buttons and top bar setTab keeps in step. onCreate builds the views first (splash, tabs, top
 * bar) and then starts background threads and async tasks that refresh stored server data, check
 * for a newer build and report a mark result through a message handler. Delayed runnables on
 * handlers drive the splash: each ad fades after its own delay, and jump finally hides the layer.
 * A version check can lead through an update dialog to downloading a package into private storage
 * and opening it with the system installer. Back presses are consumed, and a second press within
 * three seconds is needed to exit.
 */
package cn.belrivel;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.http.Api;
import cn.belrivel.bean.AdInfosPo;
import cn.belrivel.bean.ImageListPo;
import cn.belrivel.bean.ImageURI;
import cn.belrivel.bean.RelatedBasePo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.json.JSONObject;
import cn.belrivel.thread.GetCollectionSortThread;
import cn.belrivel.thread.SendOperatingThread;
import cn.belrivel.ui.HomeConfigIndex;
import cn.belrivel.ui.Index;
import cn.belrivel.ui.JumpActivity;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.MineActivity;
import cn.belrivel.ui.NewKitchenFriend;
import cn.belrivel.ui.NewSearchActivity;
import cn.belrivel.ui.WebViewDetail;
import cn.belrivel.ui.weibo.WriteWeibo;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.GetDeviceMemory;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetLocation;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;
import cn.belrivel.view.ClickImageView;
import cn.belrivel.view.CustomProgressDialog;
import cn.belrivel.view.MyViewPager;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.stat.StatService;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 主页面
 */
public class MainTab extends TabActivity implements OnClickListener {
	/**
	 * Request code for the login screen opened from the write button; 05 is an octal literal equal
	 * to 5, and onActivityResult checks it again.
	 */
	private static int WEIBO = 05;
	/**
	 * Topic-filter drop-down that inintChoiceTopWindow builds and showChoiceWindow shows under the
	 * top line; it is static, so each new MainTab replaces the one held for the previous instance.
	 */
	public static PopupWindow mPopupWindowmenu;
	private RelativeLayout topLayout, searchLayout, viewpageLayout, adlayout,
			addLayout;
	public static LinearLayout jinghuaLayout, huitieLayout, zuixinLayout,
			guanzhuLayout;
	private LinearLayout jinghuaLi;
	private ImageView communityImage, recipeImage, homeImage, mymessageImage,
			jinghuaImage, mumessage_new;
	public ImageView startImage;
	private TextView communityText, recipeText, homeText, mymessageText;
	public static TextView jinghuaTextVew;
	private UsersPo po;
	public static TextView iconimage;
	List<View> listViews;
	private TextView jumpTextView;
	private LinearLayout leastLinearLayout;
	private TabHost mHost;
	private Intent mHome, mCommunity, mRecipe, mmymessage;
	private MyViewPagerAdapter viewPagerAdapter;
	private MyViewPager viewpager;
	private ArrayList<View> viewList;
	private NetTool netTool;
	private int bottomLineWidth;
	private Bitmap bitmap;
	private DisplayTool displayTool;
	private Api api;
	public static TextView icontext;
	private ClickImageView write;
	private FrameLayout frameLayout;
	/**
	 * Splash ad result. setView fills it from preferences, and LoadImageState later overwrites it
	 * from a background fetch.
	 */
	public cn.belrivel.bean.Result adImagePo;
	List<ImageListPo> imageListPos = new ArrayList<ImageListPo>();
	private RelativeLayout homeButton, recipeButton, communityButton,
			mymessageButton;
	/**
	 * Running delay in milliseconds, summed over the ad images in onAnimationEnd; it starts at
	 * zero and is only ever added to.
	 */
	private int time = 0;
	public ImageURI imageURIPo = null;
	/**
	 * Holds one ImageView per ad in the same order as imageListPos, so index i in both lists
	 * refers to the same ad.
	 */
	private List<ImageView> imageViewList = new ArrayList<ImageView>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Topic label and topic id passed to WriteWeibo; both start empty and are set by the buttons
	 * in the topic popup.
	 */
	private String text = "";
	private String tid = "";
	private PopupWindow mPopupWindow;
	private SharedPreferencesUtil sharedPreferencesUtil;
	List<HashMap<String, String>> mHashMaps = new ArrayList<HashMap<String, String>>();
	Context context = null;
	private CustomProgressDialog cpreDialog;
	LocalActivityManager manager = null;
	private String pushurl = "";
	/**
	 * Created with the activity on the main thread, so runnables that background threads post
	 * through it (updateView, down, downFailed) run on the UI thread.
	 */
	private Handler handler = new Handler();
	private MessageHandler messageHandler = null;
	private ShowToast st;
	/**
	 * init sets this to true when it shows the first-run guide; that stops the delayed runnable in
	 * jump from leaving full screen, and the guide's last page does it instead.
	 */
	private Boolean quitFlag = false;
	private Toast mToast = null;
	
	/**
	 * Display options shared by the ad image loads in setView; initOptions fills them, and
	 * preparAdlayout calls it before setView.
	 */
	DisplayImageOptions options;
	Md5FileNameGenerator md5FileNameGenerator;
	
	/**
	 * requestWindowFeature must come before setContentView, and every findViewById below depends
	 * on that layout. preparAdlayout starts the splash before the tabs exist. pushurl is read
	 * before initMainView so the home tab intent carries it, and initMainView runs before
	 * initTopView because mumessage_new is assigned in initRadios. The background work starts only
	 * if a connection is available at creation time, and it is not retried later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		displayTool =  new DisplayTool(this);
		sharedPreferencesUtil = new SharedPreferencesUtil();
	  	super.onCreate(savedInstanceState);
	  	requestWindowFeature(Window.FEATURE_NO_TITLE); 
	  	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
	  	                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  	setContentView(R.layout.maintabs);

		adlayout = (RelativeLayout) findViewById(R.id.adlayout);
		preparAdlayout();
		topLayout = (RelativeLayout) findViewById(R.id.topLayout);
		// One third of the screen width, used for the layout parameters built in initMainView, so
		// it has to be computed first.
		bottomLineWidth = (int) (displayTool.getwScreen() / 3.0);
		addLayout = (RelativeLayout) findViewById(R.id.addLayout);
		// pushurl stays "" when the intent has no extras at all.
		if (getIntent() != null && getIntent().getExtras() != null) {
			pushurl = getIntent().getStringExtra("pushurl");
		}
		initMainView();
		initTopView();
		registerBoradcastReceiver();
		netTool = new NetTool();
		api = new Api();
		context = this;

		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		// The screen width is stored only once; a stored value of 0 means it has not been saved
		// yet.
		if(sharedPreferencesUtil.getDisplaywidth(this)==0){
			DisplayMetrics displaysMetrics = new DisplayMetrics(); 
		    getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics); 
		    sharedPreferencesUtil.saveDisplaywidth(this,displaysMetrics.widthPixels);
		}
		// 统计访问量，腾讯
		StatService.trackCustomEvent(this, "onCreate", "");

		MobclickAgent.onError(this);
		
		// The version check, URL percentages, user collections and ad weights are fetched only
		// here, each on its own thread.
		if (netTool.networkAvaliable(this)) {
			doCheckVersion();
			getUrlVisitPercent();
			getUserCollection();
			doAdWeight();
		}
		
		// messageHandler must exist before markTask starts, because the task's onPostExecute sends
		// to it.
		st=new ShowToast(MainTab.this);
		messageHandler=new MessageHandler(st);
		
		//获取当前位置
		NetLocation net=new NetLocation();
		net.initGaode(MainTab.this);
		markTask mTask=new markTask();
		mTask.execute();
		
		//点击加号的事件
		addLayout.setOnClickListener(new OnClickListener() {

			@TargetApi(Build.VERSION_CODES.ECLAIR)
			public void onClick(View v) {
				Intent intent = new Intent(MainTab.this, JumpActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_bottom_in, 0);
			}
		});
		
	}

	/**
	 * Saving "open" first marks the guide as seen, so jump skips it on later launches. Only the
	 * fourth page has a click listener; it hides the guide and leaves full screen. Setting
	 * quitFlag keeps the splash timer from leaving full screen while the guide is up.
	 */
	private void init() {
		sharedPreferencesUtil.saveOpen("open");
		viewpageLayout = (RelativeLayout) findViewById(R.id.viewpageLayout);
		viewpageLayout.setVisibility(View.VISIBLE);
		viewpager = (MyViewPager) findViewById(R.id.viewpager);
		viewList = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		View view1 = inflater.inflate(R.layout.open_image_layout, null);
		View view2 = inflater.inflate(R.layout.open_image_two_layout, null);
		View view3 = inflater.inflate(R.layout.open_image_three_layout, null);
		View view4 = inflater.inflate(R.layout.open_image_foure_layout, null);

		view4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				viewpageLayout.setVisibility(View.GONE);
				// 显示状态栏
				quitFullScreen();
			}
		});
		viewList.add(view1);
		viewList.add(view2);
		viewList.add(view3);
		viewList.add(view4);
		viewPagerAdapter = new MyViewPagerAdapter(viewList);
		viewpager.setAdapter(viewPagerAdapter);
		quitFlag = true;
	}

	/**
	 * 得到启动图片
	 * @param scale
	 */
	private void setStartImage(int scale) {
		// Decodes the raw splash drawable into the bitmap field with inSampleSize = scale (1 keeps
		// it full size, larger values request a smaller bitmap) and shows it in startImage; the
		// skip text and jump recycle that bitmap later. An IOException is only printed.
		try {
			InputStream is = getResources().openRawResource(R.drawable.open_screen);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = scale;
			bitmap = BitmapFactory.decodeStream(is, null, options);
			// 把一个BitMap绘制到ImageView上
			BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
			startImage.setImageDrawable(bmpDraw);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 得到手机剩余内存
	 * @return
	 */
	private float getMemory(){
		// Turns GetDeviceMemory's text into megabytes: "512MB" gives 512, and "1.5GB" gives 1.5 ×
		// 1024 = 1536. Any other unit or an unparsable number gives 0, which the callers treat as
		// low memory.
		GetDeviceMemory getDeviceMemory=new GetDeviceMemory(this);
		String b=getDeviceMemory.getAvailMemory();
		float size = 0;
		try {
			if(b.contains("MB")){
				size = Float.parseFloat(b.replace("MB", ""));
			}else if(b.contains("GB")){
				size = Float.parseFloat(b.replace("GB", "")) * 1024 ;
			}else {
				size = 0;
			}
		
		} catch (Exception e) {
			size = 0;
		}
		return size;
	}


	/**
	 * Chooses the start image resolution from the OS release and free memory, wires the skip text,
	 * configures the image loader and lets setView schedule the ad sequence. LoadImageState starts
	 * last, so this launch's sequence uses ad data that was stored earlier.
	 */
	private void preparAdlayout() {
		// 初始化view
		frameLayout = (FrameLayout) findViewById(R.id.iamgeViewFrame);
		startImage = (ImageView) findViewById(R.id.startImage);
		
        final String imageUri = "drawable://2130837775";
        ImageLoader.getInstance().displayImage(imageUri, startImage);

        //根据系统版本选择图片大小
        String phoneModel=Build.VERSION.RELEASE.replace(" ", "");
    	String flagString = "";
    	if(phoneModel!=null && !"".equals(phoneModel)){
    		flagString = phoneModel.substring(0, 1);
    	}
		Long thresholdBytes = 3686412L;	
    	// On a release starting with 5, the full-size image is decoded only above the threshold.
    	// Otherwise setStartImage is not called and startImage keeps what displayImage set. The
    	// threshold passes through bytes2kb, so it is compared in that method's MB-or-KB scale.
    	if("5".equals(flagString)){
    		float thresholdMb = bytes2kb(thresholdBytes);
			float memory = getMemory(); //剩余内存
			//比较		
    		if(memory > thresholdMb){
    			setStartImage(1);
    		}
    	}else{
    		// On other releases, more than 40 MB free decodes the image at full size; otherwise
    		// scale 3 requests a reduced bitmap.
    		if(getMemory() > 40){
    			setStartImage(1);
    		}else{
    			setStartImage(3);
    		}
    	}

		jumpTextView = (TextView) findViewById(R.id.jumpTextView);
		// The skip text hides the splash at once and frees the decoded bitmap. The delayed
		// runnable in jump repeats this, and the isRecycled check makes that second pass skip
		// recycling.
		jumpTextView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				adlayout.setVisibility(View.GONE);
				// 释放bitmap
				startImage.setImageBitmap(null);
				// bitmap不为空且没有被回收的情况下
				if (bitmap != null && !bitmap.isRecycled()) {
					// 回收
					bitmap.recycle();
				}
			}
		});
		api = new Api();
		adImagePo = new cn.belrivel.bean.Result();
		imageURIPo = new ImageURI();
		this.initOptions(this);
		setView();
		LoadImageState loadImageState = new LoadImageState();
		loadImageState.execute();
	}

	
	/**
	 * 把bytes转成mb，不足1mb时转成kb
	 * @param bytes
	 * @return
	 */
	private  float bytes2kb(long bytes) { 
        // Divides by 1 048 576, rounding up to two decimals; a result above 1 is returned as
        // megabytes, otherwise the value is recomputed in kilobytes, so the unit depends on the
        // size. Example: 2 097 152 gives 2.00, while 512 000 gives 0.49, which is not above 1, so
        // 500.00 is returned.
        BigDecimal filesize = new BigDecimal(bytes); 
        BigDecimal megabyte = new BigDecimal(1024 * 1024); 
        float returnValue = filesize.divide(megabyte, 2, 
                        BigDecimal.ROUND_UP).floatValue(); 
        if (returnValue > 1)
                return (returnValue); 
        BigDecimal kilobyte = new BigDecimal(1024); 
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP) 
                        .floatValue(); 
        return (returnValue); 
} 
	
	/**
	 * 得到启动页面数据
	 */
	private void setView() {
		// Reads the stored ad result; when its state is 1, takes the image list for platform
		// "android_720x1280" (a later matching entry replaces an earlier one) and stacks one
		// ImageView per image in frameLayout. After 1500 ms startImage fades, and when that fade
		// ends each ad gets its click handler and fade delay before jump hides the layer. A null
		// result, a state other than 1, or an exception while building the views falls back to
		// jump(3500).
		try {
			SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
			String line = sharedPreferencesUtil.getBelrivelAdImage();
			adImagePo = JsonToObject.jsonToNewResult(line);
			if (adImagePo != null && adImagePo.getState() == 1) {
				String uriString = adImagePo.getUri();
				imageURIPo = JsonToObject.jsonToImageURI(uriString);
				List<AdInfosPo> adInfosPos = imageURIPo.getAdInfos();
				if(adInfosPos!=null && adInfosPos.size()>0){
					for (AdInfosPo po : adInfosPos) {
						if (po.getPlatform().equals("android_720x1280")) {
							imageListPos = po.getImageList();
						}
					}
				}
				// Walking backward while inserting at index 0 keeps imageViewList in list order.
				// addView draws later children on top, so ad 0, added last, is topmost, and each
				// fade reveals the next ad.
				for (int i = imageListPos.size() - 1; i >= 0; i--) {
					ImageView imageView = new ImageView(this);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					imageLoader
							.displayImage(
									"http://pic.example/web/"
											+ imageListPos.get(i).getImageid()
											+ ".jpg!m2", imageView,
									options);
					imageViewList.add(0, imageView);
					frameLayout.addView(imageView);
				}
				Animation.AnimationListener imageAnimationListener = new AnimationListener() {
					public void onAnimationStart(Animation animation) {

					}

					public void onAnimationRepeat(Animation animation) {

					}

					// Fires once the 600 ms fade of startImage ends, so every delay scheduled
					// below counts from that moment.
					public void onAnimationEnd(Animation animation) {
						for (int i = 0; i < imageViewList.size(); i++) {

							ImageView imageView = imageViewList.get(i);
							final ImageListPo po = imageListPos.get(i);
							// An ad with an empty uri still gets an empty click listener; that
							// makes the view clickable, so taps stop at it.
							if (po.getUri() != null && po.getUri().length() > 0) {
								imageView.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										// A uri containing "belrivel:" is handed to the system as
										// a view intent; any other uri opens in WebViewDetail,
										// wrapped as RelatedBasePo JSON under "detailJson".
										if (po.getUri().contains("belrivel:")) {
											Uri u = Uri.parse(po.getUri());
											startActivity(new Intent(Intent.ACTION_VIEW, u));
										} else {
											RelatedBasePo basePo=new RelatedBasePo();
											basePo.setUrl(po.getUri());
											basePo.setTitle("详情");
											 JSONObject json=new JSONObject(basePo);
											 String detailJson=json.toString();
											Intent i=new Intent(MainTab.this, WebViewDetail.class);
											i.putExtra("detailJson", detailJson);
											startActivity(i);
										}
									}

								});
							} else {
								imageView.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {

									}
								});
							}
							// Each ad adds its time in seconds × 1000 plus the 600 ms fade, and
							// the float sum is narrowed to int. Example: times "2" and "3" give
							// 2600, then 6200. Ad 0 fades at 2600, and the last ad is not faded
							// but removed with the layer by jump(6200).
							time += Float.parseFloat(imageListPos.get(i)
									.getTime()) * 1000 + 600;
							if (i != imageViewList.size() - 1) {
								setViewGoneTime(time, imageView);
							}
						}
						jump(time);
					}
				};
				setViewGoneTime(1500, startImage, imageAnimationListener);
			} else {
				jump(3500);
			}
		} catch (Exception e) {
			jump(3500);
		}
	}

	/**
	 * 跳转
	 */
	private void jump(int time) {
		// The Handler binds to the calling thread's looper, which is the UI thread for every
		// caller here. After time ms it hides the splash and recycles the bitmap, with the same
		// guard as the skip text.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				adlayout.setVisibility(View.GONE);
				// 释放bitmap
				startImage.setImageBitmap(null);
				// bitmap不为空且没有被回收的情况下
				if (bitmap != null && !bitmap.isRecycled()) {
					// 回收
					bitmap.recycle();
				}
				// Leaves full screen only if the guide was seen on an earlier launch. On first
				// launch init has set quitFlag, so full screen stays until the guide's last page
				// is tapped.
				String open = sharedPreferencesUtil.getOpen();
				if (open != null
						&& open.length() > 0 && quitFlag == false) {
					// 显示状态栏
					quitFullScreen();
				}
			}
		}, time);
		// 首次打开时显示引导页
		String open = sharedPreferencesUtil.getOpen();
		// This check runs at once rather than after the delay, so on first launch the guide pager
		// is set up while the splash is still showing.
		if (open == null || (open != null && open.length() == 0)) {
			init();
		}
	}

	/**
	 * Removes the full-screen bit from the window flags and clears FLAG_LAYOUT_NO_LIMITS, which
	 * brings the status bar back.
	 */
	private void quitFullScreen() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * Overload without a listener, used for the individual ad images.
	 */
	private void setViewGoneTime(final int visiabletime, final ImageView imageView) {
		setViewGoneTime(visiabletime, imageView, null);
	}
	
	/**
	 * After visiabletime ms, attaches a 600 ms fade-out and marks the view GONE at once; the
	 * attached animation is what shows the fade. The listener may be null; setView passes one to
	 * chain the ad sequence off the start image's fade.
	 */
	private void setViewGoneTime(final int visiabletime, final ImageView imageView, final AnimationListener listener) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// 淡出动画
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
				animation.setDuration(600);// 设置动画持续时间
				imageView.setAnimation(animation);
				animation.setAnimationListener(listener);
				animation.startNow();
				imageView.setVisibility(View.GONE);
			}
		}, visiabletime);
	}
	
	/**
	 * Universal Image Loader加载图片
	 * 
	 * @param context
	 */
	public void initOptions(Context context) {

		// Initialises the process-wide ImageLoader singleton with reduced thread priority,
		// newest-first (LIFO) task order and a disk cache file name generator. It then builds
		// options that cache in memory and on disk, for use in setView.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(md5FileNameGenerator)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
		
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new SimpleBitmapDisplayer())
		.build();
		

}

	/**
	 * Must run after initMainView, because mumessage_new is assigned in initRadios and read at the
	 * end here. Sets the top bar up in its home-tab state, with the title hidden and search shown,
	 * and prepares the filter popup.
	 */
	private void initTopView() {
		iconimage = (TextView) findViewById(R.id.iconimage);
		iconimage.setVisibility(View.GONE);
		searchLayout = (RelativeLayout) findViewById(R.id.firstPageSearchLayout);
		searchLayout.setVisibility(View.VISIBLE);
		icontext = (TextView) findViewById(R.id.icontext);
		write = (ClickImageView) findViewById(R.id.writetopic);
		jinghuaLi = (LinearLayout) findViewById(R.id.jinghua);
		jinghuaImage = (ImageView) findViewById(R.id.jinghuaImage);
		jinghuaTextVew = (TextView) findViewById(R.id.jinghuaTextView);
		inintChoiceTopWindow();
		// Shows the filter popup and flips the arrow up; the handlers in inintChoiceTopWindow flip
		// it back down.
		jinghuaLi.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// 显示
				showChoiceWindow();
				jinghuaImage.setImageResource(R.drawable.jinghua_up);
			}
		});
		write.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Writing needs both a connection and a stored user. Without a user, login opens
				// with WEIBO, and onActivityResult continues to the topic popup.
				if (netTool.networkAvaliable(MainTab.this)) {
					GetUser gu=new GetUser(MainTab.this);
					UsersPo po = gu
							.selectUserFromPhone();
					if (po != null) {
						Intent i = new Intent(MainTab.this,
						WriteWeibo.class);
						i.putExtra("text", text);
						i.putExtra("tid", tid);
						i.putExtra("flag", "1");
						startActivity(i);
					} else { //登录
						Intent i = new Intent(MainTab.this,
								LoginActivity.class);
						startActivityForResult(i, WEIBO);
					}
				}else{
					Toast.makeText(MainTab.this, "请检查网络连接~", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		searchLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MainTab.this, NewSearchActivity.class);
				startActivity(intent);
			}
		});
		//判断是否有新消息
		if(sharedPreferencesUtil.getIsNewMessage(this)){
			mumessage_new.setVisibility(View.VISIBLE);
		}else{
			mumessage_new.setVisibility(View.GONE);
		}
	}

	/**
	 * Anchored under topline, with update() called after showing to refresh its position.
	 */
	private void showChoiceWindow() {
		mPopupWindowmenu.showAsDropDown(findViewById(R.id.topline));
		mPopupWindowmenu.update(); // 为了确保显示的位置正确
	}

	/**
	 * Builds a full-size, focusable popup. The background drawable together with
	 * setOutsideTouchable lets outside touches dismiss it. The "least" area closes it and resets
	 * the arrow. The touch interceptor resets the arrow on every touch and returns false, so the
	 * popup still handles the event.
	 */
	private void inintChoiceTopWindow() {
		mPopupWindowmenu = null;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.show_menu, null);
		leastLinearLayout = (LinearLayout) view.findViewById(R.id.least);
		leastLinearLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				jinghuaImage.setImageResource(R.drawable.jinghua_down);
				mPopupWindowmenu.dismiss();
			}
		});
		jinghuaLayout = (LinearLayout) view.findViewById(R.id.jinghua_layout);
		huitieLayout = (LinearLayout) view.findViewById(R.id.huiite_layout);
		zuixinLayout = (LinearLayout) view.findViewById(R.id.zuixin_layout);
		guanzhuLayout = (LinearLayout) view.findViewById(R.id.guanzhu_layout);
		mPopupWindowmenu = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		// 这句是为了防止弹出菜单获取焦点之后，点击activity的其他组件没有响应
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindowmenu.setBackgroundDrawable(dw);
		mPopupWindowmenu.setOutsideTouchable(true);
		mPopupWindowmenu.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				jinghuaImage.setImageResource(R.drawable.jinghua_down);
				return false;
			}
		});
	}

	// 访问Api数据，得到网址访问百分比并保存
	private void getUrlVisitPercent() {
		// Fetches the URL visit percentages on a plain thread and stores the raw string; any
		// failure skips the save silently.
		new Thread() {
			public void run() {
				try {
					String line = api.getUrlVisitPercent();
					sharedPreferencesUtil.saveUrlVisitPercent(MainTab.this, line);
				} catch (Exception e) {
				}
				super.run();
			}

		}.start();

	}

	
	//启动同步用户操作和收藏分类的线程
	private void getUserCollection() {
		// Starts SendOperatingThread and GetCollectionSortThread from a wrapper thread; both get
		// the activity as context and run independently of each other.
		new Thread() {
			public void run() {
				try {
					SendOperatingThread sthread = new SendOperatingThread(MainTab.this);
					sthread.start();					
					GetCollectionSortThread thread = new GetCollectionSortThread(MainTab.this);
					thread.start();
				} catch (Exception e) {
				}
				super.run();
			}

		}.start();

	}
	//更新广告权重
	private void doAdWeight(){
		// Fetches the Android ad data and stores it; a failure is printed and the save is skipped.
		new Thread(){
			public void run(){
				try {
					String line = api.getAdForAndroid();
					sharedPreferencesUtil.saveAdForAndroid(line);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	
	}
	
	/**
	 * Wraps checkVersion, so any exception, including a NumberFormatException from a non-numeric
	 * server version, is printed instead of ending the app.
	 */
	private void doCheckVersion() {
		new Thread() {
			public void run() {
				try {
					checkVersion();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};

		}.start();
	}

	/**
	 * Compares the installed versionCode of package "cn.belrivel" with the server version; for
	 * example, installed 40 and server "41" lead to updateView. It runs on a background thread, so
	 * all UI work is posted.
	 */
	private void checkVersion() {
		String pName = "cn.belrivel";
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(pName,
					PackageManager.GET_CONFIGURATIONS);
			int versionCode = pinfo.versionCode;			
			String versionString = api.getVersion();
			int version = Integer.valueOf(versionString);
			if (version > versionCode) {
				updateView();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts the dialog creation to the UI handler, since checkVersion runs off the main thread.
	 */
	private void updateView() {
		handler.post(new Runnable() {
			public void run() {
				setDownLoadView();
			}
		});
	}

	/**
	 * Cancels any dialog still held before creating a new one, so only the latest is kept. The
	 * update dialog's click and downFile each call this, and the second call replaces the first.
	 */
	protected void showProgress(Context context) {
		if (cpreDialog != null) {
			cpreDialog.cancel();
		}
		cpreDialog = new CustomProgressDialog(context);
		cpreDialog.show();
	}

	protected void dismissProgress() {
		if (cpreDialog != null && cpreDialog.isShowing()) {
			cpreDialog.dismiss();
		}
	}

	/**
	 * The positive button starts the download; the negative button only closes the dialog.
	 */
	private void setDownLoadView() {
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("系统更新")
				.setMessage("发现新版本，请更新！")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								showProgress(MainTab.this);
								downFile(Api.APK_URL);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).create();
		dialog.show();
	}

	/**
	 * Streams the response body in 1024-byte chunks into the private file belrivel.apk, and
	 * opening it without append mode truncates an older copy. From Android N, MODE_WORLD_READABLE
	 * throws a SecurityException, so private mode is used and update grants the installer access
	 * through FileProvider. Success posts down; protocol and I/O errors post downFailed; finally
	 * closes both streams.
	 */
	void downFile(final String url) {
		showProgress(this);
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					is = entity.getContent();
					if (is != null) {
						fileOutputStream = MainTab.this.openFileOutput(
								"belrivel.apk", Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
										? Context.MODE_PRIVATE : Context.MODE_WORLD_READABLE);
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				} finally {
					closeQuietly(is);
					closeQuietly(fileOutputStream);
				}
			}
		}.start();
	}

	/**
	 * Runs on the UI thread: closes the progress dialog and shows a toast asking the user to check
	 * the network.
	 */
	private void downFailed() {
		handler.post(new Runnable() {
			public void run() {
				dismissProgress();
				Toast.makeText(MainTab.this, "下载失败，请检查网络连接~", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Ignores null and any IOException from close, so cleanup in finally cannot throw past the
	 * earlier result.
	 */
	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Closes the progress dialog and starts installation on the UI thread once the file is fully
	 * written.
	 */
	private void down() {
		handler.post(new Runnable() {
			public void run() {
				dismissProgress();
				update();
			}
		});
	}

	/**
	 * Builds a content URI through the authority package name + ".opm.fileprovider", which has to
	 * match a provider declared for the app, and grants the installer read permission on it.
	 */
	private void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String s = getFilesDir().getPath()
				+ "/belrivel.apk";
		intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".opm.fileprovider",
				new File(getFilesDir(), "belrivel.apk")), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}

	/**
	 * Confirmation dialog whose positive button kills the current process and then calls
	 * System.exit; the negative button only closes it.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainTab.this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());

				System.exit(0);
			}
		});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Static, so it is shared across instances; true for 3 seconds after the first back press.
	 */
	private static Boolean isExit = false;

	/**
	 * Consumes every back key event, but only ACTION_DOWN counts, so the up event of the same
	 * press is not taken as the second press.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				exitBy2Click();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * First press sets the flag and shows a centred custom toast, and a Timer clears the flag
	 * after 3000 ms on its own thread. A second press within that window finishes the activity and
	 * exits the process.
	 */
	private void exitBy2Click() {
		if (isExit == false) {
			isExit = true; // 准备退出
			mToast = new Toast(getApplicationContext());
			mToast.setDuration(Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			TextView textView = new TextView(this);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setTextColor(getResources().getColor(R.color.title));
			textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_textview));
			textView.setText("再按一次退出网上厨房");
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(displayTool.dip2px(15), displayTool.dip2px(10),
					displayTool.dip2px(15), displayTool.dip2px(10));
			
			mToast.setView(textView);	
			mToast.show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {

				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 3000); // 3秒后重置退出标志
		} else {
			finish();
			System.exit(0);
		}
	}

	/**
	 * Builds the four tab intents, with the home intent carrying pushurl, binds the bottom
	 * buttons, and adds the tabs.
	 */
	private void initMainView() {
		listViews = new ArrayList<View>();
		mHome = new Intent(this, Index.class);
		mHome.putExtra("pushurl", pushurl);
		mCommunity = new Intent(this, NewKitchenFriend.class);
		mRecipe = new Intent(this, HomeConfigIndex.class);
		mmymessage = new Intent(this, MineActivity.class);
		initRadios();
		setupIntent();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				bottomLineWidth, displayTool.dip2px(2));
		params.setMargins(0, 0, 0, 0);
	}

	/**
	 * Routes all four bottom buttons to this activity's onClick and caches their icon and label
	 * views.
	 */
	private void initRadios() {
		homeButton = (RelativeLayout) findViewById(R.id.homeLayout);
		homeButton.setOnClickListener(this);
		recipeButton = (RelativeLayout) findViewById(R.id.recipeLayout);
		recipeButton.setOnClickListener(this);
		communityButton = (RelativeLayout) findViewById(R.id.communityLayout);
		communityButton.setOnClickListener(this);
		mymessageButton = (RelativeLayout) findViewById(R.id.mymessageLayout);
		mymessageButton.setOnClickListener(this);

		homeImage = (ImageView) findViewById(R.id.homeImage);
		recipeImage = (ImageView) findViewById(R.id.recipeImage);
		communityImage = (ImageView) findViewById(R.id.communityImage);
		mymessageImage = (ImageView) findViewById(R.id.mymessageImage);

		homeText = (TextView) findViewById(R.id.homeText);
		recipeText = (TextView) findViewById(R.id.recipeText);
		communityText = (TextView) findViewById(R.id.communityText);
		mymessageText = (TextView) findViewById(R.id.mymessageText);
		
		mumessage_new = (ImageView) findViewById(R.id.mumessage_new);
	}

	/**
	 * Resets all four buttons to their plain icons and grey text and shows topLayout again, since
	 * the mymessage tab hides it; setTab calls this first and then highlights one button.
	 */
	private void initTabButton() {
		topLayout.setVisibility(View.VISIBLE);

		homeImage.setImageResource(R.drawable.tabbar_recommend);
		recipeImage.setImageResource(R.drawable.tabbar_recipes);
		communityImage.setImageResource(R.drawable.tabbar_community);
		mymessageImage.setImageResource(R.drawable.tabbar_mine);

		homeText.setTextColor(this.getResources().getColor(R.color.f888888));
		recipeText.setTextColor(this.getResources().getColor(R.color.f888888));
		communityText
				.setTextColor(this.getResources().getColor(R.color.f888888));
		mymessageText.setTextColor(this.getResources()
				.getColor(R.color.f888888));
	}

	/**
	 * Tab order 0 home, 1 recipe, 2 community, 3 mymessage matches the switch in onResume, and the
	 * tags match setCurrentTabByTag in setTab.
	 */
	private void setupIntent() {
		this.mHost = this.getTabHost();
		mHost.addTab(buildTabSpec("home", R.string.home,
				R.drawable.home, this.mHome));
		mHost.addTab(buildTabSpec("recipe", R.string.chugui,
				R.drawable.recipesort, this.mRecipe));
		mHost.addTab(buildTabSpec("community", R.string.community,
				R.drawable.community, this.mCommunity));
		mHost.addTab(buildTabSpec("mymessage", R.string.mymessage,
				R.drawable.recipesort, this.mmymessage));
	}

	/**
	 * Each tab's content is the activity started from the given intent; its label and icon come
	 * from resources.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return this.mHost
				.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}

	/**
	 * Four message actions show the red dot. "new_friend_topic" and "Have_newmessage" are also
	 * registered but change nothing here. The receiver only ever shows the dot; hiding it comes
	 * from the stored flag in onResume.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("broadcast_common") ||action.equals("broadcast_comment_atme")||
					action.equals("broadcast_secret")||(action.equals("broadcast_fans"))){
				mumessage_new.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Called in onCreate and again in onRestart, paired with the unregister in onStop; the try
	 * there absorbs the exception thrown when the receiver is not registered.
	 */
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("broadcast_common");
		myIntentFilter.addAction("broadcast_fans");
		myIntentFilter.addAction("broadcast_secret");
		myIntentFilter.addAction("broadcast_comment_atme");
		myIntentFilter.addAction("new_friend_topic");
		myIntentFilter.addAction("Have_newmessage");
		this.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onStop() {
		try {
			this.unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		registerBoradcastReceiver();
	}

	/**
	 * Works out which button to highlight from the current tab index, defaulting to home.
	 * Exceptions are swallowed so the analytics resume calls below still run.
	 */
	public void onResume() {
		super.onResume();
		try {
			initTabButton();
			int id = R.id.homeLayout;
			switch (mHost.getCurrentTab()) {
				case 0:
					id = R.id.homeLayout;
					break;
				case 1:
					id = R.id.recipeLayout;
					break;
				case 2:
					id = R.id.communityLayout;
					break;
				case 3:
					id = R.id.mymessageLayout;
					break;
			}
			setTab(id);
			if(sharedPreferencesUtil.getIsNewMessage(this)){
				mumessage_new.setVisibility(View.VISIBLE);
			}else{
				mumessage_new.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the login started with WEIBO, plus a user actually stored
		// afterwards, opens the topic popup.
		if (resultCode == RESULT_OK && requestCode == WEIBO) {
			GetUser gu=new GetUser(this);
			UsersPo po =gu.selectUserFromPhone();
			if (po != null) {
				showQuoteWindow();
			}
		}
	}

	/**
	 * The popup is rebuilt on every call, and showing it is posted to the UI queue, so it happens
	 * after onActivityResult has returned.
	 */
	private void showQuoteWindow() {
		inintQuoteTopWindow();
		findViewById(R.id.writetopic).post(new Runnable() {
			public void run() {
				mPopupWindow.showAtLocation(
						(View) findViewById(R.id.writetopic), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						0, 0);
				// 为了确保显示的位置正确
				mPopupWindow.update();
			}
		});
	

	}

	/**
	 * Each topic button closes the popup, stores its label and id into text and tid, and starts
	 * WriteWeibo. The hodgepodge button sends whatever text and tid already hold, which is empty
	 * unless set before. Cancel only closes. Outside touches do not dismiss this popup.
	 */
	private void inintQuoteTopWindow() {
		mPopupWindow = null;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.kitchenfriendpopwindows, null);
		// PopupWindow(contentView, width, height)
		mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 这句是为了防止弹出菜单获取焦点之后，点击activity的其他组件没有响应
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);

		view.findViewById(R.id.health_layout).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mPopupWindow.dismiss();
						text = "健康养生";
						tid = "1698304";
						startWriteWeibo();
					}
				});

		view.findViewById(R.id.kitchen_skills_layout).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mPopupWindow.dismiss();
						text = "厨房技巧";
						tid = "4156204";
						startWriteWeibo();
					}
				});

		view.findViewById(R.id.hodgepodge_layout).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mPopupWindow.dismiss();
						startWriteWeibo();
					}
				});

		view.findViewById(R.id.family_life_layout).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mPopupWindow.dismiss();
						text = "家庭生活";
						tid = "5576339";
						startWriteWeibo();
					}
				});

		view.findViewById(R.id.beuaty_layout).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mPopupWindow.dismiss();
						text = "美容瘦身";
						tid = "1429737";
						startWriteWeibo();
					}
				});
		view.findViewById(R.id.for_menu_layout).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mPopupWindow.dismiss();
						text = "寻求菜谱";
						tid = "1479164";
						startWriteWeibo();
					}
				});
		view.findViewById(R.id.rear_children_layout).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mPopupWindow.dismiss();
						text = "养儿育女";
						tid = "5576351";
						startWriteWeibo();
					}
				});

		view.findViewById(R.id.play_layout).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mPopupWindow.dismiss();
						text = "美食游记";
						tid = "5576497";
						startWriteWeibo();
					}
				});
		view.findViewById(R.id.bake_world_layout).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mPopupWindow.dismiss();
						text="烘焙天地";
						tid="2273099";
						startWriteWeibo();
					}
				});

		view.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});

	}

	/**
	 * Uses the same extras as the direct write path in initTopView: text, tid and flag "1".
	 */
	private void startWriteWeibo() {
		Intent i = new Intent(MainTab.this, WriteWeibo.class);
		i.putExtra("text", text);
		i.putExtra("tid", tid);
		i.putExtra("flag", "1");
		startActivity(i);
	}

	/**
	 * Tapping home broadcasts "Refresh_homr" every time, even when home is already showing, before
	 * switching tabs.
	 */
	public void onClick(View v) {
		if(v.getId()==R.id.homeLayout){
			Intent intent=new Intent("Refresh_homr");
			sendBroadcast(intent);
		}
		setTab(v.getId());

	}
	
	/**
	 * An unknown id leaves all buttons unselected and the current tab unchanged. Only community
	 * shows the write and filter controls; home shows search instead of a title; mymessage hides
	 * the whole top bar until the next initTabButton call.
	 */
	private void setTab(int viewId){
		this.initTabButton();

		switch (viewId) {
			case R.id.recipeLayout: {
				this.recipeImage
						.setImageResource(R.drawable.tabbar_recipes_selected);
				this.recipeText.setTextColor(this.getResources().getColor(
						R.color.fff7600));
				write.setVisibility(View.GONE);
				jinghuaLi.setVisibility(View.GONE);
				jinghuaImage.setImageResource(R.drawable.jinghua_down);
				iconimage.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.GONE);
				iconimage.setText("橱柜");
				mHost.setCurrentTabByTag("recipe");
				break;
			}
			case R.id.homeLayout: {
				this.homeImage
						.setImageResource(R.drawable.tabbar_recommend_selected);
				this.homeText.setTextColor(this.getResources().getColor(
						R.color.fff7600));
				write.setVisibility(View.GONE);
				jinghuaLi.setVisibility(View.GONE);
				jinghuaImage.setImageResource(R.drawable.jinghua_down);
				iconimage.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				mHost.setCurrentTabByTag("home");
				break;
			}
			case R.id.communityLayout: {
				this.communityImage
						.setImageResource(R.drawable.tabbar_community_selected);
				this.communityText.setTextColor(this.getResources().getColor(
						R.color.fff7600));
				write.setVisibility(View.VISIBLE);
				jinghuaLi.setVisibility(View.VISIBLE);
				jinghuaImage.setImageResource(R.drawable.jinghua_down);
				iconimage.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.GONE);
				iconimage.setText("厨友汇");
				mHost.setCurrentTabByTag("community");
				break;
			}
			case R.id.mymessageLayout: {
				this.mymessageImage
						.setImageResource(R.drawable.tabbar_mine_selected);
				this.mymessageText.setTextColor(this.getResources().getColor(
						R.color.fff7600));
				topLayout.setVisibility(View.GONE);
				write.setVisibility(View.GONE);	
				jinghuaImage
				.setImageResource(R.drawable.jinghua_down);
				jinghuaLi.setVisibility(View.GONE);
				iconimage.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.GONE);
				iconimage.setText("我的");
				mHost.setCurrentTabByTag("mymessage");
				break;
			}
		}
	}
	
	//手机滑动
	private class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * Pages are returned as their own keys, so isViewFromObject can compare by identity.
		 */
		private List<View> mListViews;
		private int mChildCount = 0;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Records the page count so that the next that-many getItemPosition calls, one per
		 * existing page, return POSITION_NONE; ViewPager then destroys and re-creates every page
		 * before falling back to the default answer.
		 */
		@Override
		public void notifyDataSetChanged() {
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}
	}
	
	
	
	
	
	/**
	 * Calls api.Mark off the UI thread, and an exception leaves the result null so nothing is
	 * shown. A parsed result with state 1 sends its message text to messageHandler from
	 * onPostExecute on the UI thread.
	 */
	private class markTask extends AsyncTask<Integer, String, String> {


        @Override
        protected void onPreExecute() {
        
        }


        @Override
        protected String doInBackground(Integer... params) {
        	String s=null;
			try {
				s = api.Mark(MainTab.this);
			} catch (Exception e) {
				e.printStackTrace();
			}      	
            return s;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result!=null){
				cn.belrivel.bean.Result re =JsonToObject.jsonToNewResult(result);
				if(re!=null&&re.getState()==1){
					Message msg=new Message();
					msg.obj=re.getMessage();
					messageHandler.sendMessage(msg);
				}
            }      
        }
    }
	
	/**
	 * Fetches a fresh ad result into adImagePo and makes two more API calls off the UI thread.
	 * setView has already read the stored data by then, and onPostExecute adds nothing.
	 */
	public class LoadImageState extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... arg0) {
			adImagePo = api.getAdImage();
			api.selectWeiboIdListeBelrivel("friend", "", "", MainTab.this);
			api.checkMachine();
			return null;
		}
		
		@Override
		protected void onPostExecute(String aVoid) {
			super.onPostExecute(aVoid);
		}
	}
	
	
}
