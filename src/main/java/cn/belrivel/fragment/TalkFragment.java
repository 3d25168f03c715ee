/*
 * Shows the talk tab as two swipeable pages, a SquareTalkFragment and a FollowTalkParentFragment,
 * with a sliding tab strip above them. initView finds the strip and the pager. initData relies on
 * those two fields: it builds the page list and titles, gives the pager an adapter over them and
 * then binds the strip.
 */
package cn.belrivel.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.belrivel.R;
import cn.belrivel.base.BaseFragment;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题：广场与关注两页
 * MainActivity's talk tab (page 2 of MainFragmentPagerAdapter).
 */
public class TalkFragment extends BaseFragment {

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager viewPager;

    @Override
    protected int contentView() {
        return R.layout.fragment_talk;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.mSlidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // fragmentList and titles are read by the same position, so a page added to one needs its
        // entry in the other.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new SquareTalkFragment());
        fragmentList.add(new FollowTalkParentFragment());
        final String[] titles = {"广场", "关注"};

        // The child fragment manager keeps these pages nested in this fragment's lifecycle.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        mSlidingTabLayout.setViewPager(viewPager);
    }
}
