/*
 * Holds the favourite unit types for the favourites screen and records when an ad was last shown.
 * init builds the repository from the database singleton's DAO, so allFavourites is set once
 * construction finishes. adLastShowed starts from MainSettings, and setLastShowed writes the
 * current time to both the settings and this field.
 */
package com.obsalix.simpleunitconverter.ui.favourite

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.obsalix.simpleunitconverter.database.UnitTypeItem
import com.obsalix.simpleunitconverter.database.UnitsDatabase
import com.obsalix.simpleunitconverter.database.UnitsRepo
import com.obsalix.simpleunitconverter.util.MainSettings
import java.util.Calendar

class FavouriteViewModel(application: Application) : AndroidViewModel(application) {
    
    val allFavourites: LiveData<List<UnitTypeItem>>
    private val unitsRepo: UnitsRepo
    /**
     * Kept so that setLastShowed can create a new MainSettings on each call.
     */
    private val appCtx = application
    
    init {
        val unitsDao = UnitsDatabase.getInstance(application).unitDao()
        unitsRepo = UnitsRepo(unitsDao)
        allFavourites = unitsRepo.allFavourites
    }
    
    var adLastShowed = MainSettings(application.applicationContext).adLastShowed
    /**
     * 5 * 60 * 1000 gives 300000 as an Int, which is then stored as a Long.
     */
    val adsInterval: Long = 5 * 60 * 1000 // five minutes in milliseconds
    var adClosed = false

    fun setLastShowed() {
        val mainSettings = MainSettings(appCtx.applicationContext)
        mainSettings.adLastShowed = Calendar.getInstance().timeInMillis
        adLastShowed = Calendar.getInstance().timeInMillis
    }
}
