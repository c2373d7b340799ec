/*
 * Starts the app, waits until the home list has items, and checks that it holds 31 unit types
 * under the title Units. It then opens each top-level screen from the menu and checks both the
 * destination and the title.
 */
package com.obsalix.simpleunitconverter

import androidx.recyclerview.widget.RecyclerView
import com.obsalix.simpleunitconverter.Driver.destination
import com.obsalix.simpleunitconverter.Driver.idle
import com.obsalix.simpleunitconverter.Driver.menu
import com.obsalix.simpleunitconverter.Driver.title
import com.obsalix.simpleunitconverter.Driver.v
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun homeListsUnitTypesAndEachTopLevelScreenOpens() {
        val app = Driver.start()
        val grid = app.v<RecyclerView>(R.id.units_rv)
        idle { grid.adapter!!.itemCount > 0 }
        assertEquals(31, grid.adapter!!.itemCount)
        assertEquals("Units", app.title())
        // mapOf keeps insertion order, so the screens open in the order written. Home comes last,
        // which ends the test back where it began.
        val screens = mapOf(
            R.id.favouriteFragment to R.string.favorite_title, R.id.toolsFragment to R.string.menu_tools,
            R.id.mainSettingsFragment to R.string.menu_settings, R.id.aboutAppFragment to R.string.menu_about,
            R.id.homeFragment to R.string.main_title
        )
        for ((id, titleRes) in screens) {
            app.menu(id)
            assertEquals(id, app.destination())
            assertEquals(app.getString(titleRes), app.title())
        }
    }
}
