/*
 * Builds and opens the Room-managed SQLite database that holds the LocalRecipe table, and hands
 * out its one DAO. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, validates
 * and opens the schema. The platform open helper calls back into that delegate on first create, on
 * a version change and on each open. onOpen stores the open database and starts the invalidation
 * tracker, which watches LocalRecipe so that observers learn of writes. localRecipeDao lazily
 * makes one shared LocalRecipeDao_Impl bound to this database.
 */
package cn.belrivel.db.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cn.belrivel.db.dao.LocalRecipeDao;
import cn.belrivel.db.dao.LocalRecipeDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation (version 1, one table LocalRecipe keyed by recipeId), in the form
 * Room's processor gives it; Room.databaseBuilder finds it by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDatabase_Impl extends RoomDatabase {
  // Volatile so that the unlocked null check in localRecipeDao sees a fully built DAO that another
  // thread published.
  private volatile LocalRecipeDao _localRecipeDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) is the schema version. The two trailing hash arguments are the current and
    // legacy identity hashes, which Room compares at open with the hash stored in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // recipeId is a not-null text column and the primary key, so a second row with the same
        // recipeId conflicts. time is a not-null integer, while name, imageId and nickname may be
        // null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LocalRecipe` (`recipeId` TEXT NOT NULL, `name` TEXT, `imageId` TEXT, `nickname` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`recipeId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the schema's identity hash. INSERT OR REPLACE keeps exactly one such row,
        // however often the tables are created.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '703dc0f9b7dbcd3be8ca5ab30460fcf4')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs on a destructive migration: the table is dropped, and each registered callback is
        // told, before the tables are made again.
        db.execSQL("DROP TABLE IF EXISTS `LocalRecipe`");
        final List<? extends androidx.room.RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (androidx.room.RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends androidx.room.RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (androidx.room.RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker initializes and before the callbacks run, so both
        // see the opened database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends androidx.room.RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (androidx.room.RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Clears Room's FTS content-sync triggers before a migration; this schema creates no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each expected column gives its name, its type, a not-null flag, its primary key position
        // (1 for recipeId, 0 for the rest) and no default value.
        final HashMap<String, TableInfo.Column> _columnsLocalRecipe = new HashMap<String, TableInfo.Column>(5);
        _columnsLocalRecipe.put("recipeId", new TableInfo.Column("recipeId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalRecipe.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalRecipe.put("imageId", new TableInfo.Column("imageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalRecipe.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalRecipe.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalRecipe = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalRecipe = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalRecipe = new TableInfo("LocalRecipe", _columnsLocalRecipe, _foreignKeysLocalRecipe, _indicesLocalRecipe);
        // Reads the table as it exists on disk. Any difference in columns, keys or indices makes
        // the result invalid, and the message prints both the expected and the found form so the
        // mismatch can be read off.
        final TableInfo _existingLocalRecipe = TableInfo.read(db, "LocalRecipe");
        if (!_infoLocalRecipe.equals(_existingLocalRecipe)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalRecipe(cn.belrivel.db.entity.LocalRecipe).\n"
                  + " Expected:\n" + _infoLocalRecipe + "\n"
                  + " Found:\n" + _existingLocalRecipe);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "703dc0f9b7dbcd3be8ca5ab30460fcf4", "703dc0f9b7dbcd3be8ca5ab30460fcf4");
    // The helper is named from config.name and built by the configured factory, so the file and
    // the SQLite backend come from the database builder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only LocalRecipe is tracked; there are no FTS shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LocalRecipe");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since the delete, the checkpoint and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `LocalRecipe`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletion into the main file.
      // VACUUM then shrinks the file, but only when no outer transaction is still open, since
      // SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // LocalRecipeDao needs no type converters, so its list is empty.
    _typeConvertersMap.put(LocalRecipeDao.class, new ArrayList<Class<?>>());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Version 1 has no auto-migrations, so this set and the list below are both empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public LocalRecipeDao localRecipeDao() {
    // Double-checked locking: the fast path returns an existing DAO without taking the lock. The
    // synchronized recheck stops two threads from each building their own DAO.
    if (_localRecipeDao != null) {
      return _localRecipeDao;
    } else {
      synchronized (this) {
        if (_localRecipeDao == null) {
          _localRecipeDao = new LocalRecipeDao_Impl(this);
        }
        return _localRecipeDao;
      }
    }
  }
}
