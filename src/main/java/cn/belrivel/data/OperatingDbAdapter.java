/*
 * Records collection operations in its own SQLite database; each operation is a cid, an operation
 * string and a millisecond timestamp. When the table is first created, the helper copies every
 * entry from DiaryDbAdapter's getAllNotes cursor into it as an "add" operation stamped with the
 * current time. Callers open(), insert or delete rows, read them newest first through getAllNotes,
 * and call closeclose() to release the helper.
 */
package cn.belrivel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;

/**
 * 
 * @用途 <pre>
 *    收藏数据库</pre>
 */
public class OperatingDbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String CID = "cid";
	public static final String ADD = "add";
	public static final String DELETE = "delete";
	public static final String CDATE = "cdate";
	public static final String OPERATING = "operating";

	private static final String DATABASE_CREATE = "create table "
			+ OperatingDbAdapter.DATABASE_TABLE + " (_id integer primary key autoincrement, "
			+ CID + " text, " + OPERATING + " text, "
			+ CDATE + " long" + ");";

	private static final String DATABASE_NAME = "collectiondatabase";
	private static final String DATABASE_TABLE = "t_belrivel_operating";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;

	public class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Kept so onCreate can open DiaryDbAdapter with the same context; only the one-argument
		 * constructor sets it.
		 */
		private Context ccontext;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			ccontext = context;
		}

		public DatabaseHelper(Context context, String name,
				CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Any failure during table creation or seeding is printed and swallowed, so onCreate
			// returns even if seeding stops partway through the diary rows.
			try {
				db.execSQL(DATABASE_CREATE);
				DiaryDbAdapter dDbHelper = new DiaryDbAdapter(ccontext);
				dDbHelper.open();
				Cursor c = dDbHelper.getAllNotes();
				c.moveToFirst();
				while (!c.isAfterLast()) {
					// Each diary row's ecookid becomes the cid. The timestamp is taken at copy
					// time, so all seeded rows get nearly the same cdate.
					int ecookid = c.getColumnIndex("ecookid");
					String cid = c.getString(ecookid);
					Calendar ca = Calendar.getInstance();
					long time = ca.getTimeInMillis();
					ContentValues initialValues = new ContentValues();
					initialValues.put(CID, cid);
					initialValues.put(CDATE, time);
					initialValues.put(OPERATING, "add");
					db.insert(DATABASE_TABLE, null, initialValues);
					c.moveToNext();
				}
				c.close();
				dDbHelper.closeclose();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Raising DATABASE_VERSION drops the table, and onCreate then reseeds it from the
			// diary data.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	public OperatingDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public OperatingDbAdapter open() throws SQLException {

		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void closeclose() {
		mDbHelper.close();
	}

	/*
	 * 删除所有
	 */
	public boolean deleteDiary() {
		// Clears every operation row; true if any existed.
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}

	/**
	 * Deletes rows matching both cid and operation; true if one or more were removed.
	 */
	public boolean deleteDiary(String belrivelId, String operating) {
		return mDb.delete(DATABASE_TABLE, CID + "=? and " + OPERATING + "=?",
				new String[] { String.valueOf(belrivelId),
						String.valueOf(operating) }) > 0;
	}

	/**
	 * Appends without checking for an existing row, so the same cid and operation can be recorded
	 * more than once. Returns the new row id, or 0 after a printed exception.
	 */
	public long insertContent(String cid, String operating, long cdate) {
		try {
			ContentValues initialValues = new ContentValues();
			initialValues.put(CID, cid);
			initialValues.put(OPERATING, operating);
			initialValues.put(CDATE, cdate);
			return mDb.insert(DATABASE_TABLE, null, initialValues);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Descending _id with autoincrement puts the most recently inserted row first.
	 */
	public Cursor getAllNotes() {
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, CID,
				OPERATING, CDATE }, null, null, null, null, KEY_ROWID + " desc");
	}

}
