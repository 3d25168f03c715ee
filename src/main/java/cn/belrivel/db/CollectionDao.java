package cn.belrivel.db;

import android.content.Context;

import cn.belrivel.data.DiaryDbAdapter;

/**
 * The collected recipes under their older name; the rows live in DiaryDbAdapter's table.
 */
public class CollectionDao {
    private final DiaryDbAdapter adapter;

    public CollectionDao(Context context) {
        adapter = new DiaryDbAdapter(context);
    }

    public void open() {
        adapter.open();
    }

    public void insert(String id, String name, String content, String contenthtml, String imageid) {
        adapter.insertContent(id, name, content, contenthtml, imageid);
    }

    public void delete(String recipeId) {
        adapter.deleteDiary(recipeId);
    }

    /**
     * Sorts are kept on the server (AddSortTask.execute deletes one there); the local table has
     * no sort rows, so nothing is removed here.
     */
    public void deleteSort(String id) {
    }

    public void close() {
        adapter.closeclose();
    }
}
