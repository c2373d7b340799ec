/*
 * Room access to unit_types. Both queries return LiveData that emits again whenever the table
 * changes. The suspend insert and update must be called from a coroutine.
 */
package com.obsalix.simpleunitconverter.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface UnitsDAO {
    @Query("SELECT * FROM unit_types")
    fun getAllUnitTypes(): LiveData<List<UnitTypeItem>>

    /**
     * The default argument makes a plain call return the rows marked as favourite, while passing
     * false returns the rest.
     */
    @Query("SELECT * FROM unit_types WHERE isFavourite = :isTrue")
    fun getFavourites(isTrue: Boolean = true): LiveData<List<UnitTypeItem>>

    @Insert
    suspend fun insertUnitType(unitType: UnitTypeItem)

    @Update
    suspend fun updateUnitType(unitType: UnitTypeItem)
}
