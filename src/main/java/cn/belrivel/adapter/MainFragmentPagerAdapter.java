/*
 * Supplies the five main tab fragments to a ViewPager and keeps its list in step with the
 * instances the fragment manager actually attaches. Keeping them in step lets
 * isHomePopWindowIsShowing ask the attached home drawer whether its popup is open. The query
 * answers true only when page 0 is current and its fragment reports a showing popup.
 */
package cn.belrivel.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.belrivel.fragment.HomeCourseFragment;
import cn.belrivel.fragment.HomeDrawerFragment;
import cn.belrivel.fragment.HomeMineFragment;
import cn.belrivel.fragment.NewMyFavoritesFragment;
import cn.belrivel.fragment.TalkFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager适配器
 *
 */
public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fragments are created in the constructor; instances restored by the fragment manager replace
     * them when the pager attaches them. Their order fixes the tab indexes, with the
     * home drawer at 0.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();

    public MainFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        fragmentList.add(new HomeDrawerFragment());
        fragmentList.add(new HomeCourseFragment());
        fragmentList.add(new TalkFragment());
        fragmentList.add(new NewMyFavoritesFragment());
        fragmentList.add(new HomeMineFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment already held by the fragment manager instead of
        // calling getItem, so that instance is stored at this index.
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            // Without this replacement, getItem(0) could return a drawer fragment that was never
            // attached, and its popup state would always be wrong.
            fragmentList.set(position, (Fragment) item);
        }
        return item;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * 首页是否有弹框显示
     */
    public boolean isHomePopWindowIsShowing(ViewPager viewPager) {
        // A popup counts only when the home page is the current page.
        if (viewPager.getCurrentItem() != 0) {
            return false;
        }
        Fragment fragment = getItem(0);
        if (fragment instanceof HomeDrawerFragment) {
            return ((HomeDrawerFragment) fragment).popWindowIsShowing();
        }
        return false;
    }
}
