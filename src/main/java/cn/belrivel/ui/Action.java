package cn.belrivel.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.belrivel.R;
import cn.belrivel.alipay.PayUtils;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.LoginManager;
import cn.belrivel.popwindow.PayPopWin;
import cn.belrivel.ui.activities.CollectionSpecialActivity;
import cn.belrivel.ui.activities.CourseSpecialDetailActivity;
import cn.belrivel.ui.activities.CreatePriceRecipeActivity;
import cn.belrivel.ui.activities.BelrivelMallActivity;
import cn.belrivel.ui.activities.BelrivelMallCenterActivity;
import cn.belrivel.ui.activities.BelrivelMallDetailActivity;
import cn.belrivel.ui.activities.GoodsActivity;
import cn.belrivel.ui.activities.HomeCourseActivity;
import cn.belrivel.ui.activities.KitchenStoryDetailActivity;
import cn.belrivel.ui.activities.LeaderboardActivity;
import cn.belrivel.ui.activities.LearnShowWorksActivity;
import cn.belrivel.ui.activities.MainActivity;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.ui.activities.NewLastContentActivity;
import cn.belrivel.ui.activities.NewMyFavorites;
import cn.belrivel.ui.activities.OnlineTeachActivity;
import cn.belrivel.ui.activities.OnlineTeachIntroActivity;
import cn.belrivel.ui.activities.PhotoPickerActivity;
import cn.belrivel.ui.activities.QuestionAnswerActivity;
import cn.belrivel.ui.activities.QuestionDetailActivity;
import cn.belrivel.ui.activities.RecipeKindActivity;
import cn.belrivel.ui.activities.SecondClassificationActivity;
import cn.belrivel.ui.activities.TalkDetailActivity;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.video.ListVideoActivity;

