package com.obsalix.simpleunitconverter.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Maps the units table; the Kotlin property names differ from their column names.
 */
@Entity(tableName = "units")
data class UnitItem(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "standard_name") val shortName: String,
    @ColumnInfo(name = "long_name") val fullName: String
)
