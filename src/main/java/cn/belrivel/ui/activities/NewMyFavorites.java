/*
 * Shows the user's favorites as two swipeable pages, recipes first and courses second, with a
 * sliding tab strip above the pager. `initView` binds the views, builds the pager, then creates
 * and shows a `CollectionRecipeDialog`. The back and search clicks arrive through the `@OnClick`
 * methods, which the binding object wires up. `onDestroy` releases the dialog and then unbinds the
 * views. Analytics are reported in the `onResume`/`onPause` pair.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.fragment.CollectionCourseListFragment;
import cn.belrivel.fragment.CollectionRecipeListFragment;
import cn.belrivel.util.StringUtil;
import cn.belrivel.widget.dialog.CollectionRecipeDialog;

import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:我的收藏Activity
 */
public class NewMyFavorites extends NewBaseActivity {
    @BindView(R.id.mSlidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    private Unbinder unbinder;
    /**
     * Titles are matched to pages by index: 0 is the recipe page and 1 is the course page,
     * following the order of `mFragments`. `getPageTitle` indexes this array directly, so a third
     * fragment added without a third title would throw ArrayIndexOutOfBoundsException.
     */
    private final String[] TAB_TITLES = new String[]{
            StringUtil.getString(R.string.recipe),
            StringUtil.getString(R.string.course)
    };
    private List<Fragment> mFragments;
    private CollectionRecipeDialog mCollectionRecipeDialog;

    @Override
    protected void initView() {
        // Binding must come first, because `mViewPager` and `mSlidingTabLayout` stay null until
        // the binding assigns them, and `initViewPager` uses both.
        unbinder = ButterKnife.bind(this);
        initViewPager();
        mCollectionRecipeDialog = new CollectionRecipeDialog(this);
        mCollectionRecipeDialog.show();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.ivBack)
    void onFinish() {
        finish();
    }

    @OnClick(R.id.iv_search)
    void onSearch() {
        CollectionSearchActivity.start(this);
    }

    private void initViewPager() {
        mFragments = new ArrayList<>();
        mFragments.add(new CollectionRecipeListFragment());
        mFragments.add(new CollectionCourseListFragment());
        // `getItem` hands back the instances already built in `mFragments` instead of creating a
        // new fragment for each request, so each page is backed by one fixed object.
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
        // The tab strip builds its tabs from the adapter's count and page titles, so it is
        // attached only after the adapter has been set.
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NewMyFavorites.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with `MobclickAgent.onPause` below so the analytics library can time how long
        // this screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_collection;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is only created in `initView`, so it can still be null if the activity is
        // destroyed before that ran.
        if (mCollectionRecipeDialog != null) {
            mCollectionRecipeDialog.release();
        }
        // Unbinding clears the view fields and click listeners; nulling the reference stops a
        // second call, which would throw "Bindings already cleared."
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
