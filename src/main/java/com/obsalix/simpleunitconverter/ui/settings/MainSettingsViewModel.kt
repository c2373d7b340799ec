package com.obsalix.simpleunitconverter.ui.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obsalix.simpleunitconverter.util.MainSettings

class MainSettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val appCtx: Application = application

    /**
     * Read once when the view model is created. setThemeOption and setLayout only persist the new
     * value, so darkTheme and layoutType keep what they held at construction.
     */
    val darkTheme  = MainSettings(appCtx).getDarkMode()
    var themeColor = MainSettings(appCtx).getThemeColor()

    private val _isInitValue = MutableLiveData<Boolean>()
    private val _dcPlaces = MutableLiveData<Int>()

    val isInitValue : LiveData<Boolean>
        get() = _isInitValue

    val dcPlaces : LiveData<Int>
        get() = _dcPlaces

    /**
     * Seeds both LiveData from stored settings so observers get a value as soon as they subscribe.
     */
    init {
        _isInitValue.value =  MainSettings(appCtx).getInitValue()
        _dcPlaces.value = MainSettings(appCtx).getDcPlaces()
    }

    fun setInitValue(value: Boolean){
        _isInitValue.value = value
        MainSettings(appCtx).setInitValue(value)
    }

    fun setThemeOption(option: Int) {
        MainSettings(appCtx).setDarkMode(option)
    }

    fun setDcPlaces(places: Int) {
        _dcPlaces.value = places
        MainSettings(appCtx).setDcPlaces(places)
    }

    val layoutType = MainSettings(appCtx).getLayoutType()

    fun setLayout(layout: Int) {
        MainSettings(appCtx).setLayoutType(layout)
    }

    fun setColor(value: Int) {
        // Kept in memory as well as persisted, so later reads of themeColor see the new value.
        themeColor = value
        MainSettings(appCtx).setThemeColor(value)
    }
}
