package cn.belrivel.ui;

import cn.belrivel.bean.UsersPo;
import cn.belrivel.db.UserDb;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;

/**
 * The answer to LoginEmail's login: a user with an id is stored with the account (without its
 * password) as a password login, and LoginEmail's LoginTask finishes the login; else the bad-credentials message.
 */
class LoginResponseHandler extends ProgressResponseHandler {
	private final LoginEmail activity;
	private final String username;
	private final String password;

	LoginResponseHandler(LoginEmail activity, String username, String password) {
		super(activity);
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSuccess(String content) {
		UsersPo user = JsonToObject.jsonToUserPo(content);
		if (user == null || user.getId() == null || user.getId().length() == 0) {
			activity.showToast("帐号或密码错误。");
			return;
		}
		UserDb userDb = new UserDb(activity);
		userDb.open();
		userDb.clear();
		userDb.saveUser(username, password, user.getTitle());
		userDb.close();
		SharedPreferencesUtil prefs = new SharedPreferencesUtil();
		prefs.saveLoginType(activity, SharedPreferencesUtil.PASSWORD);
		prefs.addAuthorizeType(activity, SharedPreferencesUtil.PASSWORD);
		prefs.saveUserid(activity, user.getId());
		prefs.saveUserTitle(activity, user.getTitle());
		activity.runLoginTask();
	}
}
