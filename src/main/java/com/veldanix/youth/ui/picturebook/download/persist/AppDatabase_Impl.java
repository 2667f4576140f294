/*
 * Room database implementation with a single table, PictureBookD, at schema version 1.
 * createOpenHelper gives RoomOpenHelper a delegate that creates or drops the table, checks the
 * on-disk columns against the expected ones and runs the builder's callbacks; the configuration's
 * factory then builds the SQLite helper around it. The invalidation tracker watches the same
 * table, clearAllTables empties it, and pictureBookDao lazily creates one DAO shared by all
 * callers.
 */
package com.veldanix.youth.ui.picturebook.download.persist;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Written by hand in the form Room 2.2.5's processor generates; the identity hash is the MD5 of
 * the CREATE TABLE statement below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so the double-checked creation in pictureBookDao publishes a fully built DAO to other
  // threads.
  private volatile PictureBookDao _pictureBookDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version; a different version on disk sends RoomOpenHelper to its
    // migrations or its destructive fallback.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primitive columns are NOT NULL and id is the primary key; this statement must stay
        // in step with the column map in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PictureBookD` (`id` INTEGER NOT NULL, `name` TEXT, `createTime` TEXT, `cover` TEXT, `modifyTime` TEXT, `progress` INTEGER NOT NULL, `total` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that RoomOpenHelper compares on every later open; it must equal
        // the hash passed to the constructor below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '039ba2391d41d78b90997d1af8c24477')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `PictureBookD`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added on the database builder and may be null when none
        // were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the tracker is initialised, so RoomDatabase works on this open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migrations run, as Room requires.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPictureBookD = new HashMap<String, TableInfo.Column>(7);
        // Arguments are name, SQL type, not-null flag, position in the primary key (1 for id, 0
        // for the rest) and default value.
        _columnsPictureBookD.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPictureBookD.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPictureBookD.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPictureBookD.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPictureBookD.put("modifyTime", new TableInfo.Column("modifyTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPictureBookD.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPictureBookD.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPictureBookD = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPictureBookD = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPictureBookD = new TableInfo("PictureBookD", _columnsPictureBookD, _foreignKeysPictureBookD, _indicesPictureBookD);
        final TableInfo _existingPictureBookD = TableInfo.read(_db, "PictureBookD");
        // A mismatch makes RoomOpenHelper fail the open and report both the expected and the found
        // table description.
        if (! _infoPictureBookD.equals(_existingPictureBookD)) {
          return new RoomOpenHelper.ValidationResult(false, "PictureBookD(com.veldanix.youth.ui.picturebook.download.persist.PictureBookD).\n"
                  + " Expected:\n" + _infoPictureBookD + "\n"
                  + " Found:\n" + _existingPictureBookD);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "039ba2391d41d78b90997d1af8c24477", "039ba2391d41d78b90997d1af8c24477");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Queries observing PictureBookD are notified when its rows change.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PictureBookD");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, as the whole-table delete and VACUUM can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PictureBookD`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint and VACUUM run in finally so the file is compacted after the delete;
      // VACUUM is skipped inside an outer transaction, where SQLite refuses it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PictureBookDao pictureBookDao() {
    // Fast path without locking once the DAO exists; the synchronized block checks again so two
    // threads cannot each create one.
    if (_pictureBookDao != null) {
      return _pictureBookDao;
    } else {
      synchronized(this) {
        if(_pictureBookDao == null) {
          _pictureBookDao = new PictureBookDao_Impl(this);
        }
        return _pictureBookDao;
      }
    }
  }
}
