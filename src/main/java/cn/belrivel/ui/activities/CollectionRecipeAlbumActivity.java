/*
 * Shows two recipe-album tabs in a ViewPager, one for albums the user collected and one for albums
 * the user created. Each tab is a fragment that reports its item count through
 * RecipeAlbumCollectionCallback, and this activity appends that count to the matching tab title.
 * initView binds the views with ButterKnife; initData then uses the bound toolBar, viewPager and
 * tabLayout, so it depends on that binding having already run. fragmentList links the pager, the
 * tab titles and the count callback by position.
 */
package cn.belrivel.ui.activities;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.callback.RecipeAlbumCollectionCallback;
import cn.belrivel.fragment.RecipeAlbumCollectionListFragment;
import cn.belrivel.fragment.RecipeAlbumCreateListFragment;
import cn.belrivel.widget.DefaultToolBar;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionRecipeAlbumActivity extends NewBaseActivity implements RecipeAlbumCollectionCallback {

    @BindView(R.id.toolBar)
    DefaultToolBar toolBar;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private Unbinder unbinder;

    /**
     * Tab titles; each index matches the page at the same position in fragmentList.
     */
    private final static String[] TITLES = new String[]{"我收藏的", "我创建的"};
    /**
     * Holds the fragment instance shown at each page. instantiateItem overwrites an entry with the
     * instance the FragmentManager actually uses, so indexOf in the count callback finds it.
     */
    private final List<Fragment> fragmentList =new ArrayList<>(TITLES.length);

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recipe_album_collection;
    }

    @Override
    public void initView() {
        // The returned Unbinder is released and set to null in onDestroy.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        toolBar.setCenterTitle("菜谱专辑");
        initViewPager();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void initViewPager() {
        // The list is cleared first so that calling this again still leaves exactly two pages.
        fragmentList.clear();
        RecipeAlbumCollectionListFragment collectionListFragment = new RecipeAlbumCollectionListFragment();
        collectionListFragment.setCollectionCallback(this);
        fragmentList.add(collectionListFragment);

        RecipeAlbumCreateListFragment createListFragment = new RecipeAlbumCreateListFragment();
        createListFragment.setCollectionCallback(this);
        fragmentList.add(createListFragment);

        MyPagerAdapter mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        // With two pages the limit is 1, which keeps both fragments alive so both can report their
        // counts while only one is visible.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * A fragment at index 1 reporting 5, for example, sets that tab's text to the second title
     * followed by "(5)". A fragment not found in the list gives -1 and is ignored, and any
     * exception from the tab lookup is printed and swallowed.
     */
    @Override
    public void onRecipeAlbumCollectionNumChanged(Fragment fragment, int num) {
        try {
            int index = fragmentList.indexOf(fragment);
            if (index != -1) {
                tabLayout.getTitleView(index).setText(TITLES[index] + "(" + num + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment already held by the FragmentManager, for
            // example after state restore, without calling getItem. The callback is therefore
            // attached to that instance, and it is stored back into fragmentList.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof RecipeAlbumCollectionListFragment) {
                ((RecipeAlbumCollectionListFragment) fragment).setCollectionCallback(CollectionRecipeAlbumActivity.this);
            } else if (fragment instanceof RecipeAlbumCreateListFragment) {
                ((RecipeAlbumCreateListFragment) fragment).setCollectionCallback(CollectionRecipeAlbumActivity.this);
            }
            fragmentList.set(position, fragment);
            return fragment;
        }
    }
}
