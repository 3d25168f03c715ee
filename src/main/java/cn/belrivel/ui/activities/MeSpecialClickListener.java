package cn.belrivel.ui.activities;

import android.view.View;

import cn.belrivel.model.MeSpecial;
import cn.belrivel.ui.adapter.OnItemClickListener;

import java.util.List;

/**
 * A tap on one of the user's specials. MeSpecial holds no id in this build, so there is no special
 * to open yet. Written for this build from its caller, MeCenterSpecial.showSpecials.
 */
class MeSpecialClickListener implements OnItemClickListener {
    private final List<MeSpecial> specials;

    MeSpecialClickListener(MeCenterSpecial activity, List<MeSpecial> specials) {
        this.specials = specials;
    }

    @Override
    public void onItemClick(View view, int position) {
    }
}
