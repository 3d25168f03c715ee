/*
 * Collects the string constants the app shares: plain keys, image and audio URL parts, a geocoding
 * query prefix, and endpoint URLs built on Api.BELRIVEL. No method here sends a request. Other
 * code reads these fields and appends ids or query text to them. Api.BELRIVEL is the only outside
 * value the URL fields depend on. Three fields, RECIPEPIC, AUDIO and ischeck, are not final, so
 * they act as process-wide state that any caller can overwrite; every other field is fixed once
 * the class is loaded.
 */
package cn.belrivel.api;

import cn.belrivel.http.Api;

/**
 * Holds two kinds of value: plain keys that are compared as strings, and endpoint URLs made by
 * prefixing Api.BELRIVEL. Each URL is computed once, when this class is initialized, and is not
 * rebuilt afterwards.
 */
public class Constant {
	/**
	 * Equality checks see the string value, not the field name. Two keys with the same value could
	 * not be told apart, so every value in this group is distinct: broadcast_fans,
	 * broadcast_common, broadcast_comment_atme, broadcast_avtivity, broadcast_secret and
	 * new_friend_topic.
	 */
	public static final String BROADCAST_FANS = "broadcast_fans";
	/**
	 * Code refers to this key as BROADCAST_COMMEN while its value is "broadcast_common". Renaming
	 * the field breaks those references when compiling. Changing the value instead changes only
	 * what the key matches at run time.
	 */
	public static final String BROADCAST_COMMEN = "broadcast_common";
	/**
	 * Its value starts with the same letters as other broadcast keys. String.equals compares whole
	 * strings, so a prefix match never makes it equal to "broadcast_common".
	 */
	public static final String BROADCAST_COMMENT_ATME = "broadcast_comment_atme";
	/**
	 * The value is spelled differently from the field name. A string typed by hand from the name
	 * would not equal it, so senders and matchers should both use this field.
	 */
	public static final String BROADCAST_ACTIVITY = "broadcast_avtivity";
	/**
	 * Same broadcast_ family as the keys above. Its value must stay unique within the group so
	 * that equality checks keep it apart from them.
	 */
	public static final String BROADCAST_SECRET = "broadcast_secret";
	/**
	 * Unlike its neighbours, this value has no broadcast_ prefix. It is still a plain key, and
	 * code that filters on the prefix would not match it.
	 */
	public static final String NEW_FRIEND_TOPIC = "new_friend_topic";

	/**
	 * The values in this group start with a capital letter. String.equals is case-sensitive, so
	 * "Reset_password" does not equal "reset_password". This key is separate from the
	 * RESET_PASSWORD_FROM_PHONE URL further down.
	 */
	public static final String RESET_PASSWORD = "Reset_password";
	/**
	 * This is a plain key, not a URL. The endpoints for binding a number are BIND_MOBILE and
	 * SEND_MOBILE_BIND_CODE. Passing this value where a URL is expected would send a request to
	 * the string "Bind_phone".
	 */
	public static final String BIND_PHONE = "Bind_phone";
	/**
	 * A plain key in the same capitalised style as its neighbours. Only its exact value matters to
	 * code that compares it.
	 */
	public static final String PHONE_ACTION = "Phone_action";
	/**
	 * A key value only. The actual login endpoint is LOGIN_BY_MOBILE_AND_PASSWORD, which carries
	 * the Api.BELRIVEL prefix.
	 */
	public static final String PHONE_LOGIN = "Phone_login";
	// 热线电话
	public static final String CUSTOMER_SERVICE = "CUSTORMER_SERVICE_HOTLINE";
	/**
	 * A plain key. It has no URL counterpart in this class, so nothing here ties it to a server
	 * path.
	 */
	public static final String EXIT_LOGIN = "Exit_login";
	/**
	 * Equality checks see the value "Refresh_homr", not the field name. A hand-built string such
	 * as "Refresh_home" would not match it.
	 */
	public static final String REFRESH_HOME = "Refresh_homr";
	// 菜谱收藏
	public static final String RECIPE_COLLECTION = "菜谱收藏";
	/**
	 * A plain key compared by its exact value, including the capital H and the underscore.
	 */
	public static final String HAVE_NEWMESSAGE = "Have_newmessage";

	/**
	 * The value contains non-ASCII characters, like RECIPE_COLLECTION and
	 * BROADCASTINSERTNUTRITIONRECIPE. The source must be compiled with its real encoding, or the
	 * stored characters change and no longer equal strings written elsewhere. Its name differs
	 * from DELETEPRIVATEMESSAGE only by the underscore: that other field is the endpoint URL,
	 * while this one is a key.
	 */
	public static final String DELETE_PRIVATEMESSAGE = "删除私信";
	/**
	 * Only a string constant. Nothing in this class reads it, so its format is set by the code
	 * that passes it on.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * 我家菜单新增菜谱的广播
	 */
	public static final String BROADCASTINSERTNUTRITIONRECIPE = "我家菜单新增菜谱";

	/**
	 * 图片后缀
	 */
	public static final String SmallimageUrlEnd = "&type=2";
	/**
	 * The two suffixes differ only in the type value, 2 or 3. Exactly one goes after imageUrlStar
	 * plus an id, because appending both would repeat the type parameter in the query.
	 */
	public static final String imageUrlEnd = "&type=3";

