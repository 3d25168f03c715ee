package cn.belrivel.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.belrivel.model.TalkItem;
import cn.belrivel.model.TalkItemLikeState;
import cn.belrivel.ui.LoginActivity;

/**
 * The like count likes the talk, or takes the like back when the user has liked it ("1"); a guest
 * is sent to log in first.
 */
class LikeClickHandler implements View.OnClickListener {
    private final NonTalkDetailActivity activity;
    private final TalkItemLikeState likeState;
    private final TalkItem talkItem;

    LikeClickHandler(NonTalkDetailActivity activity, TalkItemLikeState likeState, TalkItem talkItem) {
        this.activity = activity;
        this.likeState = likeState;
        this.talkItem = talkItem;
    }

    @Override
    public void onClick(View v) {
        if (!activity.loggedIn) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        int likenum = 0;
        try {
            likenum = Integer.parseInt(likeState.getLikenum());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        activity.likeTalk(talkItem.getId(), TextUtils.equals(likeState.getIsLike(), "1") ? "0" : "1", likenum);
    }
}
