/*
 * Feeds a ViewPager from a list of title and fragment pairs, giving back the prepared fragment and
 * title for each position.
 */
package cn.belrivel.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class UserCenterPagerAdapter extends FragmentPagerAdapter{

    private final List<UserCenterTab> userCenterTabList;

    public UserCenterPagerAdapter(FragmentManager fm, List<UserCenterTab> tabList) {
        super(fm);
        this.userCenterTabList = tabList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return userCenterTabList.get(position).title;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than creating one, so each fragment is built by
        // whoever fills the list.
        return userCenterTabList.get(position).fragment;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages; getItem and getPageTitle then expect a list with at least
        // that many entries.
        return userCenterTabList == null ? 0 : userCenterTabList.size();
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        try {
            // A NullPointerException thrown by the superclass here is caught and printed to
            // standard output instead of propagating.
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    public static class UserCenterTab{
        public String title;
        public Fragment fragment;

        public UserCenterTab(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }
}
