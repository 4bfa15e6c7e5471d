/*
 * Implements MeetingDao on a RoomDatabase. Meetings are written as rows of the meeting table,
 * deleted by id together with their exact start and end, and read back for one room address over a
 * time window. Writes go through an insertion adapter and a shared delete statement, both built
 * once in the constructor, and each write runs in its own transaction. Dates cross into the
 * database as Long timestamps through DateTypeConverter, and booleans as 1 or 0. Reads come in two
 * forms over the same SQL: a LiveData that re-runs when the meeting table changes, and a blocking
 * list for direct callers.
 */
package com.almevel.meeting4display.data.local.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.almevel.meeting4display.data.local.DateTypeConverter;
import com.almevel.meeting4display.data.local.entity.MeetingEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MeetingDao_Impl implements MeetingDao {
  // Database that every statement and transaction in this class runs against; the insertion
  // adapter and the delete statement share it.
  private final RoomDatabase __db;

  // Built once, it binds each MeetingEntity to the twelve placeholders of an INSERT OR REPLACE, so
  // a row that conflicts with one already stored replaces it instead of failing.
  private final EntityInsertionAdapter<MeetingEntity> __insertionAdapterOfMeetingEntity;

  // Reusable DELETE statement; every acquire must be paired with a release so that later calls can
  // reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMeeting;

  public MeetingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeetingEntity = new EntityInsertionAdapter<MeetingEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indexes used in bind: id is 1, address is 2,
        // and so on up to is_next at 12. Changing one list without the other shifts values into
        // the wrong columns.
        return "INSERT OR REPLACE INTO `meeting` (`id`,`address`,`organizer_name`,`organizer_address`,`subject`,`meet_organizer`,`date_start`,`date_end`,`is_private`,`is_confirmed`,`is_current`,`is_next`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeetingEntity value) {
        // Nullable text fields are bound as SQL NULL explicitly, because bindString cannot be
        // given a null value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        if (value.getOrganizerName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrganizerName());
        }
        if (value.getOrganizerAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOrganizerAddress());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubject());
        }
        if (value.getMeetOrganizer() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMeetOrganizer());
        }
        // Start and end are stored as Long timestamps from DateTypeConverter. When the converter
        // yields null the column gets NULL, and such a row can never satisfy the date comparisons
        // in the day query.
        final Long _tmp = DateTypeConverter.dateToTimestamp(value.getStart());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Long _tmp_1 = DateTypeConverter.dateToTimestamp(value.getEnd());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        // Booleans are stored as 1 or 0, and the reads below test for non-zero, so true
        // round-trips as true.
        final int _tmp_2 = value.isPrivate() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3 = value.isConfirmed() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        final int _tmp_4 = value.isCurrent() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
        final int _tmp_5 = value.isNext() ? 1 : 0;
        stmt.bindLong(12, _tmp_5);
      }
    };
    this.__preparedStmtOfDeleteMeeting = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only on an exact match of the id and both timestamps, so a meeting whose start
        // or end differs from the values passed here stays in the table.
        final String _query = "DELETE FROM meeting WHERE id = ?  AND date_start = ?  AND date_end = ?";
        return _query;
      }
    };
  }

  // Empty because DateTypeConverter is called through static methods here, so no converter
  // instance has to be supplied.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteMeeting(String meetingId, Date start, Date end) {
    // Checks that no suspending transaction is open before this blocking write starts.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMeeting.acquire();
    // Placeholders are bound in query order: 1 is the id, 2 is the start timestamp and 3 is the
    // end timestamp.
    int _argIndex = 1;
    if (meetingId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, meetingId);
    }
    _argIndex = 2;
    final Long _tmp = DateTypeConverter.dateToTimestamp(start);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    final Long _tmp_1 = DateTypeConverter.dateToTimestamp(end);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp_1);
    }
    // The delete runs in its own transaction. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement can be reused even after a failed delete; the
      // number of deleted rows is not returned.
      __preparedStmtOfDeleteMeeting.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MeetingEntity>> getAllMeetingsByDay(String email, Date from, Date to) {
    // A meeting is returned when it overlaps the window, that is, when it starts before to and
    // ends after from. With from 09:00 and to 18:00, a meeting from 08:30 to 09:30 matches (08:30
    // < 18:00 and 09:30 > 09:00). A meeting ending exactly at 09:00 does not, because both tests
    // are strict.
    final String _sql = "SELECT * FROM meeting WHERE (address = ?)  AND (date_start < ?)  AND (date_end > ? )  ORDER BY date_start";
    // Three placeholders: the address, then the to timestamp, then the from timestamp.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null email binds NULL, and address = NULL is never true in SQL, so the result is then an
    // empty list.
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    // Index 2 takes to and index 3 takes from. This follows where date_start < ? and date_end > ?
    // sit in the SQL, not the order of the method parameters.
    _argIndex = 2;
    final Long _tmp = DateTypeConverter.dateToTimestamp(to);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    final Long _tmp_1 = DateTypeConverter.dateToTimestamp(from);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // The LiveData is tied to the meeting table: each change to that table through this database
    // re-runs call and delivers a fresh list to observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"meeting"}, new Callable<List<MeetingEntity>>() {
      @Override
      public List<MeetingEntity> call() throws Exception {
        // The same bound statement is queried again on every refresh, so it has to stay acquired
        // for as long as the LiveData lives.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter; a
          // missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfOrganizerName = CursorUtil.getColumnIndexOrThrow(_cursor, "organizer_name");
          final int _cursorIndexOfOrganizerAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "organizer_address");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfMeetOrganizer = CursorUtil.getColumnIndexOrThrow(_cursor, "meet_organizer");
          final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "date_start");
          final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_end");
          final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_private");
          final int _cursorIndexOfConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_confirmed");
          final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_current");
          final int _cursorIndexOfNext = CursorUtil.getColumnIndexOrThrow(_cursor, "is_next");
          // getCount only sizes the list. When no rows match, the result is an empty list, not
          // null.
          final List<MeetingEntity> _result = new ArrayList<MeetingEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MeetingEntity _item;
            _item = new MeetingEntity();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            _item.setAddress(_tmpAddress);
            final String _tmpOrganizerName;
            if (_cursor.isNull(_cursorIndexOfOrganizerName)) {
              _tmpOrganizerName = null;
            } else {
              _tmpOrganizerName = _cursor.getString(_cursorIndexOfOrganizerName);
            }
            _item.setOrganizerName(_tmpOrganizerName);
            final String _tmpOrganizerAddress;
            if (_cursor.isNull(_cursorIndexOfOrganizerAddress)) {
              _tmpOrganizerAddress = null;
            } else {
              _tmpOrganizerAddress = _cursor.getString(_cursorIndexOfOrganizerAddress);
            }
            _item.setOrganizerAddress(_tmpOrganizerAddress);
            final String _tmpSubject;
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            }
            _item.setSubject(_tmpSubject);
            final String _tmpMeetOrganizer;
            if (_cursor.isNull(_cursorIndexOfMeetOrganizer)) {
              _tmpMeetOrganizer = null;
            } else {
              _tmpMeetOrganizer = _cursor.getString(_cursorIndexOfMeetOrganizer);
            }
            _item.setMeetOrganizer(_tmpMeetOrganizer);
            final Date _tmpStart;
            // A NULL timestamp reaches DateTypeConverter as null instead of being read as 0 by
            // getLong.
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStart)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStart);
            }
            _tmpStart = DateTypeConverter.fromTimestamp(_tmp);
            _item.setStart(_tmpStart);
            final Date _tmpEnd;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEnd)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEnd);
            }
            _tmpEnd = DateTypeConverter.fromTimestamp(_tmp_1);
            _item.setEnd(_tmpEnd);
            final boolean _tmpPrivate;
            final int _tmp_2;
            // Flags are read as integers, and any non-zero value counts as true.
            _tmp_2 = _cursor.getInt(_cursorIndexOfPrivate);
            _tmpPrivate = _tmp_2 != 0;
            _item.setPrivate(_tmpPrivate);
            final boolean _tmpConfirmed;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfConfirmed);
            _tmpConfirmed = _tmp_3 != 0;
            _item.setConfirmed(_tmpConfirmed);
            final boolean _tmpCurrent;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfCurrent);
            _tmpCurrent = _tmp_4 != 0;
            _item.setCurrent(_tmpCurrent);
            final boolean _tmpNext;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfNext);
            _tmpNext = _tmp_5 != 0;
            _item.setNext(_tmpNext);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each refresh, while the statement is kept for the next one.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement is released only when this callable is finalized, because every refresh
        // reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public List<MeetingEntity> getAllMeetingsByDayList(String email, Date from, Date to) {
    // Same SQL and bindings as getAllMeetingsByDay, but the query runs once on the calling thread
    // and the list is returned directly.
    final String _sql = "SELECT * FROM meeting WHERE (address = ?)  AND (date_start < ?)  AND (date_end > ? )  ORDER BY date_start";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    _argIndex = 2;
    final Long _tmp = DateTypeConverter.dateToTimestamp(to);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    final Long _tmp_1 = DateTypeConverter.dateToTimestamp(from);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // Checks that no suspending transaction is open before this blocking read.
    __db.assertNotSuspendingTransaction();
    // This read does not go through the invalidation tracker, so later changes to the table do not
    // reach the returned list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfOrganizerName = CursorUtil.getColumnIndexOrThrow(_cursor, "organizer_name");
      final int _cursorIndexOfOrganizerAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "organizer_address");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfMeetOrganizer = CursorUtil.getColumnIndexOrThrow(_cursor, "meet_organizer");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "date_start");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_end");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_private");
      final int _cursorIndexOfConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_confirmed");
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_current");
      final int _cursorIndexOfNext = CursorUtil.getColumnIndexOrThrow(_cursor, "is_next");
      final List<MeetingEntity> _result = new ArrayList<MeetingEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MeetingEntity _item;
        _item = new MeetingEntity();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _item.setAddress(_tmpAddress);
        final String _tmpOrganizerName;
        if (_cursor.isNull(_cursorIndexOfOrganizerName)) {
          _tmpOrganizerName = null;
        } else {
          _tmpOrganizerName = _cursor.getString(_cursorIndexOfOrganizerName);
        }
        _item.setOrganizerName(_tmpOrganizerName);
        final String _tmpOrganizerAddress;
        if (_cursor.isNull(_cursorIndexOfOrganizerAddress)) {
          _tmpOrganizerAddress = null;
        } else {
          _tmpOrganizerAddress = _cursor.getString(_cursorIndexOfOrganizerAddress);
        }
        _item.setOrganizerAddress(_tmpOrganizerAddress);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        _item.setSubject(_tmpSubject);
        final String _tmpMeetOrganizer;
        if (_cursor.isNull(_cursorIndexOfMeetOrganizer)) {
          _tmpMeetOrganizer = null;
        } else {
          _tmpMeetOrganizer = _cursor.getString(_cursorIndexOfMeetOrganizer);
        }
        _item.setMeetOrganizer(_tmpMeetOrganizer);
        final Date _tmpStart;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStart)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStart);
        }
        _tmpStart = DateTypeConverter.fromTimestamp(_tmp_2);
        _item.setStart(_tmpStart);
        final Date _tmpEnd;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEnd)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEnd);
        }
        _tmpEnd = DateTypeConverter.fromTimestamp(_tmp_3);
        _item.setEnd(_tmpEnd);
        final boolean _tmpPrivate;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpPrivate = _tmp_4 != 0;
        _item.setPrivate(_tmpPrivate);
        final boolean _tmpConfirmed;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfConfirmed);
        _tmpConfirmed = _tmp_5 != 0;
        _item.setConfirmed(_tmpConfirmed);
        final boolean _tmpCurrent;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfCurrent);
        _tmpCurrent = _tmp_6 != 0;
        _item.setCurrent(_tmpCurrent);
        final boolean _tmpNext;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfNext);
        _tmpNext = _tmp_7 != 0;
        _item.setNext(_tmpNext);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike in the LiveData form, the statement is released as soon as this single read ends,
      // even when mapping a row throws.
      _statement.release();
    }
  }

  @Override
  public void saveMeetings(List<MeetingEntity> meetings) {
    __db.assertNotSuspendingTransaction();
    // All meetings in the list are inserted in one transaction; if any insert throws, none of them
    // are kept.
    __db.beginTransaction();
    try {
      // Conflicting rows are replaced, so saving a meeting that conflicts with a stored one
      // overwrites the stored one; an empty list writes nothing.
      __insertionAdapterOfMeetingEntity.insert(meetings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
