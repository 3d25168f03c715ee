package cn.belrivel.ui.activities;

import android.view.View;

/**
 * The topic button puts a topic's "##" marks at the cursor and places the cursor between them.
 */
class TopicClickListener implements View.OnClickListener {
    private final PublishActivity1 activity;

    TopicClickListener(PublishActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int start = Math.max(activity.contentEditText.getSelectionStart(), 0);
        activity.contentEditText.getText().insert(start, "##");
        activity.contentEditText.setSelection(start + 1);
    }
}
