/*
 * Holds the event ids and parameter keys for analytics events and sends those events through
 * MobclickAgent. The constants are grouped by screen: page visits, login, home, search, the SY
 * feed, recipe and album details, the tabs and sign page on the "my" side, and interstitial ads.
 * Callers pass one of these ids to track, either alone or with a string map. typeTrack and
 * singleMapTrack each build a one-entry map and hand it to the map form of track. Every entry
 * point returns without sending when the event id is null or MyApplication.getInstance() is null,
 * and any exception thrown while sending is caught and printed rather than passed to the caller.
 */
package cn.belrivel.util.yumifun;

import cn.belrivel.MyApplication;
import cn.belrivel.util.LogUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点辅助类
 */
public class TrackHelper {
    //-------页面访问-------
    public static final String PAGE_LOGIN_VIEW = "page_login_view"; //登录页访问
    public static final String PAGE_HOME_VIEW = "page_home_view"; //首页访问
    public static final String PAGE_CLASS_VIEW = "page_class_view"; //分类页访问
    /**
     * The string keeps the upper-case SY as written, and ids are sent exactly as these strings are
     * spelled, as with the other SY ids below.
     */
    public static final String PAGE_SY_VIEW = "page_SY_view";
    public static final String PAGE_SEARCH_VIEW = "page_search_view"; //搜索页访问
    public static final String PAGE_TEACH_VIEW = "page_teach_view"; //教学页访问
    public static final String PAGE_RECIPEDETAILS_VIEW = "page_recipedetails_view"; //菜谱详情页访问
    public static final String PAGE_RECIPEALBUM_VIEW = "page_recipealbum_view"; //菜谱专辑页访问
    public static final String PAGE_SYDETAILS_VIEW = "page_SYdetails_view"; //美食圈详情页访问
    public static final String PAGE_COLLECT_VIEW = "page_collect_view"; //收藏页访问
    public static final String PAGE_ME_VIEW = "page_me_view"; //我的页面访问

    //--------登录-------
    public static final String LOGIN_WAY_CHOOSE = "login_way_choose"; //登录方式选择
    public static final String LOGIN_CLOSE_CLICK = "login_close_click"; //登录关闭按钮点击
    public static final String LOGIN_PRIVACY_ALERT_SHOW = "login_privacy_alert_show"; //登录隐私协议弹窗展示
    public static final String LOGIN_PRIVACY_ALERT_BTN_CLICK = "login_privacy_alert_btn_click"; //登录隐私协议弹窗按钮点击
    public static final String LOGIN_REQUEST_RESULT = "login_request_result"; //登录请求结果

    //--------首页------
    public static final String HOME_SCROLL_TOP_CLICK = "home_scroll_top_click"; //首页滚动至顶部点击
    public static final String HOME_CLASS_VIEW = "home_class_view"; //首页分类icon展示
    public static final String HOME_ICON_CLICK = "home_icon_click"; //首页顶部分类icon点击
    public static final String HOME_SEARCH_CLICK = "home_search_click"; //首页搜索框点击
    public static final String HOME_KIND_REFRESH = "home_kind_refresh"; //分类页下拉刷新
    /**
     * The constant name and its value differ: the id actually sent is home_kind_selected.
     */
    public static final String HOME_KIND_SELECT = "home_kind_selected"; //用户增加分类
    public static final String HOME_KIND_EDIT_CLICK = "home_kind_edit_click"; //点击编辑分类按钮
    public static final String HOME_RECOMMENDED_TYPE_CLICK = "home_recommended_type_click"; //点击推荐分类
    public static final String HOME_WRITE_CLICK = "home_write_click"; //点击首页写菜谱按钮
    public static final String HOME_FLOW_CLICK_NUM = "home_flow_click_num"; //瀑布流菜谱点击次数
    public static final String HOME_FLOW_SCROLL_NUM = "home_flow_scroll_num"; //瀑布流刷新次数
    public static final String HOME_FLOW_SCROLL_END_NUM = "home_flow_scroll_end_num"; //分页滚动结束
    public static final String HOME_BASKET_CLICK = "home_basket_click"; //点击购物篮icon

    //-------搜索页---------
    public static final String SEARCH_BROWSINGHISTORY_CLICK = "search_browsinghistory_click"; //搜索页历史数据点击
    public static final String RECIPELIST_TYPE_CLICK = "recipelist_type_click"; //搜索结果页Tab点击
    public static final String CLASS_CATEGORY_CLICK = "class_category_click"; //分类菜谱列表Tab点击
    public static final String RECIPELIST_VIEW = "recipelist_view"; //搜索结果页展示
    public static final String SEARCH_RECIPEAL_DETAIL_SHOW_SC_ALERT_CLICK = "search_recipeal_detail_show_sc_alert_click"; //提示登录

