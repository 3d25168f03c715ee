/*
 * Carries out LocalRecipeDao against a RoomDatabase. Writes use statements prepared once in the
 * constructor and run inside a transaction; the shared delete statements are acquired before
 * binding and released in finally so they can be reused. Reads acquire a RoomSQLiteQuery, bind
 * arguments and open a cursor with DBUtil, then close the cursor and release the query in finally,
 * even when mapping throws.
 */
package cn.belrivel.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.belrivel.db.entity.LocalRecipe;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalRecipeDao_Impl implements LocalRecipeDao {
  private final RoomDatabase __db;

  // Binds a LocalRecipe's fields to the insert-or-replace statement on each insert.
  private final EntityInsertionAdapter<LocalRecipe> __insertionAdapterOfLocalRecipe;

  // Reused delete-by-id statement; each call must release what it acquires.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLocalRecipe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LocalRecipeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Parameter positions 1 to 5 follow the column list in createQuery, so reordering one means
    // reordering the other.
    this.__insertionAdapterOfLocalRecipe = new EntityInsertionAdapter<LocalRecipe>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LocalRecipe` (`recipeId`,`name`,`imageId`,`nickname`,`time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalRecipe value) {
        // Each null string field is bound with bindNull; time is a primitive long, so it is bound
        // directly.
        if (value.recipeId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.recipeId);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.imageId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.imageId);
        }
        if (value.nickname == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.nickname);
        }
        stmt.bindLong(5, value.time);
      }
    };
    this.__preparedStmtOfDeleteLocalRecipe = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocalRecipe WHERE recipeId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocalRecipe";
        return _query;
      }
    };
  }

  @Override
  public void insertLocalRecipe(LocalRecipe localRecipe) {
    // Checks that the call is not made inside a suspending transaction before opening a blocking
    // one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalRecipe.insert(localRecipe);
      // Without setTransactionSuccessful, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLocalRecipe(String recipeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocalRecipe.acquire();
    // A null id binds NULL, and recipeId = NULL matches no row, so nothing is deleted.
    if (recipeId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, recipeId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction hands the statement back for the next call.
      __preparedStmtOfDeleteLocalRecipe.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<String> selectAllRecipeIds() {
    final String _sql = "SELECT recipeId FROM LocalRecipe";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the cursor's row count; column 0 is recipeId, the only selected
      // column.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocalRecipe getLocalRecipe(String recipeId) {
    final String _sql = "SELECT * FROM LocalRecipe WHERE recipeId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (recipeId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, recipeId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, and the lookup throws if a column is missing from
      // the result.
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final LocalRecipe _result;
      // Only the first row is read; with no match the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpRecipeId;
        _tmpRecipeId = _cursor.getString(_cursorIndexOfRecipeId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImageId;
        _tmpImageId = _cursor.getString(_cursorIndexOfImageId);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _result = new LocalRecipe(_tmpRecipeId,_tmpName,_tmpImageId,_tmpNickname);
        // time is set after construction because the constructor takes only the four string
        // fields.
        _result.time = _cursor.getLong(_cursorIndexOfTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getLocalRecipeCount() {
    final String _sql = "SELECT COUNT(*) FROM LocalRecipe";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row; the else branch yields 0 if there is none.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
