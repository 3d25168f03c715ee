/*
 * Finishes phone sign-up by reusing the settings layout as a profile form: it hides the image,
 * submit, logout and account rows and turns the change-password button into a finish button. The
 * nickname, region, profile and a sex picked in a popup are posted to the create-user endpoint,
 * together with the phone, code and password taken from the launching intent. When the reply has
 * state 1, the account goes into the local user database and the session, login type and user id
 * go into preferences. A background send thread and push registration then start, a "Phone_action"
 * broadcast goes out and the screen closes.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.api.ApiNew;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.JsonMessagePo;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.SaveLoginPo;
import cn.belrivel.data.UserDbAdapter;
import cn.belrivel.getui.BelrivelPush;
import cn.belrivel.thread.SendOperatingThread;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompleteMessageActivity extends BelrivelActivity{

	private ImageView userimage;
	private EditText name;
	private EditText profile;
	private EditText region;
	private Button submit;
	private Button resetImage;
	
	private PopupWindow mPopupWindow;
	private TextView sexText;
	private RelativeLayout sexLayout;
	/**
	 * Set only by the popup, 1 for man and 0 for woman; if the user never opens it, the field
	 * keeps Java's default 0, which is the same value the woman option sends.
	 */
	private int sex;
	private String phone;
	private String encode;
	private String password;
	private TextView loginOut;
	private TextView changePassword;
	private ImageView changePasswordLine;
	private ImageView accountLine;
	private TextView accountTextView;
	private LinearLayout setting_layout;
	private TextView titleTextView;
	private TextView back;
	private String imageid;
	SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		// These three extras are not checked here and are sent unchanged as the mobile, code and
		// password request parameters.
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		password = intent.getStringExtra("password");
		encode = intent.getStringExtra("encode");
		
		userimage = (ImageView) findViewById(R.id.userimage);
		changePasswordLine=(ImageView) findViewById(R.id.changePasswordLine);
		// The shared settings layout is trimmed for sign-up by hiding the rows and buttons that
		// only make sense for an existing account.
		changePasswordLine.setVisibility(ImageView.GONE);
		accountLine=(ImageView) findViewById(R.id.accountLines);
		accountTextView=(TextView) findViewById(R.id.accountSetting);
		setting_layout=(LinearLayout) findViewById(R.id.setting_layout);
		setting_layout.setBackgroundResource(0);
		accountLine.setVisibility(ImageView.GONE);
		accountTextView.setVisibility(TextView.GONE);
		titleTextView=(TextView) findViewById(R.id.textView1);
		titleTextView.setText("完善信息(4/4)");
		resetImage = (Button) findViewById(R.id.resetImage);
		resetImage.setVisibility(View.GONE);
		userimage.setVisibility(View.GONE);
		
		region = (EditText) findViewById(R.id.region);
		profile = (EditText) findViewById(R.id.profile);
		name = (EditText) findViewById(R.id.title);
		
		submit = (Button) findViewById(R.id.submit);
		submit.setVisibility(View.GONE);
		back=(TextView) findViewById(R.id.back);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CompleteMessageActivity.this.finish();
			}
		});
		sexLayout = (RelativeLayout) findViewById(R.id.sexLayout);
		sexLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSexWindow();

			}
		});
		
		// The change-password view is repurposed as the finish button; its click handler validates
		// the nickname and then calls createUser.
		changePassword=(TextView) findViewById(R.id.changePassword);
		changePassword.setBackgroundResource(R.drawable.corners_oranage_one);
		changePassword.setText("完成！做饭去咯！");
		changePassword.setTextColor(getResources().getColor(R.color.title));
		
		// The cast assumes the button's parent hands out margin-capable layout params; the params
		// object is changed in place to push the button 40dp down.
		MarginLayoutParams params=(MarginLayoutParams) changePassword.getLayoutParams();
		
		params.setMargins(0,new DisplayTool().dip2px(40), 0, 0);
		changePassword.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// checkString returns null on mismatch, so a null here means the nickname was
				// rejected. An empty nickname passes, because the pattern's * accepts zero
				// characters.
				String nameString=checkString(name.getText().toString());
				if(nameString!=null){
					createUser();
				}else{
					showToast("昵称请输入字母、数字、减号或下划线！");
				}
			}
		});
		
		loginOut=(TextView) findViewById(R.id.loginOut);
		loginOut.setVisibility(View.GONE);
		sexText=(TextView) findViewById(R.id.sex);

	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
		}
	
		@Override
		public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
		}

	/**
	 * The popup is rebuilt on every tap, so each showing starts from a freshly inflated layout,
	 * centred over the sex row.
	 */
	private void showSexWindow() {
		initSexTopWindow();
		mPopupWindow.showAtLocation((View) findViewById(R.id.sexLayout),
				Gravity.CENTER, 0, 0);
		mPopupWindow.update();
	}

	private String checkString(String str){
		String regular="^[\\u4e00-\\u9fa5A-Za-z0-9-_]*$";
		Pattern pattern=Pattern.compile(regular,Pattern.CASE_INSENSITIVE);
		Matcher matcher=pattern.matcher(str);
		if(!matcher.matches()){
			return null;
		}
		return str;
		
	}
	/**
	 * Builds a full-screen, focusable popup with a transparent background; outside touches are not
	 * set to dismiss it, so it closes only through one of its three rows.
	 */
	private void initSexTopWindow() {
		mPopupWindow = null;
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View topWindow = mLayoutInflater.inflate(R.layout.sexpopwindows, null);
		mPopupWindow = new PopupWindow(topWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);
		// The man and woman rows record the choice before dismissing; the back row only dismisses,
		// leaving sex and its label unchanged.
		topWindow.findViewById(R.id.manLayout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						setManView();
						mPopupWindow.dismiss();
					}
				});
		topWindow.findViewById(R.id.womenLayout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						setWomanView();
						mPopupWindow.dismiss();

					}
				});
		topWindow.findViewById(R.id.backLayout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mPopupWindow.dismiss();
					}
				});

	}

	private void setManView() {
		sex = 1;
		sexText.setText("男");
	}

	private void setWomanView() {
		sex = 0;
		sexText.setText("女");
		}
	
	/**
	 * The picture is sent as an empty string and sex as its decimal text, for example "1" for man.
	 */
	private void createUser() {
		
		final String titleString = name.getText().toString();
		String regionString = region.getText().toString();
		String profileString = profile.getText().toString();
		RequestParams params = new RequestParams();
		params.put("mobile",phone);
		params.put("code", encode );
		params.put("password", password);
		params.put("pic", "");
		params.put("title", titleString);
		params.put("region", regionString);
		params.put("profile", profileString);
		params.put("sex", sex+"");
		AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
	
	
				// An empty or null body is ignored silently. Otherwise the outer result is parsed,
				// and only state 1 goes on to parse its message as the inner JSON holding session
				// and user id.
				if (result != null && result.length() != 0) {
					Result resultPo = JsonToObject.jsonToNewResult(result);
					if (resultPo != null && resultPo.getState() == 1) {
						JsonMessagePo bean = JsonToObject
								.jsonToJsonMessagePo(resultPo.getMessage());
				// The user database is opened, written and closed within this one callback.
				UserDbAdapter adapter = new UserDbAdapter(CompleteMessageActivity.this);
				adapter.open();
				adapter.insertContent(phone, password, titleString);
				adapter.closeclose();
				
				// This local instance shadows the field of the same name.
				SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil();
				sharedPreferencesUtil.saveSession(bean.getSession());
				sharedPreferencesUtil.saveLoginType(CompleteMessageActivity.this, sharedPreferencesUtil.PHONE);
				sharedPreferencesUtil.savePhoneType("phoneType");
				sharedPreferencesUtil.saveLoginStatus("phone");
			
				// The saved login message keeps the password blank and uses the phone number as
				// the user code.
				SaveLoginPo saveLoginPo=new SaveLoginPo();
				saveLoginPo.setPassword("");
				saveLoginPo.setUserCode(phone);
				Gson gson=new Gson();
				String gsonString=gson.toJson(saveLoginPo);
				sharedPreferencesUtil.saveLoginMessage(gsonString);
				
				sharedPreferencesUtil.saveUserid(CompleteMessageActivity.this,bean.getUserid());
				SendOperatingThread sthread=new SendOperatingThread(CompleteMessageActivity.this);
				sthread.start();
				
				BelrivelPush belrivelPush=new BelrivelPush();
				belrivelPush.insertPushDevice();
				belrivelPush.insertPushXiaomiDevice();
				
					// Other components can listen for "Phone_action" to learn that sign-up
					// finished; the activity closes right after sending it.
					Intent intent = new Intent(
							"Phone_action");
					sendBroadcast(intent);
					CompleteMessageActivity.this.finish();
				
			} else {
				// A parsed result whose state is not 1 shows its message text; an unparseable body
				// shows nothing.
				if (resultPo != null) {
					Toast.makeText(CompleteMessageActivity.this, resultPo.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
	}
			
			}
			@Override
			public void onFailure(Throwable throwable, String message) {
				super.onFailure(throwable, message);
				Toast.makeText(CompleteMessageActivity.this, "网络异常，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		};
		// createUser only queues the request; everything after it happens in the handler callbacks
		// above.
		ApiNew.post(Constant.CREATE_USER, params, asyncHttpResponseHandler);
	}

}
