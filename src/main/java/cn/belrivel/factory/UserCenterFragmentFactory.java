/*
 * Maps a fragment class to a new instance of one of six user-centre fragments and attaches the
 * user id as the argument "userid". Matching is by exact class identity, so a subclass of a listed
 * fragment gets no match.
 */
package cn.belrivel.factory;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.belrivel.base.BaseFragment;
import cn.belrivel.fragment.UserCenterControlRecipeFragment;
import cn.belrivel.fragment.UserCenterCourseFragment;
import cn.belrivel.fragment.UserCenterQuestionAnswerFragment;
import cn.belrivel.fragment.UserCenterRecipeAlbumFragment;
import cn.belrivel.fragment.UserCenterStoryFragment;
import cn.belrivel.fragment.UserCenterTalkFragment;

public class UserCenterFragmentFactory {

    public static Fragment createFragment(Class clz, String userId) {
        // A null class returns null before anything is created.
        if(clz == null)
            return null;

        BaseFragment fragment = null;

        if(clz == UserCenterTalkFragment.class) {
            fragment = new UserCenterTalkFragment();
        } else if(clz == UserCenterControlRecipeFragment.class) {
            fragment = new UserCenterControlRecipeFragment();
        } else if(clz == UserCenterQuestionAnswerFragment.class) {
            fragment = new UserCenterQuestionAnswerFragment();
        } else if(clz == UserCenterRecipeAlbumFragment.class) {
            fragment = new UserCenterRecipeAlbumFragment();
        } else if(clz == UserCenterStoryFragment.class) {
            fragment = new UserCenterStoryFragment();
        } else if(clz == UserCenterCourseFragment.class) {
            fragment = new UserCenterCourseFragment();
        }

        // For an unrecognised class the fragment stays null, setBundle skips it, and the caller
        // gets null.
        setBundle(fragment, userId);

        return fragment;
    }

    private static void setBundle(Fragment fragment, String userId) {
        if(fragment == null)
            return;

        Bundle bundle = new Bundle();
        // The key here is "userid", not the "id" used by the mall factory. A null userId is stored
        // as null.
        bundle.putString("userid", userId);
        fragment.setArguments(bundle);
    }

}
