package cn.belrivel.ui.activities;

import cn.belrivel.dialog.ReplyDialog;
import cn.belrivel.http.Api;

/**
 * A talk's menu in a topic (no reply or copy in talk mode): delete takes the talk out of the list,
 * report goes to the server.
 */
class TalkDialogCallback implements ReplyDialog.Callback {
    private final TalkTopicDetail activity;
    private final int position;

    TalkDialogCallback(TalkTopicDetail activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onReply() {
    }

    @Override
    public void onCopy() {
    }

    @Override
    public void onDelete() {
        final String talkId = activity.commentDialog.targetId;
        final Object item = position >= 0 && position < activity.listItems.size()
                ? activity.listItems.get(position) : null;
        new Thread(() -> {
            new Api().deleteMyWeibo(talkId, activity);
            activity.runOnUiThread(() -> {
                int index = item == null ? -1 : activity.listItems.indexOf(item);
                if (index >= 0) {
                    activity.listItems.remove(index);
                    activity.talkAdapter.notifyDataSetChanged();
                }
            });
        }).start();
    }

    @Override
    public void onReport() {
        TalkMenuHandler.report(activity, activity.commentDialog.targetId, "");
    }
}
