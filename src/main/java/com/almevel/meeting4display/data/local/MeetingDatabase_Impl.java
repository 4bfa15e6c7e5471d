/*
 * Concrete Room database that builds the open helper, creates DAOs on demand, tracks table changes
 * and clears data. The helper's delegate creates the version 4 schema on a fresh install, drops
 * FTS sync triggers before migrating, then checks the result against the expected columns of
 * meeting and room. onOpen records the database and starts the invalidation tracker, so queries
 * observing meeting or room are notified after writes. The identity hash written into
 * room_master_table is passed to RoomOpenHelper, which compares the stored and expected values
 * when the database is opened.
 */
package com.almevel.meeting4display.data.local;

import android.database.Cursor;

import com.almevel.meeting4display.data.local.dao.MeetingDao;
import com.almevel.meeting4display.data.local.dao.MeetingDao_Impl;
import com.almevel.meeting4display.data.local.dao.RoomDao;
import com.almevel.meeting4display.data.local.dao.RoomDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MeetingDatabase_Impl extends MeetingDatabase {
  // Volatile so the unlocked first read in meetingDao sees an instance fully built by another
  // thread under the lock.
  private volatile MeetingDao _meetingDao;

  private volatile RoomDao _roomDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 4; it must equal the target of the highest migration, or an upgrade has no
    // path to follow.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Fresh-install schema: the composite key id, date_start, date_end matches the key built
        // by the 2→3 migration, and the boolean flags are stored as NOT NULL integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS `meeting` (`id` TEXT NOT NULL, `address` TEXT, `organizer_name` TEXT, `organizer_address` TEXT, `subject` TEXT, `meet_organizer` TEXT, `date_start` INTEGER NOT NULL, `date_end` INTEGER NOT NULL, `is_private` INTEGER NOT NULL, `is_confirmed` INTEGER NOT NULL, `is_current` INTEGER NOT NULL, `is_next` INTEGER NOT NULL, PRIMARY KEY(`id`, `date_start`, `date_end`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `room` (`address` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`address`))");
        // room_master_table holds a single row with id 42; INSERT OR REPLACE overwrites it rather
        // than adding a second row.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bc24daa0f50d2ce7c62153664cef9c75')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Destructive path: both tables and all their rows are dropped, then each registered
        // callback is told about it.
        db.execSQL("DROP TABLE IF EXISTS `meeting`");
        db.execSQL("DROP TABLE IF EXISTS `room`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker starts and the callbacks run, so both can already
        // use the open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Drop the FTS content sync triggers before migrating
        final List<String> _triggers = new ArrayList<String>();
        // Trigger names are collected first and the cursor is closed by try-with-resources before
        // any DROP, so sqlite_master is not changed while it is being read.
        try (Cursor _cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'")) {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        }
        for (String _triggerName : _triggers) {
          // Only triggers with this prefix are dropped; any other trigger survives the migration.
          if (_triggerName.startsWith("room_fts_content_sync_")) {
            db.execSQL("DROP TRIGGER IF EXISTS " + _triggerName);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Expected columns. TableInfo.Column takes name, type, not-null flag, primary key position
        // and default; the position is 1-based and 0 means not in the key. For example, date_start
        // at 2 and date_end at 3 put them after id in the key.
        final HashMap<String, TableInfo.Column> _columnsMeeting = new HashMap<String, TableInfo.Column>(12);
        _columnsMeeting.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeeting.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeeting.put("organizer_name", new TableInfo.Column("organizer_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeeting.put("organizer_address", new TableInfo.Column("organizer_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeeting.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeeting.put("meet_organizer", new TableInfo.Column("meet_organizer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeeting.put("date_start", new TableInfo.Column("date_start", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeeting.put("date_end", new TableInfo.Column("date_end", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeeting.put("is_private", new TableInfo.Column("is_private", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeeting.put("is_confirmed", new TableInfo.Column("is_confirmed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeeting.put("is_current", new TableInfo.Column("is_current", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeeting.put("is_next", new TableInfo.Column("is_next", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeeting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeeting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeeting = new TableInfo("meeting", _columnsMeeting, _foreignKeysMeeting, _indicesMeeting);
        final TableInfo _existingMeeting = TableInfo.read(db, "meeting");
        // Any difference in columns, types, nullability or key order yields a failed result that
        // includes both the expected and the found description; the meeting check runs first, so a
        // meeting mismatch is reported before room is checked.
        if (! _infoMeeting.equals(_existingMeeting)) {
          return new RoomOpenHelper.ValidationResult(false, "meeting(com.almevel.meeting4display.data.local.entity.MeetingEntity).\n"
                  + " Expected:\n" + _infoMeeting + "\n"
                  + " Found:\n" + _existingMeeting);
        }
        // Only reached when meeting matched; room is checked the same way.
        final HashMap<String, TableInfo.Column> _columnsRoom = new HashMap<String, TableInfo.Column>(2);
        _columnsRoom.put("address", new TableInfo.Column("address", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoom.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoom = new TableInfo("room", _columnsRoom, _foreignKeysRoom, _indicesRoom);
        final TableInfo _existingRoom = TableInfo.read(db, "room");
        if (! _infoRoom.equals(_existingRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "room(com.almevel.meeting4display.data.local.entity.RoomEntity).\n"
                  + " Expected:\n" + _infoRoom + "\n"
                  + " Found:\n" + _existingRoom);
        }
        // Both tables match, so the schema is accepted.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bc24daa0f50d2ce7c62153664cef9c75");
    // The helper uses the configured database name and factory; the callback built above connects
    // the delegate to open, create and migrate events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty maps: no FTS shadow tables and no views, so only meeting and room are watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "meeting","room");
  }

  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so either both tables end up empty or neither does.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `meeting`");
      _db.execSQL("DELETE FROM `room`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint runs after the transaction ends; VACUUM is skipped while an outer
      // transaction is still open, because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO lists the type converters it needs, keyed by its interface class.
    _typeConvertersMap.put(MeetingDao.class, MeetingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RoomDao.class, RoomDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations; every upgrade relies on hand-written migrations.
    return Arrays.asList();
  }

  @Override
  public MeetingDao meetingDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check under the lock stops two threads from both creating one.
    if (_meetingDao != null) {
      return _meetingDao;
    } else {
      synchronized(this) {
        if(_meetingDao == null) {
          _meetingDao = new MeetingDao_Impl(this);
        }
        return _meetingDao;
      }
    }
  }

  @Override
  public RoomDao roomDao() {
    // Same lazy, locked creation as meetingDao, guarded by the same monitor.
    if (_roomDao != null) {
      return _roomDao;
    } else {
      synchronized(this) {
        if(_roomDao == null) {
          _roomDao = new RoomDao_Impl(this);
        }
        return _roomDao;
      }
    }
  }
}