	/**
	 * 图片和音频地址前缀
	 */
	public static String RECIPEPIC = "http://pic.recipes.example/web/";
	/**
	 * RECIPEPIC and AUDIO are not final, so any code can reassign them at run time, and later
	 * reads see the new base. Both end in "/", so a file name is appended directly; a name that
	 * starts with "/" would give a double slash.
	 */
	public static String AUDIO = "http://audio.recipes.example/audio/";;

	/**
	 * The query text is concatenated right after "q=". Spaces, "&" or non-ASCII characters need
	 * URL encoding first, or the parameter is cut off or split.
	 */
	public static final String GoogleGeocodingAPI = "http://ditu.google.cn/maps/geo?output=json&q=";

	/**
	 * A mutable static flag that starts as false and is shared by the whole process. It is not
	 * volatile and has no locking here, so a write made on one thread is only guaranteed visible
	 * on another through the callers' own synchronization.
	 */
	public static boolean ischeck = false;

	/**
	 * Endpoint paths fall under /public/, /belrivel/ or /operator/. The segment is part of the URL,
	 * so moving an endpoint to another segment points it at a different server path.
	 */
	public static final String ADDCOLLECTION = Api.BELRIVEL
			+ "/belrivel/addCollection.shtml";
	/**
	 * Add and delete for collections both sit under /belrivel/, the same segment as
	 * GETCOLLECTIONLIST below.
	 */
	public static final String DELETECOLLECTION = Api.BELRIVEL
			+ "/belrivel/deleteCollection.shtml";
	/**
	 * The list endpoint is under /belrivel/, while SELECTCOLLECTIONCONTENTBYUID is under /public/.
	 * They are different server paths even though both concern collections.
	 */
	public static final String GETCOLLECTIONLIST = Api.BELRIVEL
			+ "/belrivel/getCollectionList.shtml";
	/**
	 * The first /public/ endpoint in this list. Its path ends in .shtml, like most entries; the
	 * servlet paths further down have no extension.
	 */
	public static final String SELECTWEIBOBYID = Api.BELRIVEL
			+ "/public/selectWeiboById.shtml";
	// 最近热门
	public static final String GETRECENTPOPULARIDLIST = Api.BELRIVEL
			+ "/public/getRecentPopularIdList.shtml";
	// 查询关注好友
	public static final String SELECTUSERBYFOLLOWFRIENDUID = Api.BELRIVEL
			+ "/belrivel/selectUserByFollowFriendUid.shtml";
	// 查询关注好友带分页
	public static final String SELECTUSERBYFOLLOWFRIENDUIDANDSTART = Api.BELRIVEL
			+ "/public/selectUserByFollowFriendUidAndStart.shtml";
	// 查询粉丝分页
	public static final String SELECTUSERBYFOLLOWFANSUIDANDSTART = Api.BELRIVEL
			+ "/public/selectUserByFollowFansUidAndStart.shtml";
	// 获取一个用户的所有收藏的内容
	public static final String SELECTCOLLECTIONCONTENTBYUID = Api.BELRIVEL
			+ "/public/selectCollectionContentByUid.shtml";
	// 查询一个用户下一页微博
	public static final String SELECTNEXTPAGEWEIBOBYUIDMID = Api.BELRIVEL
			+ "/public/selectNextPageWeiboByUidMid.shtml";
	/**
	 * The id is appended straight after "?id=". The size suffixes start with "&" so they continue
	 * that query; for id 42 this gives Api.BELRIVEL + "/imageServlet?id=42&type=3".
	 */
	public static final String imageUrlStar = Api.BELRIVEL + "/imageServlet?id=";
	// 服务项目
	public static final String SELECTSERVICEITEM = Api.BELRIVEL
			+ "/public/selectServiceItem.shtml";
	// 讨论列表
	public static final String DISCUSSION = Api.BELRIVEL
			+ "/public/getDiscussionList.shtml";
	// 插入微博
	public static final String INSERTWEIBO = Api.BELRIVEL
			+ "/belrivel/insertWeibo.shtml";

	// 修改微博
	public static final String UPDATEWEIBO = Api.BELRIVEL
			+ "/belrivel/updateWeibo.shtml";

	// 转发微博
	public static final String INSERTFORWARD = Api.BELRIVEL
			+ "/belrivel/insertForward.shtml";
	// 查询@谁的关注
	public static final String SELECTABOUTMERELATION = Api.BELRIVEL
			+ "/belrivel/selectAboutMeRelation.shtml";

	// 根据内容id获取图片
	public static final String GETIMAGEBYCONTENTIDSERVLET = Api.BELRIVEL
			+ "/public/getImageByContentidServlet?contentid=";
	// 随机格式
	public static final String RANDOM_URL = Api.BELRIVEL
			+ "/public/randomFormat.shtml";
	// 修改服务订单状态
	public static final String UPDATESERVICEORDERSTATE = Api.BELRIVEL
			+ "/belrivel/updateServiceOrderState.shtml";
	// 根据类型id查询标签
	public static final String SELECTTAGSTYPESIMPLEBYTYPEID = Api.BELRIVEL
			+ "/public/selectTagsTypeByTypeid.shtml";
	/**
	 * The field name and the path name differ: it resolves to selectOneTwoThreeTags.
	 * SELECTONETWOTHREETAGSCOUNT below uses the same name with "Count" added.
	 */
	public static final String TAGSEARCH = Api.BELRIVEL
			+ "/public/selectOneTwoThreeTags.shtml";

