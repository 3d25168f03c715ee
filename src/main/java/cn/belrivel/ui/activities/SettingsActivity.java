/*
 * Drives the settings screen: it binds views, registers for local broadcasts and EventBus events,
 * then loads the cache size, share data, account settings and version label. The account-settings
 * request fills mMobileInfoBean and the shield toggle, which later clicks on password change and
 * shield state read. Login broadcasts and bind-phone events re-run that request so the screen
 * reflects the current account. Click handlers open other screens or confirmation dialogs that are
 * built once and reused. onDestroy undoes the receiver, EventBus and ButterKnife registrations
 * made in initView and disposes the pending cache-size computation.
 */
package cn.belrivel.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.AccountSettingBean;
import cn.belrivel.bean.AppShareData;
import cn.belrivel.bean.BaseBean;
import cn.belrivel.bean.ShareContent;
import cn.belrivel.bean.ShareItem;
import cn.belrivel.event.NotificationStateEvent;
import cn.belrivel.event.UpdateBindPhoneStateEvent;
import cn.belrivel.helper.ShareHelper;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.support.ILogoutDelegate;
import cn.belrivel.support.LogoutDelegate;
import cn.belrivel.support.ThirdAccountOperationDelegate;
import cn.belrivel.ui.PermissionListActivity;
import cn.belrivel.ui.weibo.PersonalInformationSettings;
import cn.belrivel.util.AvoidResultManager;
import cn.belrivel.util.DataCleanManager;
import cn.belrivel.util.NotificationManager;
import cn.belrivel.util.ShareUtil;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.VersionManager;
import cn.belrivel.widget.ForgetPasswordActivity;
import cn.belrivel.widget.dialog.DeleteAccountDialog;
import cn.belrivel.widget.dialog.LanguageSwitchDialog;
import cn.belrivel.widget.dialog.PromptDialog;
import cn.belrivel.widget.dialog.ShareDialog;

import com.dalletia.android.manage.notify.ui.NotificationConfigActivity;
import com.dalletia.olduserandcompliance.util.SPUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Settings screen whose views are bound by ButterKnife in initView, so no bound field may be
 * touched before that call or after onDestroy unbinds them.
 */
public class SettingsActivity extends NewBaseActivity {

    @BindView(R.id.mRlAccountSettings)
    RelativeLayout mRlAccountSettings;
    @BindView(R.id.mTvClearCacheSize)
    TextView mTvClearCacheSize;
    @BindView(R.id.bt_logout)
    TextView mTvLogout;
    @BindView(R.id.mTvModifyData)
    TextView mTvModifyData;
    @BindView(R.id.mTvShare)
    TextView mTvShare;
    @BindView(R.id.mTvVersion)
    TextView mTvVersion;
    @BindView(R.id.mCbShieldState)
    TextView mCbShieldState;
    @BindView(R.id.rlLanguageSwitch)
    View mRlLanguageSwitch;
    @BindView(R.id.mTvBindPhoneInfo)
    TextView mTvBindPhoneInfo;
    @BindView(R.id.mTvShieldStateTip)
    TextView mTvShieldStateTip;
    @BindView(R.id.mProvSetting)
    TextView mProvSetting;
    @BindView(R.id.mTvShieldStranger)
    TextView mTvShieldStranger;
    @BindView(R.id.mTvNotificationInfo)
    TextView mTvNotificationInfo;
    @BindView(R.id.mTvDeleteAccount)
    TextView mTvDeleteAccount;
    private ShareHelper mShareHelper;
    private Unbinder unbinder;
    /**
     * Reacts to the two actions added in registerBroadcastReceiver; any other action is ignored
     * because neither branch matches.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A bind broadcast only sets the bound label directly and leaves mMobileInfoBean
            // unchanged, so the password click still sees the old bind state until
            // requestAccountSettings runs again.
            if ("Bind_phone".equals(action)) {
                mTvBindPhoneInfo.setText(R.string.already_bind_phone);
            } else if ("Login_action".equals(action)) {
                // After a login the account request is reissued and the logged-in-only rows are
                // shown again.
                requestAccountSettings();
                showOrHideLoginView();
            }
        }
    };
    /**
     * Holds the cache-size subscription so onDestroy can cancel it before the result reaches an
     * unbound TextView.
     */
    private CompositeDisposable mCompositeDisposable;
    private AppShareData mAppShareData;
    private ILogoutDelegate mLogoutDelegate;
    private PromptDialog mLogoutDialog;
    private LanguageSwitchDialog mLanguageSwitchDialog;
    /**
     * Null until requestAccountSettings succeeds with mobile info; onModifyPassword treats null
     * the same as not bound.
     */
    private AccountSettingBean.DataBean.MobileInfoBean mMobileInfoBean; //用户手机信息
    private ThirdAccountOperationDelegate mThirdAccountOperationDelegate;
    private DeleteAccountDialog mDeleteAccountDialog;//注销账号窗口
    private PromptDialog recallDialog;
    private SharedPreferencesUtil sharedPreferencesUtil;

