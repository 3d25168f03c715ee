/*
 * Keeps one line of text per type string in a small SQLite table. Callers open() first, then save
 * with insertContent, which replaces any earlier value for that type. They read it back with
 * getContent, which gives null when nothing is stored, and release the helper with closeclose().
 */
package cn.belrivel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * @用途 <pre>
 *    网络数据是否更新保存类</pre>
 */
public class SelectRecipeHomeDbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String TYPE = "type";
	public static final String LINE = "line";

	private static final String DATABASE_CREATE = "create table "
			+ SelectRecipeHomeDbAdapter.DATABASE_TABLE + " (_id integer primary key autoincrement, "
			+ TYPE + " text, " + LINE + " text );";

	private static final String DATABASE_NAME = "selectrecipehomedatabase";
	private static final String DATABASE_TABLE = "ind";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;

	public class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		public DatabaseHelper(Context context, String name,
				CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Raising DATABASE_VERSION discards every saved line and recreates the empty table.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	public SelectRecipeHomeDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public SelectRecipeHomeDbAdapter open() throws SQLException {

		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void closeclose() {
		mDbHelper.close();
	}

	/*
	 * 删除类型
	 */
	public boolean deleteDiary(String type) {
		// Removes every row with this type; true if any existed.
		return mDb
				.delete(DATABASE_TABLE, TYPE + "=?",
						new String[] { String.valueOf(type) }) > 0;
	}

	/*
	 * 删除所有类型
	 */
	public boolean deleteAllDiary() {
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}

	public long insertContent(String type, String line) {
		try {
			ContentValues initialValues = new ContentValues();
			initialValues.put(TYPE, type);
			initialValues.put(LINE, line);
			// Deleting before inserting keeps one row per type when values are saved only through
			// this method. For example, saving type "a" with line "x" and then with "y" leaves
			// only "y". Returns the new row id, or 0 after a printed exception.
			deleteDiary(type);
			return mDb.insert(DATABASE_TABLE, null, initialValues);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/*
	 * 返回字符串是否需要更新
	 */
	public String getContent(String type) throws SQLException {
		// A distinct query filtered on type. If several rows share the type, only the first
		// returned row's line is read.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {
				KEY_ROWID, TYPE, LINE }, TYPE + "=?",
				new String[] { String.valueOf(type) }, null,
				null, null, null);
		// The cursor is closed on both paths, and null means the type has no stored line.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			int lin = mCursor.getColumnIndex(LINE);
			String line = mCursor.getString(lin);
			mCursor.close();
			return line;
		} else {
			mCursor.close();
			return null;
		}

	}

}
