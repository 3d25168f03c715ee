/*
 * Builds a single-page ViewPager adapter on first load and rebuilds it on each login or logout
 * event, so the page switches between the follow feed and the login prompt without recreating this
 * fragment.
 */
package cn.belrivel.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.belrivel.R;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.event.LoginSuccessEvent;
import cn.belrivel.event.LogoutSuccessEvent;
import cn.belrivel.manager.BelrivelUserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注说说
 * 将关注说说登录和未登录两种视图集合起来：
 * 已登录时显示FollowTalkFragment，未登录时显示LoginTipFragment
 */
public class FollowTalkParentFragment extends BaseFragment {
    private ViewPager viewPager;

    @Override
    protected int contentView() {
        return R.layout.fragment_follow_talk_parent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initListener() {
        // Unregistered in onDestroyView before super is called, so events stop before the view is
        // torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        initViewPager();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccessEvent(LoginSuccessEvent event) {
        if (dataLoaded) {
            initViewPager();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccessEvent(LogoutSuccessEvent event) {
        if (dataLoaded) {
            initViewPager();
        }
    }

    private void initViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Login state is read when the pager is built, so the page reflects the state at the time
        // of the event.
        if (BelrivelUserManager.getInstance().isLogin()) {
            fragmentList.add(new FollowTalkFragment());
        } else {
            LoginTipFragment loginTipFragment = LoginTipFragment.getInstance("登录查看关注厨友动态", "注：根据监管要求，社区需实行手机号码实名制，关注、点赞、评论等功能均需登录后使用。");
            fragmentList.add(loginTipFragment);
        }

        // A new adapter is set each time, replacing the previous single page.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
    }
}
