/*
 * Collects the app's server endpoint addresses and its string and integer codes (event names,
 * setting keys, share, purchase and payment types) as static fields, with no methods. Most
 * addresses append a path that starts with a slash to the package-private base string, so the API
 * host is set in one place; addresses written out in full keep their own hosts. Static final
 * fields set from literals are compile-time constants copied into each reading class. The
 * non-final fields and the file-provider authority are set in textual order when the class first
 * initializes.
 */
package cn.belrivel.http;

import cn.belrivel.MyApplication;

public class Constant {
    /**
     * Compile-time constant, so its value is copied into every class that reads it. A change takes
     * effect there only after those classes are recompiled, and reading it does not initialize
     * this class.
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * Written out in full rather than built from baseurl, so changing the base leaves this
     * address, with its own scheme and host, as it is.
     */
    public static final String EXCHANGE_MEMBER_SHIP_BY_COIN = "http://api.kitchen.example/belrivel/exchangeMemberShipByCoin.shtml";

    /**
     * Base for most endpoints below. It has no trailing slash because every suffix begins with
     * one: appending /pub/faq gives exactly one separator between host and path. Being
     * package-private, it can be read directly only inside this package; other classes see only
     * the finished addresses. As a constant expression, each concatenation with it is folded into
     * a single literal at compile time.
     */
    final static String baseurl = "https://api.kitchen.example";
    public final static String GET_HOT_SEARCH_LIST
            = baseurl + "/public/getHotSearchKeywords.shtml";
    /**
     * Uses its own fixed host instead of baseurl, so a change of API host does not move this
     * lookup.
     */
    public final static String LOCATION = "http://203.0.113.10/ip-service/ipExt/findInfoByIpMD5.json";
    public final static String GET_PHONE_MATCH
            = baseurl + "/public/getSystemStartParameter.shtml";

    /**
     * The general and audio upload servlets share the base but are separate paths, so each kind of
     * upload goes to its own handler.
     */
    public final static String UPLOADURL = baseurl + "/belrivel/uploadServlet";
    public final static String AUDIOUPLOADSERVLET = baseurl + "/belrivel/audioUploadServlet";
    /**
     * These media prefixes are public static but not final. Any code may reassign them at runtime,
     * and every later read sees the new value, because they are not inlined into callers. Each
     * ends with a slash, so a name appended to one should not begin with another slash. RECIPEPIC
     * is RECIPEPIC_BASE plus one more path segment.
     */
    public static String RECIPEPIC = "http://img.kitchen.example/web/";
    public static String RECIPEPIC_BASE = "http://img.kitchen.example/";
    public static String MALL_RECIPEPIC = "http://mallpic.kitchen.example/";
    public static String AUDIO = "https://audio.kitchen.example/audio/";

    //登录相关
    public static final String SEND_MOBILE_VOICE_CODE
            = baseurl + "/public/sendMobileVoiceCode.shtml";
    /**
     * Password login and registration use slash-separated paths under the same base as the .shtml
     * endpoints, so both address styles are served from one host.
     */
    public static final String CHECKUSER_NEW2
            = baseurl + "/pub/username/password/login";
    public static final String LOGIN_BY_MOBILE_AND_CODE_NEW2
            = baseurl + "/pub/user/register";
    public static final String RESET_PASSWORD_BY_MOBILE_CODE
            = baseurl + "/public/resetPasswordByMobileCode.shtml";
    /**
     * Writes the settings that GET_ACCOUNT_SETTINGS below reads back. Both sit under the same
     * /belrivel area of the base.
     */
    public static final String SET_PRIVATE_MESSAGE =
            baseurl + "/belrivel/updateAccountSettings.shtml"; //修改私信或者关注的重要功能请求

    public static final String GET_ACCOUNT_SETTINGS =
            baseurl + "/belrivel/getAccountSettings.shtml";
    public static final String CHECK_WEIXIN_AUTH =
            baseurl + "/pub/checkWeiXinAuth";

    //处理关注与粉丝相关
    public static final String SELECTUSERBYFOLLOWFRIENDUIDANDSTART =
            baseurl + "/public/selectUserByFollowFriendUidAndStart.shtml";//获取我的关注
    /**
     * Paired with the follow list just above: one address takes the followed side, the other the
     * fans side, and both are public paths.
     */
    public static final String SELECTUSERBYFOLLOWFANSUIDANDSTART =
            baseurl + "/public/selectUserByFollowFansUidAndStart.shtml";//获取粉丝
    public static final String TALK_ME_RELATED =
            baseurl + "/belrivel/getAboutMe.shtml";

    //喜欢美食
    public static final String GET_COOKING_SPECIALITY_DATA =
            baseurl + "/belrivel/getAllUserSpecialityList.shtml";//獲取喜歡美食的數據
    /**
     * Writes the selection whose choices come from GET_COOKING_SPECIALITY_DATA, so the two
     * addresses are used as a read-then-save pair.
     */
    public final static String GET_SAVE_COOKING_SPECIALITY_DATA
            = baseurl + "/belrivel/updateUserSpeciality.shtml";
    /**
     * 我
     **/
    public final static String GET_MINE_PAGE_DATA
            = baseurl + "/belrivel/getMinePageData.shtml";
    public final static String IS_COLLECT_ONLINE_TEACH
            = baseurl + "/belrivel/isOnlineTeachCollected.shtml";

