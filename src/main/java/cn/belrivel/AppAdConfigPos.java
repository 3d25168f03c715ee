/*
 * Collects the ad placement settings in one place: each slot pairs a String placement id with an
 * int index, and the interstitial indexes are the ids handed to the ad manager, as the hot-restart
 * manager does with INTERSTITIAL_POSID_HOT_RESTART_INDEX. Fields of an interface are implicitly
 * public static final, and these are compile-time constants, so callers copy their values in at
 * compile time. After editing one, every class that reads it must be recompiled.
 */
package cn.belrivel;

/**
 * 广告在线参数 可在此统一修改
 */
public interface AppAdConfigPos {

    /**
     * 媒体ID
     */
    String APP_ID = "YOUR_APP_ID";


    /**
     * 最新穿插原生
     */
    String HOME_NATIVE_POS_ID = "YOUR_HOME_NATIVE_POS_ID";
    String HOME_NATIVE_POS_ID_2 = "YOUR_HOME_NATIVE_POS_ID";

    /**
     * Indexes 0 and 1 tell apart the two home native slots, which currently share one placement id
     * string.
     */
    int HOME_NATIVE_INDEX = 0;
    int HOME_NATIVE_INDEX_2 = 1;


    /**
     * 签到穿插原生
     */
    String SIGN_IN_NATIVE = "YOUR_SIGN_IN_NATIVE_POS_ID";
    int SIGN_IN_NATIVE_INDEX = 4;


    /**
     * 分类banner
     */
    String RECIPE_KIND_BANNER = "YOUR_RECIPE_KIND_BANNER_POS_ID";
    int RECIPE_KIND_BANNER_INDEX = 2;

    /**
     * 榜单穿插原生
     */
    String RECIPE_LEADERBOARD_NATIVE = "YOUR_RECIPE_LEADERBOARD_NATIVE_POS_ID";
    int RECIPE_LEADERBOARD_NATIVE_INDEX = 3;


    String RECIPE_LIST_NATIVE = "YOUR_RECIPE_LIST_NATIVE_POS_ID";
    int RECIPE_LIST_NATIVE_INDEX = 3;

    /**
     * 做法模式 穿插原生
     */
    String COOKING_MODE_NATIVE_POSID = "YOUR_COOKING_MODE_NATIVE_POS_ID";
    int COOKING_MODE_NATIVE_POSID_INDEX = 4;


    /**
     * 签到奖励广告
     */
    String SIGN_IN_REWARD_POSITION_ID = "YOUR_SIGN_IN_REWARD_POS_ID";
    int SIGN_IN_REWARD_INDEX = 0;


    /**
     * 广场banner
     */
    String SQUARE_BANNER_POS_ID = "YOUR_SQUARE_BANNER_POS_ID";
    int SQUARE_BANNER_INDEX = 3;

    /**
     * 专辑穿插原生
     */
    String RECIPE_ALBUM_NATIVE = "YOUR_RECIPE_ALBUM_NATIVE_POS_ID";
    int RECIPE_ALBUM_NATIVE_INDEX = 2;

    /**
     * 搜索banner
     */
    String SEARCH_BANNER_POS_ID = "YOUR_SEARCH_BANNER_POS_ID";
    int SEARCH_BANNER_INDEX = 1;

    /**
     * 搜索历史banner
     */
    String SEARCH_HISTORY_BANNER_POS_ID = "YOUR_SEARCH_HISTORY_BANNER_POS_ID";
    int SEARCH_HISTORY_BANNER_INDEX = 0;

    /**
     * 榜单领奖插屏广告
     */
    String RECIPE_LEADERBOARD_COLLECT_INTERSTITIAL_POS_ID = "YOUR_RECIPE_LEADERBOARD_COLLECT_INTERSTITIAL_POS_ID";
    /**
     * Holds the same value, 7723, as INTERSTITIAL_POSID_DETAIL_INDEX, so both placements pass the
     * same index.
     */
    int RECIPE_LEADERBOARD_COLLECT_INTERSTITIAL_POS_ID_INDEX = 7723;

    String HOME_INTERSTITIAL_POS_ID = "YOUR_HOME_INTERSTITIAL_POS_ID";


    /**
     * 详情页插屏广告
     */
    String INTERSTITIAL_POSID_DETAIL = "YOUR_DETAIL_INTERSTITIAL_POS_ID";
    int INTERSTITIAL_POSID_DETAIL_INDEX = 7723;

    /**
     * 热启动插屏点位
     */
    String INTERSTITIAL_POSID_HOT_RESTART = "YOUR_HOT_RESTART_INTERSTITIAL_POS_ID";
    int INTERSTITIAL_POSID_HOT_RESTART_INDEX = 7724;

    /**
     * 点亮屏幕展示广告
     */
    String INTERSTITIAL_POSID_SCREEN_ON = "YOUR_HOT_RESTART_INTERSTITIAL_POS_ID";
    int INTERSTITIAL_POSID_SCREEN_ON_INDEX = 7725;

    /**
     * 搜索页广告
     */
    String INTERSTITIAL_POSID_SEARCH_RESULT = "YOUR_SEARCH_RESULT_INTERSTITIAL_POS_ID";
    /**
     * Same value, 7722, as RECIPE_ALBUM_INTERSTITIAL_POS_ID_INDEX below.
     */
    int INTERSTITIAL_POSID_SEARCH_RESULT_INDEX = 7722;

    /**
     * Has no paired index constant, unlike most slots here; HOME_INTERSTITIAL_POS_ID is the same.
     */
    String REWARDVOD_POSID_LIST_MASK = "YOUR_REWARD_VIDEO_LIST_MASK_POS_ID";
    /**
     * 我的专辑穿插插屏广告
     */
    String RECIPE_ALBUM_INTERSTITIAL_POS_ID = "YOUR_RECIPE_ALBUM_INTERSTITIAL_POS_ID";
    int RECIPE_ALBUM_INTERSTITIAL_POS_ID_INDEX = 7722;

}