    @Override
    protected void initListener() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        // Registration here is paired with the unregister in onDestroy; registering twice without
        // unregistering would make EventBus throw.
        EventBus.getDefault().register(this);
        registerBroadcastReceiver();
        showOrHideLoginView();
        showNotificationFunctionEnableState();
        // The language row is always hidden, though the mTvChangeLanguage handler stays bound.
        mRlLanguageSwitch.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        // These helpers must exist before any click arrives, since handlers such as onShare,
        // onLogout and onRecallPrivacy dereference them without null checks.
        sharedPreferencesUtil = new SharedPreferencesUtil();
        mShareHelper = new ShareHelper(this);
        mLogoutDelegate = new LogoutDelegate(this);
        mCompositeDisposable = new CompositeDisposable();
        mThirdAccountOperationDelegate = new ThirdAccountOperationDelegate(this);
        getCacheSize();
        getAppShareData();
        requestAccountSettings();
        getAppVersion();

    }

    @Override
    public boolean isSetTranslucentStatusBar() {
        return true;
    }

    private void getAppVersion() {
        String string = this.getString(R.string.format_version);
        // format_version supplies the pattern and the version name fills its placeholder via
        // String.format.
        mTvVersion.setText(String.format(string, VersionManager.getVersionName(this)));
    }

    /**
     * All four rows share one visibility rule: shown only while a user is logged in, hidden
     * otherwise.
     */
    private void showOrHideLoginView() {
        boolean loginState = BelrivelUserManager.getInstance().isLogin();
        mTvModifyData.setVisibility(loginState ? View.VISIBLE : View.GONE);
        mRlAccountSettings.setVisibility(loginState ? View.VISIBLE : View.GONE);
        mTvLogout.setVisibility(loginState ? View.VISIBLE : View.GONE);
        mTvDeleteAccount.setVisibility(loginState ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.mBtBack)
    void onFinish() {
        finish();
    }

    @OnClick(R.id.mProvSetting)
    void goToProvSetting() {
        NotificationConfigActivity.startNotificationConfigActivity(getActivity());
    }

    @OnClick(R.id.mPermissionSetting)
    void goToPermissionSetting() {
        startActivity(new Intent(this, PermissionListActivity.class));
    }

    /**
     * 跳转个人信息设置页面
     */
    @OnClick(R.id.mTvModifyData)
    void onModifyPersonalInfo() {
        PersonalInformationSettings.start(this, false);
    }

    /**
     * 跳转账号设置页面
     */
    @OnClick(R.id.mRlAccountSettings)
    void onAccountSetting() {
        AccountSettingsActivity.start(this);
    }

    /**
     * 跳转通知设置
     */
    @OnClick(R.id.mTvNotificationInfo)
    void onNotificationSetting() {
        //检测目前是否有通知权限，如果没有，拉起通知配置页面
        if (!NotificationManager.isNotificationEnabled(this)) {
            // Without permission the system settings page opens, and its result callback refreshes
            // the on/off label whatever result code comes back.
            NotificationManager.gotoSetting(this, new AvoidResultManager.OnResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    showNotificationFunctionEnableState();
                }
            });
        } else {
            // With notifications already enabled, the in-app notification settings screen opens
            // instead.
            NotificationSettingsActivity.start(this);
        }
    }

    /**
     * 跳转修改密码
     */
    @OnClick(R.id.mTvModifyPassword)
    void onModifyPassword() {
        // checkLogin returns false when no user is logged in, and the click stops here.
        if (!BelrivelUserManager.getInstance().checkLogin(this))
            return;
        // A confirmed bound phone leads to the reset flow; otherwise, including before the account
        // request has returned, the user is sent to bind a phone first.
        if (mMobileInfoBean != null && mMobileInfoBean.isHasBind())
            ForgetPasswordActivity.start(this);
        else
            //跳转绑定手机流程
            BindPhoneActivity.start(this);
    }

    /**
     * 清除缓存
     */
    @OnClick(R.id.mTvClear)
    void onClearCacheMemory() {
        DataCleanManager.cleanExternalCache(this);
        // The size label is blanked rather than recomputed after the external cache is cleaned.
        mTvClearCacheSize.setText("");
        ToastUtil.show(R.string.toast_cache_clear_success);
    }

    /**
     * 切换语言
     */
    @OnClick(R.id.mTvChangeLanguage)
    void onChangeLanguage() {
        // Created lazily on first click and reused for later clicks.
        if (mLanguageSwitchDialog == null) {
            mLanguageSwitchDialog = new LanguageSwitchDialog(this);
        }
        mLanguageSwitchDialog.show();
    }

    @OnClick(R.id.mTvRecall)
    void onRecallPrivacy() {
        // Built once; the same dialog and callback are shown on every later click.
        if(recallDialog == null){
            recallDialog = new PromptDialog(this);
            recallDialog.setContent("如您撤回隐私协议授权，将无法体验应用的全部功能。系统将切换到基本浏览模式。");
            recallDialog.setPositiveText("确定");
            recallDialog.setOnResultCallback(new PromptDialog.SimpleResultCallback() {
                @Override
                public void onConfirm() {
                    // Revoking consent clears stored user info, turns the ad switch off, stores
                    // the protocol as not agreed and sets tourist mode before restarting.
                    SharedPreferencesUtil.clearUserInfo();
                    BelrivelUserManager.getInstance().setAdSwitch(false);
                    sharedPreferencesUtil.saveProtocolAgree(false);
                    SPUtils.setIsGoTourist(true);
                    // The splash screen is started with a cleared task so no screen from the
                    // consented session remains, then this activity finishes.
                    SplashActivity.startWithClear(SettingsActivity.this);
                    finish();
                }
            });
        }
        recallDialog.show();

    }

    /**
     * 分享应用
     */
    @OnClick(R.id.mTvShare)
    void onShare() {
        mShareHelper.showShareDialog(new ShareDialog.ShareClickListener() {
            @Override
            public void onShareItemClick(ShareItem item) {
                mShareHelper.dismissShareDialog();
                // The first ShareContent argument is true only when the tapped item's platform
                // equals that literal; title, text, image and URL come from mAppShareData, which
                // must be non-null here because the share row is hidden otherwise.
                ShareUtil.share(SettingsActivity.this,
                        new ShareContent(
                                "微信好友".equals(item.getPlatform()),
                                mAppShareData.getTitle(), mAppShareData.getText(),
                                mAppShareData.getImageid(), mAppShareData.getUrl()));
            }
        });
    }

    private void getAppShareData() {
        // Parsing happens only once; a later call reuses the already parsed object.
        if (mAppShareData == null) {
            String shareToFriendData = SharedPreferencesUtil.getShareToFriendData(this);
            try {
                // Gson returns null for a null string, and a malformed string throws and is
                // caught, so either way mAppShareData stays null.
                mAppShareData = new Gson().fromJson(shareToFriendData, AppShareData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The share entry is visible only when usable share data was parsed.
        mTvShare.setVisibility(mAppShareData == null ? View.GONE : View.VISIBLE);
    }

    /**
     * 去应用商店评分
     */
    @OnClick(R.id.mTvMark)
    void onMark() {
        try {
            // Builds a market URI from this app's package name so a store app can open its details
            // page.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            // Reached when no installed app handles the market URI, so startActivity throws; a
            // thank-you toast is shown instead.
            showToast(getString(R.string.thank_you_for_your_support));
        }
    }

    /**
     * 改变屏蔽陌生人留言或私聊
     */
    @OnClick(R.id.mCbShieldState)
    void onChangeShieldState() {
        // A logged-out user gets the toggle forced to unselected and no request is sent.
        if (!BelrivelUserManager.getInstance().checkLogin(this)) {
            mCbShieldState.setSelected(false);
            return;
        }
        // The view is not toggled on click; its current selection is passed and flipped only after
        // the server confirms.
        requestChangeShieldState(mCbShieldState.isSelected());
    }

    /**
     * 退出登录
     */
    @OnClick(R.id.bt_logout)
    void onLogout() {
        // Lazily built and reused; confirming logs out through the delegate and closes this
        // screen, while cancelling does nothing.
        if (mLogoutDialog == null) {
            mLogoutDialog = new PromptDialog(this);
            mLogoutDialog.setContent(getString(R.string.logout_tip));
            mLogoutDialog.setPositiveText(getString(R.string.yes));
            mLogoutDialog.setNegativeText(getString(R.string.cancel));
            mLogoutDialog.setOnResultCallback(new PromptDialog.OnResultCallback() {
                @Override
                public void onConfirm() {
                    mLogoutDelegate.logout();
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        mLogoutDialog.show();
    }

    @OnClick(R.id.mTvDeleteAccount)
    void onDeleteAccount() {
        // Built once; confirming hands the deletion request to the third-account delegate and
        // leaves this screen open.
        if (mDeleteAccountDialog == null) {
            mDeleteAccountDialog = new DeleteAccountDialog(this);
            mDeleteAccountDialog.setOnResultCallback(new DeleteAccountDialog.OnResultCallback() {
                @Override
                public void onConfirm() {
                    mThirdAccountOperationDelegate.requestDeleteAccount();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        mDeleteAccountDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported under this class name, paired between onResume and
        // onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareHelper != null) {
            mShareHelper.dismissShareDialog();
        }
        // Pairs with registerBroadcastReceiver in initView.
        unregisterReceiver(mBroadcastReceiver);
        // Cancels a cache-size computation still running so its callbacks never touch the views
        // unbound below.
        mCompositeDisposable.dispose();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Registers for the two custom actions that mBroadcastReceiver handles, using the context's
     * broadcast registration.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Bind_phone");
        intentFilter.addAction("Login_action");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 获取账号信息设置信息
     */
    private void requestAccountSettings() {
        // Skipped entirely when logged out, so no loading indicator or error toast appears.
        if (!BelrivelUserManager.getInstance().isLogin()) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        String url = "https://api.cookbook.example/app/getAccountSettings.shtml";
        ApiUtil.get(this, url, requestParams, new ApiCallBack<AccountSettingBean>
                (AccountSettingBean.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(AccountSettingBean bean) {
                // Only a state of exactly "200" with a non-null data block counts as success;
                // anything else is routed to onFailed, which dismisses loading and shows the
                // network toast.
                if (!"200".equals(bean.getState()) || bean.getData() == null) {
                    onFailed();
                    return;
                }
                dismissLoading();
                mMobileInfoBean = bean.getData().getMobileInfo();
                // The label is reset to the unbound text first, then replaced by the server
                // description only when a phone is bound.
                mTvBindPhoneInfo.setText(R.string.unbinding_phone);
                if (mMobileInfoBean != null && mMobileInfoBean.isHasBind()) {
                    mTvBindPhoneInfo.setText(mMobileInfoBean.getDescription());
                }
                // A pmdnd value of "1" means shielding is on; any other value, including null,
                // means off.
                boolean enabled = "1".equals(bean.getData().getPmdnd());
                mCbShieldState.setSelected(enabled);
                mTvShieldStateTip.setVisibility(enabled ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show(R.string.toast_network_is_unavailable);
            }
        });
    }

    private void requestChangeShieldState(final boolean select) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", "pmdnd");
        // The value sent is the opposite of the current state: a selected toggle sends "0" to turn
        // shielding off, an unselected one sends "1".
        requestParams.put("value", select ? "0" : "1");
        String url = "https://api.cookbook.example/app/updateAccountSettings.shtml";
        ApiUtil.get(this, url, requestParams, new ApiCallBack<BaseBean>(BaseBean.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseBean bean) {
                if (!"200".equals(bean.getState())) {
                    onFailed();
                    return;
                }
                dismissLoading();
                ToastUtil.show(bean.getMessage());
                //修改状态
                mCbShieldState.setSelected(!mCbShieldState.isSelected());
                // The toggle is flipped locally only after a "200" reply, and the tip follows the
                // new selection; a failed request leaves both untouched.
                mTvShieldStateTip.setVisibility(mCbShieldState.isSelected() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed() {
                dismissLoading();
            }
        });
    }

    private void getCacheSize() {
        // Measures the external cache folder on an io thread and formats the byte count, then
        // delivers the text on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(getExternalCacheDir())));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored so onDestroy can dispose it.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(String s) {
                mTvClearCacheSize.setText(s);
            }

            @Override
            public void onError(Throwable e) {
                // Any error while measuring shows the formatted size of zero bytes instead.
                mTvClearCacheSize.setText(DataCleanManager.getFormatSize(0.0));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Delivered on the main thread, so the label can be updated directly when notification state
     * changes elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationStateEvent(NotificationStateEvent event) {
        showNotificationFunctionEnableState();
    }

    /**
     * A bind-phone change re-fetches account settings so both the label and mMobileInfoBean are
     * refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBindPhoneState(UpdateBindPhoneStateEvent event) {
        requestAccountSettings();
    }

    /**
     * The label is read from the current system permission each time rather than cached.
     */
    private void showNotificationFunctionEnableState() {
        mTvNotificationInfo.setText(
                NotificationManager.isNotificationEnabled(this) ? R.string.notification_on : R.string.notification_off);
    }

    /**
     * Launches this screen from any Context using a plain explicit intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

}
