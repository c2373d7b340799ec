/*
 * Stores and exposes app settings for the settings screen, creating a fresh MainSettings from the
 * application context for each read and write. The initial-value and decimal-place settings are
 * mirrored in LiveData, so observers see every change made through their setters. Theme, colour
 * and layout are read only once, when the view model is built, and are written straight through.
 */
package com.obsalix.simpleunitconverter.ui.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obsalix.simpleunitconverter.util.MainSettings

class MainSettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val appCtx: Application = application

    /**
     * Read once at construction; setThemeOption and setLayout write to MainSettings without
     * changing darkTheme or layoutType here.
     */
    val darkTheme  = MainSettings(appCtx).darkMode
    var themeColor = MainSettings(appCtx).themeColor

    private val _isInitValue = MutableLiveData<Boolean>()
    private val _dcPlaces = MutableLiveData<Int>()

    val isInitValue : LiveData<Boolean>
        get() = _isInitValue

    val dcPlaces : LiveData<Int>
        get() = _dcPlaces

    /**
     * Seeds the LiveData from stored values so observers get a value as soon as they subscribe.
     */
    init {
        _isInitValue.value =  MainSettings(appCtx).initValue
        _dcPlaces.value = MainSettings(appCtx).dcPlaces
    }

    fun setInitValue(value: Boolean){
        _isInitValue.value = value
        MainSettings(appCtx).initValue = value
    }

    fun setThemeOption(option: Int) {
        MainSettings(appCtx).darkMode = option
    }

    fun setDcPlaces(places: Int) {
        _dcPlaces.value = places
        MainSettings(appCtx).dcPlaces = places
    }

    val layoutType = MainSettings(appCtx).layoutType

    fun setLayout(layout: Int) {
        MainSettings(appCtx).layoutType = layout
    }

    fun setColor(value: Int) {
        // Updated here as well as in storage, so later reads of themeColor from this instance see
        // the new colour.
        themeColor = value
        MainSettings(appCtx).themeColor = value
    }
}
