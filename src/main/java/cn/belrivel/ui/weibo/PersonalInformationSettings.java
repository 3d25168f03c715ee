/*
 * Shows a screen for editing the signed-in user's nickname, gender, city, intro and avatar, with
 * new-user and existing-user modes chosen by an intent extra. initView registers a logout
 * receiver, binds the views and sets up the picture picker. initData loads the cached user and,
 * for existing users only, fetches the server profile to fill the form. A picked image is uploaded
 * first, and its returned id waits in mAvatarImgId until save posts a UsersPo built from the form
 * with fallbacks to the cached user. A successful save updates and persists the cached user,
 * notifies other screens and closes this one; the locate button fills the city field from a lookup
 * by IP.
 */
package cn.belrivel.ui.weibo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.BaseBean;
import cn.belrivel.bean.LocationBean;
import cn.belrivel.bean.UploadImageBean;
import cn.belrivel.bean.UserInfoBean;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.event.UserRefreshEvent;
import cn.belrivel.http.Constant;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.support.PermissionManager;
import cn.belrivel.ui.activities.CookingSpecialityActivity;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.MD5Util;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.language.LanguageConvert;
import cn.belrivel.view.CircleImageView;
import cn.belrivel.widget.dialog.imgpicker.PicturePickDialog;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PersonalInformationSettings extends NewBaseActivity {

    /**
     * Intent extra key written by start and read in initView; true switches the screen to new-user
     * mode.
     */
    public static final String EXTRA_NEW_USER = "isNewUser";
    @BindView(R.id.ll_root_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvSave)
    TextView mTvModifyInfoSave;
    @BindView(R.id.tvSkip)
    TextView mTvSkip;
    @BindView(R.id.mCivAvatar)
    CircleImageView mCivAvatar;
    @BindView(R.id.mEtNickName)
    EditText mEtNickName;
    @BindView(R.id.mRgGender)
    RadioGroup mRgGender;
    @BindView(R.id.mEtCity)
    EditText mEtCity;
    @BindView(R.id.mEtIntro)
    EditText mEtIntro;
    @BindView(R.id.mTvNewUserSaveInfo)
    TextView mTvNewUserSaveInfo;
    @BindView(R.id.mTvSelectImage)
    TextView mTvSelectImage;
    @BindView(R.id.tvLocate)
    TextView mTvLocate;

    /**
     * Image id returned by the last successful avatar upload; while it is empty, save falls back
     * to the cached user's picture.
     */
    private String mAvatarImgId;
    private PermissionManager mPermissionManager;
    private PicturePickDialog mPicturePickDialog;

    /**
     * Cached signed-in user loaded in initData. It supplies the fallback values for save, and it
     * is updated in place after a successful save; while it is null, save does nothing.
     */
    private UsersPo mUserPo;
    /** 是否是新用户注册 */
    private boolean isNewUser;

    /**
     * Preferences helper, used only after a successful save to persist the updated user.
     */
    private SharedPreferencesUtil mSp = new SharedPreferencesUtil();
    /**
     * Returned by ButterKnife.bind in initView and released in onDestroy.
     */
    private Unbinder unbinder;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_modify_personal_info;
    }

    /**
     * The receiver is registered first, and onDestroy relies on that to unregister it. isNewUser
     * must be read before the toggles below, and bind must run before any view field is touched. A
     * new user gets the set_personal_info title, a visible skip button and bottom save button, and
     * a hidden top save button; an existing user gets the reverse.
     */
    @Override
    protected void initView() {
        registerBroadcastReceiver();
        isNewUser = getIntent().getBooleanExtra(EXTRA_NEW_USER, false);
        unbinder = ButterKnife.bind(this);
        mPermissionManager = new PermissionManager(this);
        initPicturePickDialog();

        mTvNewUserSaveInfo.setVisibility(isNewUser ? View.VISIBLE : View.GONE);
        mTvSkip.setVisibility(isNewUser ? View.VISIBLE : View.GONE);
        mTvTitle.setText(isNewUser ? R.string.set_personal_info : R.string.personal_settings);
        mTvSelectImage.setText(isNewUser ? R.string.set_avatar : R.string.select_again);
        mTvModifyInfoSave.setVisibility(isNewUser ? View.GONE : View.VISIBLE);
    }

    /** 初始化头像图片选择对话框 */
    private void initPicturePickDialog() {
        // The dialog is created once here and reused on every avatar tap; the image path it
        // returns goes straight to the upload.
        mPicturePickDialog = new PicturePickDialog(this, "updateUserAvatar");
        mPicturePickDialog.setOnGetPictureCallback(new PicturePickDialog.OnGetPictureCallback() {
            @Override
            public void onResult(String imagePath) {
                requestUploadImageToServer(imagePath);
            }
        });
    }

    /**
     * Both save buttons lead here, and only one of them is visible in each mode. Nickname and city
     * are converted to Simplified Chinese before sending, and an empty nickname stops the save
     * with a toast.
     */
    @OnClick({ R.id.tvSave, R.id.mTvNewUserSaveInfo })
    void onSavePersonalInformation() {
        if (mUserPo == null) {
            return;
        }
        String userName = LanguageConvert.convertToSimpleChinese(mEtNickName.getText().toString().trim());
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.show(R.string.please_input_nickname);
            return;
        }
        String intro = mEtIntro.getText().toString().trim();
        // Female is sent as 0 and anything else as 1. With no button checked,
        // getCheckedRadioButtonId returns -1, which is not mRbFemale, so the value is 1.
        int gender = mRgGender.getCheckedRadioButtonId() == R.id.mRbFemale ? 0 : 1;
        String city = LanguageConvert.convertToSimpleChinese(mEtCity.getText().toString().trim());

        UsersPo usersPo = new UsersPo();
        // The avatar falls back to the cached picture when nothing was uploaded on this screen. A
        // blank intro falls back to the cached profile, but the region is sent exactly as typed,
        // even when empty.
        usersPo.setPic(TextUtils.isEmpty(mAvatarImgId) ? mUserPo.getPic() : mAvatarImgId);
        usersPo.setTitle(TextUtils.isEmpty(userName) ? LanguageConvert.convertToSimpleChinese(mUserPo.getTitle())
                : userName);
        usersPo.setProfile(TextUtils.isEmpty(intro) ? mUserPo.getProfile() : intro);
        usersPo.setRegion(city);
        usersPo.setSex(gender);

        requestUploadPersonalInfo(usersPo);
    }

    /**
     * Lets a new user leave without uploading or saving anything.
     */
    @OnClick({ R.id.tvSkip })
    void onSkip() {
        finish();
    }

    @OnClick({ R.id.ivBack })
    void onFinish() {
        finish();
    }

    @OnClick({ R.id.mTvSelectImage, R.id.mCivAvatar })
    void onSelectAvatarImage() {
        mPicturePickDialog.show();
    }

    @OnClick({ R.id.tvLocate })
    void onAutoLocation() {
        requestLocate();
    }

    /**
     * Opens the cooking speciality screen without reading back any result.
     */
    @OnClick({ R.id.mTvModifyData })
    void onCulinarySpecialty() {
        //菜系
        startActivity(new Intent(this, CookingSpecialityActivity.class));
    }

    @Override
    protected void initListener() {

    }

    /**
     * Makes the status bar translucent with a tint, so content can draw under it. The code then
     * pushes the root layout down by the status bar height.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ScreenUtil.translucentStatusBar(this);
        ScreenUtil.setTranslucentStatusBarBackground(this, 0x30000000);
        int statusgHeight = ScreenUtil.getStatusBarHeightWithTranslucentStatus(this);
        // The cast assumes the root layout sits in a FrameLayout and throws ClassCastException
        // otherwise. The params object is changed in place.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();
        layoutParams.topMargin = statusgHeight;
    }

    @Override
    protected void initData() {
        // If no user is cached, only a toast is shown, and save stays inert because mUserPo is
        // null. A new user skips the fetch and starts with an empty form.
        mUserPo = BelrivelUserManager.getInstance().getUserInfo();
        if (mUserPo == null) {
            ToastUtil.show(R.string.user_not_exist);
            return;
        }
        if (!isNewUser) {
            requestPersonalInfo();
        }
    }

    /**
     * Page tracking for analytics, using the class name as the page name; it is paired with the
     * calls in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    /**
     * The receiver is unregistered without a check because initView always registers it. unbind
     * nulls the view fields, so nothing may touch them after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPermissionManager != null) {
            mPermissionManager.destroy();
        }
        unregisterReceiver(mBroadcastReceiver);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** 上传用户信息到服务端 */
    private void requestUploadPersonalInfo(final UsersPo usersPo) {

        // Sex is sent as the string "0" or "1"; the other values are taken from usersPo as built
        // in onSavePersonalInformation.
        Map<String, String> params = new HashMap<>();
        params.put("pic", usersPo.getPic());
        params.put("title", usersPo.getTitle());
        params.put("sex", String.valueOf(usersPo.getSex()));
        params.put("region", usersPo.getRegion());
        params.put("profile", usersPo.getProfile());
        ApiUtil.postBody(this, "http://api.recipes.example/usr/update/user/info", params,
                new ApiCallBack<BaseBean>(BaseBean.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseBean t) {
                // A state of "1" means success. The server's message is shown as a toast in both
                // branches.
                if ("1".equals(t.getState())) {
                    //修改个人信息
                    ToastUtil.show(t.getMessage());
                    // Copies the saved values into the cached user, then stores it as Gson JSON in
                    // preferences together with its title, id, picture and username.
                    mUserPo.setSex(usersPo.getSex());
                    mUserPo.setTitle(usersPo.getTitle());
                    mUserPo.setRegion(usersPo.getRegion());
                    mUserPo.setPic(usersPo.getPic());
                    mUserPo.setProfile(usersPo.getProfile());
                    mSp.saveUserInfo(PersonalInformationSettings.this, new Gson().toJson(mUserPo));
                    mSp.saveUserTitle(PersonalInformationSettings.this, mUserPo.getTitle());
                    mSp.saveUserid(PersonalInformationSettings.this, mUserPo.getId());
                    mSp.saveUserPic(mUserPo.getPic());
                    mSp.saveUserName(mUserPo.getUsername());
                    // RESULT_OK with an empty intent tells a caller that started this screen for a
                    // result that a save happened. The "refresh_mine" broadcast and the
                    // UserRefreshEvent notify other screens.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    sendBroadcast(new Intent("refresh_mine"));
                    EventBus.getDefault().post(new UserRefreshEvent());
                } else {
                    // On a rejected save the screen stays open so the user can correct the form
                    // and retry.
                    ToastUtil.show(t.getMessage());
                    dismissLoading();
                    return;
                }
                dismissLoading();
                finish();
            }

            @Override
            public void onFailed() {
                ToastUtil.show(R.string.toast_network_is_unavailable);
                dismissLoading();
            }
        });
    }

    private void requestLocate() {
        RequestParams params = new RequestParams();
        // The sign is the MD5 of a fixed prefix followed by the same millisecond timestamp that is
        // sent as timeStamp. For timeStamp 12345, the signed string is the prefix followed by
        // "12345".
        long timeStamp = System.currentTimeMillis();
        params.put("timeStamp", String.valueOf(timeStamp));
        // Asks the lookup for the city field only.
        params.put("keys", "city");
        params.put("sign", MD5Util.encode("YOUR_SIGN_SALT" + timeStamp));

        ApiUtil.get(this, "http://203.0.113.10/ip-service/ipExt/findInfoByIpMD5.json", params,
                new ApiCallBack<LocationBean>(LocationBean.class) {
                    @Override
                    public void onStartLoad() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(LocationBean t) {
                        // A null response, missing data, an empty city or a false success flag all
                        // go to onFailed, which shows a toast and dismisses loading.
                        if (t == null || t.getData() == null || TextUtils.isEmpty(t.getData().getCity())
                                || !t.isSuccess()) {
                            onFailed();
                            return;
                        }
                        // Stores the city in the static Constant.cityName, where other code can
                        // read it. The button label changes to locate_again and the caret moves to
                        // the end of the city text.
                        Constant.cityName = t.getData().getCity();
                        mTvLocate.setText(getString(R.string.locate_again));
                        mEtCity.setText(Constant.cityName);
                        mEtCity.setSelection(Constant.cityName.length());
                        dismissLoading();
                    }

                    @Override
                    public void onFailed() {
                        ToastUtil.show(R.string.locate_failed);
                        dismissLoading();
                    }
                });
    }

    /**
     * Sends an empty parameter set, and only existing users reach this, from initData.
     */
    private void requestPersonalInfo() {
        RequestParams params = new RequestParams();

        ApiUtil.get(this, "http://api.recipes.example/belrivel/getUserInformation.shtml", params,
                new ApiCallBack<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(UserInfoBean t) {
                if (t == null) {
                    onFailed();
                    return;
                }
                // Each field's caret goes to the end of its text, and an empty or null value uses
                // 0 so that length is never read on null. Gender "1" checks male and anything else
                // checks female, which matches the 0/1 encoding in save.
                mEtNickName.setText(t.getTitle());
                mEtNickName.setSelection(TextUtils.isEmpty(t.getTitle()) ? 0 : t.getTitle().length());
                mRgGender.check("1".equals(t.getSex()) ? R.id.mRbMale : R.id.mRbFemale);
                mEtCity.setText(t.getRegion());
                mEtCity.setSelection(TextUtils.isEmpty(t.getRegion()) ? 0 : t.getRegion().length());
                mEtIntro.setText(t.getProfile());
                mEtIntro.setSelection(TextUtils.isEmpty(t.getProfile()) ? 0 : t.getProfile().length());
                // A missing picture is passed as an empty string, and the ".jpg!s2" suffix goes to
                // ImageUtil along with it.
                ImageUtil.setWidgetNetImage(PersonalInformationSettings.this, TextUtils.isEmpty(t.getPic()) ? "" :
                        t.getPic(), ".jpg!s2", mCivAvatar);

                dismissLoading();
            }

            @Override
            public void onFailed() {
                ToastUtil.show(R.string.toast_network_is_unavailable);
                dismissLoading();
            }
        });
    }

    /** 上传头像到服务端 */
    private void requestUploadImageToServer(String imagePath) {
        // An empty path stops here with the file_is_not_exists toast.
        if (TextUtils.isEmpty(imagePath)) {
            showToast(getString(R.string.file_is_not_exists));
            return;
        }
        // The file sent is the one returned by getSmallFile with 480 and 800, not the picked
        // original. A null, missing or zero-length result stops with the same toast.
        File file = ImageUtil.getSmallFile(new File(imagePath), 480, 800);

        if (file == null || !file.exists() || file.length() <= 0) {
            showToast(getString(R.string.file_is_not_exists));
            return;
        }

        try {
            final RequestParams params = new RequestParams();
            // RequestParams.put with a File declares FileNotFoundException, which is why the catch
            // below exists.
            params.put("filename", file);

            ApiUtil.post(this, "http://api.recipes.example/belrivel/uploadServlet", params,
                    new ApiCallBack<UploadImageBean>(UploadImageBean.class) {
                @Override
                public void onStartLoad() {
                    showLoading();
                }

                @Override
                public void onSuccess(UploadImageBean t) {
                    // The returned count is used as the new image id. It is kept for the next
                    // save, and the preview URL is built from it: id "abc" gives
                    // Constant.RECIPEPIC + "abc.jpg!s3". The profile picture changes on the server
                    // only when save is pressed.
                    mAvatarImgId = t.getCount();
                    String url = Constant.RECIPEPIC + mAvatarImgId + ".jpg!s3";
                    ImageUtil.displayImage(PersonalInformationSettings.this, url, mCivAvatar);
                    dismissLoading();
                    ToastUtil.show(R.string.upload_avatar_suucess);
                }

                @Override
                public void onFailed() {
                    ToastUtil.show(R.string.toast_network_is_bad);
                    dismissLoading();
                }
            });
        } catch (FileNotFoundException e) {
            showToast(getString(R.string.file_is_not_exists));
        }
    }

    /**
     * Closes this screen when the "Exit_login" broadcast arrives, so logging out elsewhere also
     * closes it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Exit_login".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Called from initView; the matching unregisterReceiver is in onDestroy.
     */
    private void registerBroadcastReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("Exit_login");
        registerReceiver(mBroadcastReceiver, iFilter);
    }

    /**
     * Launch helper that passes the mode in the EXTRA_NEW_USER extra.
     */
    public static void start(Context context, boolean isNewUser) {
        Intent intent = new Intent(context, PersonalInformationSettings.class);
        intent.putExtra(EXTRA_NEW_USER, isNewUser);
        context.startActivity(intent);
    }
}
