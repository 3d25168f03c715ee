/*
 * Binds the home row that holds a sign-in tile and a mall tile. The constructor loads the cached
 * mall-config response from shared preferences, then starts a request that replaces both the field
 * and the cache when a non-empty body arrives. refreshUI fills the tiles from the first two
 * sign/mall entries and sets their click handlers. The sign tile opens MarkActivity. The mall tile
 * parses shopResult to choose between a direct shop web view, the login screen, or the credit
 * screen.
 */
package cn.belrivel.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.GetMallUrlPo;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.model.HomeItem;
import cn.belrivel.model.HomeSignMall;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.MarkActivity;
import cn.belrivel.ui.ShopWebView;
import cn.belrivel.ui.duiba.CreditActivity;
import cn.belrivel.util.ImageLoader;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.LoginChecker;
import cn.belrivel.util.SharedPreferencesHelper;
import cn.belrivel.util.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

public class SignMallHolder {
	Context context;
	RelativeLayout rlSign;
	ImageView ivSign;
	TextView tvSignName, tvSignDescription;
	RelativeLayout rlMall;
	ImageView ivMall;
	TextView tvMallName, tvMallDescription;


	/**
	 * Raw mall-config JSON; while it is null or empty, a mall click shows only a network-error
	 * toast.
	 */
	String shopResult = "";
	/**
	 * Mall URL chosen by the most recent mall click.
	 */
	String URL="";
	SharedPreferencesHelper sharedPreferencesUtil;

	public SignMallHolder(Context context, View convertView) {
		this.context = context;

		if (convertView != null) {
			rlSign = findView(convertView, R.id.rl_home_sign);
			ivSign = findView(convertView, R.id.iv_home_sign);
			tvSignName = findView(convertView, R.id.tv_sign_name);
			tvSignDescription = findView(convertView, R.id.tv_sign_description);

			rlMall = findView(convertView, R.id.rl_home_mall);
			ivMall = findView(convertView, R.id.iv_home_mall);
			tvMallName = findView(convertView, R.id.tv_mall_name);
			tvMallDescription = findView(convertView, R.id.tv_mall_description);
		}

		sharedPreferencesUtil = new SharedPreferencesHelper();
		shopResult = sharedPreferencesUtil
				.getShopResult();
		getKeyWord();
	}

	public void refreshUI(HomeItem rm) {
		HomeSignMall[] signMall = rm.getSignMalls();
		// Any failure, such as fewer than two entries or a null array, is swallowed. Tiles filled
		// before the failure stay filled, and the click listeners below are still set.
		try {
			ImageLoader.display(signMall[0].getImageid(),
					".jpg!s3", ivSign);
			tvSignName.setText(signMall[0].getTitle());
			tvSignDescription.setText(signMall[0].getDescription());
			
			ImageLoader.display(signMall[1].getImageid(),
					".jpg!s3", ivMall);
			tvMallName.setText(signMall[1].getTitle());
			tvMallDescription.setText(signMall[1].getDescription());
		} catch (Exception e) {
		}
		rlSign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MarkActivity.class);
				context.startActivity(intent);
			}
		});
		
		rlMall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "button_click_mall");

				if (shopResult != null && shopResult.length() > 0) {
					GetMallUrlPo getMallUrlPo = JsonToObject
							.jsonToGetMallUrlPo(shopResult);
					// The shop opens directly only for state "200", a non-empty URL and need_login
					// "0"; any other config goes through the login check.
					if (getMallUrlPo.getState().equals("200")
							&& getMallUrlPo.getUrl() != null
							&& getMallUrlPo.getUrl().length() > 0
							&& getMallUrlPo.getNeed_login().equals("0")) {
						URL = getMallUrlPo.getUrl();
						Intent intent = new Intent(context,
								ShopWebView.class);
						intent.putExtra("shoptitle", "");
						intent.putExtra("shopurl", URL);
						context.startActivity(intent);
					} else {
						LoginChecker checker = new LoginChecker(context);
						// Without a logged-in user the login screen opens. Otherwise the credit
						// screen gets the config URL as it stands, with fixed navigation and title
						// colours.
						if (checker.getUser() == null) {
							Intent intent = new Intent(context,
									LoginActivity.class);
							context.startActivity(intent);
						} else {
							URL = getMallUrlPo.getUrl();
							Intent intent = new Intent();
							intent.setClass(context, CreditActivity.class);
							intent.putExtra("navColor", "#ffffff");
							intent.putExtra("titleColor", "#000000");
							intent.putExtra("isFirst", true);
							intent.putExtra("url", URL);
							context.startActivity(intent);
						}
					}

				} else {
					ToastUtil.show("网络连接有误！");
				}
			}
		});
	}
	

	/**
	 * 获取商城地址信息并缓存
	 */
	private void getKeyWord() {
		AsyncHttpResponseHandler respHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String responseBody) {
				super.onSuccess(responseBody);
				// A null or empty body, or a failed request, leaves the cached value in place.
				if (responseBody != null) {
					try {
						if (responseBody.length() > 0) {
							shopResult = responseBody;
							sharedPreferencesUtil
									.saveShopResult(responseBody);
						}
					} catch (Exception e) {
					}
				}
			}
		};
		HttpClient.get(ApiUrls.SIGN_MALL, respHandler);
	}


	/**
	 * The cast is unchecked, so a view of the wrong type fails where the result is assigned, not
	 * here.
	 */
	private <T extends View> T findView(View convertView, int id) {
		return (T) convertView.findViewById(id);
	}
}
