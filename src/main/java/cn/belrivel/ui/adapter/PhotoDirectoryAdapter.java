/*
 * Shows each PhotoDirectory of the picker as a row through CommonAdapter, which calls convert per
 * position. The cover is loaded with Glide from the folder's cover path, and the count text is the
 * size of the folder's photo list.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import cn.belrivel.R;
import cn.belrivel.model.PhotoDirectory;
import cn.belrivel.view.viewholder.CommonViewHolder;

/**
 * The photo folders of the picker's drop-down: cover, name and photo count of each.
 */
public class PhotoDirectoryAdapter extends CommonAdapter<PhotoDirectory> {

    public PhotoDirectoryAdapter(Context context, List<PhotoDirectory> directories) {
        super(context, directories, R.layout.picker_item_directory);
    }

    @Override
    public void convert(CommonViewHolder holder, PhotoDirectory directory, int position) {
        // centerCrop fills the cover view, trimming whichever side is longer.
        Glide.with(mContext).load(directory.getCoverPath()).centerCrop().into((ImageView) holder.getView(R.id.iv_dir_cover));
        ((TextView) holder.getView(R.id.tv_dir_name)).setText(directory.getName());
        ((TextView) holder.getView(R.id.tv_dir_count)).setText(String.valueOf(directory.getPhotos().size()));
    }
}
