/*
 * Serves a caller-given list of fragments to a ViewPager; the page count and order follow that
 * list, which is held by reference.
 */
package cn.belrivel.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The basket's pages (by recipe, by material), one fragment a page.
 */
public class BasketViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public BasketViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position that has no fragment yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
