/*
 * Caches bitmaps as PNG blobs in their own SQLite table, stored with an image id, an ecook id and
 * a name. Callers build it with a Context, call open to get a writable database, then insert,
 * delete or query, and finally call closeclose. Every data method uses the database handle that
 * open assigns, so calling one before open fails. Inserting replaces any earlier row with the same
 * image id by deleting that row first.
 */
package cn.belrivel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapDbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String ECOOKID = "ecookid";
	public static final String IMAGE = "image";
	public static final String IMAGEID = "imageid";
	public static final String NAME = "name";

	private static final String DATABASE_TABLE = "t_belrivel_image";
	private static final String DATABASE_NAME = "belrivelBitmapdatabase";
	private static final int DATABASE_VERSION = 1;

	/**
	 * The schema is an autoincrement _id, text columns ecookid, name and imageid, and a blob
	 * column for the encoded image. imageid has no unique constraint, so one row per image id
	 * holds only because insertContent deletes before it inserts.
	 */
	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE
			+ " (" + KEY_ROWID + " integer primary key autoincrement, " + ECOOKID
			+ " text, " + NAME + " text ," + IMAGEID + " text ," + IMAGE + " blob );";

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

			// Any version change discards every cached image and recreates the empty table.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}

	}

	public BitmapDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public BitmapDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the database and the helper only if open has set the handle; any exception is printed
	 * and swallowed.
	 */
	public void closeclose() {

		if (mDb != null) {
			try {
				mDb.close();
				mDbHelper.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean deleteDiary(String imageid) {
		// Returns true when at least one row with this image id was removed; if several share the
		// id, all of them go.
		return mDb.delete(DATABASE_TABLE, IMAGEID + "=?", new String[] { String.valueOf(imageid) }) > 0;
	}

	/**
	 * Encodes the bitmap as PNG, where the quality value is ignored because PNG is lossless.
	 * Returns the new row id, -1 if SQLite's insert fails, and 0 when icon is null or an exception
	 * is caught.
	 */
	public long insertContent(String ecookid, String name, String imageid,
			Bitmap icon, String update) {

		if (icon != null) {
			try {
				ContentValues initialValues = new ContentValues();
				initialValues.put(ECOOKID, ecookid);
				initialValues.put(NAME, name);
				initialValues.put(IMAGEID, imageid);

				ByteArrayOutputStream os = new ByteArrayOutputStream();
				icon.compress(Bitmap.CompressFormat.PNG, 100, os);
				initialValues.put(IMAGE, os.toByteArray());

				// Removing the old row first keeps a single image per image id, so getContent
				// finds the latest bitmap.
				deleteDiary(imageid);
				return mDb.insert(DATABASE_TABLE, null, initialValues);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return 0;

	}

	public Cursor getAllNotes() {

		// Lists every row newest first by _id but leaves out the image blob, so listing does not
		// load image data.
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, ECOOKID, NAME,
				IMAGEID }, null, null, null, null, KEY_ROWID + " desc");
	}

	/**
	 * Returns a cursor already moved to the first row with this image id, blob included.
	 * moveToFirst fails when nothing matched, so callers should check the count before reading,
	 * and they must close the cursor.
	 */
	public Cursor getContent(String imageid, String update) throws SQLException {

		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,
				ECOOKID, NAME, IMAGEID, IMAGE }, IMAGEID + "=?", new String[] { String.valueOf(imageid) },
				null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;

	}

}
