/*
 * Holds the Weibo app key, the redirect URL and the OAuth scope list as constants; WBShareActivity
 * reads CONSUMER_KEY to create its share API.
 */
package cn.belrivel.ui.sina;

public class WeiboConstants {

	// 新浪微博开放平台中创建应用时获得
	public static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";

	// 该回调地址不可写错
	public static final String REDIRECT_URL = "http://www.recipes.example";
	
	/**
	 * Comma-separated list of requested permission names.
	 */
	public static final String SCOPE =
			"email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog,"; 
}
