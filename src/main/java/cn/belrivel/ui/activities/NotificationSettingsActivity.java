/*
 * Shows the notification settings screen. One row shows whether system notifications are enabled
 * for the app and can send the user to the system settings. Six toggle rows mirror per-type
 * settings stored on the server. `initView` shows the system state and sets local defaults.
 * `initData` then loads the server settings and overwrites the toggles. Tapping a toggle sends the
 * inverted value to the server; on success the settings are loaded again, so a toggle changes only
 * after the server has confirmed. `onPostCreate` makes the status bar translucent and pushes the
 * content below it.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.NotificationSettingsBean;
import cn.belrivel.event.NotificationStateEvent;
import cn.belrivel.http.Constant;
import cn.belrivel.util.AvoidResultManager;
import cn.belrivel.util.NotificationManager;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.ToastUtil;

import com.loopj.android.http.RequestParams;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc:消息提醒设置页面
 */
public class NotificationSettingsActivity extends NewBaseActivity {
    @BindView(R.id.mRootLayout)
    LinearLayout mRootLayout;
    @BindView(R.id.mTvNotificationSwitch)
    TextView mTvNotificationSwitch;
    @BindView(R.id.mTvCommentSwitch)
    TextView mTvCommentSwitch;
    @BindView(R.id.mTvLikeSwitch)
    TextView mTvLikeSwitch;
    @BindView(R.id.mTvPrivateLetterSwitch)
    TextView mTvPrivateLetterSwitch;
    @BindView(R.id.mTvInterestSwitch)
    TextView mTvInterestSwitch;
    @BindView(R.id.mTvCookFriendDynamicSwitch)
    TextView mTvCookFriendDynamicSwitch;
    @BindView(R.id.mTvShieldSwitch)
    TextView mTvShieldSwitch;
    @BindView(R.id.mTvShieldStateTip)
    TextView mTvShieldStateTip;
    private Unbinder unbinder;

    @OnClick(R.id.ivBack)
    void onFinished() {
        finish();
    }