    //-------食用圈------
    public static final String SY_MESSAGE_CLICK = "SY_message_click"; //消息按钮点击
    public static final String SY_MORE_SHAREWAY_CLICK = "SY_more_shareway_click"; //朋友圈详情页更多显示分享方式的按钮被点击
    public static final String SY_LIST_CLICK = "SY_list_click"; //美食圈列表点击瀑布流扩散（不含部落）
    public static final String SY_LIKE_CLICK = "SY_like_click"; //点击美食圈点赞按钮
    public static final String SY_FOCUS_CLICK = "SY_focus_click"; //美食圈点击关注按钮
    public static final String SY_WRITE_CLICK = "SY_write_click"; //美食圈右下角+号被点击
    public static final String SY_FASTREPLY_CLICK = "SY_fastreply_click"; //美食圈右侧悬浮的快捷回复按钮被点击

    //-----菜谱-------
    public static final String RECIPEDETAILS_MORE_ICON_CLICK= "recipedetails_more_icon_click";//顶部展示分享和收藏的更多按钮
   public static final String RECIPEDETAILS_TOP_RIGHT_ICON_CLICK = "recipedetails_top_right_icon_click"; //菜谱详情右上上角分享被点击
   public static final String RECIPEDETAILS_BASKET_CLICK="recipedetails_basket_click"; //菜谱详情页方形食材对答案点击
   public static final String RECIPEDETAILS_READ_MOST_OF= "recipedetails_read_most_of";//菜谱详情页阅读量最多标签显示
   public static final String RECIPEDETAILS_COOKING_VIEW="recipedetails_cooking_view";//菜谱详情页步骤显示
   public static final String RECIPEDETAILS_RELATED_CLICK="recipedetails_related_click";//菜谱详情页相关推荐点击扩散
   public static final String RECIPEDETAILS_COOK_MODE_CLICK="recipedetails_cook_mode_click";//菜谱详情页精简版点击按钮
   public static final String RECIPEDETAILS_LEFT_SLIDE= "recipedetails_left_slide";//菜谱详情页菜谱左滑
   public static final String RECIPEDETAILS_BASKET_ADD="recipedetails_basket_add";//菜谱详情页挤压状态食材购物篮添加
   public static final String RECIPEDETAILS_BASKET_REMOVE="recipedetails_basket_remove";//菜谱详情页挤压状态食材购物篮移出
   public static final String RECIPEDETAILS_COMMENTS_VIEW="recipedetails_comments_view";//评论显示	第几个评论是热评
   public static final String RECIPEDETAILS_FOCUS_CLICK="recipedetails_focus_click";//详情页点击关注按钮
    public static final String RECIPEDETAILS_COMMENT_WATCH_ALL_CLICK = "recipedetails_comment_watch_all_click"; //菜谱详情页查看全部评论列表点击
    public static final String RECIPEDETAILS_COMMENT_SEND = "recipedetails_comment_send"; //菜谱详情页评论输入框发送被点击
    public static final String RECIPEDETAILS_UPLOAD_SHOW_CLICK = "recipedetails_upload_show_click"; //菜谱详情页晒图显示点击
    public static final String RECIPEDETAILS_BUTTOM_COLLECT_CLICK = "recipedetails_buttom_collect_click"; //菜谱详情页介绍点击收藏按钮
    public static final String RECIPEDETAILS_BUTTOM_ALBUM_CLICK = "recipedetails_buttom_album_click"; //菜谱详情页介绍点击加入专辑按钮
    public static final String RECIPEDETAILS_BUTTOM_LIKE_CLICK = "recipedetails_buttom_like_click"; //菜谱详情页介绍点击点赞按钮

    public static final String RECIPEALBUM_TOP_RIGHT_ICON_CLICK = "recipealbum_top_right_icon_click"; //菜谱专辑右上角分享被点击
    public static final String RECIPEALBUM_MORE_ICON_CLICK = "recipealbum_more_icon_click"; //菜谱专辑底部点击更多显示的点击
    public static final String RECIPEALBUM_COLLECT_CLICK = "recipealbum_collect_click"; //菜单专辑点击收藏被点击
    public static final String RECIPEALBUM_RECIPE_CLICK = "recipealbum_recipe_click"; //菜谱专辑点击菜谱的点击
    public static final String RECIPEAL_COLLECT_V2 = "recipeal_collect_v2";
    public static final String RECIPEAL_DETAIL_SHOW_SC_ALERT_CLICK = "recipeal_detail_show_sc_alert_click";

