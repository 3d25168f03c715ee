/*
 * Account settings screen: it shows whether a phone number is bound, hides the bind and logout
 * rows when the launching intent carries noLogin, and builds rows for the push switch, cache size
 * and clearing, feedback, rating and the update check. Click handlers, dialog listeners and the
 * bind-phone receiver are separate classes that get this activity and call back into its
 * package-private methods such as clearCache, downloadApk, installApk, logout and postUiUpdate.
 * Background threads hand UI work back through the Handler field. The logout popup is built at the
 * end of onCreate and must exist before showPopup runs.
 */
package cn.belrivel.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.belrivel.R;
import cn.belrivel.http.CookFriendApi;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.util.ActivityHelper;
import cn.belrivel.util.AppPrefs;
import cn.belrivel.util.PushAliasHelper;
import cn.belrivel.util.ToastHandler;
import cn.belrivel.util.UserLoader;
import cn.belrivel.view.SwitchView;

import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AccountSettingActivity extends BelrivelActivity {

	/**
	 * Holds the login state read from AppPrefs, not a push setting; onCreate compares it with
	 * loggedInState to choose the bind-phone label.
	 */
	private int pushState;
	private LinearLayout itemContainer;
	TextView bindPhoneText;
	private TextView versionText;
	private String loginType;
	private RelativeLayout bindPhoneLayout;
	private RelativeLayout bindPhoneItem;
	private LinearLayout logoutLayout;
	private ActivityHelper dbHelper;

	
	AppPrefs settingsHelper = new AppPrefs();
	
	TextView cacheSizeText;
	
	/**
	 * Set in onCreate: true only when the user is logged in and the login type is "phoneType",
	 * otherwise false.
	 */
	Boolean bindFlag = false;
	
	/**
	 * Starts empty and stays empty if loading the user in onCreate throws, since that exception is
	 * swallowed.
	 */
	private String userId = "";
	private UsersPo user;
	
	String cacheSize;
	
	ToastHandler userManager = null;
	/**
	 * Created along with the activity, so it posts to that thread's looper; postUiUpdate relies on
	 * this to run UI changes that background work hands back.
	 */
	private Handler handler = new Handler();
	private Boolean noLogin = false;
	
	private BroadcastReceiver bindReceiver;

	private View.OnClickListener bindPhoneListener;
	private View.OnClickListener logoutListener;
	
	/**
	 * The two listeners and the receiver are created once here with this activity, then attached
	 * or registered in onCreate.
	 */
	public AccountSettingActivity() {
		bindPhoneListener = new BindPhoneClickListener(this);
		logoutListener = new LogoutClickListener(this);
		bindReceiver = new BindPhoneReceiver(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_setting);
		bindPhoneLayout = (RelativeLayout) findViewById(R.id.bindphone_layout);
		logoutLayout = (LinearLayout) findViewById(R.id.logout_layout);
		logoutLayout.setOnClickListener(new ExitLayoutClickListener(this));
		dbHelper = new ActivityHelper(this);
		Intent i = getIntent();
		// Defaults to false, so the bind and logout rows stay visible unless the caller passes
		// true.
		noLogin = i.getBooleanExtra("noLogin", false);
		userManager = new ToastHandler(dbHelper);
		loginType = settingsHelper.getLoginType();
		pushState = settingsHelper.getLoginState(this);
		bindPhoneText = (TextView) findViewById(R.id.bindphone_text);
		bindPhoneItem = (RelativeLayout) findViewById(R.id.back_layout);
		itemContainer = (LinearLayout) findViewById(R.id.item_container);
		bindPhoneItem.setOnClickListener(new BindPhoneItemClickListener(this));
		versionText = (TextView) findViewById(R.id.version_text);
		UserLoader userLoader = new UserLoader(this);
		
		computeCacheSize();
		String versionName;
		try {
			// If the package is not found, the stack trace is printed and the version label keeps
			// its layout text.
			versionName = this.getPackageManager().getPackageInfo("cn.belrivel", PackageManager.GET_CONFIGURATIONS).versionName;
			versionText.setText("版本号v" + versionName);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		// Any failure here, including a null user, leaves user and userId as they were.
		try {
			user = userLoader.getUser();
			userId = user.getId();
		} catch(Exception e) {
			
		}
		
        // Example: a state equal to loggedInState with login type "phoneType" shows "已绑定手机号码"; a
        // null login type or any other type takes the else branch.
        if ((pushState == settingsHelper.loggedInState) && (loginType != null)
                && (loginType.equals("phoneType"))) {
            bindPhoneText.setText("已绑定手机号码");
            bindFlag = true;
        } else {
            bindPhoneText.setText("绑定手机号码");
            bindFlag = false;
        }
        
        if (noLogin) {
        	bindPhoneLayout.setVisibility(View.GONE);
        	logoutLayout.setVisibility(View.GONE);
        } else {
        	bindPhoneLayout.setVisibility(View.VISIBLE);
        	logoutLayout.setVisibility(View.VISIBLE);
        }
        
        loadUserInfo();
        
        bindPhoneLayout.setOnClickListener(bindPhoneListener);
        
        //register receiver
		registerBindReceiver();
        
        buildItems();

        // Builds the logout confirmation popup; showPopup would hit a null popup if called before
        // this.
        initPopup(R.layout.pop_menu_logout);

	}
	
	private void computeCacheSize() {
		new CacheSizeTask(this).execute();
	}
	
	// 弹窗
    public PopupWindow popupWindow;

	/**
	 * Centers the popup over the view found by detailId, which must exist in this activity's
	 * layout.
	 */
	public void showPopup(int detailId) {
		popupWindow.showAtLocation(
				(View) AccountSettingActivity.this.findViewById(detailId), Gravity.CENTER, 0, 0);
		popupWindow.update();

	}

	private void initPopup(int layoutId) {
        popupWindow = null;
        // 一个自定义的布局，作为显示的内容
        View contentView = lf.inflate(layoutId, null);
        // Full screen and focusable, so touches go to the popup while it is shown.
        popupWindow = new PopupWindow(contentView,
        		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        // A fully transparent background; touches outside do not dismiss it.
        ColorDrawable cd = new ColorDrawable(0x00000000); // 去透明背景
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setOutsideTouchable(false);
        TextView msg = (TextView) contentView.findViewById(R.id.clear_msg);
        msg.setText("您是否要退出账号");
        
        // 设置按钮的点击事件
        Button submit = (Button) contentView.findViewById(R.id.cancel_btn);
        // The view with id cancel_btn acts as the confirm button here and starts logout through
        // logoutListener.
        submit.setText("确认");
        submit.setOnClickListener(logoutListener);

        // The view with id next_btn acts as the cancel button here.
        Button cancelButton = (Button) contentView.findViewById(R.id.next_btn);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new PopupCancelClickListener(this));
    }

    private void buildItems() {
    	// Clearing first lets this run again without duplicating rows; rows are added in the fixed
    	// order push, cache, feedback, rating, update.
    	itemContainer.removeAllViews();
    
    	// 开启推送
    	View pItem = buildPushItem();
    	itemContainer.addView(pItem);
    	
    	// 清理缓存
    	View cacheItem = buildCacheItem();
    	itemContainer.addView(cacheItem);
    	
    	// 意见反馈
    	View fItem = buildFeedbackItem();
    	itemContainer.addView(fItem);
    	
        // 评价
        View pItem1 = buildPraiseItem();
        itemContainer.addView(pItem1);
        
    	// 检查新版本
    	View vItem = buildUpdateItem();
    	itemContainer.addView(vItem);
    

    	
    }
    
    private View buildPushItem() {
    	View item = getLayoutInflater().inflate(R.layout.about_item_layout, null);
    	
    	ImageView logoView = (ImageView) item.findViewById(R.id.about_icon);
    	logoView.setVisibility(View.GONE);
    	
    	TextView textView = (TextView) item.findViewById(R.id.more_item_text);
    	SwitchView switchView = (SwitchView) item.findViewById(R.id.switchView);
    	textView.setText("开启推送");
    	
    	textView.setTextColor(getResources().getColor(R.color.boot_ad_convert));
    	
    	// The initial switch state comes from the stored "aboutswitchView" flag;
    	// PushSwitchListener handles later changes.
    	switchView.setChecked(settingsHelper.getBoolean(this, "aboutswitchView")); 
    	switchView.SetOnChangedListener(null, new PushSwitchListener(this));
    	return item;
    }
    
    /**
     * Push registration and the alias are set only in the main process; the push logger is
     * installed in every process that calls this.
     */
    final void initPush() {
    	if (isMainProcess()) {
    		MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

	    	PushAliasHelper pushAliasHelper = new PushAliasHelper();
	    	pushAliasHelper.getAlias();
	    	MiPushClient.setAlias(this, pushAliasHelper.getAlias(), null);
    	}
    	
    	Logger.setLogger(this, new PushLoggerImpl(this));
    }
    
    /**
     * Returns true only when a running process entry has this pid and a name equal to the package
     * name, which is the default process name; no such entry gives false.
     */
    private boolean isMainProcess() {
    	ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));  
	    List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();  
	    String mainProcessName = getPackageName();  
	    int myPid = android.os.Process.myPid();  
	    for (ActivityManager.RunningAppProcessInfo info : processInfos) {  
	    	if (info.pid == myPid && mainProcessName.equals(info.processName)) {  
	    		return true;  
	    	}  
	    }  
	    return false;
    }
    
    private View buildCacheItem() {
    	View item = getLayoutInflater().inflate(R.layout.more_item_layout, null);
    	ImageView logoView = (ImageView) item.findViewById(R.id.more_icon);
    	logoView.setVisibility(View.GONE);
    	
    	TextView textView = (TextView) item.findViewById(R.id.more_item_text);
    	// Kept in a field so the size label can be set after the row is built.
    	cacheSizeText = (TextView) item.findViewById(R.id.next);
    	
    	// A null or empty cacheSize leaves the label as inflated.
    	if (cacheSize != null && cacheSize.length() > 0) {
    		cacheSizeText.setText(cacheSize);
    	}
    	
    	textView.setText("清理缓存");
    	
    	item.setOnClickListener(new CacheClearClickListener(this));
    	
    	return item;
    }
    
   /**
    * Shows progress on the calling thread, then clears on a new thread so the UI is not blocked.
    */
   final void clearCache() {
    	this.showProgress(this);
    	Thread clearCacheThread = new CacheClearThread(this);
    	clearCacheThread.start();
    }

    private View buildFeedbackItem() {
    	View item = getLayoutInflater().inflate(R.layout.more_item_layout, null);
    	
    	ImageView logoView = (ImageView) item.findViewById(R.id.more_icon);
    	logoView.setVisibility(View.GONE);
    	
    	TextView textView = (TextView) item.findViewById(R.id.more_item_text);
    	textView.setText("意见反馈");
    	
    	item.setOnClickListener(new FeedbackClickListener(this));
    	return item;
    }
    
    private View buildPraiseItem() {
	        View item = getLayoutInflater().inflate(R.layout.more_item_layout, null);
	        ImageView logoView = (ImageView) item.findViewById(R.id.more_icon);
	        logoView.setVisibility(View.GONE);
	        TextView textView = (TextView) item.findViewById(R.id.more_item_text);
	        textView.setText("觉得不错，鼓励一下");
	        item.setOnClickListener(new PraiseClickListener(this));
	        return item;
    	}
    
    private View buildUpdateItem() {
    	View item = getLayoutInflater().inflate(R.layout.more_item_layout, null);
    	
    	ImageView logoView = (ImageView) item.findViewById(R.id.more_icon);
    	logoView.setVisibility(View.GONE);
    	
    	TextView textView = (TextView) item.findViewById(R.id.more_item_text);
    	textView.setText("检查新版本");
    	
    	// set new version logo
    	ImageView newVersionView = (ImageView) item.findViewById(R.id.new_version);
    	// The new-version marker is hidden each time the row is built.
    	newVersionView.setVisibility(View.GONE);
    	item.setOnClickListener(new UpdateCheckClickListener(this));
    	return item;
    }
    
    protected void showLatestVersionDialog() {
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("当前已是最新版本");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new LatestVersionDialogListener(this));

        builder.create().show();
    	
    }
    
    protected void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("发现新版本");
        builder.setTitle("提示");
 
        builder.setPositiveButton("立即更新", new UpdateNowListener(this));
 
        builder.setNegativeButton("以后再说", new UpdateLaterListener(this));
 
        builder.create().show();
 
    }
    
    /**
     * Shows progress, then downloads from url on a separate thread.
     */
    void downloadApk(String url) {
    	this.showProgress(this);
		Thread apkDownloadThread = new ApkDownloadTask(this, url);
		apkDownloadThread.start();
	}
    
    /**
     * Can be called from a background thread; the runnable runs on the thread that created the
     * handler.
     */
    final void postUiUpdate() {
    	handler.post(new UiUpdateRunnable(this));
	}
    
    /**
     * Expects the package at belrivel.apk in the app's external Downloads directory. The authority
     * is the package name plus ".opm.fileprovider" and must match a provider declared for the app,
     * or getUriForFile throws; the read flag lets the installer open the content URI.
     */
    final void installApk() {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
 		String apkName = "/belrivel.apk";
 		String apk = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + apkName;
 		File file = new File(apk);
 		intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".opm.fileprovider", file),
 				"application/vnd.android.package-archive");
 		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
 		startActivity(intent);
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws when the receiver is not registered; that exception is
		// ignored.
		try {
			unregisterReceiver(bindReceiver);
		} catch(Exception e) {
			
		}
	}

	final void loadLatestVersion() {
    	new LatestVersionTask(this).execute();
    }
    
    /**
     * Sends a push-token record with empty clientid and token and type "android" through
     * CookFriendApi, passing this activity along.
     */
    final void logout() {
        HashMap<String, String> dict = new HashMap<String, String>();
        dict.put("clientid", "");
        dict.put("type", "android");
        dict.put("token", "");
        JSONObject jsonString = new JSONObject(dict);
        CookFriendApi api = new CookFriendApi();
        api.submitPushToken(jsonString.toString(), this);
    }
    
    private void loadUserInfo() {
    	new UserLoadTask(this).execute();
	}

	/**
	 * Listens for the "Bind_phone" action; the receiver is removed in onDestroy.
	 */
	private void registerBindReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Bind_phone");
		registerReceiver(bindReceiver, filter);
	}
    
    /**
     * Sums file lengths recursively through subdirectories. If file is not a directory, listFiles
     * gives null, so the exception is caught and printed and the sum so far is returned, here 0.
     */
    public static long getDirSize(File file) {

		long size = 0;

		try {
			File[] fileList = file.listFiles();

			for (int i = 0; i < fileList.length; i++)

			{

				if (fileList[i].isDirectory())

				{

					size = size + getDirSize(fileList[i]);

				} else

				{

					size = size + fileList[i].length();

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return size;

	}
	
	/**
	 * Divides by 1024 per unit until the next unit would be below 1, then rounds half-up to two
	 * decimals. Example: 1536 gives kbSize 1.5 and mbSize about 0.0015, so "1.50KB"; 500 returns
	 * "500.0B" unrounded because the double is concatenated as is.
	 */
	public static String formatSize(double size) {
		String convertSize = "0B";
		
		double kbSize = size / 1024;
		
		if (kbSize < 1) {
			convertSize = size + "B";
			return convertSize;
		}
		
		double mbSize = kbSize / 1024;
		
		if (mbSize < 1) {
			// Building from Double.toString rounds the decimal value as printed rather than its
			// binary expansion.
			BigDecimal bigDecimal = new BigDecimal(Double.toString(kbSize));
			BigDecimal b2 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
			convertSize = b2.toPlainString() + "KB";
			return convertSize;
		}
		
		double gbSize = mbSize / 1024;
		
		if (gbSize < 1) {
			BigDecimal bigDecimal = new BigDecimal(Double.toString(mbSize));
			BigDecimal b1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
			convertSize = b1.toPlainString() + "MB";
			return convertSize;
		}
		
		double tbSize = gbSize / 1024;
		
		if (tbSize < 1) {
			BigDecimal bigDecimal = new BigDecimal(Double.toString(gbSize));
			BigDecimal b1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
			convertSize = b1.toPlainString() + "GB";
			return convertSize;
		}
		
		// Anything of 1024 GB or more is shown in TB; there is no larger unit.
		BigDecimal bigDecimal = new BigDecimal(tbSize);
		BigDecimal b1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		convertSize = b1.toPlainString() + "TB";
		
		return convertSize;
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session and page tracking start here and end in onPause under the same class
		// name.
		MobclickAgent.onResume(this);
    	MobclickAgent.onPageStart(this.getClass().getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
    	MobclickAgent.onPageEnd(this.getClass().getName());
	}
}
