/*
 * Maps a tap position to the special at that index and opens it through
 * CollectionSpecialActivity.start with its id and name.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import cn.belrivel.model.MeSpecial;
import cn.belrivel.ui.adapter.OnItemClickListener;

import java.util.List;

/**
 * A tap on one of the user's specials opens it in CollectionSpecialActivity.
 */
class MeSpecialClickListener implements OnItemClickListener {
    private final MeCenterSpecial activity;
    private final List<MeSpecial> specials;

    MeSpecialClickListener(MeCenterSpecial activity, List<MeSpecial> specials) {
        this.activity = activity;
        this.specials = specials;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the list are ignored, so a tap on a stale position opens nothing.
        if (position >= 0 && position < specials.size()) {
            CollectionSpecialActivity.start(activity, specials.get(position).getId(), specials.get(position).getName());
        }
    }
}