    /**
     * A plain identifier, not an address. Nothing is appended to the base, and it only has meaning
     * as an exact string match wherever it is used.
     */
    public final static String SWITCH_TO_TALK = "switch_to_talk";
    public final static String CHANGE_SIGN_IN_STATUS
            = baseurl + "/belrivel/changSigninStatus.shtml";

    /**
     * 社区
     **/
    public final static String GET_COMMUNITYS_QUARE_LIST
            = baseurl + "/public/getCommunitySquareList.shtml";
    /**
     * 资讯相關
     **/
    public final static String GET_WORK_LIST
            = baseurl + "/public/getWorkList.shtml";
    public final static String GET_ARTICLE_LIST_BYUSERID
            = baseurl + "/public/getArticleListByUserid.shtml";
    public final static String GET_ARTICLE_COMMENT_LIST
            = baseurl + "/public/getArticleCommentList.shtml";
    /**
     * 錢包頁面刷新
     **/
    public final static String GET_WALLET_PAGE_DATA
            = baseurl + "/belrivel/getWalletPageData.shtml";
    public final static String GET_ARTICLE_DETAILS
            = baseurl + "/public/getArticleDetails.shtml";

    /**
     * 購物車獲取數據相關
     **/
    public final static String SHOP_BASKET_LOG
            = baseurl + "/public/shopBasketLog.shtml";

    /**
     * 更新設備應用
     */
    public final static String ACTIVATE_DEVICE_APP
            = baseurl + "/pub/save/behaviour/app/activate";

    /**
     * Kept apart from ACTIVATE_DEVICE_APP above: that one is a REST-style path and this one a
     * .shtml path, so they reach different server routes.
     */
    public final static String STATISTIC_DEVICE_APP
            = baseurl + "/public/statisticDeviceApp.shtml";
    /**
     * 课堂相关
     **/
    public final static String GET_ONLINE_TEACH_BANNER_LIST
            = baseurl + "/public/getOnlineTeachBannerList.shtml";
    public final static String GET_COMMENT_LIST
            = baseurl + "/public/getCommentList.shtml";//获取评论列表
    public final static String GET_ONLINE_TEACHTAGS
            = baseurl + "/public/getOnlineTeachTags.shtml";//获取老师的标签
    public final static String GET_ONLINE_TEACH_LIST
            = baseurl + "/public/getOnlineTeachList.shtml";
    //获取课堂列表
    public final static String GET_OTHER_ONLINE_TEACH_LIST_BYTEACHID
            = baseurl + "/public/getOtherOnlineTeachListByTeachid.shtml";
    //获取这个老师的其他课程列表
    public final static String GET_ANSWER_LIST_BY_USERID
            = baseurl + "/public/getAnswerListByUserid.shtml";
    //获取老师回答
    public final static String GET_QADETAILS
            = baseurl + "/public/getQADetails.shtml";
    /**
     * The question details and the answers for a question are fetched from two separate addresses,
     * so showing a full question takes both requests.
     */
    public final static String GET_QADETAILS_ANSWER_LISTS
            = baseurl + "/public/getAnswerListByQuestionid.shtml";
    public final static String CHECK_USER_BUY_ONLINE_TEACH
            = baseurl + "/belrivel/checkUserBuyOnlineTeach.shtml";//检测用户是否购买过线上教学
    public final static String BUY_ONLINE_TEACH_BY_COIN
            = baseurl + "/belrivel/buyOnlineTeachByCoin.shtml"; //用硬币购买课程
    public final static String GET_ANSWERER_LIST
            = baseurl + "/belrivel/getAnswererList.shtml";
    //获取营养师列表
    public final static String GET_MY_QUESTION_REPLY
            = baseurl + "/belrivel/getMyAnswerByQuestionid.shtml";
    public final static String INVITE_ANSWERER
            = baseurl + "/belrivel/inviteAnswerer.shtml";
    public final static String ADOPT_ANSWER
            = baseurl + "/belrivel/adoptAnswer.shtml";
    public final static String QUESTION_ANSWER_CLICK_LIKE
            = baseurl + "/belrivel/likeQaAnswer.shtml";

    /**
     * One of several REST-style paths mixed into the course section. Its /pub/check/user/pay route
     * is separate from the .shtml purchase check at CHECK_USER_BUY_ONLINE_TEACH.
     */
    public final static String GET_COURSE_ALBUM_PAY_STATE
            = baseurl + "/pub/check/user/pay";
    //获取是否购买课堂专辑
    public final static String GET_COLLECT_CONTROL
            = baseurl + "/usr/video/recipe/collect";
    public final static String GET_MY_ONLINE_TEACH_ORDER
            = baseurl + "/belrivel/getMyOnlineTeachOrder.shtml";
    /**
     * Collecting a course and listing collected courses are separate addresses. The list follows
     * on the next declaration.
     */
    public final static String COLLECT_ONLINE_TEACH
            = baseurl + "/belrivel/collectOnlineTeach.shtml";
    //收藏/取消课程
    public final static String COLLECT_ONLINE_TEACH_LIST
            = baseurl + "/belrivel/getOnlineTeachCollectionList.shtml";
    public final static String GET_COLLECTION_RECIPELIST_BY_USERID
            = baseurl + "/public/getCollectionRecipeListByUserid.shtml";
    public final static String GET_INCLUDE_RECIPE_ALBUM
            = baseurl + "/public/getCollectionSortListByRecipeId.shtml";
    //包含专辑列表
    public final static String GET_NEW_RECIPE_DETAIL
            = baseurl + "/pub/recipe/details/";
    /**
     * GET_NEW_RECIPE_DETAIL just above is the only base address here ending in a slash. Whatever
     * is appended to it becomes the last path segment, and text that starts with a slash would
     * produce a double separator.
     */
    public final static String GET_PUSH_ALIAS_AND_TAGS
            = baseurl + "/public/getPushConfig.shtml";
    // 获取推送接口
    public final static String GET_TALK_SQUARE_ADS
            = baseurl + "/public/getTalkSquareAds.shtml";

