/*
 * Daily sign-in screen with a banner carousel, a grid of marks, an exchange web view, a sign-in
 * button and a reminder switch. onCreate binds views and listeners and gives the grid adapter the
 * markList and signInDates lists. It then requests banners, requests sign-in status only for a
 * logged-in user, and registers a receiver for the "Phone_login" and "Login_action" broadcasts.
 * Each request goes through a response handler built with this activity, while setupBanners and
 * updateSignInStatus turn results into views. onDestroy drops pending carousel messages and
 * unregisters the receiver.
 */
package cn.belrivel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.model.Banner;
import cn.belrivel.model.MarkData;
import cn.belrivel.ui.adapter.BannerAdapter;
import cn.belrivel.ui.adapter.MarkAdapter;
import cn.belrivel.util.DisplayHelper;
import cn.belrivel.util.UserLoader;
import cn.belrivel.widget.NoScrollGridView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class MarkActivity extends BelrivelActivity implements View.OnClickListener {

	TextView titleText;
	WebView markWebView;
	private NoScrollGridView markGrid;
	List<MarkData> markList = new ArrayList<MarkData>();
	MarkAdapter markAdapter;
	private int screenWidth;
	ViewPager bannerPager;
	LinearLayout bannerDots;
	private BannerAdapter bannerAdapter;
	private TextView signInCountText;
	private TextView shopText;
	private ImageView backImage;
	private DisplayHelper densityHelper;
	private TextView signInLabel;
	private TextView signedDaysText;
	private LinearLayout signedInLayout;
	TextView rewardText;
	private Button signInButton;
	ToggleButton remindToggle;
	TextView remindText;
	List<String> signInDates = new ArrayList<String>();
	/**
	 * Set only by updateSignInStatus. While it is true, pressing the sign-in button sends no
	 * request.
	 */
	private boolean signedToday = false;

	private SignInReceiver signInReceiver;
	List<Banner> bannerList = new ArrayList<Banner>();
	int bannerIndex = 0;
	int clickCount = 0;
	int pageCount;
	/**
	 * Set when a logged-out user presses the sign-in button. onResume clears it, so it stays true
	 * only until this screen resumes again.
	 */
	boolean pendingSignIn = false;
	/**
	 * Drives banner auto-scroll. setupBanners queues its first message, and onDestroy drops every
	 * pending one.
	 */
	Handler bannerHandler = new BannerHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mark);
		// Views must be bound first, because bindListeners, the adapter setup and setupBanners all
		// read these fields.
		bindViews();
		bindListeners();

		densityHelper = new DisplayHelper(this);
		screenWidth = densityHelper.getScreenWidth();
		markAdapter = new MarkAdapter(this, markList, signInDates);
		markGrid.setAdapter(markAdapter);

		// 显示广告栏目
		loadBanners();

		// A logged-out user gets no status request, so the sign-in views keep their layout
		// defaults until updateSignInStatus runs.
		if (new UserLoader(this).isLoggedIn()) {
			loadSignInStatus();
		}

		signInReceiver = new SignInReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("Phone_login");
		filter.addAction("Login_action");
		registerReceiver(signInReceiver, filter);
	}

	// 加载签到状态
	final void loadSignInStatus() {
		// 获取签到信息
		SignInStatusHandler handler = new SignInStatusHandler(this);
		HttpClient.get(ApiUrls.SIGN_IN_STATUS, handler);
	}

	@SuppressWarnings({ "deprecation" })
	final void updateSignInStatus(List<String> signedInDates, String signInDays) {
		// Today is formatted as yyyy-MM-dd in the default locale, and contains() needs an exact
		// string match. A date string with a time part or a different separator never counts as
		// today.
		boolean signedToday = signedInDates.contains(new SimpleDateFormat(
				"yyyy-MM-dd", Locale.getDefault()).format(new Date()));
		if (signedToday) {
			this.signedToday = true;
			// 已经签到过
			signedDaysText.setText(signInDays + "天");
			signInLabel.setVisibility(View.GONE);
			signedInLayout.setVisibility(View.VISIBLE);
			signInButton.setBackgroundResource(R.drawable.bg_mark_signed_out);
		} else {
			this.signedToday = false;
			// 未签到
			signInLabel.setText("签到");
			signInLabel.setVisibility(View.VISIBLE);
			signedInLayout.setVisibility(View.GONE);
			signInButton.setBackgroundResource(R.drawable.bg_mark_signin_out);
		}
	}

	final void loadBanners() {
		BannerResponseHandler handler = new BannerResponseHandler(this);
		HttpClient.get(ApiUrls.BANNERS, handler);
	}

	// 加载广告栏目
	@SuppressLint({ "InlinedApi", "NewApi" })
	@SuppressWarnings("deprecation")
	void setupBanners(final List<Banner> banners) {
		ViewGroup.LayoutParams para;
		para = bannerPager.getLayoutParams();
		// Height keeps a 16:9 shape using integer division. For example, a 1080 px wide screen
		// gives 1080 * 9 / 16 = 607 px.
		para.height = screenWidth * 9 / 16;
		bannerPager.setLayoutParams(para);

		List<String> imageList = new ArrayList<String>();
		// Dots, adapter and auto-scroll are built only on the first call. Later calls keep the
		// first image set and only reattach click handling.
		if (bannerAdapter == null) {
			int size = banners.size();
			for (int i = 0; i < size; i++) {
				imageList.add(banners.get(i).getImageid());
				View view = new View(this);
				view.setBackgroundResource(R.drawable.bg_banner_dot);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						densityHelper.dpToPx(5.0), densityHelper.dpToPx(5.0));
				params.leftMargin = densityHelper.dpToPx(10.0);
				view.setEnabled(false);
				view.setLayoutParams(params);
				bannerDots.addView(view);
			}
			// Only the first dot starts enabled. With an empty list getChildAt(0) returns null, so
			// at least one banner is required here.
			bannerDots.getChildAt(0).setEnabled(true);
			bannerAdapter = new BannerAdapter(this, imageList);
			bannerPager.setAdapter(bannerAdapter);
			// A single image gets no page listener and no auto-scroll. The first scroll message
			// (what = 1) fires 6000 ms after setup.
			if (imageList.size() > 1) {
				bannerPager
						.addOnPageChangeListener(new BannerPageChangeListener(
								this, size));
				bannerPager.setCurrentItem(0);
				bannerHandler.sendEmptyMessageDelayed(1, 6000);
			}
		}

		// With more than two banners, clicks go through the adapter callback. With one or two,
		// listeners are set directly on the pager's child views by index.
		if (banners.size() > 2) {
			// 两个以上的广告由适配器处理点击
			bannerAdapter.setClickCallback(new BannerClickCallback(this, banners));
		} else {
			int count = banners.size();
			for (int i = 0; i < count; i++) {
				// A child that does not exist yet makes getChildAt return null. The exception is
				// swallowed so the remaining indexes are still tried.
				try {
					bannerPager.getChildAt(i).setOnClickListener(
							new BannerItemClickListener(this, banners, i));
				} catch (Exception e) {

				}

			}
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void initWebView() {
		WebSettings settings = markWebView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setLoadsImagesAutomatically(true);
		// setLayerType exists only from Honeycomb on, hence the version check before switching the
		// view to software rendering.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			markWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptEnabled(true);
		markWebView.setWebViewClient(new MarkWebViewClient(this));
	}

	final void signIn() {
		SignInResponseHandler handler = new SignInResponseHandler(this);
		HttpClient.get(ApiUrls.SIGN_IN, handler);
	}

	private void bindListeners() {
		remindToggle
				.setOnCheckedChangeListener(new RemindToggleListener(this));
		signInCountText.setOnClickListener(this);
		signInButton.setOnClickListener(this);
		shopText.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}

	/**
	 * Posts the reminder state as the isOpen form field. The plain response handler does nothing
	 * with the reply.
	 */
	void updateRemindSwitch(String status) {
		RequestParams params = new RequestParams();
		params.put("isOpen", status);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler();
		HttpClient.post(ApiUrls.REMIND_SWITCH, params, handler);
	}

	private void bindViews() {
		signInCountText = (TextView) $(R.id.tv_mark_sign_in);
		shopText = (TextView) $(R.id.tv_mark_shop);
		signInButton = (Button) $(R.id.btn_mark_sign_in);
		titleText = (TextView) $(R.id.tv_common_title);
		markGrid = (NoScrollGridView) $(R.id.gridV_mark);
		markWebView = (WebView) $(R.id.wv_mark_exchange);
		backImage = (ImageView) $(R.id.iv_common_back);
		bannerPager = (ViewPager) $(R.id.vp_mark_banner);
		bannerDots = (LinearLayout) $(R.id.ll_banner_dot);
		signInLabel = (TextView) $(R.id.tv_home_sign_in);
		signedDaysText = (TextView) $(R.id.tv_mark_signed_in_days);
		signedInLayout = (LinearLayout) $(R.id.ll_mark_signed_in);
		rewardText = (TextView) $(R.id.tv_mark_reward);
		remindText = (TextView) $(R.id.tv_mark_add_remind);
		remindToggle = (ToggleButton) $(R.id.tb_mark_remind_toggle);
		// 初始化兑换
		initWebView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭此页面
		case R.id.iv_common_back:
			finish();
			break;
		// 如何获得厨币
		case R.id.tv_mark_sign_in:
			Intent howToGetChubi = new Intent(this, WebViewDetail.class);
			// An empty title is passed, and the page address goes in the shopurl extra.
			howToGetChubi.putExtra("shoptitle", "");
			howToGetChubi.putExtra("shopurl",
					"http://event.cookbook.example/doc/howtogetchubi.html");
			startActivity(howToGetChubi);
			break;
		// 商城
		case R.id.tv_mark_shop:
			// Opening the shop requires login, so a logged-out user is sent to LoginActivity
			// instead.
			if (!new UserLoader(this).isLoggedIn()) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				Intent intent = new Intent(this, WebViewDetail.class);
				intent.putExtra("shoptitle", "");
				intent.putExtra("shopurl", ApiUrls.SHOP);
				startActivity(intent);
			}
			break;
		// 签到
		case R.id.btn_mark_sign_in:
			// Three outcomes: a logged-out user gets LoginActivity and a pending sign-in, a
			// logged-in user who has not yet signed sends the request, and an already signed user
			// gets nothing.
			if (!new UserLoader(this).isLoggedIn()) {
				startActivity(new Intent(this, LoginActivity.class));
				pendingSignIn = true;
			} else if (!signedToday) {
				signIn();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on every resume, including the return from LoginActivity.
		pendingSignIn = false;
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every queued message and callback, so no carousel step runs after
		// destruction.
		bannerHandler.removeCallbacksAndMessages(null);
		// Removes the receiver registered in onCreate. The two calls must stay paired.
		unregisterReceiver(signInReceiver);
	}

}
