package cn.belrivel.ui.activities;

import android.content.Intent;
import android.view.View;

import cn.belrivel.model.CommentPo;
import cn.belrivel.model.TalkItemType;
import cn.belrivel.model.TalkListItem;
import cn.belrivel.ui.adapter.TalkAdapter;

/**
 * A tap on a talk (or on one of its comments) opens it: a plain talk in TalkDetailActivity, a talk
 * about a recipe or a collection in NonTalkDetailActivity.
 */
class TalkAdapterListener implements TalkAdapter.Listener {
    private final TalkActivity activity;

    TalkAdapterListener(TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTalkClick(View view, int position) {
        if (position < 0 || position >= activity.listItems.size()) {
            return;
        }
        TalkListItem item = activity.listItems.get(position);
        String talkId = item.getTalkItem().getId();
        if (item.getType() == TalkItemType.ITEM_TYPE_TALK.ordinal()) {
            TalkDetailActivity.start(activity, talkId);
        } else {
            Intent intent = new Intent(activity, NonTalkDetailActivity.class);
            intent.putExtra("talkId", talkId);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCommentClick(View view, int position, CommentPo comment) {
        onTalkClick(view, position);
    }
}
