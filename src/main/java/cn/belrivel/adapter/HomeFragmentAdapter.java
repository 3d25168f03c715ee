/*
 * Supplies the home screen's pager with one fragment per channel in the list it is given. getItem
 * picks a fragment from the channel's type or title, and getCount and getPageTitle read the same
 * list. The list is stored by reference, so the caller changes the pages by editing that list and
 * then calling notifyDataSetChanged, which rebuilds every page because getItemPosition always
 * returns POSITION_NONE.
 */
package cn.belrivel.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.belrivel.api.request.RecipeQueryType;
import cn.belrivel.bean.MyChannel;
import cn.belrivel.fragment.HomeRecommendFragment;
import cn.belrivel.fragment.NewestHottestRecipeFragment;
import cn.belrivel.fragment.RecipeListWithKindFragment;
import cn.belrivel.video.InterestVideoFragment;

import java.util.List;

/**
 * 首页Fragment Adapter
 *
 */

public class HomeFragmentAdapter extends FragmentStatePagerAdapter {

    private List<MyChannel> myChannelList;

    public HomeFragmentAdapter(FragmentManager fm, List<MyChannel> myChannelList) {
        super(fm);
        this.myChannelList = myChannelList;
    }

    @Override
    public Fragment getItem(int position) {
        MyChannel myChannel = myChannelList.get(position);
        // The negative types are checked before the title, so a channel with type -1, -2 or -3
        // never reaches the title comparison.
        if (myChannel.getChannelType() == -1) {
            return new HomeRecommendFragment();
        } else if (myChannel.getChannelType() == -2) {
            return NewestHottestRecipeFragment.getInstance(RecipeQueryType.NEWEST);
        } else if (myChannel.getChannelType() == -3) {
            return NewestHottestRecipeFragment.getInstance(RecipeQueryType.HOTTEST);
        }else if("视频".equals(myChannel.getTitle())){
            return new InterestVideoFragment();
        }else {
            // Any other channel becomes a kind-filtered recipe list, with its numeric type passed
            // as a string id along with its title.
            return RecipeListWithKindFragment.getInstance(true,
                    String.valueOf(myChannel.getChannelType()),
                    myChannel.getTitle());
        }

    }

    @Override
    public int getCount() {
        return myChannelList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return myChannelList.get(position).getTitle();
    }

   
    @Override
    public int getItemPosition(Object object) {
        // Reporting every fragment as gone makes the pager destroy and recreate all pages whenever
        // notifyDataSetChanged is called, so a reordered or edited channel list is shown in full.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no pager state, so on restore the pages are built fresh from the
        // channel list instead of from saved fragment state.
        return null;
    }
}
