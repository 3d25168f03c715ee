/*
 * Stores app settings, login state and cached JSON in Android SharedPreferences as typed save/get
 * pairs. Each pair opens the store, writes through an Editor, and finishes with apply(), which
 * queues the disk write, or commit(), which writes before returning. Instance methods without a
 * Context parameter use the application context held in a field, while those that take one use the
 * caller's. Login goes through the static saveUserInfo(LoginUserBean) and logout through
 * clearUserInfo(); both call saveLoginType, whose QUIT branch also wipes the user id, title,
 * authorization list and WeChat credentials. The recipe draft, push aliases and Weibo and QQ
 * tokens are stored as JSON through Gson, and the recipe draft is deleted as soon as it is read.
 */
package cn.belrivel.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.belrivel.MyApplication;
import cn.belrivel.bean.LoginUserBean;
import cn.belrivel.bean.PushConfigBean;
import cn.belrivel.bean.QQToken;
import cn.belrivel.bean.Token;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.model.CreateRecipe;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * All instance and static accessors read and write one preferences file, because PREFS_NAME and
 * PREFS_NAME_STATIC hold the same name. A key written through a static method is therefore visible
 * to instance getters.
 */
public class SharedPreferencesUtil {

    /**
     * Login type codes stored under the loginType key. QUIT (-1) is also what getLoginType returns
     * when nothing is stored, so a fresh install reads as logged out; saveLoginType treats only
     * this value as a logout.
     */
    public final static int QUIT = -1;
    public final static int PASSWORD = 2;
    public final static int PHONE = 4;
    private static final String loginType = "loginType";
    public final static int FACEBOOK = 9;
    public final static int GOOGLE = 10;
    /**
     * Application context taken when an instance is built. Methods with no Context argument use
     * it; in methods that declare a context parameter, the parameter shadows this field.
     */
    private Context context = MyApplication.getInstance();
    public final static int WECHAT = 5;
    public final static int SINA = 1;
    public final static int QQ = 3;
    /**
     * Must keep the same text as PREFS_NAME_STATIC. If the two differed, values written by static
     * methods such as putBooleanPreference, which saveBoolean and saveMessageState rely on, would
     * land in another file and the instance getters would no longer find them.
     */
    private String PREFS_NAME = "cn.belrivel";
    public static final String PREFS_NAME_STATIC = "cn.belrivel";
    public static final String KEY_PUBLISH_RECIPE = "key_publish_recipe"; // 保存草稿key
    public static final String KEY_PUSH_ALIAS_LIST = "key_push_alias_list"; // 推送别名key
    /**
     * The string values below are the literal keys in the file. Renaming a Java field is harmless,
     * but changing its string leaves data saved under the old key unreachable.
     */
    private String userTitle = "userTitle";
    private String userid = "userid";
    private String IS_MEMBER = "IS_MEMBER";

    private String userInfo = "userInfo";
    private String displaywidth = "displaywidth";
    private String authorizeTypes = "authorizeTypes";
    //微信登录凭证验证所需要的openid
    private String wechatOpenId = "wechatOpenId";
    private String wechatToken = "wechatToken";
    private String wechatExpires = "wechatExpires";
    private String wechatRefreshToken = "wechatRefreshToken";

    /**
     * The key text is "sission". Sessions already on disk are found only under this exact
     * spelling.
     */
    private String session = "sission";
    private String userPic = "userPic";
    private String token = "token";
    private String coin = "myCoin";
    private String aboutMe = "aboutMe";
    private String secret = "secret";
    private String lastMaxActId = "lastMaxActId";
    private String userBind = "userBind";
    private String isFirstUseBasket = "isFirstUseBasket";

    //增加Google合作协议判断参数用于判断用户是否同意该协议
    private String GoogleProtocolFlag = "GoogleProtocolFlag";

