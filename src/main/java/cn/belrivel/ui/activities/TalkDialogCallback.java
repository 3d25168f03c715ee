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
        new Thread(() -> {
            new Api().deleteMyWeibo(talkId, activity);
            activity.runOnUiThread(() -> {
                if (position >= 0 && position < activity.listItems.size()) {
                    activity.listItems.remove(position);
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