	// 查询一二三级标签数量
	public static final String SELECTONETWOTHREETAGSCOUNT = Api.BELRIVEL
			+ "/public/selectOneTwoThreeTagsCount.shtml";
	// 新浪授权
	public static final String SINAAUTHOPHONE = Api.BELRIVEL
			+ "/public/sinaNewAuthoPhone.shtml";

	// qq授权
	public static final String QQSPACEAUTHOPHONE = Api.BELRIVEL
			+ "/public/qqSpaceAuthoPhone.shtml";
	// 检查用户
	public static final String CHECKUSER = Api.BELRIVEL
			+ "/public/checkUser.shtml";
	// 提示
	public static final String PROMPT = Api.BELRIVEL + "/public/prompt.shtml";
	/**
	 * Under /belrivel/, while the sina and qq authorisation endpoints above are under /public/.
	 * Moving it between segments would point it at another server path.
	 */
	public static final String GETALLTHIRDPARTYINFOPHONE = Api.BELRIVEL
			+ "/belrivel/getAllThirdpartyInfoPhone.shtml";
	/**
	 * The path spells the method insertWuserPhone exactly as shown. URI paths are case-sensitive,
	 * so the capital U must be kept.
	 */
	public static final String INSERTWUSERPHONE = Api.BELRIVEL
			+ "/belrivel/insertWuserPhone.shtml";

	// 获取Android广告
	public static final String GETADFORANDROID = Api.BELRIVEL
			+ "/public/getAdForAndroid.shtml";

	// 不重定向的外链提交
	public static final String POSTOUTWITHOUTREDIRECTSERVLET = Api.BELRIVEL
			+ "/public/PostOutWithoutRedirectServlet";

	// 查询喜欢数量回复数量转发数量
	public static final String SELECTCOUNTNUMBYCID = Api.BELRIVEL
			+ "/public/selectCountNumByCid.shtml";

	// 根据cid查询评论
	public static final String SELECTCOMMENTBYCID = Api.BELRIVEL
			+ "/public/selectCommentByCid.shtml";

	// 获取webview链接
	public static final String VIEW_URL = Api.BELRIVEL + "/ecookjson/viewServlet";

	// 菜谱转发记录
	public static final String INSERTCAIPUREFERWEIBO = Api.BELRIVEL
			+ "/belrivel/insertCaipuReferWeibo.shtml";
	// 添加喜欢
	public static final String ADDUSERENJOY = Api.BELRIVEL
			+ "/belrivel/addUserEnjoy.shtml";

	// 根据标签查询菜谱
	public static final String SELECTRECIPEBYTAGS = Api.BELRIVEL
			+ "/public/selectRecipeByTags.shtml";
	// 查询用户
	public static final String GETMATCHINGUSERSBYTITLE = Api.BELRIVEL
			+ "/public/getMatchingUsersByTitle.shtml";

	// 获取杂志信息
	public static final String GETMAGAZINEPOBYID = Api.BELRIVEL
			+ "/public/getMagazinePoById.shtml";
	// 检查杂志更新
	public static final String CHECKMAGAZINE = Api.BELRIVEL
			+ "/public/checkMagazineAndroid.shtml";

	// 返回精彩推荐
	public static final String SELECTRECOMMENDLIMIT = Api.BELRIVEL
			+ "/public/selectRecommendLimit.shtml";

	// 插入收藏和更新收藏
	public static final String SAVEORUPDATECONTENTFORMATUSER = Api.BELRIVEL
			+ "/belrivel/saveOrUpdateContentformatUser.shtml";

	// 分页获取用户发布的内容
	public static final String GETUSERCONTENTBYUIDPAGE = Api.BELRIVEL
			+ "/public/getUserContentByUidPage.shtml";

	// 获取refer
	public static final String GETCOUNTREFERBYCONTENTID = Api.BELRIVEL
			+ "/public/getCountReferByContentId.shtml";

	// 保存推送设备号
	public static final String INSERTPUSHDEV = Api.BELRIVEL
			+ "/public/insertPushDev.shtml";

	// 保存登录用户的推送设备
	public static final String INSERTPUSHDEVICE = Api.BELRIVEL
			+ "/belrivel/insertPushDevice.shtml";

	// 清除推送设备
	public static final String CLEARPUSHDEVICE = Api.BELRIVEL
			+ "/belrivel/clearPushDevice.shtml";

	// 判断用户是否喜欢微博
	public static final String ISUSERENJOYWEIBO = Api.BELRIVEL
			+ "/belrivel/isUserEnjoyWeibo.shtml";
	// 获取喜欢微博的用户列表
	public static final String GETUSERENJOYWEIBO = Api.BELRIVEL
			+ "/public/getUserEnjoyWeibo.shtml";

	// 判断用户是否被加入黑名单
	public static final String ISBLACKUSERLOGIN = Api.BELRIVEL
			+ "/belrivel/isBlackUserLogin.shtml";
	// 添加黑名单
	public static final String ADDBLACKLIST = Api.BELRIVEL
			+ "/belrivel/addBlackList.shtml";
	// 取消黑名单
	public static final String REMOVEBLACKLIST = Api.BELRIVEL
			+ "/belrivel/removeBlackList.shtml";

