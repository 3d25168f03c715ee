package cn.belrivel.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

import cn.belrivel.bean.CookPo;

/**
 * The cook-friend rows of KitchenFriendFragment: the rows of CookFriendsAdapter.
 */
public class CookPoListAdapter extends CookFriendsAdapter {

    public CookPoListAdapter(Context context, List<CookPo> datas, Map<String, Boolean> map) {
        super(context, datas, map);
    }
}
