package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import cn.belrivel.R;
import cn.belrivel.model.PhotoDirectory;

/**
 * The photo folders of the picker's drop-down: cover, name and photo count of each.
 */
public class PhotoDirectoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<PhotoDirectory> directories;

    public PhotoDirectoryAdapter(Context context, List<PhotoDirectory> directories) {
        this.context = context;
        this.directories = directories;
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public PhotoDirectory getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.picker_item_directory, parent, false);
        }
        PhotoDirectory directory = getItem(position);
        Glide.with(context).load(directory.getCoverPath()).centerCrop().into((ImageView) convertView.findViewById(R.id.iv_dir_cover));
        ((TextView) convertView.findViewById(R.id.tv_dir_name)).setText(directory.getName());
        ((TextView) convertView.findViewById(R.id.tv_dir_count)).setText(String.valueOf(directory.getPhotos().size()));
        return convertView;
    }
}
