/*
 * Stores recipe text entries keyed by ecook id, using the same table name and columns as the diary
 * adapter but a separate database file, so the two never share rows. Use follows open, then
 * queries and inserts, then closeclose, and each method relies on the handle that open assigns.
 * insertContent deletes before inserting, which keeps one row per ecook id and moves a re-added
 * entry to the newest _id. Here insert and count catch no exceptions, so errors thrown by the
 * delete or the query reach the caller.
 */
package cn.belrivel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String URL = "url";
	public static final String ECOOKID = "ecookid";
	public static final String TYPE = "type";
	public static final String STATE = "state";
	public static final String CATEGORY = "category";
	public static final String CONTENT = "content";
	public static final String CONTENTHTML = "contenthtml";
	public static final String GETTIME = "gettime";
	public static final String NAME = "name";
	public static final String IMAGEID = "imageid";
	public static final String ISREC = "isrec";

	private static final String DATABASE_TABLE = "t_belrivel_content";
	private static final String DATABASE_NAME = "belrivelHistorydatabase";
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_CREATE = "create table "
			+ DATABASE_TABLE + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + URL + " text, "
			+ ECOOKID + " text, " + TYPE + " text , " + CATEGORY
			+ " text,"+CONTENT+" text,"+CONTENTHTML+" text , "+ GETTIME + " text , " + STATE + " text ,"+NAME+" text ,"+IMAGEID+" text ,"+
			ISREC+" text );";
	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	public class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Upgrading drops every stored row.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}

	}

	public HistoryDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public HistoryDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void closeclose() {
		mDbHelper.close();
	}

	public boolean deleteDiary(String belrivelId) {

		// Removes every row for this ecook id and reports whether any existed.
		return mDb.delete(DATABASE_TABLE, ECOOKID + "=?", new String[] { String.valueOf(belrivelId) }) > 0;
	}

	/**
	 * Returns the rows for this ecook id, newest first and not yet positioned. Because
	 * insertContent deletes before inserting, there is normally at most one. The caller must close
	 * the cursor.
	 */
	public Cursor selectConentByEcookid(String ecookid){
		Cursor c = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, ECOOKID, NAME,
				CONTENT,IMAGEID}, ECOOKID+"=?", new String[] { String.valueOf(ecookid) },  null, null,KEY_ROWID+" desc");
		return c ;
	}
	
	/**
	 * Counts the rows that use this image id, closing the cursor before the count is returned.
	 */
	public int selectCountByImageid(String imageid){
		Cursor c = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, ECOOKID, NAME,
				CONTENT,IMAGEID}, IMAGEID+"=?", new String[] { String.valueOf(imageid) },  null, null,KEY_ROWID+" desc");
		int numRows = c.getCount() ;
		c.close();
		return numRows ;
	}

	/**
	 * Deleting first gives a re-added id a new, larger _id, so it appears first in getAllNotes.
	 * Returns the new row id, or -1 if the insert fails.
	 */
	public long insertContent(String ecookid, String name, String content,String contenthtml,
			String imageid) {
	 ContentValues initialValues = new ContentValues();
	 initialValues.put(ECOOKID, ecookid);
	 initialValues.put(NAME, name);
	 initialValues.put(CONTENT, content);
	 initialValues.put(CONTENTHTML, contenthtml);
	 initialValues.put(IMAGEID, imageid);
	 deleteDiary(ecookid);
	 return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Returns every entry newest first, without contenthtml.
	 */
	public Cursor getAllNotes() {

		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, ECOOKID, NAME,
				CONTENT,IMAGEID}, null, null,  null, null,KEY_ROWID+" desc");
	}


	/**
	 * Substring match on name or content; for example, soup becomes %soup%. Any % or _ in the
	 * input acts as a wildcard.
	 */
	public Cursor search(String queryString) {
		String pattern = "%" + queryString + "%";
		return mDb.rawQuery("SELECT * FROM "+DATABASE_TABLE+" WHERE "
				+ NAME + " like ? or "+CONTENT+" like ?", new String[] { pattern, pattern });
	}
	/**
	 * Returns the single row with this _id, positioned on it if found.
	 */
	public Cursor getContent(long rowId) throws SQLException {

		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,
				ECOOKID, NAME, CONTENT, CONTENTHTML,IMAGEID}, KEY_ROWID + "="
				+ rowId, null,  null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;

	}

	/**
	 * Returns older entries, nearest first; the cursor is not yet positioned.
	 */
	public Cursor getNextContent(long rowId) throws SQLException {


		Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				ECOOKID, NAME, CONTENT, CONTENTHTML,IMAGEID}, KEY_ROWID + "<"
				+ rowId, null,  null, null, KEY_ROWID + " desc ");

		return mCursor;

	}


	/**
	 * Returns newer entries in ascending order, positioned on the nearest: with rows 7 and 9 and
	 * rowId 5, row 7 comes first.
	 */
	public Cursor getPreContent(long rowId) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				ECOOKID, NAME, CONTENT, CONTENTHTML,IMAGEID}, KEY_ROWID + ">"
				+ rowId, null,  null, null, KEY_ROWID + " asc");

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;

	}
}