    /**
     * apply() updates the in-memory map at once, so getProtocolAgree sees the new value right away
     * even though the disk write is still queued.
     */
    public void saveProtocolAgree(boolean isAgree) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(GoogleProtocolFlag, isAgree);
        editor.apply();
    }

    /**
     * Defaults to false, so a user who has never answered counts as not having agreed.
     */
    public boolean getProtocolAgree() {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(GoogleProtocolFlag, false);
    }

    //添加提示弹窗是否已显示过
    public boolean getAddTipsWindowPopIsFirstShow() {
        // Uses AddTipPopIsShow, declared further down. All instance field initializers run during
        // construction, so the key is set before any method can run. The default false means the
        // tip has not been shown.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(AddTipPopIsShow, false);
    }

    public void saveAddTipsWindowPopIsFirstShow(boolean isShow) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(AddTipPopIsShow, isShow);
        editor.apply();
    }

    //添加提示弹窗是否已显示的key
    private String AddTipPopIsShow = "AddTipPopIsShow";


    /**
     * The session parameter carries the bind value, not a session. saveUserInfo passes
     * bean.getHasMobile() and clearUserInfo passes an empty string.
     */
    public void saveUserBind(String session) {
        SharedPreferences setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(userBind, session);
        editor.commit();
    }


    /**
     * The parameter shadows the key field, so this.lastMaxActId is the key and the bare name is
     * the value.
     */
    public void saveLastMaxActId(long lastMaxActId) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(this.lastMaxActId, lastMaxActId);
        editor.apply();
    }

    /**
     * clearUserInfo sets this to 0, which is also what getAboutMe returns when nothing was saved.
     */
    public void saveAboutMe(int count) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(aboutMe, count);
        editor.apply();
    }

    public int getAboutMe() {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(aboutMe, 0);
    }


    /**
     * Like aboutMe, this is reset to 0 by clearUserInfo, matching the getter's default.
     */
    public void saveSecret(int count) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(secret, count);
        editor.apply();
    }

    public int getSecret() {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(secret, 0);
    }

    /**
     * Writes under the myCoin key held by the coin field. clearUserInfo empties it with "".
     */
    public void saveMineInformation(String msg) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(coin, msg);
        editor.apply();
    }

    /**
     * Returns "" rather than null when nothing is stored, so absence shows as an empty string.
     */
    public String getToken() {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(token, "");

    }

    /**
     * commit() blocks the calling thread until the write reaches disk, unlike the apply() used by
     * most setters here.
     */
    public void saveSession(String session) {
        SharedPreferences setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(this.session, session);
        editor.commit();
    }

    public String getSession() {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(session, "");
    }

    public void saveUserPic(String userPic) {
        SharedPreferences setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(this.userPic, userPic);
        editor.commit();
    }

    /**
     * userName is written as a literal key, not through a field, so saveUserName must keep exactly
     * the same text.
     */
    public String getUserName() {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString("userName", "");
    }

    public void saveUserName(String userName) {
        SharedPreferences setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString("userName", userName);
        editor.commit();
    }

    public String getUserPic() {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(this.userPic, "");
    }

    /**
     * Each source gets its own key by appending to "listviewrefresh". For example, source "home"
     * gives "listviewrefreshhome", and a null source gives "listviewrefreshnull" through Java
     * string concatenation.
     */
    public void saveListViewRefreshTime(Context context, String time, String source) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("listviewrefresh" + source, time);
        editor.apply();
    }

    public String getListViewRefreshTime(Context context, String source) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // When no time was saved for this source, the default text 刚刚 ("just now") is returned.
        String string = settings.getString("listviewrefresh" + source, "刚刚");
        return string;
    }

    /**
     * Reads any boolean by a caller-given key, defaulting to false. It sees values written by
     * putBooleanPreference and saveStaticBoolean because all three use the same file.
     */
    public boolean getBoolean(Context context, String type) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(type, false);
    }


    /**
     * The parameter userid shadows the key field, hence this.userid for the key and the bare name
     * for the value.
     */
    public void saveUserid(Context context, String userid) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(this.userid, userid);
        editor.commit();

    }

    public String getUserid(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // No parameter shadows userid here, so it is the key field.
        return settings.getString(userid, "");
    }

    /**
     * Membership flag that clearUserInfo resets to false, the same as the getter's default.
     */
    public void saveIsMember(Context context, boolean isMember) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_MEMBER, isMember);
        editor.apply();
    }

    public boolean getIsMember(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(IS_MEMBER, false);
    }
    /**
     * Clears all four WeChat credential entries in one editor so they reach disk in a single
     * commit. The strings become "" and the expiry 0 instead of being removed, so readers get
     * those values rather than their own defaults.
     */
    public void removeWechatToken(Context context) {

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(wechatToken, "");
        editor.putString(wechatOpenId, "");
        editor.putLong(wechatExpires, 0);
        editor.putString(wechatRefreshToken, "");
        editor.commit();
    }

    /**
     * The QUIT branch first clears title, user id, authorization types and WeChat credentials,
     * each through its own editor and commit. The outer editor holds only the loginType change,
     * which is committed after those. The code is then passed to BelrivelUserManager.setLoginType.
     */
    public void saveLoginType(Context context, int loginTypeCode) {

        SharedPreferences setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(loginType, loginTypeCode);
        if (loginTypeCode == QUIT) {//退出登录
            saveUserTitle(context, "");
            saveUserid(context, "");
            saveAuthorizeTypes(context, "");
            removeWechatToken(context);
        }
        editor.commit();
        BelrivelUserManager.getInstance().setLoginType(loginTypeCode);
    }

    /**
     * Static, so code without an instance can call it. loginType is a static key field for this
     * reason. A missing value reads as QUIT.
     */
    public static int getLoginType(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PREFS_NAME_STATIC, Context.MODE_PRIVATE);
        return setting.getInt(loginType, QUIT);
    }

    public void saveUserTitle(Context context, String userTitle) {
        SharedPreferences setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(this.userTitle, userTitle);
        editor.commit();
    }

    public String getUserTitle(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(this.userTitle, "");
    }

    /**
     * Stores the given JSON under userInfo. Only getSharedPreferences is used from the Activity.
     * The static saveUserInfo(LoginUserBean) is a different method that writes separate keys and
     * never touches this one.
     */
    public void saveUserInfo(Activity context, String json) {
        SharedPreferences setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(userInfo, json);
        editor.commit();
    }

    public String getUserInfo(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(userInfo, "");
    }

    public void saveDisplaywidth(Activity context, int width) {
        SharedPreferences setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(displaywidth, width);
        editor.apply();
    }

    public int getDisplaywidth(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no width was saved, so a caller must handle 0 before using it as a
        // divisor or size.
        return settings.getInt(displaywidth, 0);
    }

    public String getAuthorizeTypes(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(authorizeTypes, "");
    }

    /**
     * Appends to the stored list without checking for duplicates. Starting from "", adding 5
     * stores ",5"; adding 3 then stores ",5,3"; adding 5 again stores ",5,3,5". The list always
     * starts with a comma.
     */
    public void addAuthorizeType(Context context, int type) {
        String types = getAuthorizeTypes(context);
        types += "," + type;
        SharedPreferences setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(authorizeTypes, types);
        editor.commit();
    }

    /**
     * Replaces the whole list in one write. saveLoginType(QUIT) and clearUserInfo pass "" to reset
     * it.
     */
    public void saveAuthorizeTypes(Context context, String types) {
        SharedPreferences setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(authorizeTypes, types);
        editor.apply();
    }

    public void saveIsFirstUseBasket(Context context, boolean isFirstUse) {
        SharedPreferences setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(isFirstUseBasket, isFirstUse);
        editor.apply();
    }

    public boolean isFirstUseBasket(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so every call reports first use until saveIsFirstUseBasket stores
        // false.
        return setting.getBoolean(isFirstUseBasket, true);
    }

    /**
     * Stored as given under loginTime. clearUserInfo does not reset this key.
     */
    public void saveLoginTime(String createtime) {
        SharedPreferences setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString("loginTime", createtime);
        editor.commit();
    }

    /**
     * 获取打开收藏页的次数，默认为1。
     */
    public int getOpenCollectPageCount(Context context) {
        // 1 is returned both when the context is null and when no count has been stored.
        int defaultCount = 1;
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            return preferences.getInt("collectPageCount", defaultCount);
        }
        return defaultCount;
    }

    public void saveOpenCollectPageCount(int num) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("collectPageCount", num);
        editor.apply();
    }

    public void saveRunAdInAgent(int num) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("RunAdInAgent", num);
        editor.apply();
    }

    public void saveFollowedIntelligentNum(String num) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("followNum", num);
        editor.apply();
    }

    /**
     * 保存任意key对应的字符串
     */
    public void putStringPreference(Context context, String key, String value) {
        // A null context turns the write into a no-op instead of throwing. The same guard pattern
        // is used by the other generic get/put methods below.
        if (context == null) return;
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getStringPreference(Context context, String key) {
        // "" is returned both for a null context and for a key that was never set.
        if (context == null) return "";
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    public void putIntPreference(Context context, String key, int value) {
        if (context == null) return;
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getIntPreference(Context context, String key) {
        // -1 is returned for a null context and for a missing key, so a stored -1 looks the same
        // as no value.
        if (context == null) return -1;
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, -1);
    }

    /**
     * Static, yet it is also the writer behind the instance methods saveBoolean,
     * savehaveNewWeekly, saveIsNewMessage and saveMessageState.
     */
    public static void putBooleanPreference(Context context, String key, boolean value) {
        if (context == null) return;
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME_STATIC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBooleanPreference(Context context, String key) {
        // A null context and a missing key both give false.
        if (context == null) return false;
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    /**
     * Only ever writes false, so after one call getFirstBoot returns false for good.
     */
    public void saveFirstBoot() {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("userfirstboot", false);
        editor.apply();
    }

    public boolean getFirstBoot(Context context) {
        if (context == null) return false;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // true until saveFirstBoot runs. A null context returns false, the same answer as "not
        // first boot".
        return settings.getBoolean("userfirstboot", true);
    }

    /**
     * 保存分享给好友的数据的key
     */
    private static final String SHARE_TO_FRIEND_DATA = "ShareToFriendData";

    public static void saveShareToFriendData(Context context, String shareData) {
        // A null shareData returns early, so any previously saved share data stays in place.
        if (context == null || shareData == null) return;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME_STATIC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SHARE_TO_FRIEND_DATA, shareData);
        editor.apply();
    }

    public static String getShareToFriendData(Context context) {
        if (context == null) return "";
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME_STATIC, Context.MODE_PRIVATE);
        return settings.getString(SHARE_TO_FRIEND_DATA, "");
    }

    /**
     * 静态方法 存储boolean
     */
    public static void saveStaticBoolean(String key, boolean value) {
        // Gets the context from MyApplication.getInstance() instead of a parameter, so code that
        // holds no Context can call it. The other static helpers below do the same.
        Context context = MyApplication.getInstance();
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME_STATIC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 静态方法 获取boolean
     */
    public static boolean getStaticBoolean(String key) {
        Context context = MyApplication.getInstance();
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME_STATIC, Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    /**
     * 静态方法 存储string
     */
    public static void saveStaticString(String key, String value) {
        Context context = MyApplication.getInstance();
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME_STATIC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 静态方法 获取string
     */
    public static String getStaticString(String key) {
        Context context = MyApplication.getInstance();
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME_STATIC, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    /**
     * Serializes the whole draft with a new Gson instance and overwrites any earlier draft under
     * KEY_PUBLISH_RECIPE.
     */
    public static void savePublishRecipe(CreateRecipe recipe) {
        Gson gson = new Gson();
        String recipeStr = gson.toJson(recipe);
        Context context = MyApplication.getInstance();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME_STATIC, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_PUBLISH_RECIPE, recipeStr).apply();
    }

    /**
     * One-shot read: the draft is parsed and then removed, so a second call finds "" and Gson
     * returns null. A caller that still needs the draft must keep the returned object.
     */
    public static CreateRecipe getPublishRecipe() {
        Gson gson = new Gson();
        Context context = MyApplication.getInstance();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME_STATIC, Context.MODE_PRIVATE);
        String recipeStr = prefs.getString(KEY_PUBLISH_RECIPE, "");
        CreateRecipe recipe = gson.fromJson(recipeStr, CreateRecipe.class);
        // 使用之后删除保存的草稿数据
        prefs.edit().remove(KEY_PUBLISH_RECIPE).apply();
        return recipe;
    }

    /**
     * Converts the list before checking for emptiness. An empty serialized string writes nothing,
     * and the previously stored list stays.
     */
    public static void savePushAliasList(List<PushConfigBean.DataBean.AliasBean> list) {
        Gson gson = new Gson();
        String aliasListStr = gson.toJson(list);
        Context context = MyApplication.getInstance();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME_STATIC, Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(aliasListStr)) {
            return;
        }
        prefs.edit().putString(KEY_PUSH_ALIAS_LIST, aliasListStr).apply();
    }

    /**
     * Returns null rather than an empty list when nothing is stored.
     */
    public static List<PushConfigBean.DataBean.AliasBean> getPushAliasList() {
        Context context = MyApplication.getInstance();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME_STATIC, Context.MODE_PRIVATE);
        String aliasListStr = prefs.getString(KEY_PUSH_ALIAS_LIST, "");
        if (TextUtils.isEmpty(aliasListStr)) {
            return null;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AliasBean objects instead of generic maps.
        return gson.fromJson(aliasListStr, new TypeToken<List<PushConfigBean.DataBean.AliasBean>>(){}.getType());
    }

    /**
     * Copies a login response into separate keys through a new instance. saveLoginType runs first;
     * with any code other than QUIT it clears nothing. addAuthorizeType then appends the same code
     * to the stored list, so two logins with code 5 and no logout in between leave ",5,5".
     */
    public static void saveUserInfo(LoginUserBean bean) {
        SharedPreferencesUtil util = new SharedPreferencesUtil();
        util.saveLoginType(MyApplication.getInstance(), bean.getLoginType());
        util.addAuthorizeType(MyApplication.getInstance(), bean.getLoginType());
        util.saveUserid(MyApplication.getInstance(), bean.getId());
        util.saveUserPic(bean.getPic());
        util.saveUserName(bean.getUsername());
        util.saveUserTitle(MyApplication.getInstance(), bean.getTitle());
        util.saveSession(bean.getSession());
        util.saveLoginTime(bean.getCreatetime());
        util.saveUserBind(bean.getHasMobile());
    }

    /**
     * Resets login-related keys to "", 0 or false. Keys it does not touch, such as loginTime,
     * displaywidth, sinaToken and qqToken, keep their values.
     */
    public static void clearUserInfo() {
        SharedPreferencesUtil util = new SharedPreferencesUtil();
        util.saveAuthorizeTypes(MyApplication.getInstance(), "");
        // -1 equals QUIT, so this also runs the wipe inside saveLoginType. As a result, the user
        // id, title and authorization list are cleared more than once, which is harmless.
        util.saveLoginType(MyApplication.getInstance(), -1);
        util.saveSession("");
        util.saveMineInformation("");
        util.saveUserid(MyApplication.getInstance(), "");
        util.saveUserTitle(MyApplication.getInstance(), "");
        util.saveUserBind("");
        util.saveUserName("");
        util.saveUserPic("");
        util.saveAboutMe(0);
        util.saveSecret(0);
        util.saveIsMember(MyApplication.getInstance(), false);
    }

    // The older screens' stored values: each is a plain key in the same file, "" (or false) when unset.

    public String getJson(Context context, String key) {
        // Alias for getStringPreference, so a null context also gives "".
        return getStringPreference(context, key);
    }

    public void saveJson(Context context, String key, String json) {
        putStringPreference(context, key, json);
    }

    public void saveBoolean(Context context, String key, boolean value) {
        // Writes through the static putBooleanPreference. getBooleanPreference or getBoolean read
        // the value back, both defaulting to false.
        putBooleanPreference(context, key, value);
    }

    public String getcbJson(Context context) {
        return getStringPreference(context, "cbJson");
    }

    public void savecbJson(Context context, String json) {
        putStringPreference(context, "cbJson", json);
    }

    public String getCollectionSortList(Context context) {
        return getStringPreference(context, "collectionSortList");
    }

    public void saveCollectionSortList(Context context, String json) {
        putStringPreference(context, "collectionSortList", json);
    }

    public String getGetCollectionList() {
        // Uses the context field rather than a parameter; the other parameterless wrappers below
        // work the same way.
        return getStringPreference(context, "getCollectionList");
    }

    public void saveGetCollectionList(String json) {
        putStringPreference(context, "getCollectionList", json);
    }

    public String getAdForAndroid(Context context) {
        return getStringPreference(context, "adForAndroid");
    }

    public void saveAdForAndroid(String json) {
        putStringPreference(context, "adForAndroid", json);
    }

    public String getBelrivelAdImage() {
        return getStringPreference(context, "belrivelAdImage");
    }

    public String getSystem(Context context) {
        return getStringPreference(context, "system");
    }

    public void saveSystem(Context context, String json) {
        putStringPreference(context, "system", json);
    }

    public String getTaobaoSid(Context context) {
        return getStringPreference(context, "taobaoSid");
    }

    public String getUpdatetime(Context context) {
        return getStringPreference(context, "updatetime");
    }

    public void saveUpdatetime(Context context, String time) {
        putStringPreference(context, "updatetime", time);
    }

    public String getUrlVisitPercent(Context context) {
        return getStringPreference(context, "urlVisitPercent");
    }

    public void saveUrlVisitPercent(Context context, String json) {
        putStringPreference(context, "urlVisitPercent", json);
    }

    public String gethomeRecommend() {
        return getStringPreference(context, "homeRecommend");
    }

    public void savehomeRecommend(String json) {
        putStringPreference(context, "homeRecommend", json);
    }

    public String gethomeRecommendItem() {
        return getStringPreference(context, "homeRecommendItem");
    }

    public void savehomeRecommendItem(String json) {
        putStringPreference(context, "homeRecommendItem", json);
    }

    public String getOpen() {
        return getStringPreference(context, "open");
    }

    public void saveOpen(String open) {
        putStringPreference(context, "open", open);
    }

    public void saveLoginMessage(String json) {
        putStringPreference(context, "loginMessage", json);
    }

    public void saveLoginStatus(String status) {
        putStringPreference(context, "loginStatus", status);
    }

    public void savePhoneType(String phoneType) {
        putStringPreference(context, "phoneType", phoneType);
    }

    public void saveWeeklyUserType(Context context, int userType) {
        // Stored as an int. Reading it through getIntPreference gives -1 if it was never saved.
        putIntPreference(context, "weeklyUserType", userType);
    }

    public boolean isHaveNewWeekly(Context context) {
        // false until savehaveNewWeekly stores true.
        return getBooleanPreference(context, "haveNewWeekly");
    }

    public void savehaveNewWeekly(Context context, boolean haveNew) {
        putBooleanPreference(context, "haveNewWeekly", haveNew);
    }

    public boolean getIsNewMessage(Context context) {
        return getBooleanPreference(context, "isNewMessage");
    }

    public void saveIsNewMessage(Context context, boolean isNew) {
        putBooleanPreference(context, "isNewMessage", isNew);
    }

    /** A kind of push message is shown unless its switch was turned off. */
    public boolean getMessageState(Context context, String key) {
        // Reads directly instead of going through getBooleanPreference, because that defaults to
        // false. Here a switch that was never set counts as on.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public void saveMessageState(Context context, String key, boolean state) {
        // Pairs with getMessageState: storing false is the only way to turn a kind of message off.
        putBooleanPreference(context, key, state);
    }

    public void saveSinaToken(Context context, String token, String uid, long expires) {
        // Builds a map so the JSON carries token, uid and expires fields, which getSinaToken
        // parses back into Token. isHaveSinaToken compares expires with
        // System.currentTimeMillis(), so it must be an absolute time in milliseconds.
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        map.put("token", token);
        map.put("uid", uid);
        map.put("expires", expires);
        putStringPreference(context, "sinaToken", new Gson().toJson(map));
    }

    /** The stored Weibo token, or null. */
    public Token getSinaToken(Context context) {
        String json = getStringPreference(context, "sinaToken");
        // An empty string, whether never saved or cleared by removeSinaToken, returns null without
        // calling Gson.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, Token.class);
    }

    /** A stored Weibo token that has not expired. */
    public boolean isHaveSinaToken(Context context) {
        Token token = getSinaToken(context);
        // Needs a non-empty token and an expiry still in the future. For example, with the clock
        // at 1000 and a stored expires of 999, this returns false; with expires 2000 it returns
        // true.
        return token != null && !TextUtils.isEmpty(token.getToken()) && token.getExpires() > System.currentTimeMillis();
    }

    public void removeSinaToken(Context context) {
        // Overwrites with "" instead of removing the key, which getSinaToken treats the same as no
        // token.
        putStringPreference(context, "sinaToken", "");
    }

    /** The stored QQ token, or null. */
    public QQToken getQQToken(Context context) {
        String json = getStringPreference(context, "qqToken");
        // Same empty-string rule as getSinaToken, parsed into QQToken.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, QQToken.class);
    }

    public boolean isHaveQQToken(Context context) {
        QQToken token = getQQToken(context);
        // Valid only when the token is non-empty and getQqExpires() is later than the current time
        // in milliseconds.
        return token != null && !TextUtils.isEmpty(token.getToken()) && token.getQqExpires() > System.currentTimeMillis();
    }

    public void removeQQToken(Context context) {
        // Writes "" so getQQToken returns null and isHaveQQToken returns false.
        putStringPreference(context, "qqToken", "");
    }
}
