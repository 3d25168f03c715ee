/*
 * A base screen that later screens extend, sharing one main_layout with a title bar, top and
 * bottom areas and back and right buttons. onCreate fills the view fields from that layout, then
 * initHelpers creates the helper objects, so subclasses can use both only after super.onCreate
 * returns. A single tracked progress dialog is shown and hidden through showProgress and
 * dismissProgress, and onDestroy closes it. Toasts are built from a custom layout rather than the
 * default toast view.
 */
package cn.belrivel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.belrivel.http.Api;
import cn.belrivel.util.ActivityHelper2;
import cn.belrivel.util.AppPrefs;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageFileUtil;
import cn.belrivel.util.LocalCacheManager;
import cn.belrivel.util.NetTool;
import cn.belrivel.view.CustomProgressDialog;
import cn.belrivel.view.NewProgressDialog;

public class MyActivity extends Activity {
	protected ActivityHelper2 helper;
	protected TextView titleText;
	protected LinearLayout topLayout;
	protected LinearLayout bottomLayout;
	protected LayoutInflater inflater;
	protected LayoutInflater lf;
	protected Api api = new Api();
	protected NetTool netTool = new NetTool();
	protected DisplayTool displayTool = new DisplayTool();
	protected RelativeLayout rootLayout;
	protected LinearLayout fatherlayout;
	protected TextView textView1;
	protected CustomProgressDialog progressDialog = null;// 进度条
	public AppPrefs userDataStore;
	public LocalCacheManager localCacheManager;
	private ImageView backImage;
	private TextView rightText;
	protected NewProgressDialog newProgressDialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView or it throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_layout);
		this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// lf is the same inflater object as inflater, so either name can be used.
		this.lf = inflater;
		backImage = (ImageView) findViewById(R.id.iv_back_btn);
		rightText = (TextView) findViewById(R.id.tv_right_btn);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		titleText = (TextView) findViewById(R.id.tv_title);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		topLayout = (LinearLayout) findViewById(R.id.ll_top);
		fatherlayout = (LinearLayout) findViewById(R.id.fatherlayout);
		textView1 = (TextView) findViewById(R.id.textView1);

		// These listener classes receive this activity, which gives them a reference to act on the
		// screen when the back or right button is tapped.
		backImage.setOnClickListener(new BackClickListener(this));
		rightText.setOnClickListener(new RightClickListener(this));

		this.initHelpers();
	}

	/**
	 * 显示进度条
	 * 
	 * @param context
	 */
	public void showProgress(Context context) {
		// Any earlier dialog is cancelled first so that only the newest one stays referenced and
		// can later be dismissed.
		if (progressDialog != null)
			progressDialog.cancel();
		progressDialog = new CustomProgressDialog(context);
		progressDialog.show();
	}

	/**
	 * 隐藏(关闭)进度条
	 */
	public void dismissProgress() {
		// The field is not cleared after dismissing, so calling this again is harmless and simply
		// finds the dialog no longer showing.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still attached to a destroyed activity leaks its window, so any visible
		// progress dialog is closed here.
		dismissProgress();
	}

	private void initHelpers() {
		this.helper = new ActivityHelper2(this);
		this.localCacheManager = new LocalCacheManager();
		this.userDataStore = new AppPrefs();
	}

	private View inflateLayout(int resource) {
		// A null root means the inflated view's root layout parameters are not applied, which
		// suits a toast view that has no parent.
		return ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, null);
	}

	/** The image options of the screens' image loads. */
	public DisplayImageOptions getDisplayImageOptions() {
		return ImageFileUtil.getDisplayOptions();
	}

	/** Tells that the network can't be reached. */
	protected void showNetToast() {
		this.showToast("无法连接网络");
	}

	public void showToast(String message) {
		this.showToastWithDuration(Toast.LENGTH_SHORT, message);
	}

	/**
	 * duration is passed straight to Toast.setDuration, so callers should pass Toast.LENGTH_SHORT
	 * or Toast.LENGTH_LONG.
	 */
	protected void showToastWithDuration(int duration, String message) {
		View toastView = inflateLayout(R.layout.toast_content_type_2);

		TextView textView = (TextView) toastView.findViewById(R.id.toast_text_view);
		textView.setText(message);

		// A plain Toast with setView shows the custom layout, with message placed in its
		// toast_text_view.
		Toast toast = new Toast(MyActivity.this);

		toast.setView(toastView);
		toast.setDuration(duration);
		toast.show();
	}

}
