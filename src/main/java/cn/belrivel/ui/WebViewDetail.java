/*
 * Shows a product or video page in a WebView and lets the page upload a picked image. onCreate
 * takes the URL and title from the "shopurl"/"shoptitle" extras, or from a "detailJson" extra when
 * it parses. It appends a machine id to URLs containing "belrivel" and fills commodityPo from the
 * result. It then calls init to configure the WebView, creates the dialog handler and calls
 * loadurl. When the page asks for a file, onShowFileChooser opens an image picker, and
 * onActivityResult shrinks the chosen image through handleFile before passing it back through
 * mUploadFile. The back key walks the WebView history before it closes the activity.
 */
package cn.belrivel.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.BackClickListener;
import cn.belrivel.R;
import cn.belrivel.bean.CommodityPo;
import cn.belrivel.bean.RelatedBasePo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.util.AppPrefs;
import cn.belrivel.util.DeviceInfo;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.LocalCacheManager;
import cn.belrivel.util.PushAliasHelper;

import com.lotuseed.android.Lotuseed;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewDetail extends BelrivelActivity {

	/**
	 * 显示网页的WebView
	 */
	WebView webView;
	/**
	 * 显示标题的TextView
	 */
	TextView webViewTitle;
	/**
	 * 返回按钮的布局
	 */
	private RelativeLayout backlayout;

	/** 商品或者视频的JSON */
	private RelatedBasePo basePo;
	/** 商品链接 */
	private String shopurl;
	/** 商品标题 */
	private String shoptitle;
	TextView finish;

	private ImageView share_Image;
	ImageView mine_Image;

	/**
	 * 文件上传回调
	 */
	private ValueCallback<Uri[]> mUploadFile;
	/**
	 * Matches the picker result in onActivityResult to the chooser launched from
	 * onShowFileChooser.
	 */
	private static final int REQUEST_UPLOAD_FILE_CODE = 12343;

	/**
	 * 封装消息提示框
	 */
	DialogHandler handler = null;

	UsersPo po;
	AppPrefs sharedPreferencesUtil = new AppPrefs();
	String keyWord = "tmall,taobao,intent";
	CommodityPo commodityPo = new CommodityPo();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		webViewTitle = (TextView) findViewById(R.id.title_name);
		webView = (WebView) findViewById(R.id.shoping_webview);
		backlayout = (RelativeLayout) findViewById(R.id.back_layout);
		finish = (TextView) findViewById(R.id.title_finish);
		backlayout.setOnClickListener(new BackClickListener(this));

		mine_Image = (ImageView) findViewById(R.id.mine_img);
		mine_Image.setOnClickListener(new MineClickListener(this));
		share_Image = (ImageView) findViewById(R.id.share_img);
		share_Image.setOnClickListener(new ShareClickListener(this));
		finish.setOnClickListener(new FinishClickListener(this));
		// 获取URL
		Bundle bundle = getIntent().getExtras();
		// "detailJson" is optional; when it is absent the plain "shopurl"/"shoptitle" extras are
		// used as read below.
		String json = (String) bundle.get("detailJson");
		shopurl = getIntent().getStringExtra("shopurl");
		shoptitle = getIntent().getStringExtra("shoptitle");

		PushAliasHelper manager = new PushAliasHelper();
		if (json != null) {
			try {
				// A parsed JSON overrides both extras; on JSONException basePo stays null and the
				// extras are kept.
				basePo = JsonToObject.jsonToRelatedBasePo(new JSONObject(json));
				shopurl = basePo.getUrl();
				shoptitle = basePo.getTitle();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The machine id is joined with the right separator, e.g. ".../item?id=5" becomes
		// ".../item?id=5&machine=<id>" and ".../item" becomes ".../item?machine=<id>".
		if (shopurl != null && shopurl.contains("belrivel")) {
			/** link 带参数的需要添加 & */
			if (shopurl.contains("?")) {
				shopurl += "&machine=" + manager.getMachineId();
			} else {
				shopurl += "?machine=" + manager.getMachineId();
			}
		}

		// Only the URL and title come from the page; every other field is a fixed value.
		commodityPo.setId("");
		commodityPo.setUrl(shopurl);
		commodityPo.setEditorname("");
		commodityPo.setEditorimageid("");
		commodityPo.setDescription("【商品详情】");
		commodityPo.setImageid("14314728");
		commodityPo.setTitle(shoptitle);
		// 初始化WebView容器
		init();

		// The progress dialog shown here is dismissed again in onPause.
		this.showProgress(this);

		// Must be created before loadurl, which sends a message to this handler.
		handler = new DialogHandler(cpreDialog);
		
		// Skips an empty title and the literal text "null", keeping the layout's own title.
		if (!TextUtils.isEmpty(shoptitle) && !shoptitle.equals("null")) {
			webViewTitle.setText(shoptitle);
		}
		loadurl(webView, shopurl);

	}

	/**
	 * 用字符串来处理分享按钮的显示
	 * 
	 * @param url
	 */
	final void getImageVisiable(String url) {
		// The markers are checked in order, so a URL with both shows only the mine icon, and a URL
		// with neither hides both icons.
		if (url.contains("belrivel_show_mine")) {
			share_Image.setVisibility(View.GONE);
			mine_Image.setVisibility(View.VISIBLE);
		} else if (url.contains("belrivel_share")) {
			share_Image.setVisibility(View.VISIBLE);
			mine_Image.setVisibility(View.GONE);
		} else {
			share_Image.setVisibility(View.GONE);
			mine_Image.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing starts here and is closed by the matching calls in onPause.
		MobclickAgent.onResume(WebViewDetail.this);
		MobclickAgent.onPageStart(getClass().getName());
		Lotuseed.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(WebViewDetail.this);
		MobclickAgent.onPageEnd(getClass().getName());
		Lotuseed.onPause(this);
		// Closes the loading dialog when the activity leaves the foreground.
		dismissProgress();
	}

	/**
	 * Must run after webView is looked up and before loadurl: it sets up JavaScript, storage,
	 * zoom, the JS bridge, the user agent and both clients.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
	private void init() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setDownloadListener(new FileDownloadListener(this));
		// Page scripts reach JsBridge through the global object named "local_obj".
		webView.addJavascriptInterface(new JsBridge(this), "local_obj");
		WebSettings webSetting = webView.getSettings();
		webSetting.setDefaultTextEncodingName("UTF-8");
		webSetting.setDatabaseEnabled(true);
		// Geolocation data goes in the app-private "database" directory.
		String dir = getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webSetting.setGeolocationEnabled(true);
		webSetting.setGeolocationDatabasePath(dir);
		// 设置出现缩放工具
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		// 设置加载图
		webView.getSettings().setLoadsImagesAutomatically(true);
		// Looks up setLayerType by reflection; where it does not exist, getMethod throws
		// NoSuchMethodException, which is only printed, and setup goes on.
		try {
			Method m = webView.getClass().getMethod("setLayerType",
					int.class, Paint.class);
			if (m != null) {
				m.invoke(webView, View.LAYER_TYPE_SOFTWARE,
						null);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			webSetting.setDomStorageEnabled(true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE,
					null);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		// Appends app tokens to the default agent, e.g. "<default> MagicKitchen/<version>
		// NetType/<net> DEVICE/<machine id>", so pages can tell the app, network and device apart.
		String agent = webView.getSettings().getUserAgentString();
		String netType = netTool.getNetType(WebViewDetail.this);
		PushAliasHelper manager = new PushAliasHelper();
		String machineId = manager.getMachineId();
		DeviceInfo deviceInfo = new DeviceInfo();
		String version = deviceInfo.getAppVersion();
		agent += " MagicKitchen/" + version + " NetType/" + netType
				+ " DEVICE/" + machineId;
		webView.getSettings().setUserAgentString(agent);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClientImpl(this));
		// Returning true tells the WebView that mUploadFile will be answered later, from
		// onActivityResult.
		webView.setWebChromeClient(new WebChromeClientImpl(this) {
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> uploadFile, FileChooserParams params) {
				mUploadFile = uploadFile;
				startActivityForResult(createCameraIntent(), REQUEST_UPLOAD_FILE_CODE);
				return true;
			}
		});
	}

	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
		galleryIntent.setType("image/*");
		return galleryIntent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The page gets a file only for an OK result that carries a data URI whose MediaStore DATA
		// path is not null.
		if (requestCode == REQUEST_UPLOAD_FILE_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				if (null == mUploadFile) {
					return;
				}
				Uri result = data == null ? null : data.getData();
				if (result != null) {
					ContentResolver cr = this.getContentResolver();
					// Turns the content URI into a filesystem path by reading the MediaStore DATA
					// column of the first row.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor c = cr.query(result, filePathColumn, null, null,
							null);
					c.moveToFirst();
					int columnIndex = c.getColumnIndex(filePathColumn[0]);
					String imgPath = c.getString(columnIndex);
					System.out.println("imgPath = " + imgPath);

					if (imgPath == null) {
						c.close();
						return;
					}

					File imgFile = handleFile(new File(imgPath));
					Uri uri = Uri.fromFile(imgFile);
					mUploadFile.onReceiveValue(new Uri[] { uri });
					mUploadFile = null;
					if (c != null) {
						c.close();
					}
				}
			}

		}
		// Runs for every request code, including the upload one.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes the image in two passes: the first reads only the size, and the second decodes at a
	 * reduced sample size. The result is saved as "upload.png" in the source file's own directory,
	 * replacing any earlier one, and that file is returned.
	 */
	private File handleFile(File imgFile) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		System.out.println("  imageWidth = " + imageWidth + " imageHeight = "
				+ imageHeight);
		// The scale factor is the larger of width and height over a 90dp edge, e.g. 3000×2000 at
		// density 2 gives 3000/180=16 and 2000/180=11, so 16, decoding at about 188×125; a factor
		// below 1 decodes at full size.
		int widthSample = (int) (imageWidth / (metrics.density * 90));
		int heightSample = (int) (imageHeight / (metrics.density * 90));
		System.out.println("widthSample = " + widthSample + " heightSample = "
				+ heightSample);
		int inSampleSize = widthSample >= heightSample ? widthSample
				: heightSample;
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		Bitmap newBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(),
				options);
		System.out.println("newBitmap.size = "
				+ (newBitmap.getRowBytes() * newBitmap.getHeight()));
		File imgOutFile = new File(imgFile.getParentFile(), "upload.png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(imgOutFile);
			// PNG is lossless, so the quality value 50 does not change the output.
			if (newBitmap.compress(Bitmap.CompressFormat.PNG, 50, out)) {
				System.out.println("保存图片成功");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return imgOutFile;
	}

	/**
	 * 判断是否安装了某app
	 * 
	 * @param context
	 *            上下文
	 * @param pkgName
	 *            app包名
	 * @return true为已经安装
	 */
	final boolean isAvilible(Context context, String pkgName) {
		// Collects every installed package name and then checks for an exact match; if the package
		// list is null, the result is false.
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(pkgName);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back get the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Back steps through the page history first; the activity finishes only when no earlier
		// page is left.
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			finish();
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 用于存储Referer,以便查看统计每次加载上拉加载的Referer是哪个页面
	 */
	private String tempreferer = "";
	/**
	 * 网络请求工具类
	 */
	private LocalCacheManager netTool = new LocalCacheManager();
	private Boolean isLoad = false;

	/**
	 * 加载URL
	 * 
	 * @param webView
	 *            需要加载的WebView
	 * @param url
	 *            URL地址
	 */
	final void loadurl(final WebView webView, final String url) {
		// Sends message 0 to the DialogHandler before each load.
		handler.sendEmptyMessage(0);
		Map<String, String> map = new HashMap<String, String>();
		// The previous URL loaded through this method is sent as the Referer; on the first call it
		// is an empty string.
		map.put("Referer", tempreferer);
		webView.loadUrl(url, map);
		// Remembers this URL so the next loadurl call sends it as the Referer.
		tempreferer = url;
	}



}
