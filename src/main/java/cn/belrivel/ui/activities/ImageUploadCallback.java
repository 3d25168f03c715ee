/*
 * Ends one photo re-upload. Success and failure both go through setResult, which writes the id and
 * the state at the same index of the activity's parallel imageIds and photoStates lists and then
 * redraws the grid.
 */
package cn.belrivel.ui.activities;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * The reply to uploading the photo at one index again ({"id": ...}): the photo gets that id and
 * state 1, or state 0 without an id or an answer.
 */
class ImageUploadCallback extends AsyncHttpResponseHandler {
    private final PublishActivity1 activity;
    private final int index;

    ImageUploadCallback(PublishActivity1 activity, int index, Bitmap bitmap) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSuccess(String content) {
        String imageId = "";
        try {
            // optString gives an empty string when the reply has no id, and a parse error keeps
            // the empty default, so both cases end as state 0.
            imageId = new JSONObject(content).optString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResult(activity, index, imageId);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        setResult(activity, index, "");
    }

    static void setResult(PublishActivity1 activity, int index, String imageId) {
        // Both lists are checked, so an index outside either one changes nothing instead of
        // throwing.
        if (index < 0 || index >= activity.photoStates.size() || index >= activity.imageIds.size()) {
            return;
        }
        activity.imageIds.set(index, imageId == null ? "" : imageId);
        activity.photoStates.set(index, TextUtils.isEmpty(imageId) ? 0 : 1);
        activity.gridAdapter.notifyDataSetChanged();
    }
}
