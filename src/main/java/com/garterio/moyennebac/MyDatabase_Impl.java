/*
 * Opens the marks database through Room at schema version 5 and checks that its only table,
 * mark_table, matches the Mark entity. createOpenHelper wraps a RoomOpenHelper delegate that
 * creates, drops, validates and opens the table, and passes each of these events on to the
 * builder's callbacks. The invalidation tracker watches mark_table so that observed queries run
 * again after writes. clearAllTables empties the table off the main thread, and markDao builds one
 * DAO per database instance on first use.
 */
package com.garterio.moyennebac;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garterio.moyennebac.object.MarkDao;
import com.garterio.moyennebac.object.MarkDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyDatabase_Impl extends MyDatabase {
  // Volatile so that a DAO built by one thread in markDao is seen complete by the other threads.
  private volatile MarkDao _markDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 5 is the schema version Room records; the two identical strings after the delegate are the
    // identity hashes it stores in the database and compares each time the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns follow Mark's fields: int as INTEGER NOT NULL, double as REAL NOT NULL, String
        // as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mark_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classe` INTEGER NOT NULL, `score` REAL NOT NULL, `factor` REAL NOT NULL, `type` TEXT, `subjectName` TEXT, `bac` INTEGER NOT NULL)");
      }

      // Room calls this when it rebuilds the database from scratch; the callbacks then learn that
      // the stored marks are gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `mark_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs the builder's callbacks, so MyDatabase seeds the marks on the first creation.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in the base class's field first, so the tracker set-up and the
        // callbacks that follow already see an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected shape: the primitive fields are NOT NULL, the two TEXT columns may be null,
        // id alone sits at primary-key position 1, and there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsMarkTable = new HashMap<String, TableInfo.Column>(7);
        _columnsMarkTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkTable.put("classe", new TableInfo.Column("classe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkTable.put("score", new TableInfo.Column("score", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkTable.put("factor", new TableInfo.Column("factor", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkTable.put("subjectName", new TableInfo.Column("subjectName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkTable.put("bac", new TableInfo.Column("bac", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoMarkTable = new TableInfo("mark_table", _columnsMarkTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingMarkTable = TableInfo.read(_db, "mark_table");
        // Any difference, such as a changed column type or nullability, returns false with both
        // shapes in the message, and Room then refuses to open the database rather than read
        // mismatched rows.
        if (! _infoMarkTable.equals(_existingMarkTable)) {
          return new RoomOpenHelper.ValidationResult(false, "mark_table(com.garterio.moyennebac.object.Mark).\n Expected:\n" + _infoMarkTable + "\n Found:\n" + _existingMarkTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "80ae800e025f1ece5841a19eb51362d7", "80ae800e025f1ece5841a19eb51362d7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only mark_table is tracked: a write through Room to it marks LiveData queries on it as
    // stale, so they run again.
    return new InvalidationTracker(this, "mark_table");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Runs inside Room's transaction, so the tracker hears of the delete when the transaction
      // ends.
      _db.execSQL("DELETE FROM `mark_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the change into the main file and
      // VACUUM then shrinks that file; SQLite refuses VACUUM inside a transaction, hence the
      // inTransaction check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MarkDao markDao() {
    // Double-checked: the lock is taken only while no DAO exists, and the second check stops two
    // threads from each building one.
    if (_markDao != null) {
      return _markDao;
    } else {
      synchronized(this) {
        if(_markDao == null) {
          _markDao = new MarkDao_Impl(this);
        }
        return _markDao;
      }
    }
  }
}
