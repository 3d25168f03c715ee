package cn.belrivel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The signed-in account of a password login: its email (or phone) and title; the password column
 * is kept empty. Signing in again replaces the row; signing out clears the table.
 */
public class UserDbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String EMAIL = "email";
	public static final String PASSWORD = "password";
	public static final String TITLE = "title";

	private static final String DATABASE_TABLE = "t_belrivel_user";
	private static final String DATABASE_NAME = "belrivelUserdatabase";
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " ("
			+ KEY_ROWID + " integer primary key autoincrement, " + EMAIL + " text, "
			+ PASSWORD + " text, " + TITLE + " text );";

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	public class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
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

	public UserDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public UserDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void closeclose() {
		mDbHelper.close();
	}

	/** Removes every stored account. */
	public void deleteDiary() {
		mDb.delete(DATABASE_TABLE, null, null);
	}

	/** Stores the account in place of any earlier one; returns the row id or -1. */
	public long insertContent(String email, String password, String title) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(EMAIL, email);
		initialValues.put(PASSWORD, "");
		initialValues.put(TITLE, title);
		deleteDiary();
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	public Cursor getAllNotes() {
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, EMAIL, PASSWORD, TITLE },
				null, null, null, null, KEY_ROWID);
	}
}
