/*
 * Stores a user's chosen dishes and per-meal notes in a local SQLite database with two tables,
 * both keyed by uid, menutype and date strings. Callers construct the adapter, call open() to get
 * the writable database through the nested DatabaseHelper, use the insert, query and delete
 * methods, and finish with close(). Each insert method looks for an existing row first. A note for
 * the same key is overwritten in place, while a dish already present for the same key is left
 * untouched.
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
 *    用户点餐后本地的数据库类</pre>
 */
public class MenuDbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String UID = "uid";
	public static final String LEAVEWORD = "leaveword";
	public static final String RECIPEID = "recipeid";
	public static final String RECIPENAME = "recipename";
	public static final String MENUTYPE = "menutype";
	public static final String DATE = "date";

	private static final String DATABASE_NAME = "belrivelMenudatabase";
	private static final String DATABASE_TABLE_lEAVEWORD = "t_belrivel_menu_leaveword";
	private static final String DATABASE_tABLE = "t_belrivel_menu";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Notes table: one note text per uid, menutype and date, all stored as text.
	 */
	private static final String DATABASE_CREATE_lEAVEWORD = "create table "
			+ DATABASE_TABLE_lEAVEWORD
			+ " (_id integer primary key autoincrement, " + UID + " text, "
			+ LEAVEWORD + " text ," + MENUTYPE + " text ," + DATE + " text "
			+ ");";

	/**
	 * Dish table: each row ties a recipe id and name to a uid, menutype and date.
	 */
	private static final String DATABASE_CREATE = "create table "
			+ DATABASE_tABLE
			+ " (_id integer primary key autoincrement, " + UID + " text, "
			+ RECIPEID + " text ," + RECIPENAME + " text ," + MENUTYPE
			+ " text ," + DATE + " text " + ");";

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;

	/**
	 * Creates both tables on first open. With the version at 1, onUpgrade runs only if
	 * DATABASE_VERSION is raised, and it then drops both tables and all their rows before
	 * recreating them.
	 */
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
			db.execSQL(DATABASE_CREATE_lEAVEWORD);
			db.execSQL(DATABASE_CREATE);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_lEAVEWORD);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_tABLE);
			onCreate(db);
		}
	}

	public MenuDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Reuses an existing helper across repeated calls and only fetches the writable database
	 * again. It must run before any query, since mDb stays null until then.
	 */
	public MenuDbAdapter open() throws SQLException {
		if (mDbHelper == null)
			mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Does nothing if open() never ran; any exception while closing is printed and swallowed.
	 */
	public void close() {
		if (mDb != null) {
			try {
				mDb.close();
				mDbHelper.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/*
	 * 删除所有
	 */
	public void deleteAll(String uid) {
		// Removes every dish and every note for this uid with bound arguments; other users' rows
		// stay.
		mDb.execSQL("DELETE FROM " + DATABASE_tABLE + " where " + UID + " =?",
				new Object[] { uid });
		mDb.execSQL("DELETE FROM " + DATABASE_TABLE_lEAVEWORD + " where " + UID
				+ " =?", new Object[] { uid });
	}

	/*
	 * 删除留言
	 */
	public boolean deleteLeavewordDiary(String uid, String menutype, String date) {
		// True when at least one note matched all three keys and was deleted.
		return mDb.delete(DATABASE_TABLE_lEAVEWORD, UID + "=? and " + MENUTYPE
				+ "=? and " + DATE + "=? ", new String[] { uid, menutype, date }) > 0;
	}

	/*
	 * 添加留言
	 */
	public long insertLeavewordContent(String uid, String leaveword,
			String menutype, String date) {

		// The row count for this uid, menutype and date decides between insert and update.
		String sql = "select * from " + DATABASE_TABLE_lEAVEWORD + " where "
				+ UID + "=? and " + MENUTYPE + "=? and " + DATE + "=?";
		try {
			Cursor cursor = mDb.rawQuery(sql,new String[]{uid,menutype,date});
			int count = cursor.getCount();
			cursor.close();
			// The return value changes meaning by branch. Insert gives the new row id, update
			// gives the number of rows changed, and an exception gives 0. For example, a first
			// save for a key might return row id 7, and a second save for the same key returns 1,
			// the one updated row.
			if (count == 0) {
				ContentValues initialValues = new ContentValues();
				initialValues.put(UID, uid);
				initialValues.put(LEAVEWORD, leaveword);
				initialValues.put(MENUTYPE, menutype);
				initialValues.put(DATE, date);
				return mDb.insert(DATABASE_TABLE_lEAVEWORD, null,
						initialValues);
			} else {
				ContentValues initialValues = new ContentValues();
				initialValues.put(LEAVEWORD, leaveword);
				return mDb.update(DATABASE_TABLE_lEAVEWORD, initialValues, UID
						+ "=? and " + MENUTYPE + "=? and " + DATE + "=?",
						new String[] { uid, menutype, date });
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/*
	 * 留言视图
	 */
	public Cursor getLeavewordContent(String uid, String menutype,
			String date) throws SQLException {
		String sql = "select * from " + DATABASE_TABLE_lEAVEWORD + " where "
				+ UID + "=? and " + MENUTYPE + "=? and " + DATE + "=?";
		Cursor cursor = mDb.rawQuery(sql, new String[] { uid, menutype, date });
		// Moves to the first row. When nothing matches, moveToFirst returns false, so the caller
		// must check the count before reading.
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;

	}

	/*
	 * 删除m
	 */
	public boolean deleteDiary(String uid, String recipeid, String menutype,
			String date) {

		// Deletes only rows whose recipe id also matches; true if any row was removed.
		return mDb.delete(DATABASE_tABLE, UID + "=? and " + MENUTYPE + "=? and "
				+ DATE + "=? and " + RECIPEID + "=?", new String[] { uid,
				menutype, date, recipeid }) > 0;
	}

	/*
	 * 添加m
	 */
	public long insertContent(String uid, String recipeid, String recipename,
			String menutype, String date) {
		String sql = "select * from " + DATABASE_tABLE + " where " + UID
				+ "=? and " + RECIPEID + "=? " + " and " + MENUTYPE + "=? and "
				+ DATE + "=?";
		try {
			Cursor cursor = mDb.rawQuery(sql,

			new String[] { uid, recipeid, menutype, date });
			int count = cursor.getCount();
			cursor.close();
			// Inserts only when no row exists for this recipe, uid, menutype and date. A duplicate
			// keeps its stored recipe name and falls through to return 0, as does a printed
			// exception.
			if (count == 0) {
				ContentValues initialValues = new ContentValues();
				initialValues.put(UID, uid);
				initialValues.put(RECIPEID, recipeid);
				initialValues.put(RECIPENAME, recipename);
				initialValues.put(MENUTYPE, menutype);
				initialValues.put(DATE, date);
				return mDb.insert(DATABASE_tABLE, null, initialValues);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/*
	 * 返回菜单视图
	 */
	public Cursor getContent(String uid, String menutype, String date)
			throws SQLException {
		// All dishes for one uid, meal type and date, positioned on the first row when there is
		// one.
		String sql = "select * from " + DATABASE_tABLE + " where " + UID
				+ "=? and " + MENUTYPE + "=? and " + DATE + "=?";
		Cursor cursor = mDb.rawQuery(sql,

		new String[] { uid, menutype, date });
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

}