    public final static String GET_COLLECTION_SORT_RELATIONSHIP
            = baseurl + "/belrivel/getCollectionSortRelationship.shtml";
    public final static String GET_ME_CENTER_TALK
            = baseurl + "/public/getSimpleTalkList.shtml";
    //获取个人中心消息列表
    public final static String GET_ME_CENTER_DATA
            = baseurl + "/public/getUserPageData.shtml";
    //获取个人中心数据
    // 查询简介
    public final static String GET_USER_INFORMATION_BYUID
            = baseurl + "/public/getUserInformationByUid.shtml";
    /**
     * Checks the machine under a /user path, while CLEAR_MACHINE below clears the device-user link
     * through a .shtml path, so the two operations use different routes.
     */
    public final static String CHECKMACHINEBYUSER
            = baseurl + "/user/check/machine";
    /**
     * 清除设备和用户的唯一标识
     */
    public final static String CLEAR_MACHINE
            = baseurl + "/public/clearMachineUser.shtml";
    /**
     * 清除推送消息
     **/
    public final static String CLEAR_PUSH_MESSAGE
            = baseurl + "/public/clearPushMessage.shtml";
    /**
     * 专辑收藏列表
     **/
    public final static String GET_COURSE_ALBUM_COLLECTED_LIST
            = baseurl + "/public/getOnlineTeachAlbumCollectionList.shtml";
    /**
     * 是否收藏课程专辑
     **/
    public final static String GET_COURSE_ALBUM_COLLECTED_STATE
            = baseurl + "/belrivel/isOnlineTeachAlbumCollected.shtml";
    /**
     * Changes the collected state that GET_COURSE_ALBUM_COLLECTED_STATE above reads. Both
     * addresses work on the same course-album collection.
     */
    public final static String CHANGE_COURSE_ALBUM_COLLECTED_STATE
            = baseurl + "/belrivel/collectOnlineTeachAlbum.shtml";
    /**
     * 获取收藏的课程专辑详细信息（包括课件信息）
     **/
    public final static String GET_COURSE_ALBUM_COLLECTED_PREVIEW_LIST
            = baseurl + "/belrivel/getMineOnlineTeachAlbumCollectionInfo.shtml";


    public final static String GET_MALL_MINE_URL
            = baseurl + "/public/getMallMineUrl.shtml";
    /**
     * 意见反馈
     **/
    public final static String GET_FEED_BACK
            = baseurl + "/belrivel/getCustomerServicesList.shtml";
    /**
     * 积分相关
     **/
    public final static String GET_REWARDS_CONFIG
            = baseurl + "/belrivel/getRewardsConfig.shtml";
    /**
     * 签到
     **/
    public final static String SIGNIN_CONFIG
            = baseurl + "/public/signinConfig.shtml";
    /**
     * 签到详情
     **/
    public final static String SIGNIN_DETAIL
            = baseurl + "/belrivel/signinDetail.shtml";
    /**
     * 每日任务
     **/
    public final static String GET_DAILY_TASKS
            = baseurl + "/belrivel/getDailyTasks.shtml";
    /**
     * An analytics code, not an address. Its text "1" is the same as
     * ShareContentTypeCollectionSort, and the open code further down shares "0" with
     * ShareContentTypeRecipe. Compare these codes only within their own family.
     */
    public final static String ANALYZE_ACTIVATE_APP_TALKLIST_PV = "1";

    /**
     * 钱包积分相关
     **/
    public final static String GET_WALLET_BILL_LIST
            = baseurl + "/belrivel/getWalletBillList.shtml";

    // 删除评论
    public final static String DELETE_COMMENT
            = baseurl + "/belrivel/deleteComment.shtml";

