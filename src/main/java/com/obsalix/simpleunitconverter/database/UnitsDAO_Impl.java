/*
 * Reads and writes rows of the unit_types table as UnitTypeItem objects through a RoomDatabase.
 * Two statement adapters built in the constructor bind an item's six fields into an INSERT or an
 * UPDATE. insertUnitType and updateUnitType run those adapters inside a transaction through
 * CoroutinesRoom, so callers suspend rather than block. The two queries return LiveData from the
 * database's invalidation tracker, so their Callable runs again and emits a fresh list whenever
 * unit_types is written, including by the write methods here. Each row is mapped back by column
 * name into a new UnitTypeItem, with the 0/1 isFavourite column turned into a boolean.
 */
package com.obsalix.simpleunitconverter.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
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

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class UnitsDAO_Impl implements UnitsDAO {
    /**
     * Shared by every method here: it supplies the transactions, the adapters' statements and the
     * invalidation tracker that drives both LiveData queries.
     */
    private final RoomDatabase __db;

    /**
     * Reuses one compiled INSERT for each call; bind fills its six parameters in the column order
     * given by createQuery.
     */
    private final EntityInsertionAdapter<UnitTypeItem> __insertionAdapterOfUnitTypeItem;

    private final EntityDeletionOrUpdateAdapter<UnitTypeItem> __updateAdapterOfUnitTypeItem;


    public UnitsDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUnitTypeItem = new EntityInsertionAdapter<UnitTypeItem>(__db) {

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, UnitTypeItem unitTypeItem) {
                // Parameter positions 1-6 follow the column list in createQuery, so reordering
                // either side alone would put values in the wrong columns.
                supportSQLiteStatement.bindLong(1, unitTypeItem.getId());
                // A missing text field is bound as NULL, but the table declares name, listName,
                // icon and category NOT NULL, so SQLite rejects such a row instead of storing it.
                if (unitTypeItem.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, unitTypeItem.getName());
                }
                if (unitTypeItem.getListName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, unitTypeItem.getListName());
                }
                if (unitTypeItem.getIcon() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, unitTypeItem.getIcon());
                }
                if (unitTypeItem.getCategory() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, unitTypeItem.getCategory());
                }
                // SQLite has no boolean type, so true is stored as 1 and false as 0; the queries
                // below read the column back with != 0.
                supportSQLiteStatement.bindLong(6, unitTypeItem.isFavourite() ? 1 : 0);
            }

            @Override
            public String createQuery() {
                // With OR ABORT, inserting an id that already exists violates the primary key, so
                // the statement fails and the surrounding transaction rolls back instead of
                // replacing the row.
                return "INSERT OR ABORT INTO `unit_types` (`id`,`name`,`listName`,`icon`,`category`,`isFavourite`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.__updateAdapterOfUnitTypeItem = new EntityDeletionOrUpdateAdapter<UnitTypeItem>(__db) {

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, UnitTypeItem unitTypeItem) {
                supportSQLiteStatement.bindLong(1, unitTypeItem.getId());
                if (unitTypeItem.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, unitTypeItem.getName());
                }
                if (unitTypeItem.getListName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, unitTypeItem.getListName());
                }
                if (unitTypeItem.getIcon() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, unitTypeItem.getIcon());
                }
                if (unitTypeItem.getCategory() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, unitTypeItem.getCategory());
                }
                supportSQLiteStatement.bindLong(6, unitTypeItem.isFavourite() ? 1 : 0);
                // The id is bound again for the WHERE clause
                supportSQLiteStatement.bindLong(7, unitTypeItem.getId());
            }

            @Override
            public String createQuery() {
                // The row is matched by id only; if no row has that id nothing changes, and the
                // caller is not told because updateUnitType discards the affected-row count.
                return "UPDATE OR ABORT `unit_types` SET `id` = ?,`name` = ?,`listName` = ?,`icon` = ?,`category` = ?,`isFavourite` = ? WHERE `id` = ?";
            }
        };
    }

    /**
     * Takes a Continuation and returns Object, which is the Kotlin suspend calling convention;
     * CoroutinesRoom.execute runs the Callable off the caller's thread and resumes the
     * continuation with Unit or with the thrown exception.
     */
    @Override
    public Object insertUnitType(final UnitTypeItem unitTypeItem, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {

            @Override
            public Unit call() throws Exception {
                // setTransactionSuccessful is reached only if insert returns, so a failed insert
                // makes endTransaction roll back and the exception propagates to the caller's
                // coroutine.
                UnitsDAO_Impl.this.__db.beginTransaction();
                try {
                    UnitsDAO_Impl.this.__insertionAdapterOfUnitTypeItem.insert(unitTypeItem);
                    UnitsDAO_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UnitsDAO_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateUnitType(final UnitTypeItem unitTypeItem, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {

            @Override
            public Unit call() throws Exception {
                UnitsDAO_Impl.this.__db.beginTransaction();
                try {
                    // handle binds the item into the UPDATE and executes it; the number of rows it
                    // changed is dropped here.
                    UnitsDAO_Impl.this.__updateAdapterOfUnitTypeItem.handle(unitTypeItem);
                    UnitsDAO_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UnitsDAO_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public LiveData<List<UnitTypeItem>> getAllUnitTypes() {
        // The query is acquired once and reused every time call runs again, so it cannot be
        // released while the LiveData is still in use.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM unit_types ORDER BY id ASC", 0);
        // Observing unit_types means any insert or update through this DAO invalidates the query
        // and runs call again while the LiveData has active observers; false means call is not
        // wrapped in a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"unit_types"}, false, new Callable<List<UnitTypeItem>>() {

            // Releases the pooled query once the LiveData source is collected
            @Override
            protected void finalize() {
                statement.release();
            }

            @Override
            public List<UnitTypeItem> call() throws Exception {
                Cursor cursor = DBUtil.query(UnitsDAO_Impl.this.__db, statement, false, null);
                try {
                    // Columns are looked up by name because SELECT * gives no fixed order; a
                    // missing column throws IllegalArgumentException rather than reading the wrong
                    // data.
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfListName = CursorUtil.getColumnIndexOrThrow(cursor, "listName");
                    int indexOfIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
                    int indexOfCategory = CursorUtil.getColumnIndexOrThrow(cursor, "category");
                    int indexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(cursor, "isFavourite");
                    // Sizing the list by getCount avoids regrowth; an empty table yields an empty
                    // list, never null.
                    ArrayList<UnitTypeItem> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new UnitTypeItem(cursor.getLong(indexOfId), cursor.getString(indexOfName), cursor.getString(indexOfListName), cursor.getString(indexOfIcon), cursor.getString(indexOfCategory), cursor.getInt(indexOfIsFavourite) != 0));
                    }
                    return result;
                } finally {
                    // Closing in finally frees the cursor even if mapping a row throws.
                    cursor.close();
                }
            }
        });
    }

    @Override
    public LiveData<List<UnitTypeItem>> getFavourites(boolean isTrue) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM unit_types WHERE isFavourite=? ORDER BY id ASC", 1);
        // The flag is bound the same way the adapters store it, so getFavourites(true) matches
        // rows holding 1 and getFavourites(false) matches rows holding 0.
        statement.bindLong(1, isTrue ? 1 : 0);
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"unit_types"}, false, new Callable<List<UnitTypeItem>>() {

            // Releases the pooled query once the LiveData source is collected
            @Override
            protected void finalize() {
                statement.release();
            }

            @Override
            public List<UnitTypeItem> call() throws Exception {
                Cursor cursor = DBUtil.query(UnitsDAO_Impl.this.__db, statement, false, null);
                try {
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfListName = CursorUtil.getColumnIndexOrThrow(cursor, "listName");
                    int indexOfIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
                    int indexOfCategory = CursorUtil.getColumnIndexOrThrow(cursor, "category");
                    int indexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(cursor, "isFavourite");
                    ArrayList<UnitTypeItem> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Uses the same mapping as getAllUnitTypes, so each returned item's
                        // isFavourite equals the flag that was requested.
                        result.add(new UnitTypeItem(cursor.getLong(indexOfId), cursor.getString(indexOfName), cursor.getString(indexOfListName), cursor.getString(indexOfIcon), cursor.getString(indexOfCategory), cursor.getInt(indexOfIsFavourite) != 0));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }
        });
    }
}
