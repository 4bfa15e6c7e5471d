/*
 * Room database definition exposing the meeting and room DAOs, plus three hand-written migrations
 * that each move the schema up one version, from 1 to 4. Steps 1→2 and 2→3 rebuild tables by
 * creating a _tmp copy, copying rows, dropping the old table and renaming the copy, because SQLite
 * cannot change column constraints or a primary key in place. Step 3→4 only appends columns. An
 * old database reaches version 4 by running the steps in sequence.
 */
package com.almevel.meeting4display.data.local;

import android.util.Log;

import androidx.room.RoomDatabase;

import com.almevel.meeting4display.data.local.dao.MeetingDao;
import com.almevel.meeting4display.data.local.dao.RoomDao;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class MeetingDatabase extends RoomDatabase {

    public abstract MeetingDao meetingDao();

    public abstract RoomDao roomDao();


    /// ----------------- migration -------------------------


    private static final String TAG = "MeetingDatabase";

    /**
     * Table names shared by all migration SQL; they must match the table names the entities map
     * to.
     */
    private static final String TABLE_NAME_MEETING = "meeting";
    private static final String TABLE_NAME_ROOM = "room";

    /**
     * Version 1 to 2: meeting gets id as its sole primary key with nullable dates, and room gets
     * address as its primary key. INSERT ... SELECT * copies by column position, so the old table
     * must have exactly these columns in this order, or the statement fails and the migration
     * aborts.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Create the new table
            Log.d(TAG, "[DATABASE] MeetingDatabase::" + "MIGRATION_1_2" + " create " +
                    TABLE_NAME_MEETING + "_tmp");
            // IF NOT EXISTS means a leftover meeting_tmp is reused with whatever shape it already
            // has instead of being recreated.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `" + TABLE_NAME_MEETING + "_tmp" + "` (" +
                    "`id` TEXT NOT NULL, " +
                    "`address` TEXT, " +
                    "`organizer_name` TEXT, " +
                    "`subject` TEXT, " +
                    "`meet_organizer` TEXT, " +
                    "`date_start` INTEGER, " +
                    "`date_end` INTEGER, " +
                    "`is_private` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`id`))");

            // Copy the data
            database.execSQL(
                    "INSERT INTO " + TABLE_NAME_MEETING + "_tmp" +
                            " SELECT * " +
                            " FROM " + TABLE_NAME_MEETING);
            // Remove the old table
            database.execSQL("DROP TABLE " + TABLE_NAME_MEETING);
            // Change the table name to the correct one
            database.execSQL("ALTER TABLE " + TABLE_NAME_MEETING + "_tmp" + " RENAME TO " +
                    TABLE_NAME_MEETING);

            // second part : table room

            Log.d(TAG, "[DATABASE] MeetingDatabase::" + "MIGRATION_1_2" + " create " +
                    TABLE_NAME_ROOM + "_tmp");
            // address is NOT NULL and the primary key here, so an old row with a null or duplicate
            // address makes the following copy fail.
            database.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE_NAME_ROOM + "_tmp" + "` (" +
                    "`address` TEXT NOT NULL, " +
                    "`name` TEXT, " +
                    "PRIMARY KEY(`address`))");
            Log.d(TAG, "[DATABASE] MeetingDatabase::" + "MIGRATION_1_2" + " Copy the data");
            database.execSQL(
                    "INSERT INTO " + TABLE_NAME_ROOM + "_tmp" +
                            " SELECT *" +
                            " FROM " + TABLE_NAME_ROOM);
            Log.d(TAG, "[DATABASE] MeetingDatabase::" + "MIGRATION_1_2 "
                    + " Remove the old table");
            // The old table is dropped before the rename, since renaming onto an existing table
            // name fails.
            database.execSQL("DROP TABLE " + TABLE_NAME_ROOM);
            Log.d(TAG, "[DATABASE] MeetingDatabase::" + "MIGRATION_1_2 "
                    + " Change the table name to the correct one");
            database.execSQL("ALTER TABLE " + TABLE_NAME_ROOM + "_tmp" + " RENAME TO " +
                    TABLE_NAME_ROOM);
        }
    };

    /**
     * Version 2 to 3: date_start and date_end become NOT NULL and join id in a composite primary
     * key, so one id may now appear once per time range. For example, rows (a, 100, 200) and (a,
     * 300, 400) can both exist. Old rows with a null date make the copy fail.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Create the new table
            Log.d(TAG, "[DATABASE] MeetingDatabase::" + "MIGRATION_2_3" + " create " +
                    TABLE_NAME_MEETING + "_tmp");
            // Same rebuild pattern as the previous step; only the meeting table changes, room is
            // left as is.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `" + TABLE_NAME_MEETING + "_tmp" + "` (" +
                    "`id` TEXT NOT NULL, " +
                    "`address` TEXT, " +
                    "`organizer_name` TEXT, " +
                    "`subject` TEXT, " +
                    "`meet_organizer` TEXT, " +
                    "`date_start` INTEGER NOT NULL, " +
                    "`date_end` INTEGER NOT NULL, " +
                    "`is_private` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`id`,`date_start`,`date_end`))");


            // Copy the data
            database.execSQL(
                    "INSERT INTO " + TABLE_NAME_MEETING + "_tmp" +
                            " SELECT * " +
                            " FROM " + TABLE_NAME_MEETING);
            // Remove the old table
            database.execSQL("DROP TABLE " + TABLE_NAME_MEETING);
            // Change the table name to the correct one
            database.execSQL("ALTER TABLE " + TABLE_NAME_MEETING + "_tmp" + " RENAME TO " +
                    TABLE_NAME_MEETING);


        }
    };

    /**
     * Version 3 to 4: adds the is_current and is_next flag columns in place, without a rebuild;
     * every existing row gets 0 in both.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite requires a non-null default when adding a NOT NULL column
            database.execSQL("ALTER TABLE " + TABLE_NAME_MEETING + " ADD COLUMN "
                    + "is_current" + " INTEGER NOT NULL DEFAULT 0");
            // SQLite's ALTER TABLE adds one column per statement, so each flag needs its own call.
            database.execSQL("ALTER TABLE " + TABLE_NAME_MEETING + " ADD COLUMN "
                    + "is_next" + " INTEGER NOT NULL DEFAULT 0");
        }
    };

}
