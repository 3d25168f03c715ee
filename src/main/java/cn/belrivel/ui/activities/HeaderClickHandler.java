package cn.belrivel.ui.activities;

import android.content.Intent;
import android.view.View;

import cn.belrivel.ui.weibo.WeiboContent;

/**
 * A tap on the header opens the list's weibo, as the older CollectionList's banner does.
 */
class HeaderClickHandler implements View.OnClickListener {
    private final NewSelectList activity;

    HeaderClickHandler(NewSelectList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WeiboContent.class);
        intent.putExtra("mid", activity.weiboId);
        activity.startActivity(intent);
    }
}