    /**
     * 会员相关
     **/
    public final static String ANALYZE_ACTIVATE_APP_OPEN = "0";
    /**
     * The membership page data is read here, while CREATE_MEMBER_SHIP near the end creates the
     * order, under a different path style.
     */
    public final static String MEMBER_PAGE_DATA
            = baseurl + "/belrivel/memberPageData.shtml";
    /**
     * 分享打开的url的类型
     **/
    public final static String ShareContentTypeRecipe = "0";
    // 分类专辑
    public final static String ShareContentTypeCollectionSort = "1";
    /**
     * The share types are the strings "0" to "7" with no gaps. A new type needs a string not
     * already used. Compare them with equals rather than ==, because equal text built at runtime
     * is not the same object as the literal.
     */
    public final static String ShareContentTypeTalk = "2";
    //话题
    public final static String ShareContentTypeTopic = "3";
    public final static String ShareContentTypeTeach = "4";
    public final static String ShareContentTypeWebview = "5";
    public final static String ShareContentTypeKitchenStoryDetail = "6";
    public final static String ShareContentTypeCourseAlbum = "7";
    /**
     * These three are event names rather than addresses: logging out, logging in and cancelling a
     * login each have their own distinct string.
     */
    public final static String EXIT_LOGIN = "Exit_login";
    public final static String LOGIN_ACTION = "Login_action";
    public final static String LOGIN_CANCEL = "Login_cancel";
    /**
     * 精选栏目的type
     **/
    public final static int TYPE_EMPTY = 3;
    /**
     * A lowercase type word compared as text. It is unrelated to the integer TYPE_EMPTY just
     * above, even though both are called types.
     */
    public static final String TYPE_HOT_SEARCH_RECIPE = "recipe";
    /**
     * 商品列表
     **/
    public static final String GET_COMMODITY_LIST
            = baseurl + "/pub/coin/commodity/list";
    /**
     * Adds a collection. REMOVE_COLLECTION further down is the matching removal address.
     */
    public static final String ADDCOLLECTION
            = baseurl + "/belrivel/addCollection.shtml";
    /**
     * 添加关注
     **/
    public static final String FOLLOW_SOME_ONE
            = baseurl + "/belrivel/addFollowUser.shtml";
    /**
     * 取消关注
     **/
    public static final String UNFOLLOW_SOME_ONE
            = baseurl + "/belrivel/deleteFollowUser.shtml";
    /**
     * Together with the add and delete addresses above, this makes three follow operations.
     * Checking the state is separate, so a screen can show the current state before toggling it.
     */
    public static final String QUERY_CURRENT_FOLLOW_STATE
            = baseurl + "/belrivel/checkUserIsFollow.shtml";
    /**
     * Event name, not an address. Like the other identifier strings in this class, it depends only
     * on its own exact text.
     */
    public static final String UPDATE_BASKET = "update_basket";
    /**
     * 根据ID查询味谱详情
     **/
    public static final String GET_RECIPE_INFO_BY_ID
            = baseurl + "/public/getRecipeInfoById.shtml";
    public static final String COLLECT_COLLECTION_SORT
            = baseurl + "/belrivel/collectCollectionSort.shtml";
    public static final String SEARCH_COLLECTION_CONTENT
            = baseurl + "/belrivel/searchCollectionContent.shtml";
    public static final String RECIPE_SPECIAL_COMMENT_UPDATE
            = "recipe_collection_comment_update";
    public final static String REFRESH_LIST = "refresh_list";
    /**
     * Integer code 510. Its partner SELECT_INTEREST_RESULT_EXIT is 511; the two must stay
     * different so each can be told apart from the other.
     */
    public final static int SELECT_INTEREST_REQUEST = 510;
    /**
     * The notification-setting keys on these lines are public static but not final. Any code can
     * reassign them, and that changes the key every later reader sends or compares.
     */
    public static String COMMENT_NOTIFICATION_SETTING = "comment";
    public static String INTEREST_NOTIFICATION_SETTING = "interest";
    public static String LIKE_NOTIFICATION_SETTING = "thumb";
    public static String PRIVATE_MESSAGE_NOTIFICATION_SETTING = "privateMessage";
    public static String STRANGE_SHIELD_NOTIFICATION_SETTING = "pmdnd";
    public static String DYNAMICSTATE_NOTIFICATION_SETTING = "dynamicState";
    /**
     * The modifier order static final public means the same as public static final, so this is a
     * compile-time constant like its neighbours.
     */
    static final public String ADDCOLLECTIONSORT
            = baseurl + "/belrivel/addCollectionSort.shtml";
    public static final String ADD_RECIPE_TO_COLLECTIONSORT
            = baseurl + "/belrivel/addRecipeToCollectionSort.shtml";
    public static final String SUBMIT_QUESTION
            = baseurl + "/belrivel/submitQuestion.shtml";
    public static final String RESET_NOTIFY_MSG = "reset_notify_msg";
    public static final String GET_EMPLOYEE_ID
            = baseurl + "/usr/user/employee";
    /**
     * 删除課程收藏
     **/
    public final static String DELETE_COURSE_COLLECT = "Delete_course_collect";
    /**
     * 511, one above SELECT_INTEREST_REQUEST. Keeping the two values different is what lets code
     * that receives one tell it apart from the other.
     */
    public static final int SELECT_INTEREST_RESULT_EXIT = 511;
    public final static String REFRESH_MINE = "refresh_mine";
    /**
     * Non-final shared state: any code can reassign it, and every later read anywhere in the
     * process sees the latest value.
     */
    public static String cityName = "";
    /**
     * An integer type code compared by value, so changing the number changes which items are
     * treated as this type.
     */
    public static final int TeachType_Video = 5;
    public static final String API_HOME_ITEM
            = baseurl + "/pub/home/item/data";
    public static final String GET_SPECIAL_HOT_TEACHERLIST
            = baseurl + "/belrivel/getCollectRecommendTeachList.shtml";
    public static final String GET_SPECIAL_HOT_RECIPELIST
            = baseurl + "/belrivel/getCollectRecommendSortList.shtml";
    // 评论并且打分
    public final static String SCORE_COMMIT
            = baseurl + "/belrivel/evaluateOnlineTeach.shtml";
    public static final String GET_COLLECTION_HOT_RECIPELIST
            = baseurl + "/belrivel/getCollectRecommendRecipeList.shtml";
    public static final String GET_CONTACT_LIST
            = baseurl + "/belrivel/getContactList.shtml";
    public static final String GET_MSG_NOTIFICATION
            = baseurl + "/belrivel/getUserMessage.shtml";
    //新的問題接口
    public final static String GET_QUESTION_LIST
            = baseurl + "/public/getQuestionList.shtml";
    /**
     * The private-message addresses come in variants with and without ByTalkid in the path, and
     * each variant is a separate server route.
     */
    public static final String DELETEPRIVATEMESSAGE
            = baseurl + "/belrivel/deletePrivateMessage.shtml";
    public static final String DELETE_PRIVATE_MESSAGE_BY_TALK_ID
            = baseurl + "/belrivel/deletePrivateMessageByTalkid.shtml";
    public static final String GETTALKID
            = baseurl + "/belrivel/getTalkId.shtml";
    public static final String SELECTPRIVATEMESSAGE
            = baseurl + "/belrivel/selectPrivateMessage.shtml";
    public static final String SELECTPRIVATEMESSAGEBYTALKID
            = baseurl + "/belrivel/selectPrivateMessageByTalkid.shtml";
    public static final String INSERTPRIVATEMESSAGE
            = baseurl + "/belrivel/insertPrivateMessage.shtml";
    public static final String SET_READ_STATE
            = baseurl + "/belrivel/haveRead.shtml";
    public static final String GET_QUESTION_LIST_BY_USERID
            = baseurl + "/public/getQuestionListByUserid.shtml";
    public static final String GET_QUESTION_STATUS_BY_ID
            = baseurl + "/public/getQuestionStatusById.shtml";
    /**
     * A REST-style question-list address, separate from the .shtml GET_QUESTION_LIST above, so
     * switching between them changes the server route and not just the constant.
     */
    public static final String GET_QUESTION_LIST_V2
            = baseurl + "/pub/faq";
    public static final String GET_LIKE_CONTROL
            = baseurl + "/usr/video/recipe/like"; // 获取课程是否被當前人點赞

