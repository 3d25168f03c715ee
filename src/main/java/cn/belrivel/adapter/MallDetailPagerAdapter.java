/*
 * Feeds a ViewPager with tabs from a caller-supplied list of title and fragment pairs. Each tab's
 * fragment becomes its page and its title becomes the page title. A NullPointerException thrown by
 * the superclass in finishUpdate is caught and logged instead of ending the app.
 */
package cn.belrivel.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MallDetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list belongs to the caller and is kept by reference; getCount treats a null list as zero
     * tabs.
     */
    private final List<UserCenterTab> userCenterTabList;

    public MallDetailPagerAdapter(FragmentManager fragmentManager, List<UserCenterTab> userCenterTabList) {
        super(fragmentManager);
        this.userCenterTabList = userCenterTabList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title comes straight from the tab at the same index as its fragment.
        return userCenterTabList.get(position).title;
    }

    @Override
    public Fragment getItem(int position) {
        return userCenterTabList.get(position).fragment;
    }

    @Override
    public int getCount() {
        return userCenterTabList == null ? 0 : userCenterTabList.size();
    }

    /**
     * Holds one tab's title together with the fragment that getItem returns for the same index.
     */
    public static class UserCenterTab {

        public String title;
        public Fragment fragment;

        public UserCenterTab(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }

    //捕获父类 finishUpdate 中可能出现的空指针异常
    @Override
    public void finishUpdate(ViewGroup container) {
        // The caught exception is printed to standard output and the method returns normally, so
        // the pager continues after a failed update.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
}
