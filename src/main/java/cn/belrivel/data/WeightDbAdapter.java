/*
 * Holds one row of text columns plus an integer ti in its own SQLite database. insertContent
 * clears the table and writes the new row, updateContent changes ti in every row, and getAllNotes
 * reads rows back newest first. Callers open() before any call and closeclose() afterwards.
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
 *    广告</pre>
 */
public class WeightDbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String ADMOB = "admob";
	public static final String YOUMI = "youmi";
	public static final String WOOBOO = "wooboo";
	public static final String WIYUN = "wiyun";
	public static final String BACK1 = "back1";
	public static final String BACK2 = "back2";
	public static final String TI = "ti";

	/**
	 * ti is the only integer column; every other value column is text.
	 */
	private static final String DATABASE_CREATE = "create table "
			+ WeightDbAdapter.DATABASE_TABLE + " (_id integer primary key autoincrement, "
			+ ADMOB + " text, " + YOUMI + " text, " + WOOBOO + " text , "
			+ WIYUN + " text , " + TI + " integer , " + BACK1 + " text ,"
			+ BACK2 + " text " + ");";

	private static final String DATABASE_NAME = "happydatabaseweight";
	private static final String DATABASE_TABLE = "t_belrivel_weight";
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

			// Raising DATABASE_VERSION drops the stored row along with the table.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	public WeightDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public WeightDbAdapter open() throws SQLException {

		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void closeclose() {
		mDbHelper.close();
	}

	/*
	 * 删除广告
	 */
	public boolean deleteDiary() {
		// SQLiteDatabase.delete treats an empty where clause like none, so every row is removed;
		// true if anything was deleted.
		return mDb.delete(DATABASE_TABLE, "", null) > 0;
	}

	public long insertContent(String admob, String youmi, String wooboo,
			String wiyun, int ti, String back1, String back2) {
		// Clearing first leaves only the newly inserted row after each call; returns its row id.
		deleteDiary();
		ContentValues initialValues = new ContentValues();
		initialValues.put(ADMOB, admob);
		initialValues.put(YOUMI, youmi);
		initialValues.put(WOOBOO, wooboo);
		initialValues.put(WIYUN, wiyun);
		initialValues.put(TI, ti);
		initialValues.put(BACK1, back1);
		initialValues.put(BACK2, back2);

		return mDb.insert(DATABASE_TABLE, null, initialValues);

	}

	/*
	 * 更新所有行的ti值
	 */
	public long updateContent(int ti) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(TI, ti);
		// A null where clause updates all rows. The result is the number changed, and it is 0 when
		// the table is empty.
		return mDb.update(DATABASE_TABLE, initialValues, null, null);
	}

	/*
	 * 查询广告
	 */
	public Cursor getAllNotes() {
		// The selected columns do not include ti, so this cursor cannot return the stored ti.
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, ADMOB,
				YOUMI, WOOBOO, WIYUN, BACK1, BACK2 }, null, null, null, null,
				KEY_ROWID + " desc");
	}

}