    public static final String GET_ONLINE_TEACH_BY_TEACHER_ID
            = baseurl + "/public/getOnlineTeachByTeacherid.shtml";
    public static final String GET_VIDEO_LIST_DATA
            = baseurl + "/pub/video/recipe/data";
    public static final String GET_MORE_CONTENT
            = baseurl + "/public/getRecommendContentsByType.shtml";
    public static final String GET_COURSE_SPECIAL_LIST
            = baseurl + "/public/getOnlineTeachAlbumList.shtml"; // 课程专辑
    public static final String GET_VIDEO_RECIPE_BY_ID
            = baseurl + "/pub/video/recipe/detail";
    public static final String BELRIVEL_UPDATE_USER_PROFILE
            = baseurl + "/usr/update/user/info"; // 更新用户信息
    public static final String GET_RECOMMEND_MATERIALS_BY_RECIPE_NAME
            = baseurl + "/public/getRecommendMaterialsByRecipeName.shtml";
    /**
     * Split over two lines, the concatenation is still a constant expression and compiles to one
     * literal.
     */
    public static final String GET_COURSE_SPECIAL_DETAIL
            = baseurl
            + "/public/getOnlineTeachAlbumDetails.shtml";  // 课程专辑详情
    public static final String GET_RECIPE_RELATED_LIST
            = baseurl + "/public/getRecipeRelatedList.shtml";
    public static final String GET_NOTIFICATION_SETTINGS
            = baseurl + "/belrivel/getMyNotificationSettings.shtml";
    public static final String UPDATE_NOTIFICATION_SETTINGS
            = baseurl + "/belrivel/updateMyNotificationSettings.shtml";
    public static final String SAVE_RECIPE_DRAFT
            = baseurl + "/belrivel/saveRecipeDraft.shtml";
    public static final String GET_NEW_ONLINE_TEACH_FORMULASBYID
            = baseurl + "/pub/online/teach/formulas";
    public static final String CANCEL_LIKE_RECIPE
            = baseurl + "/belrivel/cancelLikeRecipe.shtml";
    public static final String LIKE_RECIPE
            = baseurl + "/belrivel/likeRecipe.shtml";
    public static final String GRADE_RECIPE
            = baseurl + "/belrivel/gradeRecipeById.shtml";
    public static final String PUBLISH_TALK
            = baseurl + "/belrivel/deliverTalk.shtml";
    public static final String UPDATECOLLECTIONSORT
            = baseurl + "/belrivel/updateCollectionSort.shtml";
    public static final String DELETECOLLECIONSORT
            = baseurl + "/belrivel/deleteCollectionSort.shtml";
    /**
     * The third-party login addresses here, and the unbind addresses that follow, are .shtml paths
     * under /public and /belrivel. The matching bind addresses appear further down.
     */
    public static final String LOGIN_WITH_FACEBOOK
            = baseurl + "/public/facebookLogin.shtml";
    public static final String LOGIN_WITH_GOOGLE
            = baseurl + "/public/googleLogin.shtml";
    public static final String UNBIND_FACEBOOK
            = baseurl + "/belrivel/unbindFacebook.shtml";
    public static final String UNBIND_GOOGLE
            = baseurl + "/belrivel/unbindGoogle.shtml";
    public static final String GET_COMMUNITY_FOLLOW_LIST
            = baseurl + "/belrivel/getCommunityFollowList.shtml";
    public static final String GET_COMMUNITY_RECOMMEND_USERLIST
            = baseurl + "/belrivel/getCommunityRecommendUserList.shtml";
    public static final String GET_DRAFT_RECIPE
            = baseurl + "/pub/getUserDrafts";
    /**
     * Despite the GET prefix, this path saves a video recipe. The picture-and-text save path is
     * GET_PUBLISH_RECIPE_WITH_PIC two declarations below.
     */
    public static final String GET_PUBLISH_RECIPE
            = baseurl + "/usr/save/video/recipe";
    public static final String GET_DRAFT_VIDEO_RECIPE
            = baseurl + "/usr/video/recipe/drafts/list";
    public static final String GET_PUBLISH_RECIPE_WITH_PIC
            = baseurl + "/usr/save/img/txt/recipe";
    public static final String DEL_MY_RECIPE = baseurl + "/belrivel/delMyRecipe.shtml";

