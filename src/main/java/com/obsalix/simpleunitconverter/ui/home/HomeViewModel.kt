/*
 * Supplies the home screen with the repository's unit type list as LiveData and tracks ad timing,
 * keeping a stored last-shown timestamp mirrored in memory.
 */
package com.obsalix.simpleunitconverter.ui.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.obsalix.simpleunitconverter.database.UnitTypeItem
import com.obsalix.simpleunitconverter.database.UnitsDatabase
import com.obsalix.simpleunitconverter.database.UnitsRepo
import com.obsalix.simpleunitconverter.util.MainSettings
import java.util.Calendar

class HomeViewModel constructor(application: Application) : AndroidViewModel(application) {

    private val unitsRepo: UnitsRepo = UnitsRepo(UnitsDatabase.getInstance(application).unitDao())
    private val appCtx : Application = application

    /**
     * Milliseconds between ads: 5 × 60 × 1000 = 300000.
     */
    val adsInterval : Long = 5 * 60 * 1000 //5 minutes
    var adClosed = false
    /**
     * Read once from settings when the ViewModel is created.
     */
    var adLastShowed = MainSettings(application).adLastShowed

    val allUnitTypes : LiveData<List<UnitTypeItem>> = unitsRepo.allUnitTypes

    /**
     * Records now as the last ad time, writing the settings first and then the in-memory field.
     */
    fun setLastShowed() {
        MainSettings(appCtx.applicationContext).adLastShowed = Calendar.getInstance().timeInMillis //put timestamp of now...
        adLastShowed = Calendar.getInstance().timeInMillis //and here
    }

}
