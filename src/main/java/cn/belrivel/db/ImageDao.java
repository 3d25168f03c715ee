package cn.belrivel.db;

import android.content.Context;

import cn.belrivel.data.BitmapDbAdapter;

/**
 * The saved recipe images under their older name; the rows live in BitmapDbAdapter's table.
 */
public class ImageDao {
    private final BitmapDbAdapter adapter;

    public ImageDao(Context context) {
        adapter = new BitmapDbAdapter(context);
    }

    public void open() {
        adapter.open();
    }

    public void delete(String imageId) {
        adapter.deleteDiary(imageId);
    }

    public void close() {
        adapter.closeclose();
    }
}
