/*
 * Stores and reads log rows in the log table through Room. The constructor builds two reusable
 * pieces bound to one RoomDatabase: an insertion adapter that maps each LogEntity onto an
 * eight-parameter INSERT OR REPLACE, and a shared DELETE statement. insert and deleteAll do their
 * work inside a database transaction. getAll runs one query, rebuilds each row into a LogEntity
 * and returns the rows newest first. Every method asserts it is not inside a suspending
 * transaction before it touches the database.
 */
package com.qualania.algo.db.log;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogDaoImpl implements LogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LogEntity> __insertionAdapterOfLogEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LogDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // The adapter is created once and reused by every insert call. Its query uses OR REPLACE, so a
    // row that breaks a uniqueness constraint replaces the stored row instead of aborting the
    // insert.
    this.__insertionAdapterOfLogEntity = new EntityInsertionAdapter<LogEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `log` (`routine_id`,`routine_title`,`task_id`,`task_type`,`task_behavior_type`,`task_sub_type`,`task_state`,`timestamp`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Binds parameters 1 to 7 from the string getters in column order and turns a null string
      // into SQL NULL. For example, an entity whose task sub type is null gets NULL at parameter
      // 6. The order must match the column list in createQuery.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final LogEntity entity) {
        if (entity.getRoutineId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getRoutineId());
        }
        if (entity.getRoutineTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRoutineTitle());
        }
        if (entity.getTaskId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTaskId());
        }
        if (entity.getTaskType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTaskType());
        }
        if (entity.getTaskBehaviorType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTaskBehaviorType());
        }
        if (entity.getTaskSubType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTaskSubType());
        }
        if (entity.getTaskState() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTaskState());
        }
        // The timestamp is a primitive long, so it is bound directly without a null check.
        statement.bindLong(8, entity.getTimestamp());
      }
    };
    // The statement is compiled once and handed out through acquire and release, so repeated
    // deleteAll calls can reuse it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM log";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed because every column maps to a String or a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final LogEntity... data) {
    __db.assertNotSuspendingTransaction();
    // All entities passed in one call share a transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogEntity.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction, in
    // the finally block, so it is handed back even when the delete throws.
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
  public List<LogEntity> getAll() {
    final String _sql = "SELECT * FROM log ORDER BY timestamp DESC";
    // The query has no bind arguments, hence the zero count. The query object is released in the
    // finally block together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws here
      // rather than letting the loop read a wrong index.
      final int _cursorIndexOfRoutineId = CursorUtil.getColumnIndexOrThrow(_cursor, "routine_id");
      final int _cursorIndexOfRoutineTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "routine_title");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
      final int _cursorIndexOfTaskBehaviorType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_behavior_type");
      final int _cursorIndexOfTaskSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_sub_type");
      final int _cursorIndexOfTaskState = CursorUtil.getColumnIndexOrThrow(_cursor, "task_state");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // The list is sized to the row count up front. An empty table yields an empty list, not
      // null.
      final List<LogEntity> _result = new ArrayList<LogEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LogEntity _item;
        final String _tmpRoutineId;
        // Each text column is checked for NULL so that stored nulls come back as null strings,
        // mirroring how bind wrote them.
        if (_cursor.isNull(_cursorIndexOfRoutineId)) {
          _tmpRoutineId = null;
        } else {
          _tmpRoutineId = _cursor.getString(_cursorIndexOfRoutineId);
        }
        final String _tmpRoutineTitle;
        if (_cursor.isNull(_cursorIndexOfRoutineTitle)) {
          _tmpRoutineTitle = null;
        } else {
          _tmpRoutineTitle = _cursor.getString(_cursorIndexOfRoutineTitle);
        }
        final String _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        final String _tmpTaskType;
        if (_cursor.isNull(_cursorIndexOfTaskType)) {
          _tmpTaskType = null;
        } else {
          _tmpTaskType = _cursor.getString(_cursorIndexOfTaskType);
        }
        final String _tmpTaskBehaviorType;
        if (_cursor.isNull(_cursorIndexOfTaskBehaviorType)) {
          _tmpTaskBehaviorType = null;
        } else {
          _tmpTaskBehaviorType = _cursor.getString(_cursorIndexOfTaskBehaviorType);
        }
        final String _tmpTaskSubType;
        if (_cursor.isNull(_cursorIndexOfTaskSubType)) {
          _tmpTaskSubType = null;
        } else {
          _tmpTaskSubType = _cursor.getString(_cursorIndexOfTaskSubType);
        }
        final String _tmpTaskState;
        if (_cursor.isNull(_cursorIndexOfTaskState)) {
          _tmpTaskState = null;
        } else {
          _tmpTaskState = _cursor.getString(_cursorIndexOfTaskState);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        // The constructor arguments follow the same column order used when binding.
        _item = new LogEntity(_tmpRoutineId,_tmpRoutineTitle,_tmpTaskId,_tmpTaskType,_tmpTaskBehaviorType,_tmpTaskSubType,_tmpTaskState,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
