/*
 * Reads and writes Mark rows in the SQLite table mark_table through Room. The constructor builds
 * one statement adapter each for insert, delete and update. The write methods run that adapter
 * inside a single transaction. The read methods bind their arguments to a pooled query and return
 * LiveData that re-runs the query whenever mark_table is invalidated. Every read includes rows
 * whose bac is 0, whatever bac value is asked for.
 */
package com.garterio.moyennebac.object;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MarkDao_Impl implements MarkDao {
  // Database given by the caller; every adapter and query below runs against it, and its
  // invalidation tracker drives the LiveData reads.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Mark> __insertionAdapterOfMark;

  private final EntityDeletionOrUpdateAdapter<Mark> __deletionAdapterOfMark;

  private final EntityDeletionOrUpdateAdapter<Mark> __updateAdapterOfMark;

  public MarkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMark = new EntityInsertionAdapter<Mark>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Mark with id 0 does not store 0 as its id.
        // OR ABORT makes a constraint violation fail the statement and throw.
        return "INSERT OR ABORT INTO `mark_table` (`id`,`classe`,`score`,`factor`,`subjectName`,`type`,`bac`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mark value) {
        // Bind positions follow the column list of the query, from 1 for id to 7 for bac; the two
        // string fields are bound as SQL NULL when they are null.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getClasse());
        stmt.bindDouble(3, value.getScore());
        stmt.bindDouble(4, value.getFactor());
        if (value.getSubjectName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubjectName());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        stmt.bindLong(7, value.getBac());
      }
    };
    this.__deletionAdapterOfMark = new EntityDeletionOrUpdateAdapter<Mark>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so the other fields of the Mark passed in play no part in
        // the delete.
        return "DELETE FROM `mark_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mark value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMark = new EntityDeletionOrUpdateAdapter<Mark>(__db) {
      @Override
      public String createQuery() {
        // id appears both in SET and in WHERE, so the row is found by the Mark's id and that id is
        // written back unchanged.
        return "UPDATE OR ABORT `mark_table` SET `id` = ?,`classe` = ?,`score` = ?,`factor` = ?,`subjectName` = ?,`type` = ?,`bac` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mark value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getClasse());
        stmt.bindDouble(3, value.getScore());
        stmt.bindDouble(4, value.getFactor());
        if (value.getSubjectName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubjectName());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        stmt.bindLong(7, value.getBac());
        // Position 8 feeds the WHERE clause; an id that matches no row updates nothing and raises
        // no error.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public void insert(final Mark mark) {
    __db.assertNotSuspendingTransaction();
    // The transaction is marked successful only after the adapter returns; if the insert throws,
    // endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMark.insert(mark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Mark... marks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMark.insert(marks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Mark mark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is dropped here.
      __deletionAdapterOfMark.handle(mark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Mark mark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMark.handle(mark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Double> getMoyenne(final int bac) {
    // Weighted average: marks 12 (factor 2) and 15 (factor 1) give (24 + 15) / 3 = 13. With no
    // matching rows SUM yields NULL, and if the factors sum to 0 the division yields NULL, so the
    // result is null rather than 0.
    final String _sql = "SELECT SUM(score * factor) / sum(factor) FROM mark_table WHERE score IS NOT NULL AND (bac = 0 OR bac = ?)";
    // The statement comes from Room's shared pool; finalize below returns it once the callable is
    // garbage collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bac);
    // The callable runs again each time mark_table is invalidated; false means the query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"mark_table"}, false, new Callable<Double>() {
      @Override
      public Double call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Double _result;
          // An aggregate query always returns one row, so the no-row branch only guards; a NULL
          // average is passed on as null.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getDouble(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Double> getMoyenneByClasse(int classe, final int bac) {
    // Same weighted average restricted to one classe; this query, unlike getMoyenne, has no score
    // IS NOT NULL condition.
    final String _sql = "SELECT SUM(score * factor) / sum(factor) FROM mark_table WHERE classe =? AND (bac = 0 OR bac = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classe);
    _argIndex = 2;
    _statement.bindLong(_argIndex, bac);
    return __db.getInvalidationTracker().createLiveData(new String[]{"mark_table"}, false, new Callable<Double>() {
      @Override
      public Double call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Double _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getDouble(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Mark>> getAllMarksByClasse(int classe, final int bac) {
    final String _sql = "SELECT * FROM mark_table WHERE classe = ? AND (bac = 0 OR bac = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classe);
    _argIndex = 2;
    _statement.bindLong(_argIndex, bac);
    return __db.getInvalidationTracker().createLiveData(new String[]{"mark_table"}, false, new Callable<List<Mark>>() {
      @Override
      public List<Mark> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once by name before the loop; getColumnIndexOrThrow
          // throws if the result lacks a column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClasse = CursorUtil.getColumnIndexOrThrow(_cursor, "classe");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "factor");
          final int _cursorIndexOfSubjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectName");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfBac = CursorUtil.getColumnIndexOrThrow(_cursor, "bac");
          final List<Mark> _result = new ArrayList<Mark>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpClasse;
            _tmpClasse = _cursor.getInt(_cursorIndexOfClasse);
            final double _tmpScore;
            _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            final double _tmpFactor;
            _tmpFactor = _cursor.getDouble(_cursorIndexOfFactor);
            final String _tmpSubjectName;
            _tmpSubjectName = _cursor.getString(_cursorIndexOfSubjectName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpBac;
            _tmpBac = _cursor.getInt(_cursorIndexOfBac);
            final Mark _item;
            // The constructor takes no id, so the id is read separately and set afterwards; a NULL
            // text column comes back from getString as null.
            _item = new Mark(_tmpBac,_tmpType,_tmpSubjectName,_tmpClasse,_tmpScore,_tmpFactor);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
