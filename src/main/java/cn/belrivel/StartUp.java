/*
 * Builds the main five-tab screen and flags new personal messages on the "more" radio button.
 * onCreate reads the notification extras into the count and id fields, wires the radio buttons,
 * adds the tabs, caches the screen width once and then starts getMessage. getMessage runs on a
 * worker thread and reads those fields to decide whether to post to moreHandler. moreHandler
 * switches mine to the new-message icon on the UI thread. Checking a radio button selects the tab
 * with the matching tag; checking "more" restores the plain icon and clears notifications.
 */
package cn.belrivel;

import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import cn.belrivel.http.Api;
import cn.belrivel.bean.UserMessagePo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.data.UserDbAdapter;
import cn.belrivel.ui.Index;
import cn.belrivel.ui.More;
import cn.belrivel.ui.PublicView;
import cn.belrivel.ui.SelectRecipeHome;
import cn.belrivel.ui.weibo.Community;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;

import com.mobclick.android.MobclickAgent;

public class StartUp extends TabActivity implements CompoundButton.OnCheckedChangeListener {
	// 个人新消息总数，默认为0
	private int messagecount = 0;
	private TabHost mHost;

	private Intent mHome;
	private Intent mCommunity;
	private Intent mType;
	private Intent mFavorites;
	private Intent mMore;

	// 通知
	private NotificationManager mNM;

	/**
	 * The radio button with id more; its top drawable changes between mine and mine_new.
	 */
	private RadioButton mine;

	/**
	 * Value of the "_id" extra; when null or empty, getMessage asks the server for counts,
	 * otherwise it shows the icon directly.
	 */
	private String id;

	/**
	 * This and the next two counts come from the launch extras; any positive one makes getMessage
	 * show the icon without a network call.
	 */
	private int commen;

	private int atme;

	private int privateMessage;

	/**
	 * Raw response from getUserMessag, parsed into a UserMessagePo when non-empty.
	 */
	private String userMessage;

	private NetTool netTool;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintabs);

		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		netTool = new NetTool();

		mHome = new Intent(this, Index.class);
		mCommunity = new Intent(this, Community.class).putExtra("type", "hodgepodge");
		mType= new Intent(this, SelectRecipeHome.class);
		mFavorites = new Intent(this, PublicView.class);
		mMore = new Intent(this, More.class);

		// 读取启动时传入的通知参数
		if (getIntent() != null && getIntent().getExtras() != null) {
			id = (String) getIntent().getExtras().get("_id");
			commen = getIntent().getExtras().getInt("commen");
			atme = getIntent().getExtras().getInt("atme");
			privateMessage = getIntent().getExtras().getInt("privateMessage");
		}

		initRadios();

		// Tab tags added here must match the tags used in onCheckedChanged, or setCurrentTabByTag
		// has no matching tab.
		setupIntent();

		// 初始化屏幕宽度
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
		// A stored width of 0 means none was saved yet, so the width is measured and stored only
		// on that first launch.
		if (sharedPreferencesUtil.getDisplaywidth(StartUp.this) == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			sharedPreferencesUtil.saveDisplaywidth(StartUp.this, dm.widthPixels);
		}

		// 自动错误反馈的代码
		MobclickAgent.onError(this);

		// Called last so that mine and the extras are set before the worker thread reads them.
		getMessage();
	}

	private void initRadios() {
		((RadioButton) findViewById(R.id.home)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.type)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.favorites)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.community)).setOnCheckedChangeListener(this);
		 mine = ((RadioButton) findViewById(R.id.more));
		mine.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// A radio group fires for both the button being unchecked and the one being checked; only
		// the checked one drives the tab change.
		if (isChecked) {
			switch (view.getId()) {
			case R.id.favorites:
				mHost.setCurrentTabByTag("favorites");
				break;
			case R.id.more:
				mHost.setCurrentTabByTag("more");
				// 隐藏新消息图标并清除通知
				mine.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.mine, 0, 0);
				// Clears every notification this app posted, not just the message ones.
				mNM.cancelAll();
				break;
			case R.id.home:
				mHost.setCurrentTabByTag("home");
				break;
			case R.id.type:
				mHost.setCurrentTabByTag("type");
				break;
			case R.id.community:
				mHost.setCurrentTabByTag("community");
				break;
			default:
				break;
			}
		}
	}

	private void setupIntent() {
		this.mHost = getTabHost();

		mHost.addTab(buildTabSpec("home", R.string.home,
				R.drawable.home, mHome));
		mHost.addTab(buildTabSpec("type", R.string.type,
				R.drawable.type, mType));
		mHost.addTab(buildTabSpec("favorites", R.string.favorites,
				R.drawable.favorites, mFavorites));
		mHost.addTab(buildTabSpec("community", R.string.community,
				R.drawable.community, mCommunity));
		mHost.addTab(buildTabSpec("more", R.string.more,
				R.drawable.more, mMore));

	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return this.mHost.newTabSpec(tag)
				.setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
				.setContent(content);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		// Returns false for every key, including back, so the default handling still runs.
		return false;
	}

	// 接收通知
	private Handler moreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mine_new, 0, 0);
		}

	};

	private void getMessage() {
		new Thread() {
			@Override
			public void run() {
				// Any exception on this thread is printed and the icon is left unchanged.
				try {
					GetUser getUser = new GetUser(StartUp.this);
					UsersPo po = getUser.selectUserFromPhone();
					// Without a locally stored user, nothing is checked and no icon is shown.
					if (po != null) {
						if (atme > 0 || commen > 0 || privateMessage > 0) {
							// 如果是点通知启动的，直接展示新通知图标
							moreHandler.sendEmptyMessage(0);

						} else if (id == null || id.length() <= 0) {
							// With no network, messagecount stays 0 and nothing happens.
							if (netTool.networkAvaliable(StartUp.this)) {
								Api api = new Api();
								// 要查询的东西总记数
								userMessage = api
										.getUserMessag(StartUp.this);
								if (userMessage != null
										&& userMessage.length() > 0) {
									UserMessagePo umpo = JsonToObject
											.jsonToUserMessagePo(userMessage);
									// For example, atme 1, comment 0, common 2 and fans 0 give 3,
									// which is positive and shows the icon.
									messagecount = umpo.getAtme()
											+ umpo.getComment()
											+ umpo.getCommon() + umpo.getFans();
									System.out.println("messagecount="
											+ messagecount);
								} else {
									// 获取不到用户消息时退出登录
									UserDbAdapter sqlDb = new UserDbAdapter(StartUp.this);
									// An empty or null reply is treated as a logged-out user:
									// local user rows are deleted and the login type, ids and
									// third-party tokens are cleared.
									sqlDb.open();
									sqlDb.deleteDiary();
									sqlDb.closeclose();
									SharedPreferencesUtil userComm = new SharedPreferencesUtil();
									userComm.saveLoginType(StartUp.this,userComm.QUIT);
									userComm.saveUserTitle(StartUp.this, "");
									userComm.saveUserid(StartUp.this, "");
									userComm.saveAuthorizeTypes(StartUp.this,"");
									userComm.removeSinaToken(StartUp.this);
									userComm.removeQQToken(StartUp.this);
								}
								if (messagecount > 0) {
									moreHandler.sendEmptyMessage(0);
								}
							}
						} else {
							// A non-empty "_id" with no counts shows the icon and records that a
							// new weekly item is available.
							moreHandler.sendEmptyMessage(0);
							SharedPreferencesUtil info = new SharedPreferencesUtil();
							info.savehaveNewWeekly(StartUp.this, true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
