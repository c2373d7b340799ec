/*
 * Builds and checks the SQLite database holding the single unit_types table, and hands out the DAO
 * that works on it. createOpenHelper wires a RoomOpenHelper delegate whose callbacks create the
 * table on first open, drop it on destructive migration, validate its columns against the expected
 * layout and set up the invalidation tracker on open. The tracker created here watches unit_types,
 * which lets the DAO's LiveData queries refresh after writes. clearAllTables empties the table and
 * compacts the file, and unitDao lazily creates one shared UnitsDAO_Impl.
 */
package com.obsalix.simpleunitconverter.database;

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

public final class UnitsDatabase_Impl extends UnitsDatabase {
    /**
     * Declared volatile so that the unlocked first check in unitDao sees a fully built instance
     * published by another thread.
     */
    private volatile UnitsDAO _unitsDAO;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Schema version 1. The first hash string passed at the end of this call must equal the
        // one createAllTables writes to room_master_table, or the identity check fails when an
        // existing file is opened.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {

            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Every column is NOT NULL, so SQLite rejects any row whose text fields the DAO
                // binds as null.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `unit_types` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `listName` TEXT NOT NULL, `icon` TEXT NOT NULL, `category` TEXT NOT NULL, `isFavourite` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '60c9b166129c536518e33fbb1ef57772')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs on destructive migration: only unit_types is dropped, and then each
                // registered callback is told so it can react to the lost data.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `unit_types`");
                if (UnitsDatabase_Impl.this.mCallbacks != null) {
                    int size = UnitsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        UnitsDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (UnitsDatabase_Impl.this.mCallbacks != null) {
                    int size = UnitsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        UnitsDatabase_Impl.this.mCallbacks.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase and the invalidation tracker are set before the callbacks run, so a
                // callback that queries or observes through this database already has a working
                // tracker.
                UnitsDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                UnitsDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (UnitsDatabase_Impl.this.mCallbacks != null) {
                    int size = UnitsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        UnitsDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap<String, TableInfo.Column> columns = new HashMap<>(6);
                // The fourth argument is the primary-key position: 1 for id and 0 for every other
                // column, matching PRIMARY KEY(id) in createAllTables.
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                columns.put("listName", new TableInfo.Column("listName", "TEXT", true, 0, null, 1));
                columns.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
                columns.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
                columns.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(0);
                TableInfo expected = new TableInfo("unit_types", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(supportSQLiteDatabase, "unit_types");
                // Any difference between the expected and the existing table fails validation, and
                // the message prints both layouts so the mismatch can be traced.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "unit_types(com.obsalix.simpleunitconverter.database.UnitTypeItem).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "60c9b166129c536518e33fbb1ef57772", "22de82fd6dd3b96e87a177fa7fc57d40");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name);
        builder.callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views; unit_types is the only table observed, and it
        // matches the table name the DAO's LiveData queries register.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "unit_types");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the delete and the VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `unit_types`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so the WAL is checkpointed even after a failed delete; VACUUM is
            // skipped while an outer transaction is still open, because SQLite cannot vacuum
            // inside one.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public UnitsDAO unitDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two threads from each creating a DAO.
        if (this._unitsDAO != null) {
            return this._unitsDAO;
        }
        synchronized (this) {
            if (this._unitsDAO == null) {
                this._unitsDAO = new UnitsDAO_Impl(this);
            }
            return this._unitsDAO;
        }
    }
}
