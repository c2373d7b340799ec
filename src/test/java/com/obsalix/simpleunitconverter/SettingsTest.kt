/*
 * Robolectric tests of the settings screen against the default shared preferences. Each test
 * changes a control and checks both the stored key and the effect on a later screen or launch. The
 * keys are initial_value, dc_places, layout_id, theme_options and theme_color. The last test seeds
 * values first and checks that the screen shows them.
 */
package com.obsalix.simpleunitconverter

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.obsalix.simpleunitconverter.Driver.idle
import com.obsalix.simpleunitconverter.Driver.menu
import com.obsalix.simpleunitconverter.Driver.tap
import com.obsalix.simpleunitconverter.Driver.tapItem
import com.obsalix.simpleunitconverter.Driver.v
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    private fun openSettings(): MainActivity = Driver.start().apply { menu(R.id.mainSettingsFragment) }

    /** Home grid position 0 is Length: meter to foot. */
    private fun MainActivity.openLength() {
        menu(R.id.homeFragment)
        tapItem(R.id.units_rv, 0)
    }

    @Test
    fun initialValueOffLeavesConversionFieldEmpty() {
        val app = openSettings()
        // The check starts on, and one tap turns it off. With it off, Length opens with both the
        // field and the result empty.
        app.tap(R.id.init_value_check)
        assertFalse(prefs.getBoolean("initial_value", true))
        app.openLength()
        assertEquals("", app.v<EditText>(R.id.edit_unit_from).text.toString())
        assertEquals("", app.v<TextView>(R.id.unit_result).text.toString())
    }

    @Test
    fun decimalPlacesSetResultDigitsWithMinimumOne() {
        val app = openSettings()
        val bar = app.v<SeekBar>(R.id.settings_decimals_sb)
        // A progress of 0 is raised to 1, both in the stored dc_places and on the bar itself.
        bar.progress = 0
        idle()
        assertEquals(1, prefs.getInt("dc_places", 0))
        assertEquals(1, bar.progress)
        bar.progress = 5
        idle()
        assertEquals(5, prefs.getInt("dc_places", 0))
        assertEquals("5", app.v<TextView>(R.id.text_decimal_current).text.toString())
        app.openLength()
        // With five places, 1 m shows as 3.28084 ft.
        assertEquals("3.28084", app.v<TextView>(R.id.unit_result).text.toString())
    }

    @Test
    fun listLayoutOpensConversionAsList() {
        val app = openSettings()
        app.tap(R.id.layout_list)
        // layout_id 1 selects the list layout, so Length opens with the list shown and the
        // one-to-one "to" row gone.
        assertEquals(1, prefs.getInt("layout_id", 0))
        app.openLength()
        val list = app.v<RecyclerView>(R.id.list_rv)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, app.v<View>(R.id.layout_to).visibility)
        assertEquals(app.resources.getStringArray(R.array.length_units).size, list.adapter!!.itemCount)
    }

    @Test
    fun darkModeIsStoredAppliedAndRestoredOnNextStart() {
        val app = openSettings()
        app.tap(R.id.radio_setting_dark)
        // theme_options 2 is dark, matching index 2 of MainActivity's NIGHT_MODES, which is
        // MODE_NIGHT_YES.
        assertEquals(2, prefs.getInt("theme_options", 0))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // The global mode is reset, so the next start must restore dark from the stored
        // theme_options.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        idle()
        val again = openSettings()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(Configuration.UI_MODE_NIGHT_YES, again.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertTrue(again.v<RadioButton>(R.id.radio_setting_dark).isChecked)
    }

    @Test
    fun colourButtonRecreatesActivityWithThatTheme() {
        val app = openSettings()
        var created: Activity? = null
        // Records the activity created by the recreate that the colour button triggers, so its
        // theme can be inspected.
        app.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) { created = a }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
        app.tap(R.id.color_three)
        idle { created != null }
        // theme_color 3 selects AppTheme_Color3, whose colorPrimary must resolve to theme_color_3.
        assertEquals(3, prefs.getInt("theme_color", 0))
        val now = created!!
        assertNotSame(app, now)
        val primary = TypedValue().also { now.theme.resolveAttribute(R.attr.colorPrimary, it, true) }.data
        assertEquals(ContextCompat.getColor(now, R.color.theme_color_3), primary)
        // A recreate is not a launch for the rate-the-app count.
        assertEquals(1, now.getSharedPreferences("ratetheapp", 0).getInt("launch_number", 0))
    }

    @Test
    fun settingsScreenShowsStoredValues() {
        // Values are seeded before the start. theme_options 1 is light, and layout_id 1 is the
        // list.
        prefs.edit().putBoolean("initial_value", false).putInt("dc_places", 6).putInt("layout_id", 1)
            .putInt("theme_options", 1).commit()
        val app = openSettings()
        assertFalse(app.v<CheckBox>(R.id.init_value_check).isChecked)
        assertEquals(6, app.v<SeekBar>(R.id.settings_decimals_sb).progress)
        assertTrue(app.v<RadioButton>(R.id.layout_list).isChecked)
        assertTrue(app.v<RadioButton>(R.id.radio_setting_light).isChecked)
    }
}
