/*
 * Hosts the five-tab main screen: a ViewPager driven by MainFragmentPagerAdapter plus five
 * ImageTextView tab buttons (page 0 home, 1 course, 2 talk, 3 collection, 4 mine), whose checked
 * state changViewPager keeps in step with the current page. onCreate sets up views, then
 * listeners, then data. It then connects the login and pay helpers, checks for updates and
 * requests an "opening" interstitial. Tab switches come from taps, from the "switch_to_talk"
 * broadcast and from EventBus events. The unread-message dot follows the about-me count cached in
 * SharedPreferencesUtil, which getMessageNotify refreshes from the server on a background thread.
 */
package cn.belrivel.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import cn.belrivel.MyApplication;
import cn.belrivel.R;
import cn.belrivel.adapter.MainFragmentPagerAdapter;
import cn.belrivel.api.InitApi;
import cn.belrivel.bean.UserMessagePo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.event.HomeScrollTopEvent;
import cn.belrivel.event.MainBackPressEvent;
import cn.belrivel.event.WindowFocusChangedEvent;
import cn.belrivel.http.Api;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.market.MarketRatingAgent;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.language.LocalManageUtil;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.widget.ImageTextView;
import cn.jzvd.JzvdStd;

import com.dalletia.app.updater.utils.AppUpdaterAction;
import com.dalletia.operating.OperatingSdk;
import com.dalletia.operating.listener.SimpleMaterialListener;
import com.dalletia.operating.material.InterstitialMaterial;
import com.dalletia.operating.material.MaterialType;
import com.brisafen.payadapter.support.PayHelper;
import com.brisafen.thirdpartadapter.support.LoginHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageTextView itvHome, itvCollection, itvTalk, itvMine, itvCourse;
    private ViewPager viewPager;
    private MainFragmentPagerAdapter mainFragmentPagerAdapter;
    /**
     * Time of the last back press that only showed the exit hint; a second press more than 2000 ms
     * later shows the hint again instead of leaving.
     */
    private long preTime;
    private View newMessage;
    private final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
    private Api api;
    private UserMessagePo userMessagePo;
    private DisplayTool displayTool;
    /**
     * The filter from registerBroadcastReceiver admits three actions: "red_doit" refetches message
     * counts, "switch_to_talk" jumps to page 2, and the remaining one, "Login_action", hides the
     * unread dot.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("red_doit".equals(action)) {
                getMessageNotify();
            } else if ("switch_to_talk".equals(action)) {
                setFragment(2);
            } else {
                newMessage.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 是否加入第一次提示
     */
    private boolean isTipShow;
    private boolean isPause;

    /**
     * Reads only local preferences. For a logged-out user the dot is left as it was. The count is
     * written by getMessageNotify and reset to 0 by initStartData when nobody is logged in.
     */
    private void refreshMessageNotify() {
        if (!BelrivelUserManager.getInstance().isLogin()) return;
        try {
            int status = sharedPreferencesUtil.getAboutMe();
            newMessage.setVisibility(status > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // When the launch intent only brings an existing task to the front, this new instance
        // closes at once and none of the setup below runs for it.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Counts this app open and prepares the rating dialog that onBackPressed may show in place
        // of the exit hint.
        MarketRatingAgent agent = MarketRatingAgent.getInstance();
        agent.countAppOpenTimer();
        agent.configRatingDialog();
        setContentView(R.layout.activity_main);
        ScreenUtil.translucentStatusBar(this);
        // Status bar background used for the home page; setFragment applies the same value for
        // pages 0, 2 and 3, and 0 for pages 1 and 4.
        ScreenUtil.setTranslucentStatusBarBackground(this, 805306368);
        displayTool = new DisplayTool(this);
        api = new Api();
        // Order matters: initListener and initData use the views found by initViews, and
        // onBackPressed relies on the adapter created in initData.
        initViews();
        initListener();
        initData();
        LoginHelper.connect(this);
        PayHelper.connect(this);
        AppUpdaterAction.autoCheckUpdate();
        // A stored false means the add tip has not been shown yet, and onWindowFocusChanged will
        // post it once.
        isTipShow = sharedPreferencesUtil.getAddTipsWindowPopIsFirstShow();

        // 加载开屏
        OperatingSdk.getInstance().<InterstitialMaterial>getOperatingMaterial(MaterialType.INTERSTITIAL)
                .getMaterialInfo("opening", getLifecycle(), new SimpleMaterialListener<InterstitialMaterial>() {
            @Override
            public void onMaterialSuccess(InterstitialMaterial interstitialMaterial) {
                interstitialMaterial.show(MainActivity.this);
            }
        });

        OperatingSdk.getInstance().startFloating("floating");
    }

    @Override
    public void onBackPressed() {
        // Back goes to the first layer that claims it: a fullscreen video player, then a home-page
        // popup (closed through MainBackPressEvent), then the rating dialog, and only then the
        // double-press exit.
        if (JzvdStd.backPress()) return;

        if (mainFragmentPagerAdapter.isHomePopWindowIsShowing(viewPager)) {
            EventBus.getDefault().post(new MainBackPressEvent());
            return;
        }

        if (MarketRatingAgent.getInstance().showRatingDialog(this)) return;

        long doubleClick = System.currentTimeMillis();
        // Example: presses at 10000 ms and 11500 ms are 1500 ms apart, so the second one exits. If
        // the second came at 12500 ms, it would show the hint again and move preTime to 12500.
        if ((doubleClick - preTime) > 2000) {
            preTime = doubleClick;
            try {
                // A failure while building the toast is only logged. preTime is already updated,
                // so a second press within 2000 ms still exits.
                Toast toast1 = new Toast(getApplicationContext());
                toast1.setDuration(Toast.LENGTH_SHORT);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                TextView text1 = new TextView(this);
                text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                text1.setTextColor(getResources().getColor(R.color.title));
                text1.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_textview));
                text1.setText("再按一次退出网上厨房");
                text1.setGravity(Gravity.CENTER);
                text1.setPadding(
                        displayTool.dip2px(15),
                        displayTool.dip2px(10),
                        displayTool.dip2px(15),
                        displayTool.dip2px(10)
                );

                toast1.setView(text1);
                toast1.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onResume() {
        isPause = false;
        super.onResume();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        isPause = true;
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 511 for request 510 finishes this screen and then ends the process.
        if (requestCode == 510 && resultCode == 511) {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws for a receiver that was never registered, as after the early
        // finish in onCreate. Catching it lets super.onDestroy still run.
        try {
            EventBus.getDefault().unregister(this);
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The talk tab leaves trackName null and sends no tab event.
        String trackName = null;
        // Tapping Home while page 0 is already shown posts the scroll-to-top string instead of
        // switching. The other tabs go through setFragment, which ignores a tap on the current
        // page.
        switch (v.getId()) {
            case R.id.itvHome:
                if (viewPager.getCurrentItem() != 0) {
                    setFragment(0);
                } else {
                    // 滚动到顶部
                    EventBus.getDefault().post("EVENT_HOME_SCROLL_TOP");
                    TrackHelper.track("home_scroll_top_click");
                }
                trackName = "tab_home_click";
                break;
            case R.id.itvCollection:
                setFragment(3);
                trackName = "tab_collect_click";
                break;
            case R.id.itvTalk:
                setFragment(2);
                break;
            case R.id.itvMine:
                setFragment(4);
                trackName = "tab_me_click";
                break;
            case R.id.itvCourse:
                setFragment(1);
                trackName = "tab_teach_click";
                break;
        }
        if (trackName != null) {
            TrackHelper.track(trackName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changedHomeCollect(String tag) {
        // EventBus hands every posted String to this method, including the home scroll-top string,
        // so the tag is checked. The switch goes straight to changViewPager, which skips
        // setFragment's dot refresh and status bar change and runs even when page 3 is current.
        if (itvCollection != null && viewPager != null && "EVENT_CHANGED_HOME_COLLECT".equals(tag)) {
            changViewPager(itvCollection, 3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changedHomeScrollTop(HomeScrollTopEvent event) {
        if (itvHome != null) {
            // The home tab's checked icon becomes a scroll-to-top arrow while the home page
            // reports that scrolling up is possible.
            itvHome.setImageCheckRes(event.isNeedShowScrollTop() ? R.drawable.ic_home_scroll_top : R.drawable.icon_main_home_sel);
        }
    }

    /**
     * 初始组件
     */
    public void initViews() {
        itvHome = findViewById(R.id.itvHome);
        viewPager = findViewById(R.id.viewPager);
        itvCollection = findViewById(R.id.itvCollection);
        itvMine = findViewById(R.id.itvMine);
        itvTalk = findViewById(R.id.itvTalk);
        itvCourse = findViewById(R.id.itvCourse);
        newMessage = findViewById(R.id.messageView);
        // Shows the dot from cached counts before any network fetch completes.
        refreshMessageNotify();
    }

    /**
     * 为组件建立监听
     */
    private void initListener() {
        itvHome.setOnClickListener(this);
        itvCollection.setOnClickListener(this);
        itvTalk.setOnClickListener(this);
        itvMine.setOnClickListener(this);
        itvCourse.setOnClickListener(this);

        registerBroadcastReceiver();
        EventBus.getDefault().register(this);
    }

    /**
     * 加载数据
     */
    public void initData() {
        mainFragmentPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mainFragmentPagerAdapter);
        // Keeps every page except the current one alive offscreen, so tab switches reuse
        // fragments; a five-page adapter gives a limit of 4.
        viewPager.setOffscreenPageLimit(mainFragmentPagerAdapter.getCount() - 1);
        itvHome.setCheck(true);
        initStartData();
        // Screen width is measured once and cached; a stored 0 counts as not yet saved.
        int displayWidth = sharedPreferencesUtil.getDisplaywidth(this);
        if (displayWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            sharedPreferencesUtil.saveDisplaywidth(this, dm.widthPixels);
        }
    }


    /**
     * Runs both requests off the main thread and caches the about-me and secret counts, the phone
     * binding and the membership flag. The dot is then refreshed on the main thread. It uses the
     * thread pool executor so it is not queued behind other AsyncTasks.
     */
    private void getMessageNotify() {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                String jsonObject = api.getUserInformation(MyApplication.getInstance());
                String userMsg = api.getUserMessag(MyApplication.getInstance());
                // If the activity is finishing by the time the replies arrive, nothing is cached,
                // and onPostExecute skips the refresh as well.
                if (isFinishing()) return null;
                if (userMsg != null && userMsg.length() > 0) {
                    userMessagePo = JsonToObject.jsonToUserMessagePo(userMsg);
                    if (userMessagePo != null) {
                        sharedPreferencesUtil.saveAboutMe(userMessagePo.getAboutme());
                        sharedPreferencesUtil.saveSecret(userMessagePo.getSecret());
                    }

                }
                // A null or malformed info reply throws here and is only logged, leaving cached
                // values unchanged. If "isMember" is missing, getBoolean throws after the binding
                // flag has already been saved.
                try {
                    JSONObject userInfoObject = new JSONObject(jsonObject);
                    // 获取userpo
                    UsersPo userPo = JsonToObject.jsonToUserPo(userInfoObject);
                    sharedPreferencesUtil.saveUserBind(userPo.getHasMobile());

                    boolean isMember = userInfoObject.getBoolean("isMember");
                    sharedPreferencesUtil.saveIsMember(MainActivity.this, isMember);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String msg) {
                if (!MainActivity.this.isFinishing())
                    refreshMessageNotify();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("red_doit"); // 消息小红点
        myIntentFilter.addAction("switch_to_talk"); // 聊天界面
        myIntentFilter.addAction("Login_action");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 设置frag
     */
    public void setFragment(int id) {
        // Re-selecting the current page does nothing: no dot refresh and no broadcasts.
        if (viewPager.getCurrentItem() == id) {
            return;
        }
        refreshMessageNotify();
        // An id outside 0 to 4 matches no case and leaves the page unchanged, though the dot has
        // already been refreshed.
        switch (id) {
            case 0:
                ScreenUtil.setTranslucentStatusBarBackground(this, 805306368);
                changViewPager(itvHome, 0);
                sendBroadcast(new Intent("home_red_point"));
                break;
            case 1:
                ScreenUtil.setTranslucentStatusBarBackground(this, 0);
                changViewPager(itvCourse, 1);
                break;
            case 2:
                ScreenUtil.setTranslucentStatusBarBackground(this, 805306368);
                changViewPager(itvTalk, 2);
                // This activity's own receiver also gets this broadcast, so opening the talk page
                // refetches message counts through getMessageNotify.
                sendBroadcast(new Intent("red_doit")); // 消息小红点
                break;
            case 3:
                ScreenUtil.setTranslucentStatusBarBackground(this, 805306368);
                changViewPager(itvCollection, 3);
                break;
            case 4:
                ScreenUtil.setTranslucentStatusBarBackground(this, 0);
                changViewPager(itvMine, 4);
                break;
        }
    }

    /**
     * The older home list's "more" button for talks (TagHolder) switches tabs through this name.
     */
    public void switchTab(int id) {
        setFragment(id);
    }

    private void changViewPager(ImageTextView imageTextView, int i) {

        // All five tabs are cleared first so exactly one stays checked; the page change is
        // instant, without a scroll animation.
        clearPreCheck();
        imageTextView.setCheck(true);
        viewPager.setCurrentItem(i, false);
    }


    private void clearPreCheck() {
        itvHome.setCheck(false);
        itvCollection.setCheck(false);
        itvTalk.setCheck(false);
        itvMine.setCheck(false);
        itvCourse.setCheck(false);
    }


    private void initStartData() {
        // A logged-in user gets a device check and a message fetch. Otherwise the machine record
        // is cleared and cached counts and phone binding reset to 0 and empty, so the dot stays
        // hidden.
        if (BelrivelUserManager.getInstance().isLogin()) {
            InitApi.checkMachineByUser();
            getMessageNotify();
        } else {
            InitApi.clearMachine();
            sharedPreferencesUtil.saveAboutMe(0);
            sharedPreferencesUtil.saveSecret(0);
            sharedPreferencesUtil.saveUserBind("");
        }

        InitApi.statisticDeviceApp(); // 激活统计
    }

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, MainActivity.class);
        mContext.startActivity(intent);
    }

    public static void reStart(Context mContext) {
        Intent intent = new Intent(mContext, MainActivity.class);
        // Clearing the task leaves this new instance as the only activity on the back stack,
        // unlike start, which stacks onto the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LocalManageUtil.setLocal is attached in place of the raw one;
        // this must happen here, before onCreate reads any resources.
        super.attachBaseContext(LocalManageUtil.setLocal(newBase));
    }

    public boolean isOnPause() {
        return isPause;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The tip event is posted only the first time the window gains focus while the tip is
        // unshown. Both the field and the preference are then set, so later focus changes and
        // later launches skip it.
        if (hasFocus) {
            if (!isTipShow) { // 加入提示
                isTipShow = true;
                EventBus.getDefault().post(new WindowFocusChangedEvent());
                sharedPreferencesUtil.saveAddTipsWindowPopIsFirstShow(true);
            }
        }
    }
}