    public static final String GET_MY_ONLINE_TEACH_ALBUM_ORDER
            = baseurl + "/usr/buy/album/list";
    public static final String GET_COLLECTION_SORT_DETAIL_BY_ID
            = baseurl + "/public/getCollectionSortDetailById.shtml";
    /**
     * Bind and unbind come in matching pairs, one address each, all under /belrivel.
     */
    public static final String UNBIND_QQ = baseurl + "/belrivel/unbindQQ.shtml";
    public static final String UNBIND_SINA = baseurl + "/belrivel/unbindSina.shtml";
    public static final String BIND_QQ = baseurl + "/belrivel/bindQQ.shtml";
    public static final String BIND_SINA = baseurl + "/belrivel/bindSina.shtml";
    public static final String BIND_MOBILE = baseurl + "/belrivel/bindMobile.shtml";
    public static final String DELIVER_COMMENT
            = baseurl + "/belrivel/deliverComment.shtml";
    public static final String SUBMIT_ANSWER
            = baseurl + "/belrivel/submitAnswer.shtml";
    public static final String DELETE_TALK = baseurl + "/belrivel/deleteTalk.shtml";
    public static final String TALK_DETAIL
            = baseurl + "/public/getTalkDetailsById.shtml";

    public static final String EXCHANGE_COMMODITY
            = baseurl + "/belrivel/exchangeCommodityByCoin.shtml";

    public static final String TALK_CLICK_LIKE
            = baseurl + "/belrivel/clickTalkLike.shtml";

    public final static String GET_ONLINE_TEACH_BY_ID
            = baseurl + "/pub/online/teach/detail";

    public static final String TALK_DETAIL_COMMENT_CLICK_LIKE
            = baseurl + "/belrivel/likeComment.shtml";
    /**
     * Event identifier whose text is its own name. A search for the string finds its uses as well
     * as uses of the constant.
     */
    public static final String EVENT_CHANGED_HOME_COLLECT = "EVENT_CHANGED_HOME_COLLECT";
    public static final String COMMENT_ARTICLE
            = baseurl + "/belrivel/commentArticle.shtml";
    public static final String LIKE_ARTICLE
            = baseurl + "/belrivel/likeArticle.shtml";

    public static final String EXTRA_PUSH_EXTRA_MSG = "extra_push_extra_msg";

    /**
     * LEADERBOARD and LEADERBOARD_URL are different paths, /pub/all/recipe/ranking and
     * /pub/recipe/ranking/list, so the two names cannot be swapped.
     */
    public static final String LEADERBOARD
            = baseurl + "/pub/all/recipe/ranking";
    public static final String LEADERBOARD_URL
            = baseurl + "/pub/recipe/ranking/list";

    public static final String GET_USER_CENTER_RECIPE_LIST
            = baseurl + "/pub/user/recipe/list";
    public static final String GET_USER_CENTER_VIDEO_RECIPE_LIST
            = baseurl + "/pub/user/video/recipe/list";
    public static final String GET_RECIPE_ALBUM_COLLECTED_PREVIEW_LIST
            = baseurl + "/belrivel/getMineRecipeAlbumInfo.shtml";
    public static final String RECIPE_ALBUM_CREATE_URL
            = baseurl + "/usr/created/albums";
    public static final String RECIPE_ALBUM_COLLECT_URL
            = baseurl + "/usr/collection/album";
    public static final String GET_RECIPE_LIST_BY_TYPE
            = baseurl + "/public/getRecipeListByType.shtml";
    /**
     * The two signing servlets use a host of their own instead of baseurl, so a change of API base
     * does not affect them.
     */
    public static final String SIGN_SERVLET = "http://api.pay.kitchen.example/signServlet";
    public static final String ONLINE_TEACH_SIGN_SERVLET = "http://api.pay.kitchen.example/onlineTeachSignServlet";
    public static final String REPORT
            = baseurl + "/public/reportContent.shtml";
    public static final String RECORDSHARECONTENT
            = baseurl + "/public/recordShareContent.shtml";
    /**
     * 頂部聊天列表處理
     */
    public static final String BROADCAST_COMMEN
            = "broadcast_common";
    /**
     * The broadcast names on these lines are exact strings. A sender and a receiver only match
     * when they use the same constant or the same text.
     */
    public static final String BROADCAST_COMMENT_ATME
            = "broadcast_comment_atme";
    public static final String BROADCAST_FANS
            = "broadcast_fans";
    public static final String BROADCAST_SECRET
            = "broadcast_secret";
    /**
     * The three pay-type words are distinct lowercase strings. Any text that is not one of them
     * corresponds to none of these constants.
     */
    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_WEIXINPAY = "weixinpay";
    public static final String PAY_TYPE_OTHER = "other";