	// 获取私信会话id
	public static final String GETTALKID = Api.BELRIVEL + "/belrivel/getTalkId.shtml";
	// 发私信
	public static final String INSERTPRIVATEMESSAGE = Api.BELRIVEL
			+ "/belrivel/insertPrivateMessage.shtml";
	// 查询私信
	public static final String SELECTPRIVATEMESSAGE = Api.BELRIVEL
			+ "/belrivel/selectPrivateMessage.shtml";
	// 根据会话id查询私信
	public static final String SELECTPRIVATEMESSAGEBYTALKID = Api.BELRIVEL
			+ "/belrivel/selectPrivateMessageByTalkid.shtml";

	/**
	 * The topic queries here, SELECTTOPICHOT and SELECTTOPICLIKENAME, are under /public/, and so
	 * is ADDTOPIC just below.
	 */
	public static final String SELECTTOPICHOT = Api.BELRIVEL
			+ "/public/selectTopicHot.shtml";
	// 按照话题名称模糊查询
	public static final String SELECTTOPICLIKENAME = Api.BELRIVEL
			+ "/public/selectTopicLikeName.shtml";
	// 添加话题
	public static final String ADDTOPIC = Api.BELRIVEL + "/public/addTopic.shtml";

	// 达人列表
	public static final String GETHOTPERSONLIST = Api.BELRIVEL
			+ "/public/getHotPersonList.shtml";
	// 获取圣诞老人列表
	public static final String GETSANTACLAUSLIST = Api.BELRIVEL
			+ "/public/getSantaClausList.shtml";

	// 音频上传
	public static final String AUDIOUPLOADSERVLET = Api.BELRIVEL
			+ "/belrivel/audioUploadServlet";
	// 图片上传
	public static final String UPLOADURL = Api.BELRIVEL + "/belrivel/uploadServlet";

	// 获取店铺及商品
	public static final String GETGOODSHOPLISTBYTYPE = Api.BELRIVEL
			+ "/public/getGoodsShopListWithFourGoodsByType.shtml";
	// 获取商品List
	public static final String GETGOODSLISTBYSHOPID = Api.BELRIVEL
			+ "/public/getGoodsListByShopid.shtml";
	// 获取商品详情
	public static final String GETGOODSBYID = Api.BELRIVEL
			+ "/public/getGoodById.shtml";
	// 获取图片尺寸
	public static final String GETIMAGESIZEBYID = Api.BELRIVEL
			+ "/public/getImageSizeByid.shtml";
	// 优惠信息
	public static final String SELECTLASTESTPREFERENTIALLIST = Api.BELRIVEL
			+ "/public/selectLatestPreferentialList.shtml";
	// 优惠明细
	public static final String SELECTPREFERENTIALMODULEBYBID = Api.BELRIVEL
			+ "/public/selectPreferentialModuleByBid.shtml";
	// 参加优惠活动
	public static final String JOINPREFERENTIALACTION = Api.BELRIVEL
			+ "/belrivel/joinPreferentialAction.shtml";

	// 获取系统启动参数
	public static final String GETSYSTEMSTARTPARAMTER = Api.BELRIVEL
			+ "/public/getSystemStartParameter.shtml";

	// 查询喜欢该微博的用户
	public static final String SELECTUSERENJOYUSERBYWID = Api.BELRIVEL
			+ "/public/selectUserEnjoyUserByWid.shtml";

	// 根据菜谱id获取关联内容
	public static final String GETRELATEDBYRECIPEID = Api.BELRIVEL
			+ "/public/getRelatedByRecipeId.shtml";
	// 根据关联id查询模块列表
	public static final String SELECTRELATEDMODULELISTBYRELATEDID = Api.BELRIVEL
			+ "/public/selectRelatedModuleListByRelatedId.shtml";

	// 举报
	public static final String SENTWEIBOREPORT = Api.BELRIVEL
			+ "/belrivel/sentWeiboReport.shtml";

	// 标注
	public static final String MARK = Api.BELRIVEL + "/belrivel/mark.shtml";

	// 金币兑换优惠券
	public static final String EXCHANGECOINTOCOUPON = Api.BELRIVEL
			+ "/belrivel/exchangeCoinToCoupon.shtml";

	// 填写金币兑换记录地址
	public static final String UPDATEGIFTADDRESS = Api.BELRIVEL
			+ "/belrivel/updateGiftAddress.shtml";

	// 金币兑换简单礼品
	public static final String EXCHANGECOINTOGIFT = Api.BELRIVEL
			+ "/belrivel/exchangeCoinToGift.shtml";

	// 根据uid查询兑换记录
	public static final String SELECTGIFTADDRESSLISTBYUID = Api.BELRIVEL
			+ "/belrivel/selectGiftAddressListByUid.shtml";

	// 根据兑换id查询兑换地址
	public static final String SELECTGIFTADDRESSPOBYGIFTID = Api.BELRIVEL
			+ "/belrivel/selectGiftAddressPoByExchangeid.shtml";

