/*
 * Shows a two-tab screen whose pages are QuestionAnswersListFragment instances for the keys
 * "latest" and "solved", titled 未解决 and 已解决. initView binds views, builds the pager and reports a
 * talk_clicked analytics event. The back and tvQuestion buttons are wired through the binding
 * class. The first time the screen is paused it posts a ShowTalkFragmentEvent on the default
 * EventBus, and onDestroy releases the bindings.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.ShowTalkFragmentEvent;
import cn.belrivel.fragment.QuestionAnswersListFragment;
import cn.belrivel.manager.BelrivelUserManager;

import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 用户问答
 */
public class QuestionAnswerActivity extends NewBaseActivity {

    private Unbinder unbinder;
    /**
     * Position i titles page i, so this order must match the fragments added in initViewPager.
     */
    private String[] TAB_TITLES = {"未解决", "已解决"};
    private List<Fragment> mFragments;
    @BindView(R.id.mSlidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Starts true and flips to false on the first onPause, so the event there is posted once per
     * activity instance.
     */
    private boolean isFirstIn = true;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Binding must come before initViewPager, which uses mViewPager and mSlidingTabLayout.
        unbinder = ButterKnife.bind(this);
        initViewPager();

        // 友盟统计
        Map<String, String> params = new ArrayMap<>();
        // The Umeng event is sent each time initView runs, with the single attribute type=friends.
        params.put("type", "friends");
        MobclickAgent.onEvent(this, "talk_clicked", params);
    }

    private void initViewPager() {
        mFragments = new ArrayList<>();
        // Page 0 lists "latest" and page 1 lists "solved", matching TAB_TITLES 未解决 and 已解决.
        mFragments.add(QuestionAnswersListFragment.newInstance("latest"));
        mFragments.add(QuestionAnswersListFragment.newInstance("solved"));
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });

        // The tab strip builds its tabs from the adapter just set, so this call must follow
        // setAdapter.
        mSlidingTabLayout.setViewPager(mViewPager);

        // 添加页面Selected响应事件
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Map<String, String> param = new HashMap<>();
                if (position == 0) {
                    param.put("tab点击", "未解决");
                } else if (position == 1) {
                    param.put("tab点击", "已解决");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_question_answers;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Later pauses, such as when QuestionActivity is opened over this screen, post nothing.
        if (isFirstIn) {
            EventBus.getDefault().post(new ShowTalkFragmentEvent());
            isFirstIn = false;
        }
    }

    @OnClick(R.id.ivBack)
    void onFinish() {
        finish();
    }

    @OnClick(R.id.tvQuestion)
    void onQuestion() {
        // When checkLogin returns false, the question screen is not opened.
        if (!BelrivelUserManager.getInstance().checkLogin(QuestionAnswerActivity.this)) {
            return;
        }
        startActivity(new Intent(QuestionAnswerActivity.this, QuestionActivity.class));
        Map<String, String> params = new HashMap<>();
        params.put("提问", "点击");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, QuestionAnswerActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so a repeat onDestroy cannot call unbind twice, which would throw.
            unbinder = null;
        }
    }
}
