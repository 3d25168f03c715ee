/*
 * Shows a recipe full screen in a cooking mode with three swipeable tabs: steps, materials and
 * tips. The recipe is read as JSON from Config and parsed into NewRecipeDetailPo. Its lists are
 * split across the three tab fragments, and the starting step comes from the launching intent.
 * While the step tab is the current page, the volume up and down keys become
 * CookingModeRecipeStepEvent posts on the default EventBus instead of changing the volume. start
 * and finish pair a slide-up entry with a slide-down exit animation.
 */
package cn.belrivel.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.NewRecipeDetailPo;
import cn.belrivel.bean.TabBean;
import cn.belrivel.event.CookingModeRecipeStepEvent;
import cn.belrivel.fragment.CookingMaterialsFragment;
import cn.belrivel.fragment.CookingStepFragment;
import cn.belrivel.fragment.CookingTipFragment;
import cn.belrivel.support.Config;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.yumifun.TrackHelper;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * desc：烹饪模式页面<br>
 */
public class CookingModeActivity extends NewBaseActivity {

    /**
     * Intent key for the step index the step tab opens at; initView falls back to 0 when the extra
     * is absent.
     */
    public static final String EXTRA_STEP_NUMBER = "extra_step_number";

    /**
     * Title of the step tab; it is both the label added first in initViewPager and the key
     * findFragmentPosition searches for, so the two must stay the same string.
     */
    public static final String TITLE_STEP = StringUtil.getString(R.string.step);

    @BindView(R.id.mSlidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager        mViewPager;

    /**
     * Page fragments in the same order as mTabBeanLists; the pager adapter serves pages from this
     * list by index.
     */
    private List<Fragment>            mFragments;
    private List<TabBean<Fragment>>   mTabBeanLists;
    // 菜谱数据
    private NewRecipeDetailPo         mRecipeData;

    // 开始步骤位置
    private int           mStepStartPosition;
    /**
     * Set only after a successful bind in initView; it stays null when the recipe data is missing,
     * which is why onDestroy checks it.
     */
    private Unbinder      unbinder;
    // 步骤页所在的位置
    private int mStepPos = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the display awake for as long as this window is shown, so the screen does not dim
        // while cooking; the flag is added before the base onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.ivBack)
    void onFinish() {
        finish();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_cooking_mode;
    }

    @Override
    protected void initView() {
        // 解析烹饪模式数据
        String cookingModeData = Config.getCookingModeData();
        // Missing or empty stored data closes the page at once; returning here skips binding and
        // pager setup, so mRecipeData, mTabBeanLists and the bound views stay null.
        if (TextUtils.isEmpty(cookingModeData)) {
            ToastUtil.show(R.string.toast_recipe_data_not_exists);
            finish();
            return;
        }
        mRecipeData = new Gson().fromJson(cookingModeData, NewRecipeDetailPo.class);
        mStepStartPosition = getIntent().getIntExtra(EXTRA_STEP_NUMBER, 0);
        unbinder = ButterKnife.bind(this);
        initViewPager();
        // Must run after initViewPager has filled mTabBeanLists; with the current tab order it
        // yields 0.
        mStepPos = findFragmentPosition(TITLE_STEP);
    }

    /**
     * 查找对应title显示的fragment 位置
     */
    private int findFragmentPosition(String title) {
        // Scans every tab and keeps the last match, returning -1 when no title matches; -1 never
        // equals a pager index, so volume keys are then never intercepted.
        int position = -1;
        for (int i = 0; i < mTabBeanLists.size(); i++) {
            if (TextUtils.equals(title, mTabBeanLists.get(i).getTitle())) {
                position = i;
            }
        }
        return position;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ScreenUtil.translucentStatusBar(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Tracks the view only when initView parsed the recipe, so a page that closed for missing
        // data records nothing.
        if (mRecipeData != null) {
            TrackHelper.track("recipedetails_cooking_view");
        }
    }

    private void initViewPager() {
        mFragments = new ArrayList<>();
        mTabBeanLists = new ArrayList<>();

        // Tab order fixes the page indices: steps 0, materials 1, tips 2.
        mTabBeanLists.add(new TabBean<Fragment>(TITLE_STEP, CookingStepFragment.newInstance(mRecipeData.getName(),
                                                                                            mStepStartPosition,
                                                                                            mRecipeData.getStepList())));
        mTabBeanLists.add(new TabBean<Fragment>(getString(R.string.materials),
                                                CookingMaterialsFragment.newInstance(mRecipeData.getMaterialList())));
        mTabBeanLists.add(new TabBean<Fragment>(getString(R.string.tips), CookingTipFragment.newInstance(mRecipeData.getTipList())));

        for (int i = 0; i < mTabBeanLists.size(); i++) {
            mFragments.add(mTabBeanLists.get(i).getPage());
        }
        // A limit equal to the page count (3) keeps every page alive instead of tearing it down
        // when the user swipes away.
        mViewPager.setOffscreenPageLimit(mTabBeanLists.size());
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances rather than creating new ones, so each position
                // maps to the fragment made in this method.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from the tab list at the same index as the fragment.
                return mTabBeanLists.size() > 0 ? mTabBeanLists.get(position).getTitle() : null;
            }
        });
        // The tab strip takes its tabs from the pager's adapter, so it is attached only after
        // setAdapter.
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    /**
     * Both the back arrow and the missing-data exit in initView come through here, so each gets
     * the slide-down exit that matches the slide-up entry in start.
     */
    @Override
    public void finish() {
        super.finish();
        //设置往下退出的动画效果
        overridePendingTransition(0, R.anim.from_top_to_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the early-exit case where initView returned before binding.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the system does not change the volume; the event
        // carries true for volume up and false for volume down.
        if (isInterceptVolumeKey(keyCode)) {
            EventBus.getDefault().post(new CookingModeRecipeStepEvent(keyCode == KeyEvent.KEYCODE_VOLUME_UP));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 当步骤页面显示的时候，才去处理音量键，否则不处理
     */
    private boolean isInterceptVolumeKey(int keyCode) {
        // The null check covers a page that finished in initView before the views were bound.
        return mViewPager != null && mViewPager.getCurrentItem() == mStepPos && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP);
    }

    /**
     * Only the step index travels in the intent, so the recipe must already be stored in Config
     * before this is called.
     */
    public static void start(Activity context, int stepNumber) {
        Intent intent = new Intent(context, CookingModeActivity.class);
        intent.putExtra(EXTRA_STEP_NUMBER, stepNumber);
        context.startActivity(intent);
        // Slide-up entry animation, mirrored by the slide-down exit in finish.
        context.overridePendingTransition(R.anim.from_bottom_to_top, 0);
    }

}