	// 添加金币礼品收获地址
	public static final String INSERTGIFTADDRESSPO = Api.BELRIVEL
			+ "/belrivel/insertGiftAddressPo.shtml";

	// 查询用户金币兑换纪录
	public static final String GETUSERCOINEXCHANGERECORD = Api.BELRIVEL
			+ "/belrivel/getUserCoinExchangeRecord.shtml";

	// 分享菜谱
	public static final String SHARERECIPE = Api.BELRIVEL
			+ "/belrivel/shareRecipe.shtml";
	// 分享话题
	public static final String SHARETOPIC = Api.BELRIVEL
			+ "/belrivel/shareTopic.shtml";

	// 删除我的微博
	public static final String DELETEMYWEIBO = Api.BELRIVEL
			+ "/belrivel/deleteMyWeibo.shtml";

	// 获取广告位图片
	public static final String GETADIMAGE = Api.BELRIVEL
			+ "/public/getAdImageList.shtml";

	// 获取主页的索引
	public static final String GETHOMEPAGE = Api.BELRIVEL
			+ "/public/getHomePage.shtml";
	// 获取url访问额百分比
	public static final String GETURLVISITPERCENT = Api.BELRIVEL
			+ "/public/getUrlVisitPercent.shtml";

	// 校验机器码
	public static final String CHECKMACHINE = Api.BELRIVEL
			+ "/public/checkMachine.shtml";
	// 根据机器码查询消息
	public static final String SELECTMACHINEMESSAGEPOBYMACHINE = Api.BELRIVEL
			+ "/public/selectMachineMessagePoByMachine.shtml";
	// 根据机器码查询通知
	public static final String CHECKMACHINEBYUSER = Api.BELRIVEL
			+ "/belrivel/checkMachineByUser.shtml";
	// 查询精选菜谱
	public static final String SELECTRECIPEHOME = Api.BELRIVEL
			+ "/public/selectRecipeHome.shtml";
	// 查询投票活动
	public static final String GETCONTENTVOTEPO = Api.BELRIVEL
			+ "/belrivel/getContentVotePo.shtml";
	// 视频菜谱id列表
	public static final String SELECTVIDEORECIPEIDLIST = Api.BELRIVEL
			+ "/public/selectVideoRecipeidList.shtml";

	// 精选菜谱内容
	public static final String SELECTRECIPEHOMECONTENTS = Api.BELRIVEL
			+ "/public/selectRecipeHomeContents.shtml";

	/**
	 * Voting sits under /belrivel/, while RECORDSHARECONTENT just below is under /public/.
	 */
	public static final String VOTE = Api.BELRIVEL + "/belrivel/vote.shtml";
	// 记录分享内容
	public static final String RECORDSHARECONTENT = Api.BELRIVEL
			+ "/public/recordShareContent.shtml";

	// 删除自己的菜谱讨论
	public static final String DELETEMYDISCUSSIONBYDISCUSSIONAUTHOR = Api.BELRIVEL
			+ "/belrivel/deleteMyDiscussionByDiscussionAuthor.shtml";
	// 删除自己菜谱下的讨论
	public static final String DELETEDISCUSSIONBYRECIPEAUTHOR = Api.BELRIVEL
			+ "/belrivel/deleteDiscussionByRecipeAuthor.shtml";
	// 根据微博的作者删除评论
	public static final String DELETECOMMENTBYWEIBOAUTHOR = Api.BELRIVEL
			+ "/belrivel/deleteCommentByWeiboAuthor.shtml";

	// 插入金币记录
	public static final String INSERTCOINRECORD = Api.BELRIVEL
			+ "/operator/insertCoinRecord.shtml";

	// 私信删除
	public static final String DELETEPRIVATEMESSAGE = Api.BELRIVEL
			+ "/belrivel/deletePrivateMessage.shtml";
	// 查询视频
	public static final String SELECTVIDEOSTEPBYRECIPEID = Api.BELRIVEL
			+ "/public/selectVideoStepByRecipeid.shtml";
	// 获取视频信息
	public static final String GETVIDEOINFO = Api.BELRIVEL
			+ "/public/getVideoInfo.shtml";
	// 查询视频广告
	public static final String GETVIDEOAD = Api.BELRIVEL
			+ "/public/getVideoAd.shtml";

	// 不看广告
	public static final String NOTVIEWAD = Api.BELRIVEL + "/belrivel/notViewAd.shtml";
	// 推送到达日志
	public static final String PUSHARRIVALLOG = Api.BELRIVEL
			+ "/public/pushArrivalLog.shtml";
	// 设置用户位置标签
	public static final String SETUSERLOCATIONTAG = Api.BELRIVEL
			+ "/public/setUserLocationTag.shtml";

	// 分页获取金币记录
	public static final String GETCOINRECORDBYPAGE = Api.BELRIVEL
			+ "/belrivel/getCoinRecordByPage.shtml";
	// 查询更多的视频菜谱
	public static final String SELECTMOREVIDEORECIPEID = Api.BELRIVEL
			+ "/public/selectMoreVideoRecipeid.shtml";
	// 是否存在视频
	public static final String HASVIDEOORNOT = Api.BELRIVEL
			+ "/public/hasVideoOrNot.shtml";

