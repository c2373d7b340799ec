/*
 * Room entity for the unit_types table. isFavourite is its only mutable field, so callers flip it
 * in place and then pass the same object to an update.
 */
package com.obsalix.simpleunitconverter.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "unit_types")
data class UnitTypeItem(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "listName") val listName: String,
    @ColumnInfo(name = "icon") val icon: String,
    @ColumnInfo(name = "category") val category: String,
    @ColumnInfo(name = "isFavourite") var isFavourite: Boolean
)