import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Action extends FragmentActivity {
    /**
     * Value of the "id" query key; null when the link has none.
     */
    private String paramid;
    /**
     * Decoded deep link; starts empty so it is not null before parsing.
     */
    private String uri = "";
    /**
     * Topic from the "topicname" key. It is kept as a field so onActivityResult can still pass it
     * to PhotoPickerActivity after login.
     */
    public String topicName = "";
    /**
     * 调用购买课程弹出框的视图
     */
    private View view;
    /**
     * 选择支付方式弹出层
     */
    private PayPopWin popWin;
    /**
     * Request code for sending a logged-out delivertalk user to LoginActivity; onActivityResult
     * handles the result.
     */
    private static final int LOGIN_FROM_CREATETALK = 4;//从创建话题跳转到登录
    private static final int LOGIN_FROM_SECRET = 6;//从发布秘密界面跳转到登录
    private static final int LOGIN_FROM_ABOUTME = 7;//从关于我们跳转到登录
    /**
     * Request code given to checkLogin by the collection branch; onActivityResult opens favorites
     * if the user is logged in on return.
     */
    private static final int REQUEST_COLLECTION = 1001;//我的收藏

    /**
     * Value of the "title" query key; may be null, so the class branch substitutes an empty
     * string.
     */
    private String title = "";
    /**
     * Set only by the alipay branch; non-null means a receiver is registered and onDestroy must
     * unregister it.
     */
    private BroadcastReceiver mBroadcastReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action);
        // Anchor for the payment popup used by the alipay branch.
        view = findViewById(R.id.shopShare);

        try {
            // Launches from inside the app may carry the link as the "uriData" extra instead of
            // intent data. If both are missing, toString throws and the catch block finishes the
            // activity.
            Uri intentUri = getIntent().getData();
            if (intentUri == null) {
                intentUri = getIntent().getParcelableExtra("uriData");
            }
            uri = intentUri.toString();
            // Decoding happens before splitting, so an encoded %26 inside a value becomes a
            // separator: "title=a%26b" yields title "a" and a dropped fragment "b".
            uri = URLDecoder.decode(uri, "UTF-8");
            Log.e("TTTTTTAG", "action uri : " + uri);

            // A link with any other scheme returns here without routing or finishing.
            if (!uri.startsWith("belrivel:")) {
                return;
            }

            String path = uri.replaceFirst("belrivel://", "");

            String item = path.split("\\u003F")[0];

            // Removing item and then the '?' leaves only the query, "id=42&title=x". With no '?'
            // at all, item is the whole path and the query becomes empty, so the map stays empty.
            path = path.replaceFirst(item, "");
            path = path.replaceFirst("\\u003F", "");

            String[] params = path.split("&");

            Map<String, String> map = new HashMap<String, String>();
            // Each pair splits at its first '=' only, so "url=a=b" stores url as "a=b". Pieces
            // without '=' are skipped, and a repeated key keeps its last value.
            for (int i = 0; i < params.length; i++) {
                String ss = params[i];
                if (ss.contains("=")) {
                    String[] sss = ss.split("=", 2);
                    if (sss.length == 2) {
                        map.put(sss[0], sss[1]);
                    }
                }
            }

            this.paramid = map.get("id");
            this.title = map.get("title");

            if ("wallet".equals(item)) {
                // The activity finishes whether or not checkLogin succeeds.
                if (BelrivelUserManager.getInstance().checkLogin(Action.this)) {
                    startActivity(new Intent(this, WalletV2Activity.class));
                }
                finish();
            } else if (item.equals("recipe")) {
                Intent in = new Intent(Action.this, NewRecipDetail.class);
                in.putExtra("_id", paramid);
                TreeMap<String, String> treemap = new TreeMap<String, String>();
                treemap.put("recipe", paramid);
                startActivity(in);
                finish();
            } else if (item.equals("video")) {
                int index = uri.indexOf("=");
                int end = uri.indexOf("&", index);
                String id = end < 0 ? uri.substring(index + 1) : uri.substring(index + 1, end);
                ListVideoActivity.start(this, id, 84);
                finish();
            } else if (item.equals("index")) {
                startActivity(new Intent(Action.this, MainActivity.class));
                finish();
            } else if (item.equals("talk")) {
                TalkDetailActivity.start(Action.this, paramid);
                finish();
            } else if (item.equals("collectionsort")) {
                Intent intent = new Intent(Action.this, CollectionSpecialActivity.class);
                intent.putExtra("sid", paramid);
                startActivity(intent);
                finish();
            } else if (item.equals("alipay")) {
                // Posting delays the popup until after the current layout pass, once view is
                // attached to the window.
                view.post(new Runnable() {

                    @Override
                    public void run() {
                        buyLessonPopWin(view, paramid);
                    }
                });
                // No finish here: the activity stays until a pay broadcast arrives or the back key
                // is pressed.
                registerBoradcastReceiver();
            } else if (item.equals("login")) {
                LoginManager.startLogin(this);
                finish();
            } else if (item.equals("user")) {
                Intent in = new Intent(Action.this, MeHomePageActivity.class);
                in.putExtra("id", paramid);
                startActivity(in);
                TreeMap<String, String> treemap = new TreeMap<String, String>();
                treemap.put("user", paramid);
                finish();
            } else if (item.equals("secret")) {
                finish();
            } else if (item.equals("signin")) {
                BelrivelMallActivity.start(this);
                finish();
            } else if (item.equals("ranking")) {
                LeaderboardActivity.start(Action.this, LeaderboardActivity.class);
                finish();
            } else if (item.equals("talktopic")) {
                String ss = map.get("topicname");
                // A missing or empty id sends "normal" as the last argument; otherwise it sends an
                // empty string.
                LearnShowWorksActivity.start(this, ss, paramid, TextUtils.isEmpty(paramid) ? "normal" : "");

                finish();
            } else if (item.equals("deliverrecipe")) {
                //发布菜谱
                boolean login = BelrivelUserManager.getInstance().isLogin();
                // The login screen is started without a request code, so no result comes back to
                // this activity.
                if (login) {
                    Intent actionIntent = new Intent(Action.this, CreatePriceRecipeActivity.class);
                    startActivity(actionIntent);
                    finish();
                } else {
                    Intent actionIntent = new Intent(Action.this, LoginActivity.class);
                    startActivity(actionIntent);
                    finish();
                }
            } else if (item.equals("delivertalk")) {
                //发布话题
                UsersPo usersPo = BelrivelUserManager.getInstance().getUserInfo();
                // Here "logged in" means getUserInfo returned non-null, not the isLogin check used
                // by other branches.
                boolean isLogin = usersPo == null ? false : true;
                this.topicName = map.get("topicname");
                SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
                // A stored value of 1 clears the "create" flag in the "Create" preferences, logs
                // an analytics event and passes an empty topic. Any other value forwards topicName
                // only when it is non-empty.
                int need_login = sharedPreferencesUtil.getIntPreference(this, "delivertalk");
                if (isLogin) {
                    Intent actionIntent = new Intent(Action.this, PhotoPickerActivity.class);
                    if (need_login == 1) {
                        SharedPreferences Createpm = getSharedPreferences("Create", Context.MODE_PRIVATE);
                        SharedPreferences.Editor pmedit = Createpm.edit();
                        pmedit.putBoolean("create", false);
                        pmedit.apply();
                        MobclickAgent.onEvent(this, "button_click_deliver_talk");
                        actionIntent.putExtra("topicName", "");
                    } else {
                        if (topicName != null && !topicName.isEmpty()) {
                            actionIntent.putExtra("topicName", topicName);
                        }
                    }
                    startActivity(actionIntent);
                    finish();
                } else {
                    Intent intent = new Intent(Action.this, LoginActivity.class);
                    // The activity stays open. onActivityResult repeats the PhotoPicker launch
                    // when login returns RESULT_OK.
                    startActivityForResult(intent, LOGIN_FROM_CREATETALK);
                }
            } else if (item.equals("searchresult")) {//跳转到搜索
                NewSearchActivity.start(Action.this, "scheme", false);
                finish();
            } else if (item.equals("web")) {// 跳转到商品界面
                String goodsUrl = map.get("webUrl");
                Intent actionIntent = new Intent(Action.this, GoodsActivity.class);
                actionIntent.putExtra("goodsUrl", goodsUrl);
                startActivity(actionIntent);
                finish();
            } else if (item.equals("recipeclassify")) {//点击分类跳转到分类列表
                Intent actionIntent = new Intent(Action.this, RecipeKindActivity.class);
                startActivity(actionIntent);
                finish();
            } else if (item.equals("talklist")) {//点击话题跳转到话题列表
                Intent intent1 = new Intent(Action.this, MainActivity.class);
                // REORDER_TO_FRONT brings an existing MainActivity forward instead of creating
                // another. Both the "talklist" extra and the "switch_to_talk" broadcast are sent.
                intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent1.putExtra("talklist", true);
                startActivity(intent1);
                sendBroadcast(new Intent("switch_to_talk"));
                finish();
            } else if (item.equals("online")) {
                Intent intent1 = new Intent(Action.this, OnlineTeachIntroActivity.class);
                intent1.putExtra("onlineTeachId", paramid);
                startActivity(intent1);
                finish();
            } else if (item.equals("qa")) {
                // Without an id the question list opens; with an id, that question's detail opens.
                if (TextUtils.isEmpty(paramid)) {
                    startActivity(new Intent(Action.this, QuestionAnswerActivity.class));
                    finish();
                } else {
                    QuestionDetailActivity.start(Action.this, paramid);
                    finish();
                }
            } else if (item.equals("class")) {//二级分类
                SecondClassificationActivity.start(Action.this, paramid, title == null ? "" : title);
                finish();
            } else if (item.equals("article")) {//跳转到美食故事详情
                if (!TextUtils.isEmpty(paramid)) {
                    Intent intent = new Intent(Action.this, KitchenStoryDetailActivity.class);
                    // parseInt throws on a non-numeric id, and the catch block turns that into a
                    // plain finish.
                    intent.putExtra("id", Integer.parseInt(paramid));
                    startActivity(intent);
                }
                finish();
            } else if (item.equals("collection")) {//跳转到我的收藏
                // If checkLogin returns false, the activity stays open. onActivityResult later
                // opens favorites if the user is then logged in, and finishes either way.
                if (BelrivelUserManager.getInstance().checkLogin(Action.this, REQUEST_COLLECTION)) {
                    jump2Collection();
                }
            } else if ("recipeList".equals(item)) {
                Intent intent = new Intent(this, NewLastContentActivity.class);
                String recipeType = map.get("type");
                intent.putExtra("type", recipeType);
                startActivity(intent);
                finish();
            } else if ("teach".equals(item)) {
                String type = map.get("type");
                // Only type "free" opens a screen; any other teach link just finishes.
                if ("free".equals(type)) {
                    Intent intent = new Intent(this, OnlineTeachActivity.class);
                    startActivity(intent);
                }
                finish();
            } else if ("teachalbum".equals(item)) {
                Intent intent = new Intent(this, CourseSpecialDetailActivity.class);
                intent.putExtra("id", paramid);
                startActivity(intent);
                finish();
            } else if ("classroom".equals(item)) {
                HomeCourseActivity.start(this);
                finish();
            } else if ("malldetail".equals(item)) {//商品详情页
                BelrivelMallDetailActivity.startActivity(this, paramid);
                finish();
            } else if ("ecookmall".equals(item)) {//跳转到商城
                if (BelrivelUserManager.getInstance().isLogin()) {
                    checkUserJumpMallPage();
                } else {
                    // Login is started without a request code, so the mall is not opened from here
                    // after login.
                    LoginManager.startLogin(this);
                    finish();
                }
            } else {
                finish();
            }

        } catch (Exception e) {
            // A missing URI, a failed decode or a bad number all end here and close the activity.
            e.printStackTrace();
            finish();
        }

    }

    /**
     * Reached only from the ecookmall branch after isLogin returned true.
     */
    private void checkUserJumpMallPage() {
        startActivity(new Intent(this, BelrivelMallCenterActivity.class));
        finish();
    }

    /**
     * Finishes on any "cn.belrivel.pay" broadcast, the action PayDelegate sends. The "code" extra
     * is not read, so success and failure both close the activity.
     */
    private void registerBoradcastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("cn.belrivel.pay".equals(action)) {
                    finish();
                }
            }
        };
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.belrivel.pay");
        // Must be paired with unregisterReceiver in onDestroy, which checks mBroadcastReceiver.
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session and page timing start here and end in onPause; the two sets of calls
        // must stay paired.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK runs the request-specific work. The collection check and finish below run
        // for every result, so the activity always closes after a child returns.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case LOGIN_FROM_SECRET:
                    break;
                case LOGIN_FROM_ABOUTME:
                    break;
                case LOGIN_FROM_CREATETALK:
                    // Same PhotoPicker launch as the logged-in delivertalk branch, using the
                    // topicName kept from onCreate. A change to one should be made in the other
                    // too.
                    SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
                    int need_login = sharedPreferencesUtil.getIntPreference(this, "delivertalk");
                    Intent actionIntent = new Intent(Action.this, PhotoPickerActivity.class);
                    if (need_login == 1) {
                        SharedPreferences Createpm = getSharedPreferences("Create", Context.MODE_PRIVATE);
                        SharedPreferences.Editor pmedit = Createpm.edit();
                        pmedit.putBoolean("create", false);
                        pmedit.apply();
                        MobclickAgent.onEvent(this, "button_click_deliver_talk");
                        actionIntent.putExtra("topicName", "");
                    } else {
                        if (topicName != null && !topicName.isEmpty()) {
                            actionIntent.putExtra("topicName", topicName);
                        }
                    }
                    startActivity(actionIntent);
                    break;
            }
        }
        /**
         * 从收藏跳转到登录
         */
        if (REQUEST_COLLECTION == requestCode && BelrivelUserManager.getInstance().isLogin()) {
            // This check ignores resultCode: favorites open whenever the user is logged in on
            // return.
            jump2Collection();
        }
        finish();
    }

    /**
     * 跳转到我的收藏
     */
    private void jump2Collection() {
        // Finishing right away keeps this routing activity out of the back stack.
        NewMyFavorites.start(this);
        finish();
    }

    /**
     * 调起购买课程弹出框
     *
     * @param view 弹出框依附的视图
     * @param id   商品 id
     */
    public void buyLessonPopWin(View view, final String id) {
        // The popup is created on first use and reused. The pay listener is replaced on each call,
        // so the latest id is used.
        if (popWin == null) {
            popWin = new PayPopWin(Action.this);
        }
        popWin.showPopWindow(view);
        popWin.setOnLessonPayStatus(new PayPopWin.OnLessonPayStatus() {

            @Override
            public void onPayStatus(String payType) {
                // The payment type picked in the popup, the id from the link and the fixed product
                // type "mall" are handed to PayUtils.
                PayUtils payUtils = new PayUtils(Action.this);
                payUtils.pay(id, payType, "mall");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the activity even while the payment popup shows; the super call
                // still runs afterward.
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the alipay branch registers a receiver. The null check avoids unregistering one
        // that was never registered, which would throw IllegalArgumentException.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }
}
