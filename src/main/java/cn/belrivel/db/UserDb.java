package cn.belrivel.db;

import android.content.Context;

import cn.belrivel.data.UserDbAdapter;

/**
 * The stored account under its older name; the rows live in UserDbAdapter's table.
 */
public class UserDb {
    private final UserDbAdapter adapter;

    public UserDb(Context context) {
        adapter = new UserDbAdapter(context);
    }

    public void open() {
        adapter.open();
    }

    public void clear() {
        adapter.deleteDiary();
    }

    public void saveUser(String username, String password, String title) {
        adapter.insertContent(username, password, title);
    }

    public void close() {
        adapter.closeclose();
    }
}