    @OnClick(R.id.mTvNotificationSwitch)
    void onNotificationSettingChange() {
        // This only acts while notifications are disabled; when they are enabled, tapping the row
        // does nothing.
        if (!NotificationManager.isNotificationEnabled(this)) {
            //如果通知关闭 则跳转到设置页面
            NotificationManager.gotoSetting(this, new AvoidResultManager.OnResultCallback() {
                // Runs when the user returns from the system settings: the label is refreshed and
                // a `NotificationStateEvent` is posted so that other subscribers can react to the
                // possible change.
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    //更新开启关闭状态
                    showNotificationFunctionEnableState();
                    //发送通知开关状态变化事件
                    EventBus.getDefault().post(new NotificationStateEvent());
                }
            });
        }
    }

    private void showNotificationFunctionEnableState() {
        //显示开启关闭
        boolean isOpen = NotificationManager.isNotificationEnabled(getApplicationContext());
        // The label shows the system-level setting, not any of the server-side toggles below.
        mTvNotificationSwitch.setText(getString(isOpen ? R.string.already_open : R.string.already_close));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notification_settings;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        showNotificationFunctionEnableState();
        setAllNotificationDefaultState();
    }

    /**
     * These are placeholders until the server answers: every category is on except the stranger
     * shield. A failed load leaves them as they are.
     */
    private void setAllNotificationDefaultState() {
        mTvCommentSwitch.setSelected(true);
        mTvLikeSwitch.setSelected(true);
        mTvPrivateLetterSwitch.setSelected(true);
        mTvInterestSwitch.setSelected(true);
        mTvCookFriendDynamicSwitch.setSelected(true);
        mTvShieldSwitch.setSelected(false);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ScreenUtil.translucentStatusBar(this);
        ScreenUtil.setTranslucentStatusBarBackground(this, 0x30000000);
        // The root layout's top margin is set to the status bar height so the content begins below
        // the translucent bar. The cast assumes the root's parent is a FrameLayout.
        int topMargin = ScreenUtil.getStatusBarHeightWithTranslucentStatus(this);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();
        lp.topMargin = topMargin;
    }

    @Override
    protected void initData() {
        getNotificationSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationSettingsActivity.class);
        context.startActivity(intent);
    }

    private void getNotificationSettings() {

        ApiUtil.get(this, "http://api.recipes.example/app/getMyNotificationSettings.shtml", null, new ApiCallBack<NotificationSettingsBean>(NotificationSettingsBean.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(NotificationSettingsBean bean) {
                // This endpoint signals success with state "200" and also needs non-null data;
                // anything else is handled by `onFailed`, which also hides the loading indicator.
                if ("200".equals(bean.getState()) && bean.getData() != null) {
                    NotificationSettingsBean.DataBean data = bean.getData();
                    //0关闭 1开启
                    mTvCommentSwitch.setSelected(1 == data.getComment());
                    boolean isSelect = false;
                    // `pmdnd` controls the shield toggle by the same rule as the other settings: 1
                    // is on, anything else is off.
                    if (1 == data.getPmdnd()) {
                        isSelect = true;
                    }
                    mTvShieldSwitch.setSelected(isSelect);
                    mTvPrivateLetterSwitch.setSelected(1 == data.getPrivateMessage());
                    mTvCookFriendDynamicSwitch.setSelected(1 == data.getDynamicState());
                    mTvInterestSwitch.setSelected(1 == data.getInterest());
                    mTvLikeSwitch.setSelected(1 == data.getThumb());
                    // Loading is hidden only after every toggle has been set; the failure path
                    // hides it inside `onFailed`.
                    dismissLoading();
                } else {
                    onFailed(bean.getMessage());
                }
            }

            @Override
            public void onFailed(String msg) {
                dismissLoading();
                // An empty server message is replaced with the generic network-unavailable text,
                // so the toast never shows empty text.
                ToastUtil.show(TextUtils.isEmpty(msg) ? getString(R.string.toast_network_is_unavailable) : msg);
            }
        });
    }

    /**
     * Sends one setting as `value` "1" (on) or "0" (off) with `type` naming the category; `action`
     * comes from the `Constant` values chosen in `onNotificationStateChange`.
     */
    public void updateNotificationSettings(String action, boolean isOpen) {
        RequestParams params = new RequestParams();
        params.put("value", isOpen ? "1" : "0");
        params.put("type", String.valueOf(action));
        ApiUtil.get(this, "http://api.recipes.example/app/updateMyNotificationSettings.shtml", params, new ApiCallBack<NotificationSettingsBean>(
                NotificationSettingsBean.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(NotificationSettingsBean bean) {
                if ("200".equals(bean.getState())) {
                    // The loading indicator is hidden, then shown again by the reload. The toggles
                    // are redrawn from that reload rather than from the tapped value, so the
                    // screen shows the state the server holds.
                    dismissLoading();
                    //重新获取开关状态 刷新状态信息
                    getNotificationSettings();
                    ToastUtil.show(bean.getMessage());
                } else {
                    onFailed(bean.getMessage());
                }
            }

            @Override
            public void onFailed(String msg) {
                dismissLoading();
                ToastUtil.show(TextUtils.isEmpty(msg) ? getString(R.string.toast_network_is_unavailable) : msg);
            }
        });
    }

    @OnClick({R.id.mTvCommentSwitch, R.id.mTvLikeSwitch, R.id.mTvPrivateLetterSwitch,
            R.id.mTvInterestSwitch, R.id.mTvCookFriendDynamicSwitch, R.id.mTvShieldSwitch})
    void onNotificationStateChange(View v) {
        // The clicked view's id selects which setting type to update. An id that matches no case
        // leaves `type` null, and the guard below then returns.
        String type = null;
        switch (v.getId()) {
            case R.id.mTvCommentSwitch:
                type = Constant.COMMENT_NOTIFICATION_SETTING;
                break;
            case R.id.mTvLikeSwitch:
                type = Constant.LIKE_NOTIFICATION_SETTING;
                break;
            case R.id.mTvPrivateLetterSwitch:
                type = Constant.PRIVATE_MESSAGE_NOTIFICATION_SETTING;
                break;
            case R.id.mTvInterestSwitch:
                type = Constant.INTEREST_NOTIFICATION_SETTING;
                break;
            case R.id.mTvCookFriendDynamicSwitch:
                type = Constant.DYNAMICSTATE_NOTIFICATION_SETTING;
                break;
            case R.id.mTvShieldSwitch:
                type = Constant.STRANGE_SHIELD_NOTIFICATION_SETTING;
                break;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }
        //状态反转 都是0,1形式
        updateNotificationSettings(type, !v.isSelected());
    }
}
