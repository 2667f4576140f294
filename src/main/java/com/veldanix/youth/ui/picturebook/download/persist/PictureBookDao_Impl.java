/*
 * Implements the DAO on Room's runtime. Each write runs inside a transaction that is committed
 * only when the statement finishes without throwing. Each read runs a query and maps cursor rows
 * onto PictureBookD objects. Whole-object writes use adapters built once in the constructor, whose
 * SQL column list and bind order must match one for one. Fixed-parameter writes borrow a shared
 * prepared statement, bind it, run it and hand it back. Every method first asserts it is not
 * inside a suspending transaction, and every cursor and query object is closed or released in a
 * finally block.
 */
package com.veldanix.youth.ui.picturebook.download.persist;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PictureBookDao_Impl implements PictureBookDao {
  // Database that every statement and transaction below runs against.
  private final RoomDatabase __db;

  // Builds and binds the INSERT for a whole row.
  private final EntityInsertionAdapter<PictureBookD> __insertionAdapterOfPictureBookD;

  // Deletes by the id of the given object; its other fields are ignored.
  private final EntityDeletionOrUpdateAdapter<PictureBookD> __deletionAdapterOfPictureBookD;

  // Rewrites every column of the row whose id matches the object's id.
  private final EntityDeletionOrUpdateAdapter<PictureBookD> __updateAdapterOfPictureBookD;

  // Prepared once and reused by update(id, progress).
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  // Prepared once and reused by update(id, progress, total).
  private final SharedSQLiteStatement __preparedStmtOfUpdate_1;

  // Prepared once and reused by deleteById.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public PictureBookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPictureBookD = new EntityInsertionAdapter<PictureBookD>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint conflict aborts the statement and insert throws, which also
        // skips setTransactionSuccessful so the transaction rolls back.
        return "INSERT OR ABORT INTO `PictureBookD` (`id`,`name`,`createTime`,`cover`,`modifyTime`,`progress`,`total`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PictureBookD value) {
        // Placeholders are 1-based and follow the column list: id, name, createTime, cover,
        // modifyTime, progress, total.
        stmt.bindLong(1, value.getId());
        // Null strings go through bindNull because bindString rejects null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreateTime());
        }
        if (value.getCover() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCover());
        }
        if (value.getModifyTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModifyTime());
        }
        stmt.bindLong(6, value.getProgress());
        stmt.bindLong(7, value.getTotal());
      }
    };
    this.__deletionAdapterOfPictureBookD = new EntityDeletionOrUpdateAdapter<PictureBookD>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so only the key of the passed object matters.
        return "DELETE FROM `PictureBookD` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PictureBookD value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfPictureBookD = new EntityDeletionOrUpdateAdapter<PictureBookD>(__db) {
      @Override
      public String createQuery() {
        // The SET list also writes id back to the object's own id, so the key stays the same; the
        // last placeholder selects the row.
        return "UPDATE OR ABORT `PictureBookD` SET `id` = ?,`name` = ?,`createTime` = ?,`cover` = ?,`modifyTime` = ?,`progress` = ?,`total` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PictureBookD value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreateTime());
        }
        if (value.getCover() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCover());
        }
        if (value.getModifyTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModifyTime());
        }
        stmt.bindLong(6, value.getProgress());
        stmt.bindLong(7, value.getTotal());
        // The eighth placeholder is the WHERE id; if no row matches, nothing is updated and no
        // error is raised.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQL table names are case-insensitive, so PICTUREBOOKD refers to the PictureBookD table.
        final String _query = "update PICTUREBOOKD set progress = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is progress, total, id, which the bind calls below must follow.
        final String _query = "update PICTUREBOOKD set progress = ? , total = ? where id = ?  ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete FROM PICTUREBOOKD WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PictureBookD pictureBookD) {
    // Room check that fails when a blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPictureBookD.insert(pictureBookD);
      // Marked successful only after the insert returns; if it throws, endTransaction rolls back
      // instead of committing.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PictureBookD pictureBookD) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the prepared delete for this one object.
      __deletionAdapterOfPictureBookD.handle(pictureBookD);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PictureBookD pictureBookD) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the full-row update for this one object.
      __updateAdapterOfPictureBookD.handle(pictureBookD);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final int id, final int progress) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared statement; it must be released afterwards so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    int _argIndex = 1;
    // Progress goes in slot 1 and id in slot 2 because that is their order in the SQL.
    _stmt.bindLong(_argIndex, progress);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded, so an unknown id simply updates nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, whether the update succeeded or threw.
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void update(final int id, final int progress, final int total) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate_1.acquire();
    int _argIndex = 1;
    // Slots follow the SQL: progress, then total, then id.
    _stmt.bindLong(_argIndex, progress);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, total);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // As with the two-argument form, a missing id changes no rows and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Handed back only after endTransaction, so the statement is never reused while still
      // running.
      __preparedStmtOfUpdate_1.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is the only placeholder in the delete.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Deleting an id with no row is not an error; zero rows are affected.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is available again even after a failure.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public PictureBookD findById(final int id) {
    final String _sql = "select * from  PictureBookD where id = ? ";
    // Borrows a reusable query object sized for one argument; it is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id fills the only placeholder.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read; a missing column
      // throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final PictureBookD _result;
      // Only the first row is read; no row gives null, which callers treat as not stored.
      if(_cursor.moveToFirst()) {
        _result = new PictureBookD();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        _result.setCover(_cursor.getString(_cursorIndexOfCover));
        _result.setModifyTime(_cursor.getString(_cursorIndexOfModifyTime));
        _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _result.setTotal(_cursor.getInt(_cursorIndexOfTotal));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and query object are freed even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PictureBookD> getAll() {
    final String _sql = "select * from PictureBookD ";
    // No arguments, so the query object is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      // Sized to the row count so the list does not grow while rows are added.
      final List<PictureBookD> _result = new ArrayList<PictureBookD>(_cursor.getCount());
      // moveToNext starts before the first row and visits each row once; an empty table yields an
      // empty list, not null.
      while(_cursor.moveToNext()) {
        final PictureBookD _item;
        _item = new PictureBookD();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        _item.setCover(_cursor.getString(_cursorIndexOfCover));
        _item.setModifyTime(_cursor.getString(_cursorIndexOfModifyTime));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item.setTotal(_cursor.getInt(_cursorIndexOfTotal));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object goes back for reuse after the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public int exists(final int id) {
    final String _sql = "select count(*) from PictureBookD where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // count(*) returns a single row whose column 0 holds the count; 0 is the fallback if no
        // row comes back.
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

  @Override
  public int unCompleteNum() {
    // Counts rows under 100 whatever progress holds, including raw file counts.
    final String _sql = "select count(*) from PictureBookD where progress < 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the count; with no matching rows it is 0.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally, as in the other reads, so the query object is returned even if
      // reading fails.
      _statement.release();
    }
  }
}
