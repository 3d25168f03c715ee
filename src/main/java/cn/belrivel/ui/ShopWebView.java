/*
 * Shows a shop page in a WebView, taking its address from a JSON detail extra or a plain URL extra
 * and tagging addresses containing "belrivel" with a machine query parameter. onCreate resolves
 * the URL, sets the header icons from markers in it, configures the WebView in init(), then loads
 * through loadurl, which sends the previous address as a Referer header. onActivityResult
 * completes a page's image upload by shrinking the chosen picture and passing its file URI to the
 * pending callback. The back key walks the web history before closing the activity.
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
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.CommodityPo;
import cn.belrivel.bean.RelatedBasePo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.util.DeviceIdHelper;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.NetTool;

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

public class ShopWebView extends BelrivelActivity {
	WebView webView;
	TextView finish;
	private RelativeLayout backLayout;
	private ImageView share_Image;
	TextView webViewTitle;
	ImageView mine_Image;
	UsersPo po;
	private String shopurl;
	private String shoptitle;
	/**
	 * Callback for a pending file request; onActivityResult gives it one value, a URI or null, and
	 * then clears it.
	 */
	ValueCallback<Uri> mUploadFile;
	/**
	 * Must equal the request code used when the chooser is started, since onActivityResult filters
	 * on it.
	 */
	static final int REQUEST_UPLOAD_FILE_CODE = 12343;
	private RelatedBasePo basePo;
	DialogHandler handler = null;
	private NetTool netTool = new NetTool();
	/**
	 * Assigned in onCreate before init() runs, because init() appends it to the user agent string.
	 */
	private String machineId = "";

	CommodityPo commodityPo = new CommodityPo();
	Boolean isBack = false;
	/**
	 * Last URL passed to loadurl, sent as Referer on the next load; it starts as the raw shopurl,
	 * before the machine parameter is appended.
	 */
	private String tempreferer="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_webview_new);
		webViewTitle = (TextView) findViewById(R.id.titleLayout);
		webView = (WebView) findViewById(R.id.webview);
		finish = (TextView) findViewById(R.id.finish);
		finish.setOnClickListener(new FinishClickListener(this));
		backLayout = (RelativeLayout) findViewById(R.id.backlayout);
		backLayout.setOnClickListener(new BackClickListener(this));
		mine_Image = (ImageView) findViewById(R.id.mine_Image);
		mine_Image.setOnClickListener(new MineClickListener(this));
		share_Image = (ImageView) findViewById(R.id.share_Image);
		share_Image.setOnClickListener(new ShareClickListener(this));
		String basePoJson = (String) getIntent().getExtras()
				.get("detailJson");
		shopurl = this.getIntent().getStringExtra("shopurl");
		shoptitle = this.getIntent().getStringExtra("shoptitle");
		commodityPo.setId("");
		commodityPo.setUrl(shopurl);
		commodityPo.setTitle("厨币商城");
		commodityPo.setEditorname("");
		commodityPo.setEditorimageid("");
		commodityPo.setDescription("我在#示例美食客户端#发现了【商品详情】，很不错哦，分享给大家！(分享自@示例美食)");
		commodityPo.setImageid("14314728");

		if (shopurl != null) {
			getImageVisiable(shopurl);
		}
		DeviceIdHelper deviceIdHelper = new DeviceIdHelper();
		machineId = deviceIdHelper.getDeviceId();
		
		tempreferer=shopurl;
		
		// The JSON extra takes precedence; shopurl is used only when detailJson is absent.
		if (basePoJson != null) {
			try {
				basePo = JsonToObject.jsonToRelatedBasePo(new JSONObject(
						basePoJson));
				webView.loadUrl(basePo.getUrl());
				String url = basePo.getUrl();

				// Uses '&' when a query string already exists and '?' otherwise; e.g. a URL ending
				// item?id=5 becomes item?id=5&machine= followed by the device id.
				if (url.contains("belrivel")) {
					if (url.contains("?")) {
						url = url + "&machine=" + deviceIdHelper.getDeviceId();
					} else {
						url = url + "?machine=" + deviceIdHelper.getDeviceId();
					}
					
				}
				basePo.setUrl(url);
				webView.loadUrl(basePo.getUrl());
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (shopurl != null) {

			if (shopurl.contains("belrivel")) {
				if (shopurl.contains("?")) {
					shopurl = shopurl + "&machine=" + deviceIdHelper.getDeviceId();
				} else {
					shopurl = shopurl + "?machine=" + deviceIdHelper.getDeviceId();
				}
			}
			
			
			basePo = new RelatedBasePo();
			basePo.setTitle(shoptitle);
			basePo.setUrl(shopurl);
			webView.loadUrl(shopurl);
		}
		// init() must come before loadurl so settings, user agent and clients apply, and handler
		// must be set first because loadurl messages it.
		init();
		showProgress(this);
		handler = new DialogHandler(cpreDialog);
		// If neither extra was supplied, basePo is still null here; the exception is caught and
		// printed and no title or load follows.
		try {
			if (basePo.getTitle() != null
					&& !"null".equals(basePo.getTitle())) {
				webViewTitle.setText(basePo.getTitle());
			}
		    this.loadurl(webView, basePo.getUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Markers in the URL choose the header icon: belrivel_show_mine shows mine, belrivel_share
	 * shows share, anything else hides both; mine wins when both appear.
	 */
	final void getImageVisiable(String url) {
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
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getName());
		Lotuseed.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getName());
		Lotuseed.onPause(this);
		dismissProgress();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
	private void init() {

		webView.setDownloadListener(new FileDownloadListener(this));

		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");

		webSettings.setDatabaseEnabled(true);
		String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webView.getSettings().setLoadsImagesAutomatically(true);

		// Looks up setLayerType by reflection, so on API levels without it the lookup fails at run
		// time as NoSuchMethodException and is printed.
		Method m;
		try {
			m = webView.getClass().getMethod("setLayerType",
					new Class[] { int.class, Paint.class });
			if (m != null) {
				m.invoke(webView, 1, null);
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

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptEnabled(true); 
      
		String useragent=webView.getSettings().getUserAgentString();
		// Appends app name and version, current network type and device id to the stock user agent
		// so pages can identify this client.
		useragent=useragent+" MagicKitchen/11.4.2"+" NetType/"+netTool.getNetType(this)+" DEVICE/"+machineId;
		webView.getSettings().setUserAgentString(useragent);
		
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new ShopWebViewClient(this));
		webView.setWebChromeClient(new ShopWebChromeClient(this));
	}

	/**
	 * Returns a content picker restricted to image MIME types; the capture intent created first is
	 * replaced.
	 */
	Intent createCameraIntent() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		return i;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_UPLOAD_FILE_CODE
				&& resultCode == Activity.RESULT_OK) {
			if (mUploadFile == null) {
				return;
			}

			// The URI is resolved to a file path through the MediaStore DATA column, because
			// handleFile decodes a real file.
			Uri imgUri = data == null ? null : data.getData();
			if (imgUri != null) {
				ContentResolver cr = getContentResolver();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = cr.query(imgUri, filePathColumn, null, null,
						null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

				String imgPath = cursor.getString(columnIndex);
				System.out.println("imgPath = " + imgPath);

				if (imgPath == null) {
					cursor.close();
					return;
				}
				File handleFile = handleFile(new File(imgPath));
				Uri uriForFile = Uri.fromFile(handleFile);
				mUploadFile.onReceiveValue(uriForFile);
				mUploadFile = null;
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if (requestCode == REQUEST_UPLOAD_FILE_CODE && mUploadFile != null) {
			mUploadFile.onReceiveValue(null);
			mUploadFile = null;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes twice: first bounds only, then subsampled so the longer side ends near or above 90
	 * density-independent pixels.
	 */
	private File handleFile(File file) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Options options = new Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		System.out.println("  imageWidth = " + imageWidth + " imageHeight = "
				+ imageHeight);

		// Example: 3000x2000 at density 2.0 gives 3000/180 = 16 and 2000/180 = 11, so inSampleSize
		// is 16 and the result is about 188x125; both sides under 180 px give 0, which the decoder
		// treats as 1.
		int widthSample = (int) (imageWidth / (90 * dm.density));
		int heightSample = (int) (imageHeight / (90 * dm.density));
		System.out.println("widthSample = " + widthSample + " heightSample = "
				+ heightSample);

		options.inSampleSize = widthSample >= heightSample ? widthSample
				: heightSample;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
				options);

		// If the full decode fails, the original file is returned unchanged.
		if (bitmap == null) {
			return file;
		}
		System.out.println("newBitmap.size = "
				+ (bitmap.getRowBytes() * bitmap.getHeight()));

		// Written beside the source as upload.png, replacing any earlier file of that name; PNG is
		// lossless, so quality 50 has no effect.
		File resizedImage = new File(file.getParentFile(), "upload.png");

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(resizedImage);
			if (bitmap.compress(CompressFormat.PNG, 50,
					out)) {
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

		return resizedImage;
	}

	// 检测某包名应用是否已经安装
	private boolean isAvilible(Context context, String packageName) {
		// Collects every installed package name and checks membership; a null package list yields
		// false.
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		boolean returnValue = false;
		if (KeyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(KeyCode, event);
		}
		// Back first pops the WebView history; only with none left does the activity finish.
		if (webView.canGoBack()) {
			webView.goBack();
			returnValue = true;
		} else {
			finish();
			returnValue = super.onKeyDown(KeyCode, event);
		}
		return returnValue;
	}
	
	final void loadurl(WebView view, String url) {//加载网页时带上上一个地址作为 Referer header

		// Sends message 0 to the dialog handler before the load starts.
		handler.sendEmptyMessage(0);
		Map<String, String> extraHeaders = new HashMap<String, String>();//这个http的header信息可以根据需要填充
		extraHeaders.put("Referer", tempreferer);
		view.loadUrl(url, extraHeaders);
		// Updated after the load call, so the next call sends this URL as its Referer.
		tempreferer = url;
	}
	
}
