/*
 * Holds the server's endpoint addresses as string constants, each built by joining a base from Api
 * with a path, plus the image host. Most go on Api.BELRIVEL; the two logins, LOGIN_URL and
 * EMAIL_LOGIN, go on Api.BELRIVEL_HTTPS, and SHOP goes on Api.ECOOKSHARE. Several names share one
 * value, so screens that use different names still reach the same address.
 */
package cn.belrivel.http;

/**
 * Addresses of the server's API (on Api.BELRIVEL, the logins on Api.BELRIVEL_HTTPS) and of its
 * image host, by the names that the screens use.
 */
public class ApiUrls {
    /** Image host: an image id (plus ".jpg") follows. */
    public static final String IMAGE_HOST = "http://images.kitchen-app.example/s/";

    /**
     * SEND_CODE and SEND_CODE_URL hold the same address, so either name can be used.
     */
    public static final String SEND_CODE = Api.BELRIVEL + "/api/sendCode.shtml";
    public static final String sinaTokenUrl = Api.BELRIVEL + "/api/sinaToken.shtml";
    /**
     * Equal to IMAGE_HOST, as are IMAGE_BASE_URL, IMAGE_URL_PREFIX, IMAGE_BASE and imageUrlPrefix.
     * An image id and ".jpg" are appended, so the id abc gives the host followed by abc.jpg.
     */
    public static final String IMAGE_URL = IMAGE_HOST;
    public static final String SEND_CODE_URL = Api.BELRIVEL + "/api/sendCode.shtml";
    /**
     * Each path starts with a slash and is joined directly to the base, so a base ending in a
     * slash would give the address a double one.
     */
    public static final String SUB_CLASS_LIST_URL = Api.BELRIVEL + "/api/subClassList.shtml";
    public static final String MESSAGES = Api.BELRIVEL + "/api/messages.shtml";
    public static final String PUBLISH_TALK = Api.BELRIVEL + "/api/publishTalk.shtml";
    public static final String USER_RECIPES = Api.BELRIVEL + "/api/userRecipes.shtml";
    public static final String DELETE_RECIPE = Api.BELRIVEL + "/api/deleteRecipe.shtml";
    public static final String ACTIVE_VALUE = Api.BELRIVEL + "/api/activeValue.shtml";
    /**
     * Sent on the HTTPS base, like EMAIL_LOGIN, rather than on Api.BELRIVEL.
     */
    public static final String LOGIN_URL = Api.BELRIVEL_HTTPS + "/api/login.shtml";
    public static final String PUSH_REGISTER_URL = Api.BELRIVEL + "/api/pushRegister.shtml";
    /**
     * Forms a pair with talkListGuest, as TALK_DETAIL_LOGGED_IN does with TALK_DETAIL_GUEST. Each
     * pair has two separate paths, and the caller picks one.
     */
    public static final String talkListLoggedIn = Api.BELRIVEL + "/api/talkListLoggedIn.shtml";
    public static final String talkListGuest = Api.BELRIVEL + "/api/talkListGuest.shtml";
    public static final String topicInfoUrl = Api.BELRIVEL + "/api/topicInfo.shtml";
    public static final String moreTalksUrl = Api.BELRIVEL + "/api/moreTalks.shtml";
    public static final String COMPLETE_INFO = Api.BELRIVEL + "/api/completeInfo.shtml";
    public static final String HOME_DATA = Api.BELRIVEL + "/api/homeData.shtml";
    /**
     * ONLINE_TALK_LIST_URL, OFFLINE_TALK_LIST_URL and CACHED_TALKS_URL are three separate paths,
     * and the choice among them is left to the caller.
     */
    public static final String ONLINE_TALK_LIST_URL = Api.BELRIVEL + "/api/onlineTalkList.shtml";
    public static final String OFFLINE_TALK_LIST_URL = Api.BELRIVEL + "/api/offlineTalkList.shtml";
    public static final String CACHED_TALKS_URL = Api.BELRIVEL + "/api/cachedTalks.shtml";
    public static final String PUBLISH_URL = Api.BELRIVEL + "/api/publish.shtml";
    public static final String UPLOAD_URL = Api.BELRIVEL + "/api/upload.shtml";
    public static final String MENU_CLASSIFICATION_URL = Api.BELRIVEL + "/api/menuClassification.shtml";
    public static final String IMAGE_BASE_URL = IMAGE_HOST;
    public static final String EVENT_LIST = Api.BELRIVEL + "/api/eventList.shtml";
    public static final String TALK_DETAIL_LOGGED_IN = Api.BELRIVEL + "/api/talkDetailLoggedIn.shtml";
    public static final String TALK_DETAIL_GUEST = Api.BELRIVEL + "/api/talkDetailGuest.shtml";
    public static final String TALK_LIKE = Api.BELRIVEL + "/api/talkLike.shtml";
    public static final String USER_SPECIALS = Api.BELRIVEL + "/api/userSpecials.shtml";
    public static final String SEND_RESET_CODE = Api.BELRIVEL + "/api/sendResetCode.shtml";
    public static final String RESET_PASSWORD = Api.BELRIVEL + "/api/resetPassword.shtml";
    public static final String EMAIL_LOGIN = Api.BELRIVEL_HTTPS + "/api/emailLogin.shtml";
    public static final String SIGN_IN_STATUS = Api.BELRIVEL + "/api/signInStatus.shtml";
    public static final String BANNERS = Api.BELRIVEL + "/api/banners.shtml";
    public static final String SIGN_IN = Api.BELRIVEL + "/api/signIn.shtml";
    public static final String REMIND_SWITCH = Api.BELRIVEL + "/api/remindSwitch.shtml";
    /**
     * The shop is a page at /shop/index.html on Api.ECOOKSHARE, not an .shtml call on the API
     * base.
     */
    public static final String SHOP = Api.ECOOKSHARE + "/shop/index.html";
    public static final String VERIFY_CODE = Api.BELRIVEL + "/api/verifyCode.shtml";
    public static final String SET_PASSWORD_URL = Api.BELRIVEL + "/api/setPassword.shtml";
    public static final String IMAGE_URL_PREFIX = IMAGE_HOST;
    public static final String MORE_VIDEO_LIST = Api.BELRIVEL + "/api/moreVideoList.shtml";
    public static final String LAST_RECIPE_URL = Api.BELRIVEL + "/api/lastRecipe.shtml";
    public static final String collectionRecipeList = Api.BELRIVEL + "/api/collectionRecipeList.shtml";
    public static final String TALK_PRIVATE_MSG = Api.BELRIVEL + "/api/talkPrivateMsg.shtml";
    public static final String MENU_LIST_URL = Api.BELRIVEL + "/api/menuList.shtml";
    public static final String IMAGE_BASE = IMAGE_HOST;
    public static final String LAST_SPECIAL_URL = Api.BELRIVEL + "/api/lastSpecial.shtml";
    public static final String SEARCH_USER_URL = Api.BELRIVEL + "/api/searchUser.shtml";
    public static final String RELATED_ME = Api.BELRIVEL + "/api/relatedMe.shtml";
    public static final String imageUrlPrefix = IMAGE_HOST;
    public static final String SIGN_MALL = Api.BELRIVEL + "/api/signMall.shtml";
}
