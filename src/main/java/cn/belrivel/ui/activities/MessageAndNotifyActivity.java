/*
 * Hosts a two-page pager, with a message list and a notification list under a sliding tab strip,
 * and opens on the tab given by the launching intent. The base class drives setup: initView finds
 * the title bar, tabs and pager, and initData builds the pages and selects the starting tab.
 * onPostCreate makes the status bar translucent and pushes the title bar down by the bar's height.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.belrivel.R;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.fragment.MessageFragment;
import cn.belrivel.fragment.NotifyFragment;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.widget.TitleBar;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageAndNotifyActivity extends NewBaseActivity {

    /**
     * Page titles, looked up by pager position. Their order must match the fragments added in
     * initData, and there must be at least as many titles as pages.
     */
    private static final CharSequence[] TITLES = {StringUtil.getString(R.string.title_message), StringUtil.getString(R.string.title_recommend)};

    private static final String SELECTED_TAB_INDEX = "SELECTED_TAB_INDEX";

    private TitleBar titleBar;
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Opens on the first page, index 0.
     */
    public static void start(Context context) {
        start(context, 0);
    }

    public static void start(Context context, int tabIndex) {
        Intent intent = new Intent(context, MessageAndNotifyActivity.class);
        intent.putExtra(SELECTED_TAB_INDEX, tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message_notify;
    }

    @Override
    protected void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setDivider(new ColorDrawable(0xFFF2F2F2));
        slidingTabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        titleBar.setTitle(R.string.title_message_recommend);

        // The list is cleared first so that a repeated initData does not append a second pair of
        // pages.
        fragmentList.clear();
        fragmentList.add(new MessageFragment());
        fragmentList.add(new NotifyFragment());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });

        slidingTabLayout.setViewPager(viewPager);
        // Tab index from start(), defaulting to 0 when the extra is absent. Passing false jumps to
        // the tab without the scroll animation.
        viewPager.setCurrentItem(getIntent().getIntExtra(SELECTED_TAB_INDEX, 0), false);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ScreenUtil.translucentStatusBar(this);

        int statusHeight = ScreenUtil.getStatusBarHeightWithTranslucentStatus(this);

        // The cast assumes the title bar's parent is a LinearLayout. A top margin equal to the
        // status bar height keeps the title bar below the now translucent status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        params.topMargin = statusHeight;

        ScreenUtil.setTranslucentStatusBarBackground(this, 0x30000000);
    }
}
