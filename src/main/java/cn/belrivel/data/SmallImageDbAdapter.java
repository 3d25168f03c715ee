/*
 * Caches bitmaps as PNG bytes in a SQLite table, with an ecookid and a name stored beside each
 * image id. insertContent encodes the bitmap and replaces any earlier rows for the same image id.
 * getContent returns the full row including the bytes, and getAllNotes lists rows without them.
 * Callers open() first and closeclose() when done.
 */
package cn.belrivel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 
 * @用途 <pre>
 *    图片保存类</pre>
 */
public class SmallImageDbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String ECOOKID = "ecookid";
	public static final String NAME = "name";
	public static final String IMAGEID = "imageid";
	public static final String IMAGE = "image";

	private static final String DATABASE_CREATE = "create table "
			+ SmallImageDbAdapter.DATABASE_TABLE + " (_id integer primary key autoincrement, "
			+ ECOOKID + " text, " + NAME + " text ," + IMAGEID + " text ,"
			+ IMAGE + " blob " + ");";

	private static final String DATABASE_NAME = "smallimagedatabase";
	private static final String DATABASE_TABLE = "t_belrivel_image";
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
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	public SmallImageDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public SmallImageDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Does nothing unless open() ran; errors while closing are printed and swallowed.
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

	/*
	 * 删除关于imageid的图片
	 */
	public boolean deleteDiary(String imageid) {

		// Removes all rows for this image id; true if any existed.
		return mDb.delete(DATABASE_TABLE, IMAGEID + "=?",
				new String[] { String.valueOf(imageid) }) > 0;
	}

	/*
	 * 添加图片
	 */
	public long insertContent(String ecookid, String name, String imageid,
			Bitmap icon, String update) {
		// Nothing is written and 0 is returned when the bitmap is null, when imageid is null or
		// empty, or when encoding or insertion throws.
		if (icon != null) {
			try {
				ContentValues initialValues = new ContentValues();
				initialValues.put(ECOOKID, ecookid);
				initialValues.put(NAME, name);
				initialValues.put(IMAGEID, imageid);
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				// Encodes the whole bitmap as PNG into memory so the bytes fit the blob column.
				icon.compress(Bitmap.CompressFormat.PNG, 100, os);
				initialValues.put(IMAGE, os.toByteArray());

				if (imageid != null && imageid.length() > 0) {
					// Clearing earlier rows for this id before inserting leaves one stored image
					// per id; the new row id is returned.
					deleteDiary(imageid);
					return mDb.insert(DATABASE_TABLE, null, initialValues);
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
		return 0;
	}

	/*
	 * 获取所有图片信息
	 */
	public Cursor getAllNotes() {
		// Leaves out the image blob so listing rows loads no picture data; the bytes come from
		// getContent.
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, ECOOKID,
				NAME, IMAGEID }, null, null, null, null, KEY_ROWID + " desc");
	}

	/*
	 * 获得图片视图
	 */
	public Cursor getContent(String imageid, String update) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {
				KEY_ROWID, ECOOKID, NAME, IMAGEID, IMAGE }, IMAGEID + "=?",
				new String[] { String.valueOf(imageid) }, null, null, null, null);
		// Positioned on the first matching row. When no row matches, the caller must check the
		// count before reading the image column.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

}
