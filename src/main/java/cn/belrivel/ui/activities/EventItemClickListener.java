/*
 * Maps a tapped adapter position back to the activity's events list and passes that event's url to
 * UrlTool, which decides how it opens.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import cn.belrivel.model.EventPo;
import cn.belrivel.ui.adapter.EventAdapter;
import cn.belrivel.util.UrlTool;

/**
 * A tap on an event opens its page.
 */
class EventItemClickListener implements EventAdapter.OnItemClickListener {
    private final EventActivity activity;

    EventItemClickListener(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position outside events is ignored.
        if (position >= 0 && position < activity.events.size()) {
            EventPo event = activity.events.get(position);
            UrlTool.handleUrl(event.getUrl(), activity);
        }
    }
}
