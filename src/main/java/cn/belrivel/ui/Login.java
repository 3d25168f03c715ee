/*
 * Entry screen offering registration and three sign-in routes: OAuthActivity, QqSsoActivity and
 * LoginEmail, each started for a result. The register and OAuth/email routes all use the REGIST
 * code. On success that branch passes the returned "title" back to the caller with enabled=1,
 * starts SendOperatingThread and GetCollectionSortThread, and finishes. The QQLOGIN result instead
 * runs doLoginFromQQ, which exchanges the saved QQ token with the server on a worker thread,
 * stores the user's title and id, and ends the same way. Resume and pause are forwarded to
 * MobclickAgent and Lotuseed.
 */
package cn.belrivel.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.QQToken;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.thread.GetCollectionSortThread;
import cn.belrivel.thread.SendOperatingThread;
import cn.belrivel.ui.qq.QqSsoActivity;
import cn.belrivel.ui.sina.OAuthActivity;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

public class Login extends BelrivelActivity {
    /**
     * REGIST is shared by three routes so their results are handled alike. QQLOGIN is kept apart
     * because its result still needs the server call in doLoginFromQQ.
     */
    private final int REGIST = 3;
    private final int QQLOGIN = 99;
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private Button regist;
    /**
     * QQ登陆所需参数
     */
    public static final String CALLBACK = "tencentauth://auth.qq.com";
    /**
     * Comma-separated list of QQ permissions.
     */
    public static String scope = "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album";
    public static String mAppid = "YOUR_QQ_APP_ID";
    private ProgressDialog progressDialog = null;
    NetTool netTool = new NetTool();

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        regist = (Button) findViewById(R.id.regist);
        regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                Intent i = new Intent(Login.this, Regist.class);
                startActivityForResult(i, REGIST);
            }
        });

        layout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                // Each sign-in route checks the network before launching and shows a toast instead
                // when it is unavailable. Registration launches without this check.
                if(netTool.networkAvaliable(Login.this)){
                    Intent i = new Intent(Login.this, OAuthActivity.class);
                    startActivityForResult(i, REGIST);
                }else{
                    showToast("网络异常，请重新再试");
                }
            }
        });

        layout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                if(netTool.networkAvaliable(Login.this)){
                    Intent i = new Intent(Login.this, QqSsoActivity.class);
                    startActivityForResult(i, QQLOGIN);
                }else{
                    showToast("网络异常，请重新再试");
                }
            }
        });

        layout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if(netTool.networkAvaliable(Login.this)){
                    Intent i = new Intent(Login.this, LoginEmail.class);
                    startActivityForResult(i, REGIST);
                }else{
                    showToast("网络异常，请重新再试");
                }
            }
        });
    }

    public void onResume () {
        super.onResume();
        MobclickAgent.onResume(this);
        Lotuseed.onResume(this);
    }

    public void onPause () {
        super.onPause();
        MobclickAgent.onPause(this);
        Lotuseed.onPause(this);
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
    }

    //弹出toast
    public void showToast(String message) {
        // The toast uses the custom R.layout.toast layout and writes the message into its
        // R.id.content text view.
        View view = inflateView(R.layout.toast);
        TextView tv = (TextView) view.findViewById(R.id.content);
        tv.setText(message);
        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    private View inflateView (int resource) {
        LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return vi.inflate(resource, null);
    }

    public boolean onKeyDown (int keyCode, KeyEvent event) {
        System.out.println(keyCode);
        // A first Back press cancels the progress dialog if one was shown. The event still goes to
        // super, so normal Back handling follows.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. On RESULT_OK with REGIST, data must be
        // non-null and is expected to carry a "title" extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == REGIST) {
                SendOperatingThread sthread = new SendOperatingThread(this);
                sthread.start();

                String title = data.getStringExtra("title");
                Intent it = new Intent();
                it.putExtra("title", title);
                it.putExtra("enabled", 1);
                // The result is set before finish so the calling screen receives the title and the
                // enabled flag.
                setResult(RESULT_OK, it);
                GetCollectionSortThread thread = new GetCollectionSortThread(this);
                thread.start();
                finish();
            } else if (requestCode == QQLOGIN) {
                doLoginFromQQ();
            }
        }
    }

    private void doLoginFromQQ () {
        progressDialog = ProgressDialog.show(this, "请稍等...", "获取用户信息...", true);
        progressDialog.setCancelable(true);
        new Thread() {
            public void run () {
                try {
                    Api api = new Api();
                    SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
                    // to must be non-null here: its token and openid are sent to the server, and
                    // the server returns the signed-in UsersPo.
                    QQToken to = sharedPreferencesUtil.getQQToken(Login.this);
                    UsersPo po = api.qqSpaceAuthoPhone(to.getToken(), to.getOpenid());

                    Intent it = new Intent();
                    it.putExtra("title", po.getTitle());
                    it.putExtra("enabled", 1);
                    // The result is set on this worker thread but before finish, so the caller
                    // still receives it.
                    setResult(RESULT_OK, it);
                    sharedPreferencesUtil.saveUserTitle(Login.this, po.getTitle());
                    sharedPreferencesUtil.saveUserid(Login.this, po.getId());
                    SendOperatingThread sthread = new SendOperatingThread(Login.this);
                    sthread.start();
                    GetCollectionSortThread thread = new GetCollectionSortThread(Login.this);
                    thread.start();
                    Login.this.finish();

                } catch (Exception e) {
                    // Any failure closes the screen. If the exception comes before setResult, the
                    // caller gets no OK result.
                    Login.this.finish();
                    e.printStackTrace();
                }
                // Reached after both the success path and the failure path, so the dialog closes
                // either way.
                progressDialog.dismiss();
            }
        }.start();
    }
}