    public static final String FREE_COURSE_VIEW_SWITCH
            = baseurl + "/pub/course/free/switch";

    public static final String GETUSERINFORMATION
            = baseurl + "/belrivel/getUserInformation.shtml";

    public static final String SENTWEIBOREPORT
            = baseurl + "/belrivel/sentWeiboReport.shtml";
    public static final String GET_ACCOUNT_RELATION
            = baseurl + "/belrivel/getAccountRelation.shtml";
    public static final String TALK_SQUARE_SCROLL_TO_TOP = "talk_suqare_scroll_to_top";
    /**
     * Catalogue and area lookups sit under /mall, and the user's order, address and payment
     * operations under /usermall, so the two groups are different route prefixes on one base.
     */
    public static final String MALL_LIST_PRODUCT
            = baseurl + "/mall/list/product";//獲取商城商品列表
    public static final String MALL_PRODUCT_DETAIL
            = baseurl + "/mall/product/detail";//獲取商城指定產品詳情
    public static final String MALL_AREA_INFO
            = baseurl + "/mall/area/info";//獲取配送區域信息
    public static final String USERMALL_CREATE_PRODUCT_ORDER
            = baseurl + "/usermall/create/product/order";//創建支付方式的訂單
    public static final String USERMALL_PAY_COIN
            = baseurl + "/usermall/pay/coin";//使用硬幣兌換物品
    public static final String USERMALL_CHECK_AREA_MAIL_CHECK_AREA_MAIL
            = baseurl + "/usermall/check/area/mail";//校驗郵編與區域是否對應
    public static final String USERMALL_SHIPPING_ADDRESS_UPDATE
            = baseurl + "/usermall/shipping/address/update";//更新省市區域與詳細地址
    public static final String USERMALL_ADDRESS_LIST_INFO
            = baseurl + "/usermall/shipping/address/list/info";//獲取用戶收貨地址列表
    public static final String USERMALL_ORDER_INFO
            = baseurl + "/usermall/order/info";
    //獲取商城訂單詳情
    public static final String GET_EMPLOYEE_INFO
            = baseurl + "/usr/employee/info";//獲取錢包頁面及商戶信息
    public static final String USERMALL_ADDRESS_DELETE
            = baseurl + "/usermall/shipping/address/delete";//刪除收貨地址信息
    public static final String USERMALL_SHIPPING_ADDRESS_ADD
            = baseurl + "/usermall/shipping/address/add";//添加配送地址
    public static final String USERMALL_CHECK_QUALIFICATION
            = baseurl + "/usermall/check/interior/qualification";//判斷用戶是否有購買權限
    /**
     * Order status and coin-order creation each have their own short path under /usermall.
     */
    public static final String USERMALL_ORDER_STATUS = baseurl + "/usermall/order/status";//查詢訂單狀態
    public static final String USERMALL_PRODUCT_ORDER = baseurl + "/usermall/product/order";//創建硬幣訂單

    public static final String USERMALL_EXPRESS_SEARCH = baseurl + "/usermall/express/search";//通過申請退款的訂單ID查詢物流信息

    public static final String GET_MALL_COURSE_LIST
            = baseurl + "/pub/list/past/online/teach";

