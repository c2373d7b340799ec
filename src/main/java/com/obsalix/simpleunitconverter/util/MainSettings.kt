/*
 * Wraps the default SharedPreferences and exposes each setting as a property backed by one key.
 * Every setter updates the in-memory field and then writes it with apply(), which commits
 * asynchronously. Since values are only loaded in the constructor, another instance sees a change
 * only if it is created after that change.
 */
package com.obsalix.simpleunitconverter.util

import android.content.Context

import androidx.preference.PreferenceManager

class MainSettings(ctx: Context) {

    /**
     * Preference keys; changing one makes previously stored values unreadable under the new key.
     */
    companion object {
        private const val THEME_OPTION = "theme_options"
        private const val INIT_VALUE = "initial_value"
        private const val DC_PLACES = "dc_places"
        private const val LAYOUT_ID = "layout_id"
        private const val AD_LAST_SHOWED = "ad_last_showed"
        private const val THEME_COLOR = "theme_color"
    }

    private val preferences = PreferenceManager.getDefaultSharedPreferences(ctx)

    // Properties, read once from preferences on construction
    var darkMode: Int = preferences.getInt(THEME_OPTION, 0)
        set(value) {
            field = value
            preferences.edit().putInt(THEME_OPTION, value).apply()
        }

    /**
     * Defaults to true when nothing has been stored yet.
     */
    var initValue: Boolean = preferences.getBoolean(INIT_VALUE, true)
        set(value) {
            field = value
            preferences.edit().putBoolean(INIT_VALUE, value).apply()
        }

    /**
     * Defaults to 3 when the key was never written.
     */
    var dcPlaces: Int = preferences.getInt(DC_PLACES, 3)
        set(value) {
            field = value
            preferences.edit().putInt(DC_PLACES, value).apply()
        }

    var layoutType: Int = preferences.getInt(LAYOUT_ID, 0)
        set(value) {
            field = value
            preferences.edit().putInt(LAYOUT_ID, value).apply()
        }

    /**
     * Stored as a Long; 0 means nothing has been recorded yet.
     */
    var adLastShowed: Long = preferences.getLong(AD_LAST_SHOWED, 0L)
        set(value) {
            field = value
            preferences.edit().putLong(AD_LAST_SHOWED, value).apply()
        }

    var themeColor: Int = preferences.getInt(THEME_COLOR, 0)
        set(value) {
            field = value
            preferences.edit().putInt(THEME_COLOR, value).apply()
        }

}
