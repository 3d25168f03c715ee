/*
 * Maps a fragment class to a new instance of one of three mall fragments and hands it the given id
 * as the argument "id". Matching is by exact class identity.
 */
package cn.belrivel.factory;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.belrivel.base.BaseFragment;
import cn.belrivel.fragment.BelrivelMallOrderListFragment;
import cn.belrivel.fragment.MallGoodsDetailFragment;
import cn.belrivel.fragment.MallGoodsParamsFragment;

public class MallFragmentFactory {

    public static Fragment createFragment(Class clz, String detailId) {
        // A null class returns null before anything is created.
        if(clz == null)
            return null;

        BaseFragment fragment = null;

        if(clz == MallGoodsDetailFragment.class) {
            fragment = new MallGoodsDetailFragment();
        } else if(clz == MallGoodsParamsFragment.class) {
            fragment = new MallGoodsParamsFragment();
        } else if(clz == BelrivelMallOrderListFragment.class) {
            fragment = new BelrivelMallOrderListFragment();
        }

        // For an unrecognised class the fragment stays null, setBundle skips it, and the caller
        // gets null.
        setBundle(fragment, detailId);

        return fragment;
    }

    private static void setBundle(Fragment fragment, String detailId) {
        if(fragment == null)
            return;

        Bundle bundle = new Bundle();
        // A null detailId is stored under the key as null.
        bundle.putString("id", detailId);
        fragment.setArguments(bundle);
    }

}
