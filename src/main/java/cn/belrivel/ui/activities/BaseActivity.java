/*
 * Base screen that wraps each subclass's layout in a shared title bar and adds progress-dialog,
 * toast and view-lookup helpers. onCreate installs activity_base and looks up the bar's views.
 * Only after that do the overridden setContentView calls place the subclass's layout inside
 * rootLayout, so subclasses must call super.onCreate first. Each instance registers a receiver for
 * the finishActivity action, so one broadcast of it closes every live screen built on this class.
 * onDestroy unregisters that receiver and drops any showing progress dialog.
 */
package cn.belrivel.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.belrivel.R;
import cn.belrivel.view.CustomProgressDialog;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String EXIT_ACTIVITY = "finishActivity";
    public LinearLayout rootLayout;
    public ImageView ivBack;
    public TextView tvLeft;
    public TextView tvTitle;
    /** The title bar's views under the names the older screens use: the same views. */
    public TextView titleText, leftText, leftButton, rightText, rightButton;
    public ImageView backButton;
    public View topBarLeft, ibtnLeft;
    public TextView btnRight;
    public TextView tvRight;
    public View titleBar;
    public ImageView ivRightIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass directly so the shell layout becomes the window content. Going
        // through the override below would need rootLayout, which has not been looked up yet.
        super.setContentView(R.layout.activity_base);
        initView();

        IntentFilter filter = new IntentFilter();
        filter.addAction(EXIT_ACTIVITY);
        registerReceiver(exitReceiver, filter);
    }

    private void initView() {
        rootLayout = $(R.id.root_layout);
        ivBack = $(R.id.iv_back);
        tvLeft = $(R.id.tv_left);
        tvTitle = $(R.id.tv_title);
        btnRight = $(R.id.btn_right);
        tvRight = $(R.id.tv_right);
        titleBar = $(R.id.i_top_bar);
        ivRightIcon = $(R.id.ivRightIcon);
        // The legacy names are aliases, not separate views. titleText is tvTitle; backButton,
        // topBarLeft and ibtnLeft are ivBack; leftText and leftButton are tvLeft; rightText is
        // tvRight; rightButton is btnRight.
        titleText = tvTitle;
        backButton = ivBack;
        topBarLeft = ibtnLeft = ivBack;
        leftText = leftButton = tvLeft;
        rightText = tvRight;
        rightButton = btnRight;

        // By default both the back icon and the left text close the screen. A subclass must set
        // its own listener on these views to do anything else.
        ivBack.setOnClickListener((v) -> finish());

        tvLeft.setOnClickListener(v -> finish());
    }

    public  void toast(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View v) {
        // Before onCreate has found rootLayout, a view passed here is dropped without error.
        if (rootLayout == null) return;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(v, params);
    }

    /**
     * Created during construction, so it already exists when onCreate registers it.
     */
    private ExitReceiver exitReceiver = new ExitReceiver();

    protected CustomProgressDialog customProgressDialog = null;

    protected void showProgress(Context context){
        showProgress(context, true);
    }

    protected void showProgress(Context context, boolean cancelable){
        // A dialog kept from an earlier call is reused as it is. The context and cancelable
        // arguments therefore take effect only when a new dialog is built.
        if(customProgressDialog == null){
            customProgressDialog = new CustomProgressDialog(context);
            customProgressDialog.setCancelable(cancelable);
            customProgressDialog.setCanceledOnTouchOutside(false);
        }
        customProgressDialog.show();
    }

    /** dismissProgress under the name the older screens call. */
    protected void dismissLoading() {
        dismissProgress();
    }

    protected void dismissProgress(){
        // Only a showing dialog is dismissed and released. One that is held but hidden, for
        // example after the user cancelled it, is kept and shown again by the next showProgress.
        if(customProgressDialog!=null&&customProgressDialog.isShowing()){
            customProgressDialog.dismiss();
            customProgressDialog = null;
        }
    }

    public  <T extends View> T $(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // result is assigned, not here.
        return (T) super.findViewById(id);
    }

    public <T extends View> T $(View parent,int id){
        return (T) parent.findViewById(id);
    }

    /** The older screens' title bar calls: each shows the view with the given text or icon. */
    protected void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    protected void setButtonText(TextView view, String text) {
        showText(view, text);
    }

    protected void setViewText(TextView view, String text) {
        showText(view, text);
    }

    protected void setButtonIcon(TextView view, int resId) {
        // Places the icon on the left at its intrinsic size; passing 0 for the other sides leaves
        // them empty.
        view.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        view.setVisibility(View.VISIBLE);
    }

    protected void setIcon(TextView view, int resId) {
        setButtonIcon(view, resId);
    }

    /** $ under the name the older screens call. */
    public <T extends View> T findView(int id) {
        return $(id);
    }

    public <T extends View> T findView(View parent, int id) {
        return $(parent, id);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. dismissProgress also closes a dialog that is
        // still showing so it doesn't outlive the window.
        unregisterReceiver(exitReceiver);
        dismissProgress();
    }


    class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter only admits finishActivity.
            if (TextUtils.equals(EXIT_ACTIVITY,intent.getAction())) finish();
        }
    }
}
