package cn.belrivel.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * The photo button opens the picker again with the current photos; the new pick comes back to
 * onActivityResult as request 1.
 */
class PickPhotoClickListener implements View.OnClickListener {
    private final PublishActivity1 activity;

    PickPhotoClickListener(PublishActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra("pickAgain", true);
        intent.putExtra("source", activity.source);
        intent.putStringArrayListExtra(PhotoPickerActivity.EXTRA_ALREADY_SELECT_IMGS, activity.selectedPhotos);
        activity.startActivityForResult(intent, 1);
    }
}
