/*
 * Draws each picked photo from its local path and reads the upload state for the same position
 * from the activity's photoStates, which ImageUploadCallback updates. Any state other than -1 or 0
 * shows neither the progress nor the note.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.view.viewholder.CommonViewHolder;
import cn.belrivel.ui.adapter.ImageGridAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The picked photos of PublishActivity1, each with its upload state: the progress while it uploads
 * (-1), a note when it failed (0).
 */
class PublishGridAdapter extends ImageGridAdapter {
    private final PublishActivity1 activity;

    PublishGridAdapter(Context context, PublishActivity1 activity, List<String> photos, int layoutId) {
        super(context, photos, layoutId);
        this.activity = activity;
    }

    @Override
    public void convert(CommonViewHolder holder, String path, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_grid_img_item);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
        // A position without a state counts as 1, so a photo added before its state exists shows
        // as neither uploading nor failed.
        int state = position < activity.photoStates.size() ? activity.photoStates.get(position) : 1;
        holder.getView(R.id.progressbar_upload_img).setVisibility(state == -1 ? View.VISIBLE : View.GONE);
        TextView note = (TextView) holder.getView(R.id.tv_grid_img_item_note);
        note.setText("上传失败");
        note.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        // The delete icon is hidden on every cell.
        holder.getView(R.id.iv_delete_pic).setVisibility(View.GONE);
    }
}
