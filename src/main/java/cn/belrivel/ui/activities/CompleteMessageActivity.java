/*
 * Final step of sign-up: it collects a nickname, region, profile text and gender, and posts them
 * together with the phone number, password and verification code that it receives in the launching
 * intent. The gender radio group keeps the gender field up to date, and the submit button sends
 * everything to COMPLETE_INFO through a CompleteMessageCallback that also receives the nickname.
 * Umeng and Lotuseed both track the page between onResume and onPause.
 */
package cn.belrivel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.ui.BelrivelActivity;

import com.loopj.android.http.RequestParams;
import com.lotuseed.android.Lotuseed;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 简介：完善个人资料界面
 */
public class CompleteMessageActivity extends BelrivelActivity {

    private RadioGroup genderGroup;
    EditText regionInput;
    EditText profileInput;
    EditText titleInput;
    private Button submitButton;
    RadioButton maleButton;
    RadioButton femaleButton;
    String phone;
    String password;
    private String verifyCode;
    /**
     * Starts at 0, the same value the female button sets, so submitting without choosing a gender
     * sends sex "0".
     */
    int gender;
    private ImageView avatarView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_message);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        password = intent.getStringExtra("password");
        // The verification code arrives under the "encode" key and is sent as "code".
        verifyCode = intent.getStringExtra("encode");
        regionInput = (EditText) findViewById(R.id.region_input);
        profileInput = (EditText) findViewById(R.id.profile_input);
        titleInput = (EditText) findViewById(R.id.title_input);
        submitButton = (Button) findViewById(R.id.send_info);
        genderGroup = (RadioGroup) findViewById(R.id.gender_group);
        maleButton = (RadioButton) findViewById(R.id.male_button);
        femaleButton = (RadioButton) findViewById(R.id.female_button);
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Male maps to 1 and female to 0. Any other id, such as -1 when the group is
                // cleared, leaves the previous value in place.
                if (checkedId == maleButton.getId()) {
                    gender = 1;
                } else if (checkedId == femaleButton.getId()) {
                    gender = 0;
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitProfile();
            }
        });
        avatarView = (ImageView) findViewById(R.id.avatar_view);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 提交用户资料
     */
    final void submitProfile() {
        // The fields are read when the button is pressed and sent as typed; empty text is not
        // rejected here.
        String nickName = titleInput.getText().toString();
        String address = regionInput.getText().toString();
        String introduction = profileInput.getText().toString();
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("code", verifyCode);
        params.put("password", password);
        params.put("pic", "");
        params.put("title",nickName);
        params.put("region", address);
        params.put("profile", introduction);
        // The form parameters carry gender as a string, such as "1".
        params.put("sex",gender+"");
        // The callback is given the nickname because the request parameters alone do not pass it
        // on.
        CompleteMessageCallback callback = new CompleteMessageCallback(this, nickName);
        HttpClient.request(ApiUrls.COMPLETE_INFO, params, callback);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onPageStart(getClass().getName());
        // Lotuseed sessions are paired the same way as Umeng, with the matching call in onPause.
        Lotuseed.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);          //统计时长
        MobclickAgent.onPageEnd(getClass().getName());
        Lotuseed.onPause(this);
    }

    /**
     * Formats the local time as yyyy-MM-dd HH:mm:ss. It creates a new SimpleDateFormat on each
     * call, so no formatter instance is shared between threads.
     */
    final String getCurrentTime(){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }
}
