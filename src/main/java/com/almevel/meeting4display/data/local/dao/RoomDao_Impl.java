/*
 * Implements RoomDao on a RoomDatabase for the room table, whose rows hold an address and a name.
 * Saves use one INSERT OR REPLACE adapter for either a single room or a list. Clearing uses a
 * shared DELETE that removes every row. Each of these writes runs in its own transaction. Both
 * reads return LiveData tied to the room table, so observers get a new result after a change to
 * that table: either all rooms as a list, or the row that matches one address.
 */
package com.almevel.meeting4display.data.local.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.almevel.meeting4display.data.local.entity.RoomEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDao_Impl implements RoomDao {
  private final RoomDatabase __db;

  // Binds the address to placeholder 1 and the name to placeholder 2, following the column list of
  // the INSERT; a conflicting row is replaced.
  private final EntityInsertionAdapter<RoomEntity> __insertionAdapterOfRoomEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRooms;

  public RoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomEntity = new EntityInsertionAdapter<RoomEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `room` (`address`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomEntity value) {
        // Null fields are bound as SQL NULL, because bindString cannot be given a null value.
        if (value.getAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAddress());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__preparedStmtOfDeleteRooms = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM room";
        return _query;
      }
    };
  }

  // Empty, since no method here calls a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteRooms() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRooms.acquire();
    // Removes every room in one transaction. On failure endTransaction rolls the delete back, and
    // the statement is still released in finally.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRooms.release(_stmt);
    }
  }

  @Override
  public LiveData<List<RoomEntity>> getAllRooms() {
    final String _sql = "SELECT * FROM room";
    // The query has no placeholders, so nothing needs to be bound before it is observed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs call after each change to the room table, and keeps the statement until the callable
    // is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"room"}, new Callable<List<RoomEntity>>() {
      @Override
      public List<RoomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // An empty table yields an empty list.
          final List<RoomEntity> _result = new ArrayList<RoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomEntity _item;
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            // Each row is built through the RoomEntity constructor, with the address first and
            // then the name.
            _item = new RoomEntity(_tmpAddress,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<RoomEntity> getRoom(String address) {
    final String _sql = "SELECT * FROM room WHERE address = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null address binds NULL, which matches no row, so the LiveData then emits null.
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"room"}, new Callable<RoomEntity>() {
      @Override
      public RoomEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final RoomEntity _result;
          // Only the first row is mapped. When no row matches, the result is null, so observers
          // must handle a null value.
          if(_cursor.moveToFirst()) {
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result = new RoomEntity(_tmpAddress,_tmpName);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Released only when the callable is finalized, because every refresh reuses the bound
        // statement.
        _statement.release();
      }
    });
  }

  @Override
  public void saveRoom(RoomEntity room) {
    __db.assertNotSuspendingTransaction();
    // Saves one room in its own transaction; a conflicting stored row is replaced.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomEntity.insert(room);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveRooms(List<RoomEntity> rooms) {
    __db.assertNotSuspendingTransaction();
    // Saves all rooms in a single transaction, so a failure partway through leaves none of the
    // list stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomEntity.insert(rooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
