/*
 * Drives a grid of picked photo paths in a plain BaseAdapter. getCount adds one extra cell after
 * the photos until there are nine. getItem returns null for that extra cell, and getView uses that
 * null to draw the add button. updateItem rebinds a single on-screen cell in place.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import cn.belrivel.R;

/**
 * The photos picked for a post, then one "add" cell while fewer than nine are picked.
 */
public class PhotoAdapter extends BaseAdapter {

    /**
     * The add cell disappears once this many photos are held.
     */
    private static final int MAX_PHOTOS = 9;

    private final Context context;
    private final List<String> photos;
    private final int layoutId;

    public PhotoAdapter(Context context, List<String> photos, int layoutId) {
        this.context = context;
        this.photos = photos;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // With 3 photos the grid has 4 cells, the last being the add cell; with 9 it has 9 and no
        // add cell.
        return photos.size() < MAX_PHOTOS ? photos.size() + 1 : photos.size();
    }

    @Override
    public String getItem(int position) {
        // Any position past the photos is the add cell and returns null.
        return position < photos.size() ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.photo_grid_image);
        String path = getItem(position);
        if (path == null) {
            // A recycled cell that showed a photo has its image replaced by the add button here.
            image.setImageResource(R.drawable.button_add_photo);
        } else {
            // Glide loads the path, crops it to fill the cell and sets it on the ImageView.
            Glide.with(context).load(path).centerCrop().into(image);
        }
        return convertView;
    }

    /** Binds the cell at this position again, if it is on screen. */
    public void updateItem(AbsListView grid, int position) {
        // Turns the adapter position into a child index of the grid. Positions scrolled off screen
        // are skipped because they have no child view.
        int index = position - grid.getFirstVisiblePosition();
        if (index >= 0 && index < grid.getChildCount()) {
            getView(position, grid.getChildAt(index), grid);
        }
    }
}
