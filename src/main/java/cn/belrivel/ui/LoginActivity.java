/*
 * Login screen that pages between a captcha login and a password login fragment, with tab titles
 * from TITLES. initView binds views, registers for EventBus and builds the pager. A
 * LoginSuccessEvent records success, broadcasts login and talk updates, starts a machine check,
 * sets RESULT_OK and finishes. The back button and back key broadcast Login_cancel and finish. On
 * destroy a result label is tracked from the success flag and from whether either fragment tried
 * to log in, then EventBus and view bindings are released.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.InitApi;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.event.LoginSuccessEvent;
import cn.belrivel.event.ShowCaptchaLoginFragmentEvent;
import cn.belrivel.fragment.LoginByCaptchaFragment;
import cn.belrivel.fragment.LoginByPasswordFragment;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.yumifun.TrackHelper;

import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends NewBaseActivity {

    @BindView(R.id.mSlidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    private Unbinder unbinder;
    private List<Fragment> mFragmentList;
    private LoginByPasswordFragment mLoginByPasswordFragment;
    private LoginByCaptchaFragment mLoginByCaptchaFragment;

    private boolean isLoginSuccess;
    /**
     * Order must match mFragmentList: position 0 is captcha and 1 is password, since the adapter
     * and onLoginSuccessEvent index this array by pager position. The strings are read once per
     * instance, so they follow the language at creation.
     */
    private final String[] TITLES = {StringUtil.getString(R.string.verification_code_login), StringUtil.getString(R.string.password_login)};

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Binding must come before initViewPager, which uses mViewPager and mSlidingTabLayout.
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViewPager();
    }

    @OnClick(R.id.tvBack)
    void onFinish() {
        TrackHelper.track("login_close_click");
        sendBroadcast(new Intent("Login_cancel"));
        finish();
    }

    private void initViewPager() {
        // The null check keeps a second call from rebuilding the fragments and the adapter.
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
            mLoginByPasswordFragment = new LoginByPasswordFragment();
            mLoginByCaptchaFragment = new LoginByCaptchaFragment();
            // Adding order sets page order and has to stay aligned with TITLES.
            mFragmentList.add(mLoginByCaptchaFragment);
            mFragmentList.add(mLoginByPasswordFragment);
            mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
            mSlidingTabLayout.setViewPager(mViewPager);
        }
    }

    @Override
    protected void initListener() {


    }

    @Override
    protected void initData() {
        TrackHelper.track("page_login_view");
    }

    @Override
    public boolean isSetTranslucentStatusBar() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Tracked before super.onDestroy, while the fragment fields are still set.
        trackLoginResult();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        isLoginSuccess = true;
        // The title of the current page is recorded as the login way, e.g. page 1 records the
        // password-login title.
        TrackHelper.typeTrack("login_way_choose", TITLES[mViewPager.getCurrentItem()]);
        sendBroadcast(new Intent("Login_action"));
        sendBroadcast(new Intent("update_talk"));
        InitApi.checkMachineByUser();
        // The result is set before finish so a caller that started this screen for a result
        // receives RESULT_OK.
        setResult(RESULT_OK);
        ToastUtil.show(R.string.login_success);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCapchaLoginFragmentEvent(ShowCaptchaLoginFragmentEvent event) {
        mViewPager.setCurrentItem(findCaptchaFragmentIndex());
    }

    private int findCaptchaFragmentIndex() {
        for (int i = 0; i < mFragmentList.size(); i++) {
            if (mFragmentList.get(i) == mLoginByCaptchaFragment) {
                return i;
            }
        }
        // Fallback to page 0, which with the current list order is also the captcha page.
        return 0;
    }

    /**
     * Inner class so it can read the activity's TITLES and mFragmentList; getCount uses
     * TITLES.length, so the list must hold at least as many fragments.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN counts, so one press sends one cancel broadcast instead of one for down
        // and one for up; the event still goes on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendBroadcast(new Intent("Login_cancel"));
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    private void trackLoginResult() {
        String result;
        // Success wins over an attempt, an attempt in either fragment gives the failure label, and
        // no attempt gives the cancel label; e.g. a failed password try followed by back records
        // failure.
        if (isLoginSuccess) {
            result = "成功";
        } else if (mLoginByPasswordFragment != null && mLoginByPasswordFragment.isTryLogin()) {
            result = "失败";
        } else if (mLoginByCaptchaFragment != null && mLoginByCaptchaFragment.isTryLogin()) {
            result = "失败";
        } else {
            result = "取消";
        }
        // Capacity 1 because the map only ever holds the single "t" entry.
        Map<String, String> map = new HashMap<>(1);
        map.put("t", result);
        TrackHelper.track("login_request_result", map);
    }
}
