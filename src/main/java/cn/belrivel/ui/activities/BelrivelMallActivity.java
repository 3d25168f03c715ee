/*
 * Shows the coin mall's mission page as the single tab of a ViewPager under a title bar set to 签到.
 * The overrides give the base class the layout id and do their work in initView, where ButterKnife
 * binds the views; the binding is released in onDestroy.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.MallDetailPagerAdapter;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.fragment.BelrivelMallMissionFragment;
import cn.belrivel.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到 / 任务: the coin mall's mission page (sign-in calendar, daily tasks, coin balance) under a
 * title bar.
 */
public class BelrivelMallActivity extends NewBaseActivity {
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    private Unbinder unbinder;

    public static void start(Context context) {
        Intent intent = new Intent(context, BelrivelMallActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_belrivel_mall;
    }

    @Override
    protected void initView() {
        // Binding has to come first: mTitleBar and mViewPager stay null until it runs.
        unbinder = ButterKnife.bind(this);
        mTitleBar.setTitle("签到");
        List<MallDetailPagerAdapter.UserCenterTab> tabs = new ArrayList<>();
        tabs.add(new MallDetailPagerAdapter.UserCenterTab("任务", new BelrivelMallMissionFragment()));
        mViewPager.setAdapter(new MallDetailPagerAdapter(getSupportFragmentManager(), tabs));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before initView ran; clearing the field keeps unbind
        // from running twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