	// 删除自己的评论
	public static final String DELETECOMMENTBYCOMMENTAUTHOR = Api.BELRIVEL
			+ "/belrivel/deleteCommentByCommentAuthor.shtml";

	// 取消喜欢微博
	public static final String CANCELUSERENJOYWEIBO = Api.BELRIVEL
			+ "/belrivel/cancelUserEnjoyWeibo.shtml";

	// 添加收藏子分类
	public static final String ADDCOLLECTIONSORT = Api.BELRIVEL
			+ "/belrivel/addCollectionSort.shtml";
	// 更改收藏子分类
	public static final String UPDATECOLLECTIONSORT = Api.BELRIVEL
			+ "/belrivel/updateCollectionSort.shtml";
	// 删除收藏子分类
	public static final String DELETECOLLECIONSORT = Api.BELRIVEL
			+ "/belrivel/deleteCollectionSort.shtml";
	// 获取收藏子分类
	public static final String GETCOLLECTIONSORTLIST = Api.BELRIVEL
			+ "/belrivel/getCollectionSortList.shtml";
	// 获取分享内容的商品
	public static final String GETCONTENTGOODS = Api.BELRIVEL
			+ "/public/getContentGoods.shtml";
	// 根据关键词、排序和页码查询商品
	public static final String GETGOODSLISTBYKEYWORDANDSORTANDPAGENO = Api.BELRIVEL
			+ "/public/getGoodsListByKeyWordAndSortAndPageNo.shtml";
	// 获取内容版本号
	public static final String GETCONTENTVERSION = Api.BELRIVEL
			+ "/public/getContentVersion.shtml";

	/**
	 * This path, insertCollectionSort, is different from addCollectionSort used by
	 * ADDCOLLECTIONSORT. Both are under /belrivel/, and they are separate endpoints rather than
	 * aliases.
	 */
	public static final String INSERTCOLLECTIONSORT = Api.BELRIVEL
			+ "/belrivel/insertCollectionSort.shtml";
	/**
	 * Fetching one shared collection is under /public/, not /belrivel/ like the collection sort
	 * endpoints above it.
	 */
	public static final String GETCOLLECTIONSHAREPOBYID = Api.BELRIVEL
			+ "/public/getCollectionSharePoById.shtml";
	/**
	 * The list counterpart of GETCOLLECTIONSHAREPOBYID, and also under /public/.
	 */
	public static final String GETALLCOLLECTIONSHARELIST = Api.BELRIVEL
			+ "/public/getAllCollectionShareList.shtml";
	// 获取用户的积分
	public static final String GETUSERFRACTIONBYUSERID = Api.BELRIVEL
			+ "/public/getUserFractionByUserid.shtml";
	// 获取积分描述
	public static final String GETCOINDESCRIPTION = Api.BELRIVEL
			+ "/public/getCoinDescription.shtml";
	// 查询神券
	public static final String QUERYCOUPONGOODSSHOP = Api.BELRIVEL
			+ "/public/queryCouponGoodsShop.shtml";
	// 查询礼品
	public static final String QUERYGIFTLIST = Api.BELRIVEL
			+ "/public/queryGiftList.shtml";
	/**
	 * A lookup of one gift by id under /public/, declared after QUERYGIFTLIST, which lists gifts
	 * under the same segment.
	 */
	public static final String SELECTGIFTPOBYID = Api.BELRIVEL
			+ "/public/selectGiftPoById.shtml";
	/**
	 * The path name selectAliShopById is used as it stands. Its /public/ segment matches the gift
	 * lookup above.
	 */
	public static final String SELECTALISHOPBYID = Api.BELRIVEL
			+ "/public/selectAliShopById.shtml";
	// 微博列表
	public static final String SELECTWEIBOLISTBYIDLIST = Api.BELRIVEL
			+ "/public/selectWeiboListByIdList.shtml";
	// 获取微博id列表
	public static final String SELECTWEIBOIDLIDT = Api.BELRIVEL
			+ "/public/selectWeiboIdList.shtml";
	/**
	 * Same method name as SELECTWEIBOIDLIDT, but under /belrivel/ instead of /public/. These are
	 * separate server paths, and one cannot stand in for the other.
	 */
	public static final String SELECTWEIBOIDLIDTECOOK = Api.BELRIVEL
			+ "/belrivel/selectWeiboIdList.shtml";

	/**
	 * The field says "by id" but the path is getTagTipByTagId. The URL string, not the field name,
	 * decides which server method is reached.
	 */
	public static final String GETTAGTIPBYID = Api.BELRIVEL
			+ "/public/getTagTipByTagId.shtml";

	/**
	 * Takes a list of ids, in the same path style as SELECTWEIBOLISTBYIDLIST and
	 * SELECTTAOBAODETAILLISTBYTAOIDLIST.
	 */
	public static final String SELECTRECIPELISTBYIDLIST = Api.BELRIVEL
			+ "/public/selectRecipeListByIdList.shtml";
	
	//获取第一层商品分类信息
	public static final String SELECTFIRSTLAYERGOODSMENUPO = Api.BELRIVEL
			+ "/public/selectFirstLayerGoodsMenuPo.shtml";
	
	//根据父级Id获取第二层商品分类信息
	public static final String SELECTSECONDLAYERGOODSMENUPOBYMENUID = Api.BELRIVEL + "/public/selectSecondLayerGoodsMenuPoByMenuId.shtml";
	
