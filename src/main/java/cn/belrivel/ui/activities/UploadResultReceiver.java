package cn.belrivel.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An upload's result from UploadImagesService: the photo at "position" gets the server's
 * "imageid" and state 1, or state 0 when the id is empty.
 */
class UploadResultReceiver extends BroadcastReceiver {
    private final PublishActivity1 activity;

    UploadResultReceiver(PublishActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int position = intent.getIntExtra("position", -1);
        String imageId = intent.getStringExtra("imageid");
        ImageUploadCallback.setResult(activity, position, imageId);
    }
}
