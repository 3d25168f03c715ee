package cn.belrivel.db;

import android.content.Context;

import cn.belrivel.data.DiaryDbAdapter;

/**
 * Reads the collected recipes (DiaryDbAdapter's table) to see whether an image is still used.
 */
public class RecipeDao {
    private final DiaryDbAdapter adapter;

    public RecipeDao(Context context) {
        adapter = new DiaryDbAdapter(context);
    }

    public void open() {
        adapter.open();
    }

    public int countByImageId(String imageId) {
        return adapter.selectCountByImageid(imageId);
    }

    public void close() {
        adapter.closeclose();
    }
}
