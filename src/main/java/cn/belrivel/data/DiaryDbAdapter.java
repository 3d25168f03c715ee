/*
 * Stores recipe text entries keyed by an ecook id in a SQLite table inside this adapter's own
 * database. Callers create it with a Context, call open, then use insert, delete, search and
 * navigation queries, and release it with closeclose. Every query depends on the handle that open
 * sets. Insert keeps one row per ecook id by deleting before inserting. Previous and next
 * navigation walks rows by their _id order.
 */
package cn.belrivel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DiaryDbAdapter {
	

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
	private static final String DATABASE_NAME = "ecookdatabase";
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

			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}

	}

	public DiaryDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public DiaryDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void closeclose() {
		mDbHelper.close();
	}

	/**
	 * Empties the table but keeps its schema. Because _id is AUTOINCREMENT, new rows still get ids
	 * above any ever used.
	 */
	public void deleteAll() {
		mDb.execSQL("delete from "+DATABASE_TABLE);
	}

	public boolean deleteDiary(String belrivelId) {

		// Returns true when any row with this ecook id was removed.
		return mDb.delete(DATABASE_TABLE, ECOOKID + "=?", new String[] { String.valueOf(belrivelId) }) > 0;
	}


	/**
	 * Replaces any existing entry for ecookid. Deleting first means the new row gets a larger _id
	 * and moves to the top of getAllNotes. Returns the insert row id, or 0 if an exception was
	 * caught.
	 */
	public long insertContent(String ecookid, String name, String content,String contenthtml,
			String imageid) {
		long result = 0 ;
		try {
			 ContentValues initialValues = new ContentValues();
			 initialValues.put(ECOOKID, ecookid);
			 initialValues.put(NAME, name);
			 initialValues.put(CONTENT, content);
			 initialValues.put(CONTENTHTML, contenthtml);
			 initialValues.put(IMAGEID, imageid);
			 deleteDiary(ecookid);
			 result = mDb.insert(DATABASE_TABLE, null, initialValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public Cursor getAllNotes() {

		// Newest first; contenthtml is left out of the listing.
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, ECOOKID, NAME,
				CONTENT,IMAGEID}, null, null,  null, null,KEY_ROWID+" desc");
	}


	/**
	 * Matches the text anywhere in name or content; for example, egg becomes %egg%. SQLite LIKE
	 * ignores ASCII case by default, and any % or _ in the input acts as a wildcard.
	 */
	public Cursor search(String queryString) {
		String pattern = "%" + queryString + "%";
		Cursor c = mDb.rawQuery("SELECT * FROM "+DATABASE_TABLE+" WHERE "
				+ NAME + " like ? or "+CONTENT+" like ?", new String[] { pattern, pattern });
		return c;
	}
	
	/**
	 * Returns all columns for rows with this ecook id, not yet positioned; the caller moves and
	 * closes the cursor.
	 */
	public Cursor searchById(String ecookid) {
		return mDb.rawQuery("SELECT * FROM "+DATABASE_TABLE+" WHERE "
				+ ECOOKID+"=?", new String[] { String.valueOf(ecookid) });
	}

	/**
	 * rowId is a long, so the where clause becomes, for example, _id=12. The cursor is moved onto
	 * that single row if it exists.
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
	 * Counts the rows that share an image id. The finally block closes the cursor even on failure,
	 * and a SQLException leaves the count at 0.
	 */
	public int selectCountByImageid(String imageid){
		Cursor c = null;
		int numRows = 0 ;
		try {
			c = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, ECOOKID, NAME,
					CONTENT,IMAGEID}, IMAGEID+"=?", new String[] { String.valueOf(imageid) },  null, null,KEY_ROWID+" desc");
			numRows = c.getCount();

		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(c!=null)
				c.close();
		}
		return numRows ;
	}
	
	/**
	 * Returns rows with a smaller _id, nearest first: for rowId 12, the first row is the greatest
	 * _id below 12. Unlike getPreContent, the cursor comes back before its first row, so the
	 * caller must move it.
	 */
	public Cursor getNextContent(long rowId) throws SQLException {


		Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				ECOOKID, NAME, CONTENT, CONTENTHTML,IMAGEID}, KEY_ROWID + "<"
				+ rowId, null,  null, null, KEY_ROWID + " desc ");

		return mCursor;

	}


	/**
	 * Returns rows with a larger _id in ascending order, already moved to the nearest one; for
	 * rowId 12 that is 13 if it exists.
	 */
	public Cursor getPreContent(long rowId) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				ECOOKID, NAME, CONTENT, CONTENTHTML,IMAGEID}, KEY_ROWID + ">"
				+ rowId, null,  null, null, KEY_ROWID);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;

	}

	

}
