/*
 * Tracks when an ad was last shown. The time is loaded from MainSettings when the view model is
 * created, and setLastShowed writes the current time both there and to adLastShowed.
 */
package com.obsalix.simpleunitconverter.ui.tools

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.obsalix.simpleunitconverter.util.MainSettings
import java.util.Calendar

class ToolsViewModel(application: Application) : AndroidViewModel(application) {

    private val appCtx = application
    // 5 min. -> 1000 * 60 * 5
    val adsInterval = 1000 * 60 * 5L
    var adLastShowed = MainSettings(application).adLastShowed
    var adClosed = false

    fun setLastShowed() {
        val mainSettings = MainSettings(appCtx.applicationContext)
        mainSettings.adLastShowed = Calendar.getInstance().timeInMillis
        adLastShowed = Calendar.getInstance().timeInMillis
    }


}
