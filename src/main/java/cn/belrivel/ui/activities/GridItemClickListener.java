package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a photo whose upload failed (state 0) uploads it again, as QuestionActivity's grid does;
 * other photos ignore the tap.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    private final PublishActivity1 activity;

    GridItemClickListener(PublishActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= activity.photoStates.size() || activity.photoStates.get(position) != 0) {
            return;
        }
        activity.photoStates.set(position, -1);
        activity.gridAdapter.notifyDataSetChanged();
        try {
            activity.uploadImage(position);
        } catch (Exception e) {
            e.printStackTrace();
            activity.photoStates.set(position, 0);
            activity.gridAdapter.notifyDataSetChanged();
        }
    }
}
