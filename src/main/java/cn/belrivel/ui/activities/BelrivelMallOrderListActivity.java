/*
 * Shows the mall order list as two pages of BelrivelMallOrderListFragment in a ViewPager, with a
 * SlidingTabLayout as the tab strip. initView binds the views and builds one tab entry per page
 * through MallFragmentFactory, passing a type string for each page. It then hands the entries to
 * MallDetailPagerAdapter and links the tab strip to the pager, and onDestroy releases the
 * bindings. startActivity launches the screen without extras.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.MallDetailPagerAdapter;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.factory.MallFragmentFactory;
import cn.belrivel.fragment.BelrivelMallOrderListFragment;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Order list screen: two BelrivelMallOrderListFragment pages in a ViewPager, with tabs from a
 * SlidingTabLayout.
 */
public class BelrivelMallOrderListActivity extends NewBaseActivity {
    @BindView(R.id.mViewPager)
    ViewPager              mDetailViewPager;
    @BindView(R.id.mSlidingTabLayout)
    SlidingTabLayout       mSlidingTabLayout;
    /**
     * Returned by ButterKnife.bind in initView and released in onDestroy; it is null before
     * binding and after release.
     */
    private Unbinder unbinder;

    @OnClick(R.id.iv_back)
    public void onBack() {
        finish();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_belrivel_mall_order_list;
    }

    @Override
    protected void initView() {
        // Binding comes first because the pager and tab layout fields are used further down in
        // this method.
        unbinder = ButterKnife.bind(this);
        // 初始化
        List<MallDetailPagerAdapter.UserCenterTab> userCenterTabs = new ArrayList<>();
        // Tab order here is page order; the first page passes type "0" and the second passes "1"
        // to the factory.
        addFragment(userCenterTabs, BelrivelMallOrderListFragment.class, "待发货", "0");
        addFragment(userCenterTabs, BelrivelMallOrderListFragment.class, "已完成", "1");
        MallDetailPagerAdapter adapter = new MallDetailPagerAdapter(getSupportFragmentManager(), userCenterTabs);
        mDetailViewPager.setAdapter(adapter);
        // Called after setAdapter so the tab strip can read its pages from the pager's adapter.
        mSlidingTabLayout.setViewPager(mDetailViewPager);
    }

    /**
     * When the factory returns null the tab is skipped, so the pager can end up with fewer than
     * two pages; tabName is stored with the fragment in the tab entry.
     */
    private void addFragment(List<MallDetailPagerAdapter.UserCenterTab> userCenterTabs, Class tabClass, String tabName, String type) {
        Fragment fragment = MallFragmentFactory.createFragment(tabClass, type);
        if (fragment != null) {
            userCenterTabs.add(new MallDetailPagerAdapter.UserCenterTab(tabName, fragment));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard means unbind() runs only if binding happened, and clearing the field means it
        // runs at most once.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BelrivelMallOrderListActivity.class);
        context.startActivity(intent);
    }
}
