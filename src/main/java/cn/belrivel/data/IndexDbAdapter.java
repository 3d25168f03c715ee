/*
 * Keeps one text line per type key in a small SQLite table, so it works as a key-value store. open
 * must run before insertContent or getContent, and closeclose releases the helper. insertContent
 * overwrites a key by deleting it first. getContent returns the stored line, or null when the key
 * is absent.
 */
package cn.belrivel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IndexDbAdapter {


	public static final String KEY_ROWID = "_id";
	public static final String TYPE = "type";
	public static final String LINE = "line";

	private static final String DATABASE_TABLE = "ind";
	private static final String DATABASE_NAME = "indexdatabase";
	private static final int DATABASE_VERSION = 1;

	/**
	 * type has no unique constraint; one row per type holds only because insertContent deletes
	 * before inserting.
	 */
	private static final String DATABASE_CREATE = "create table "
			+ DATABASE_TABLE + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + TYPE + " text, " + LINE + " text );";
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

	public IndexDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public IndexDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void closeclose() {
		mDbHelper.close();
	}

	/**
	 * Deletes all rows for the type and returns true if any existed.
	 */
	public boolean deleteDiary(String type) {

		return mDb.delete(DATABASE_TABLE, TYPE + "=?", new String[] { String.valueOf(type) }) > 0;
	}

	/**
	 * Returns the new row id, or 0 if an exception was caught. Inserting type home twice leaves
	 * one row holding the latest line.
	 */
	public long insertContent(String type,  String line) {
		 long result = 0 ;
		try {
			 ContentValues initialValues = new ContentValues();
			 initialValues.put(TYPE, type);
			 initialValues.put(LINE, line);
			 deleteDiary(type);
			 result =  mDb.insert(DATABASE_TABLE, null, initialValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads the line from the first matching row and closes the cursor in both branches. A null
	 * result means no row exists, or that the stored line itself is null.
	 */
	public String getContent(String type) throws SQLException {
		String line = null ;
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,
				TYPE, LINE}, TYPE + "=?", new String[] { String.valueOf(type) },  null, null, null, null);

		if (mCursor != null&&mCursor.getCount()>0) {
			mCursor.moveToFirst();
			int lin = mCursor.getColumnIndex(LINE);
			line = mCursor.getString(lin);
			mCursor.close();
		}else{
			mCursor.close();
		}
		return line ;

	}
}
