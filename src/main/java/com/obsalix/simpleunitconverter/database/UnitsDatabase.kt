/*
 * Builds the app's Room database on first use and shares it afterwards. getInstance reads a
 * volatile field, locks only if it is null, and checks again before building from a bundled asset
 * file, so every caller gets the same instance.
 */
package com.obsalix.simpleunitconverter.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [UnitTypeItem::class], version = 1, exportSchema = false)
abstract class UnitsDatabase : RoomDatabase() {

    abstract fun unitDao(): UnitsDAO

    companion object {

        @Volatile
        private var INSTANCE: UnitsDatabase? = null

        fun getInstance(context: Context): UnitsDatabase {
            // The second check inside the lock stops two threads that both saw null from each
            // building a database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDataBase(context).also { INSTANCE = it }
            }
        }

        // The database is prepopulated from the bundled asset file
        @Suppress("SpellCheckingInspection")
        private fun buildDataBase(context: Context): UnitsDatabase {
            // createFromAsset copies the packaged file only when no database named all_units
            // exists yet, so later runs keep the stored favourite flags.
            return Room.databaseBuilder(
                context,
                UnitsDatabase::class.java,
                "all_units"
            ).createFromAsset("database/all_units.db").build()
        }
    }
}