    //-----我的----
    public static final String TAB_SY_CLICK = "tab_SY_click"; //食用tab被点击
    public static final String TAB_HOME_CLICK = "tab_home_click"; //导航tab被点击
    public static final String TAB_TEACH_CLICK = "tab_teach_click"; //教学tab被点击
    public static final String TAB_COLLECT_CLICK = "tab_collect_click"; //场景tab被点击
    public static final String TAB_ME_CLICK = "tab_me_click"; //我的tab被点击
    public static final String COLLECT_TAB_ALERT_LOGIN_SHOW = "collect_tab_alert_login_show"; //场景tab中弹窗显示
    public static final String COLLECT_TAB_ALERT_LOGIN_BTN_CLICK = "collect_tab_alert_login_btn_click"; //场景tab中弹窗中按钮被点击
    public static final String ME_ICON_CLICK = "me_icon_click"; //我的页面上方各种icon的被点击
    public static final String MY_SIGN_BTN_CLICK = "my_sign_btn_click"; //我的页面的签到按钮被点击
    public static final String SIGN_PAGE_SHOW = "sign_page_show"; //签到页面展示
    public static final String SIGN_PAGE_SIGN_BTN_CLICK = "sign_page_sign_btn_click"; //签到页面签到按钮被点击
    public static final String SIGN_PAGE_SHOPPING_MALL_CLICK = "sign_page_shopping_mall_click"; //签到页面积分商城二级页底部立即去购买按钮被点击
    public static final String SIGN_PAGE_REWARD_VIDEO_BTN_CLICK = "sign_page_reward_video_btn_click"; //签到页面合并来看激励视频按钮被点击
    public static final String SIGN_PAGE_REWARD_VIDEO_SHOW = "sign_page_reward_video_show"; //签到页面奖励视频广告请求展示
    public static final String SIGN_PAGE_REWARD_AD_REDPACKET_SHOW = "sign_page_reward_ad_redpacket_show"; //签到页广告红包按钮曝光
    public static final String SIGN_PAGE_REWARD_AD_REDPACKET_CLICK = "sign_page_reward_ad_redpacket_click"; //签到页广告红包按钮点击
    //-----我的----end


    /**
     * 插屏广告请求结果
     */
    public static final String ADS_INTERSTITIAL_REQUEST_RESULT = "ads_interstitial_request_result";

    /**
     * 插屏广告显示的事件
     */
    public static final String ADS_INTERSTITIAL_EXPOSURE = "ads_interstitial_exposure";

    /**
     * 插屏广告点击的事件
     */
    public static final String ADS_INTERSTITIAL_CLICKED = "ads_interstitial_clicked";

    /**
     * 插屏广告请求的事件
     */
    public static final String ADS_INTERSTITIAL_REQUEST = "ads_interstitial_request";

    /**
     * Parameter keys for event maps; KEY_TYPE is the key typeTrack always uses and the one
     * InterestVideoFragment uses for its visible-event map.
     */
    public static final String KEY_KEYWORD = "keyword";
    public static final String KEY_TYPE = "type";

    /**
     * 单参数埋点通用帮助类
     */
    public static void typeTrack(String eventId, String value) {
        // Only eventId and the application instance are checked here. value is put into the map
        // unchanged. For example, typeTrack("home_class_view", "视频") sends the map {type=视频}.
        if (eventId == null || MyApplication.getInstance() == null) {
            return;
        }
        // The map only ever holds this one entry, so it is sized for one.
        Map<String, String> map = new HashMap<>(1);
        map.put(KEY_TYPE, value);
        TrackHelper.track(eventId, map);
    }

    /**
     * Sends eventId with a single caller-chosen key/value pair. Unlike typeTrack, it also drops
     * the event when key or value is null, so nothing is sent instead of a map with a null part.
     */
    public static void singleMapTrack(String eventId, String key, String value) {
        if (eventId == null || key == null || value == null || MyApplication.getInstance() == null) {
            return;
        }
        Map<String, String> map = new HashMap<>(1);
        map.put(key, value);
        TrackHelper.track(eventId, map);
    }

    /**
     * 友盟埋点
     */
    public static void track(String eventId, Map<String, String> map) {
        // The context passed to MobclickAgent is the application instance, which is why a null
        // instance makes the call a no-op.
        if (eventId == null || MyApplication.getInstance() == null)
            return;
        try {
            MobclickAgent.onEvent(MyApplication.getInstance(), eventId, map);
            // The debug line is written only after onEvent returns without throwing, and a null
            // map is logged as empty text.
            LogUtils.d("eventId : " + eventId + "，map : " + (map == null ? "" : map.toString()));
        } catch (Exception e) {
            // Failures are swallowed so that analytics never interrupts the calling UI code.
            e.printStackTrace();
        }
    }

    /**
     * 友盟埋点
     */
    public static void track(String eventId) {
        // Same guards as the map form, but the event is sent with no parameters.
        if (eventId == null || MyApplication.getInstance() == null)
            return;
        try {
            MobclickAgent.onEvent(MyApplication.getInstance(), eventId);
            LogUtils.d("eventId : " + eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
