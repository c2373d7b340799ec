/*
 * Wraps the DAO: both LiveData fields are fetched once at construction, and updateUnit passes a
 * changed row on to Room.
 */
package com.obsalix.simpleunitconverter.database

import androidx.lifecycle.LiveData

class UnitsRepo(private val unitsDao: UnitsDAO) {
    val allUnitTypes: LiveData<List<UnitTypeItem>> = unitsDao.getAllUnitTypes()
    val allFavourites: LiveData<List<UnitTypeItem>> = unitsDao.getFavourites()

    suspend fun updateUnit(unit: UnitTypeItem) {
        unitsDao.updateUnitType(unit)
    }

}
