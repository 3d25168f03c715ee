/*
 * Shows two pager tabs titled 课程 and 专辑, backed by BoughtOnlineTeachFragment and
 * BoughtOnlineTeachAlbumFragment, under a header with a back button. initView binds the annotated
 * views, looks up the tab strip and pager, and builds the pager. onPostCreate then makes the
 * status bar translucent and pushes the root layout down by the bar's height, and onDestroy
 * releases the bindings.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.fragment.BoughtOnlineTeachAlbumFragment;
import cn.belrivel.fragment.BoughtOnlineTeachFragment;
import cn.belrivel.util.ScreenUtil;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class PurchaseActivity extends NewBaseActivity {

    @BindView(R.id.ll_root_layout)
    LinearLayout mRootLayout;

    /**
     * getPageTitle indexes this by page position, so it must keep the same length and order as
     * mFragments.
     */
    private final String[] TAB_TITLES = {"课程", "专辑"};

    /**
     * These two are not annotated, so initView fills them with findViewById rather than through
     * the binding.
     */
    SlidingTabLayout mSlidingTabLayout;
    ViewPager mViewPager;
    private List<Fragment> mFragments;
    private Unbinder unbinder;

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.ivBack)
    void onFinish() {
        finish();
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ScreenUtil.translucentStatusBar(this);
        ScreenUtil.setTranslucentStatusBarBackground(this, 0x30000000);
        int topMargin = ScreenUtil.getStatusBarHeightWithTranslucentStatus(this);
        // The cast needs mRootLayout's parent to be a FrameLayout. The margin equals the status
        // bar height, so content starts below the translucent bar. mRootLayout must already be
        // bound by initView.
        FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();
        mlp.topMargin = topMargin;

    }
    @Override
    protected void initView() {
        // The returned Unbinder is stored so onDestroy can release these bindings.
        unbinder = ButterKnife.bind(this);
        mSlidingTabLayout = findViewById(R.id.mSlidingTabLayout);
        mViewPager = findViewById(R.id.mViewPager);

        initViewPager();
    }

    private void initViewPager() {
        mFragments = new ArrayList<>();
        mFragments.add(new BoughtOnlineTeachFragment());
        mFragments.add(new BoughtOnlineTeachAlbumFragment());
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

        // The tab strip takes its tabs and titles from the pager's adapter, so the adapter is set
        // first.
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_purchase;
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, PurchaseActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding twice throws, so the reference is cleared after use; the null check also
        // covers a destroy before initView ran.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