    /**
     * An identifier string, not the BIND_MOBILE address: it has no base and sends nothing.
     */
    public final static String BIND_PHONE = "Bind_phone";
    /**
     * The purchase-type strings on these lines are all distinct. The album type's text,
     * online_album_teach, does not repeat the constant name BUY_TYPE_TEACH_ALBUM.
     */
    public static final String BUY_TYPE_QA = "qa";//购买问题
    public static final String BUY_TYPE_MALL = "mall";//购买商品
    public static final String BUY_TYPE_NATIVE_COIN_MALL = "coin_mall";//原生商城购买商品
    public static final String BUY_TYPE_ONLINE_TEACH = "online_teach";//购买课程
    public static final String BUY_TYPE_ONLINE_TEACH_PACKAGE = "online_teach_package";//购买课程套餐
    public static final String BUY_TYPE_TEACH_ALBUM = "online_album_teach";//购买课程专辑
    // 用于刷新个人主页
    public static final String MY_HOME_DATA_BY_USERID
            = "my_home_data_by_userid";
    /**
     * Together with the unbind addresses above, these make bind and unbind pairs for each
     * third-party account, all under /belrivel.
     */
    public static final String BIND_FACEBOOK
            = baseurl + "/belrivel/bindFacebook.shtml";
    public static final String BIND_GOOGLE
            = baseurl + "/belrivel/bindGoogle.shtml";
    public static final String BIND_WECHAT
            = baseurl + "/belrivel/bindWeixin.shtml";
    public static final String UNBIND_WECHAT
            = baseurl + "/belrivel/unbindWeixin.shtml";
    public static final String SHARE_TO_TALK
            = baseurl + "/belrivel/shareToTalk.shtml";
    public static final String REMOVE_COLLECTION
            = baseurl + "/belrivel/removeCollection.shtml";
    // 对问题的修改
    public static final String UPDATE_QUESTION = "update_question";
    public static final String UPDATE_TALK = "update_talk";
    public static final String DELETE_MINE_COLLECTION_RECIPE
            = "Delete_mine_collect_Recipe";
    /**
     * Its value is non-ASCII text, so any place that compares it must use exactly these
     * characters.
     */
    public static final String DELETE_PRIVATEMESSAGE = "删除私信";
    public static final String RECIPE_TO_TALK = "recipe_totalk";
    public static final String HOME_RED_POINT = "home_red_point";
    public static final String RED_DOIT = "red_doit";
    /**
     * The origin codes latest and solved are distinct words used as text, not addresses.
     */
    public static final String COME_FROM_QUESTION_ANSWER_LATEST = "latest";
    public static final String COME_FROM_QUESTION_ANSWER_RESULTED = "solved";
    /**
     * Dotted action names, written out in full. Any component listening for them must use exactly
     * this text.
     */
    public static final String ACTION_BELRIVEL_PAY = "cn.belrivel.pay";
    public static final String ACTION_BELRIVEL_WECHAT_LOGIN = "cn.belrivel.wechatlogin";
    public static final String GET_RECIPE_HOME_DATA
            = baseurl + "/pub/getRecipeHomeData";
    /**
     * Bind and unbind for this account type use REST-style /usr paths, unlike the .shtml bind
     * pairs above.
     */
    public static final String BIND_HUAWEI
            = baseurl + "/usr/bind/account/huawei";
    public static final String UNBIND_HUAWEI
            = baseurl + "/usr/unbind/account/huawei";
    public static final String GET_USER_RECIPE_ALBUM
            = baseurl + "/pub/recipe/album/list";
    public static final String GET_RECIPE_LEVY_LIST_BY_ID
            = baseurl + "/pub/recipe/collection/title/list";
    public static final String GET_RECIPE_LEVY_TYPE
            = baseurl + "/pub/recipe/collection/category/list";
    public static final String BELRIVEL_VERIFY_CONTENT
            = baseurl + "/pub/check/text/is/compliance"; // 文本内容檢測

    /**
     * Removes a video recipe through a /usr path, separate from DEL_MY_RECIPE, which is a .shtml
     * address.
     */
    public static final String DELETE_VIDEO_RECIPE_BY_ID
            = baseurl + "/usr/remove/video/recipe"; // 根據視頻課程刪除視頻課程

    public static final String RECIPE_RECOMMEND_TYPE
            = baseurl + "/public/getRecommendClassByName.shtml";

    public static final String GET_OSS_STS_TOKEN
            = baseurl + "/pub/oss/auth"; // OSS临时授权接口

    /**
     * Cancels the account through a /usr path under the same base as the other user operations.
     */
    public static final String DELETE_ACCOUNT
            = baseurl + "/usr/cancel/account";

    public static final String SUBMIT_BANK_CARD
            = baseurl + "/usr/save/employee";
    public static final String PUB_UPLOAD_RECOMMEND_BEHAVIOUR
            = baseurl + "/pub/save/user/behaviour/recipe"; // 提交推荐的记录
    public static final String GET_RECIPE_VIDEO_COLLECT
            = baseurl + "/usr/video/recipe/collect/list";

    public final static String GET_RECIPE_EVALUATE_STEP_COUNT
            = baseurl + "/pub/recipe/deliver/step";

    /**
     * Course albums can be bought with cash, through the order created here, or with coins,
     * through the next address; the two use different paths.
     */
    public final static String CREATE_TEACH_ALBUM_CASH_ORDER
            = baseurl + "/usr/create/course/album/order";
    public static final String BUY_ONLINE_TEACH_ALBUM_BY_COIN
            = baseurl + "/usr/pay/video/teach/album/belrivel/coin";
    public static final int TYPE_RECOMMEND_ITEM = 2;
    /**
     * Creates a cash order for a single course, separate from the album cash order above and from
     * BUY_ONLINE_TEACH_BY_COIN.
     */
    public static final String CREATE_ONLINE_TEACH_CASH_ORDER
            = baseurl + "/belrivel/createOnlineTeachCashOrder.shtml";
    public static final String CREATE_MEMBER_SHIP
            = baseurl + "/pub/create/member/order";
    public final static String GET_MARKET_DIALOG_INFO=baseurl+"/pub/market/dialog/info";//获取弹窗接口

    /**
     * The login-then-bind-phone step has its own public path, distinct from the plain BIND_MOBILE
     * address.
     */
    public static final String WECHAT_LOGIN_BIND_PHONE
            = baseurl + "/pub/weixinLoginBindMobile";

    /**
     * The only field that depends on something outside this class. Reading any non-constant field
     * here first initializes the class, which calls MyApplication.getInstance(); if that returned
     * null, getPackageName would throw and initialization would fail. For a package a.b, the value
     * is a.b.provider.
     */
    public static String AUTHORITY_FILE_PROVIDER = MyApplication.getInstance().getPackageName() + ".provider";

}
