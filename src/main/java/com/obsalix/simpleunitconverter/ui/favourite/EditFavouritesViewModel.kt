/*
 * Holds the data for the favourites editor. The init block opens the shared database, builds a
 * repo and exposes its unit type LiveData. updateFavorite saves a changed row on viewModelScope,
 * and the ready flag is exposed read-only through isReady.
 */
package com.obsalix.simpleunitconverter.ui.favourite

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obsalix.simpleunitconverter.database.UnitTypeItem
import com.obsalix.simpleunitconverter.database.UnitsDatabase
import com.obsalix.simpleunitconverter.database.UnitsRepo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditFavouritesViewModel(application: Application) : AndroidViewModel(application){

    private val unitsRepo: UnitsRepo
    val allUnitTypes: LiveData<List<UnitTypeItem>>
    private val _isReady = MutableLiveData<Boolean>()

    fun isReady(): LiveData<Boolean> {
        return _isReady
    }

    init {
        val unitsDao = UnitsDatabase.getInstance(application).unitDao()
        unitsRepo = UnitsRepo(unitsDao)
        allUnitTypes = unitsRepo.allUnitTypes

        // Starting at false means the fragment's first observed value does not trigger navigation.
        _isReady.value = false
    }


    /**
     * The returned job is cancelled if the view model is cleared before Room finishes the update.
     */
    fun updateFavorite(unit: UnitTypeItem): Job = viewModelScope.launch {
        unitsRepo.updateUnit(unit)
    }

}