	//根据分级Id获商品相关Id
	public static final String SELECTTAOIDBYMENUID = Api.BELRIVEL + "/public/selectTaoIdByMenuId.shtml";
	
	//根据Id列表获取多个商品信息（相当于selectWeiboListByIdList）
	public static final String SELECTTAOBAODETAILLISTBYTAOIDLIST = Api.BELRIVEL + "/public/selectTaobaoDetailListByTaoIdList.shtml";
	
	//获取视频内容id列表
	public static final String SELECTVIDEORECIPEDIDLIST = Api.BELRIVEL + "/public/selectVideoRecipeidList.shtml";
	
	//在指定idList中获取最近更新的idList
	public static final String  SELECTLATESTCONTENTIDLIST  = Api.BELRIVEL + "/public/selectLatestContentIdList.shtml";
	
	//根据淘宝id获取对应店铺信息
	public static final String  SELECTSHOPPOBYTAOID  = Api.BELRIVEL + "/public/selectShopPoByTaoId.shtml";
	
	//根据商店id获取商店下商品Id列表
	public static final String  SELECTSHOPTAOIDLISTBYSHOPID  = Api.BELRIVEL + "/public/selectShopTaoIdListByShopId.shtml";
	//检查更新
	public static final String  CHECKVERSION  = Api.BELRIVEL + "/public/checkVersion.shtml";
	
	//获取菜谱相关内容
	public static final String  GETRECIPEINFO  = Api.BELRIVEL + "/public/getRecipeInfo.shtml";
	
	//获取菜谱广告
	public static final String  GETRECIPEAD  = Api.BELRIVEL + "/public/getRecipeAd.shtml";
	
	//请求服务
	public static final String  INSERTSERVICEORDER  = Api.BELRIVEL + "/belrivel/insertServiceOrder.shtml";
	
	/**
	 * Declared next to SELECTRECOMMENDIDSBYTYPE. Both are under /public/ and differ only in the
	 * path name.
	 */
	public static final String SELECTRECOMMENDSBYIDS = Api.BELRIVEL
			+ "/public/selectRecommendsByIds.shtml";
	/**
	 * Same /public/ segment as SELECTRECOMMENDSBYIDS. The two names differ by "Ids" and "ByType",
	 * so a typo between them still yields a valid-looking URL.
	 */
	public static final String SELECTRECOMMENDIDSBYTYPE = Api.BELRIVEL
			+ "/public/selectRecommendIdsByType.shtml";

	/**
	 * 搜索用户
	 */
	public static final String SEARCH_COOK_FRIENDS = Api.BELRIVEL
			+ "/public/searchUser.shtml";

	/**
	 * Under /public/, so its segment matches that of the other account-free lookups in this class.
	 */
	public static final String GET_PUBLIC_VALUE_FOR_KEY = Api.BELRIVEL
			+ "/public/getPublicValueForKey.shtml";

	/**
	 * Sending and verifying a registration code are two separate URLs, both under /public/. This
	 * class does not enforce any call order between them.
	 */
	public static final String SEND_MOBILE_REGISTER_CODE = Api.BELRIVEL
			+ "/public/sendMobileRegisterCode.shtml";

	/**
	 * The counterpart of SEND_MOBILE_REGISTER_CODE. Its path begins with verify, not send.
	 */
	public static final String VERIFY_MOBILE_REGISTER_CODE = Api.BELRIVEL
			+ "/public/verifyMobileRegisterCode.shtml";

	/**
	 * Unlike RESET_PASSWORD above, which is a plain key, this is an endpoint URL. It sits under
	 * /belrivel/, while RESET_PASSWORD_BY_MOBILE_CODE sits under /public/.
	 */
	public static final String RESET_PASSWORD_FROM_PHONE = Api.BELRIVEL
			+ "/belrivel/resetpasswordFromPhone.shtml";
	
	//兑吧
	public static final String GET_DUIBA_LOGINURL = Api.BELRIVEL
			+ "/belrivel/getDuibaLoginUrl.shtml";

	/**
	 * Creating a user is under /public/, like the registration code endpoints just above.
	 */
	public static final String CREATE_USER = Api.BELRIVEL
			+ "/public/createUser.shtml";

	/**
	 * The path keeps the spelling sendMobileRsetPasswordCode. Because URI paths are matched
	 * literally, correcting the letters here would point at a different path.
	 */
	public static final String SEND_MOBILE_RSET_PASSWORD_CODE = Api.BELRIVEL
			+ "/public/sendMobileRsetPasswordCode.shtml";
	
