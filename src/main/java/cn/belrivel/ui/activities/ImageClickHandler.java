/*
 * Opens TalkImagePreview with the talk's image list and the talk id, with isDetailVisible false so
 * the preview shows no talk details.
 */
package cn.belrivel.ui.activities;

import android.content.Intent;
import android.view.View;

import cn.belrivel.model.TalkItem;

import java.util.ArrayList;

/**
 * The talk's picture opens the picture viewer on it.
 */
class ImageClickHandler implements View.OnClickListener {
    private final NonTalkDetailActivity activity;
    private final TalkItem talkItem;
    private final ArrayList<String> images;

    ImageClickHandler(NonTalkDetailActivity activity, TalkItem talkItem, ArrayList<String> images) {
        this.activity = activity;
        this.talkItem = talkItem;
        this.images = images;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TalkImagePreview.class);
        intent.putStringArrayListExtra("imgIdList", images);
        // position is always 0, so the preview opens on the first image of the list.
        intent.putExtra("position", 0);
        intent.putExtra("talkId", talkItem.getId());
        intent.putExtra("isDetailVisible", false);
        activity.startActivity(intent);
    }
}