	/**
	 * Under /public/, while RESET_PASSWORD_FROM_PHONE is under /belrivel/. They are two separate
	 * password-reset URLs.
	 */
	public static final String RESET_PASSWORD_BY_MOBILE_CODE = Api.BELRIVEL
			+ "/public/resetPasswordByMobileCode.shtml";
	/**
	 * Binding is under /belrivel/, unlike the /public/ registration and reset endpoints. The plain
	 * key BIND_PHONE is not this URL.
	 */
	public static final String BIND_MOBILE = Api.BELRIVEL
			+ "/belrivel/bindMobile.shtml";
	/**
	 * The bind code is sent from /belrivel/, while the register and reset codes use /public/.
	 */
	public static final String SEND_MOBILE_BIND_CODE = Api.BELRIVEL
			+ "/belrivel/sendMobileBindCode.shtml";
	/**
	 * Mobile-and-password login is under /public/. The plain key PHONE_LOGIN is a separate value.
	 */
	public static final String LOGIN_BY_MOBILE_AND_PASSWORD = Api.BELRIVEL
			+ "/public/loginByMobileAndPassword.shtml";
	/**
	 * A /belrivel/ check, in the same segment as BIND_MOBILE and SEND_MOBILE_BIND_CODE.
	 */
	public static final String HAS_BIND_MOBILE = Api.BELRIVEL
			+ "/belrivel/hasBindMobile.shtml";

	/**
	 * Home data comes from /public/, like GET_HOME_WEIBO_LIST and GET_WEIBO_LIST below.
	 * GET_WEIBO_LIST_FRIEND uses the same method name under /belrivel/.
	 */
	public static final String GET_HOME_DATA = Api.BELRIVEL
			+ "/public/getHomeData.shtml";

	/** 获取首页微博列表 */
	public static final String GET_HOME_WEIBO_LIST = Api.BELRIVEL
			+ "/public/getHomeWeiboList.shtml";

	/** 获取首页的动态列表 */
    public static final String GET_WEIBO_LIST = Api.BELRIVEL
            + "/public/getWeiboList.shtml";
	/** 获取好友首页动态列表 */
	public static final String GET_WEIBO_LIST_FRIEND = Api.BELRIVEL
			+ "/belrivel/getWeiboList.shtml";

	/** 获取置顶微博列表 */
	public static final String GET_TOP_WEIBO_LIST = Api.BELRIVEL
			+ "/public/getTopWeiboList.shtml";
	/**
	 * 一句话推荐
	 */
	public static final String GET_MALL_GUIDE_COMMODITY_SPECIAL_RELATIONBYID = Api.BELRIVEL
			+ "/public/getMallGuideCommoditySpecialRelationById.shtml";
	/** 查询当前购物界面数据 */
	public static final String INIT_HOME_PAGE_BYCONFIG = Api.BELRIVEL
			+ "/public/initHomePageByConfig.shtml";
	/** 查询剩余的普通商品 */
	public static final String GET_HOMEPAGE_REMAINDER_COMMODITY = Api.BELRIVEL
			+ "/public/getHomePageRemainderCommodity.shtml";
	/** 根据id查询商品 */
	public static final String GET_COMMODITY_BY_ID = Api.BELRIVEL
			+ "/public/getCommodityById.shtml";
	/** 根据商品id查询评论 */
	public static final String GET_MALL_GUIDE_COMMENT_BY_COMMODITY_ID = Api.BELRIVEL
			+ "/public/getMallGuideCommentByCommodityId.shtml";
	/** 添加评论 */
	public static final String ADD_MALL_GUIDE_COMMODITY_COMMENT = Api.BELRIVEL
			+ "/belrivel/addMallGuideCommodityComment.shtml";

	/** 添加评论喜欢 */
	public static final String ADD_MALL_GUIDE_COMMODITY_COMMENT_LIKE = Api.BELRIVEL
			+ "/belrivel/addMallGuideCommodityCommentLike.shtml";
	/** 商品是否已喜欢 */
	public static final String IS_MALL_GUIDE_COMMODITY_LIKED = Api.BELRIVEL
			+ "/belrivel/isMallGuideCommodityLiked.shtml";
	/** 添加商品喜欢 */
	public static final String ADD_MALL_GUIDE_COMMODITY_LIKE = Api.BELRIVEL
			+ "/belrivel/addMallGuideCommodityLike.shtml";
	/** 添加商品收藏 */
	public static final String ADD_MALL_GUIDE_COMMODITY_COLLECTION = Api.BELRIVEL
			+ "/belrivel/addMallGuideCommodityCollection.shtml";
	/** 删除商品收藏 */
	public static final String DELETE_MALL_GUIDE_COMMODITY_COLLECTION = Api.BELRIVEL
			+ "/belrivel/deleteMallGuideCommodityCollection.shtml";
	/** 商品是否已收藏 */
	public static final String IS_MALL_GUIDE_COMMODITY_COLLECTED = Api.BELRIVEL
			+ "/belrivel/isMallGuideCommodityCollected.shtml";
	/** 获取商品评论的全部喜欢 */
	public static final String GET_MALL_GUIDE_COMMODITY_COMMENT_LIKED_ALL = Api.BELRIVEL
			+ "/belrivel/getMallGuideCommodityCommentLikedAll.shtml";
	/** 获取用户收藏的商品链表 */
	public static final String GET_MALL_GUIDE_COMMODITY_COLLECTION_BY_USERID = Api.BELRIVEL
			+ "/belrivel/getMallGuideCommodityCollectionByUserid.shtml";
	
	/**
	 * The last URL field, built on the same Api.BELRIVEL prefix as all the others. Its path uses a
	 * lowercase p in "Thirdparty", which must be kept because URI paths are case-sensitive.
	 */
	public static final String GET_USER_BY_THIRD_PARTY = Api.BELRIVEL + "/belrivel/getUserByThirdparty.shtml";
}
