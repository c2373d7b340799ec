/*
 * Robolectric tests of the favourites screen and its edit grid. They check that the empty hint and
 * add button show when nothing is marked, and that a marked category is listed and opens its
 * conversion. They also check that the edit menu item appears only on the favourites screen and
 * that a tap in the edit grid toggles the stored flag. The database is read directly, so its state
 * is asserted independently of the UI.
 */
package com.obsalix.simpleunitconverter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.obsalix.simpleunitconverter.Driver.destination
import com.obsalix.simpleunitconverter.Driver.idle
import com.obsalix.simpleunitconverter.Driver.menu
import com.obsalix.simpleunitconverter.Driver.tap
import com.obsalix.simpleunitconverter.Driver.tapItem
import com.obsalix.simpleunitconverter.Driver.title
import com.obsalix.simpleunitconverter.Driver.up
import com.obsalix.simpleunitconverter.Driver.v
import com.obsalix.simpleunitconverter.database.UnitsDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavouritesTest {

    private fun MainActivity.visible(id: Int) = v<View>(id).visibility == View.VISIBLE

    /** Names of the favourite rows, read with a fresh query on the app's database. */
    private fun MainActivity.storedFavourites(): List<String> =
        UnitsDatabase.getInstance(this).openHelper.readableDatabase
            .query("SELECT name FROM unit_types WHERE isFavourite = 1 ORDER BY id").use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
            }

    /**
     * Returns false both when the item is hidden and when the current menu lacks it.
     */
    private fun MainActivity.editItemVisible() =
        v<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_edit)?.isVisible == true

    @Test
    fun noFavouritesShowsTheHintAndItsButtonOpensEditing() {
        val app = Driver.start()
        app.menu(R.id.favouriteFragment)
        // The list or hint is shown once a database query has posted back, so the test waits for
        // the hint before asserting.
        idle { app.visible(R.id.text_favourite) }
        assertTrue(app.visible(R.id.text_favourite))
        assertTrue(app.visible(R.id.add_favourites))
        assertFalse(app.visible(R.id.fave_units_rv))

        app.tap(R.id.add_favourites)
        assertEquals(R.id.editFavouritesFragment, app.destination())
        assertEquals(app.getString(R.string.favorite_edit), app.title())
    }

    @Test
    fun aFavouriteIsListedAndTappingItOpensItsConversion() {
        val app = Driver.start()
        app.menu(R.id.favouriteFragment)
        idle { app.visible(R.id.add_favourites) }
        app.tap(R.id.add_favourites)
        // The edit grid uses the same positions as the home grid: 4 is Temperature.
        app.tapItem(R.id.edit_favourite_rv, 4) // Temperature
        // The favourite is written in the background, so the test waits for the row before going
        // Up.
        idle { app.storedFavourites().isNotEmpty() }
        app.up()

        val list = app.v<RecyclerView>(R.id.fave_units_rv)
        idle { list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(app.visible(R.id.fave_units_rv))
        assertFalse(app.visible(R.id.text_favourite))
        assertFalse(app.visible(R.id.add_favourites))
        assertEquals(1, list.adapter!!.itemCount)
        idle { list.findViewHolderForAdapterPosition(0) != null }
        val cell = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Temperature", cell.findViewById<TextView>(R.id.unit_name).text.toString())

        app.tapItem(R.id.fave_units_rv, 0)
        assertEquals(R.id.commonUnitFragment, app.destination())
        assertEquals("Temperature", app.title())
    }

    @Test
    fun editMenuOnlyOnFavouritesAndATapTogglesAStoredFavourite() {
        val app = Driver.start()
        // On the home screen the edit item is hidden. It shows on favourites and hides again on
        // tools.
        assertFalse(app.editItemVisible())
        app.menu(R.id.favouriteFragment)
        assertTrue(app.editItemVisible())
        app.menu(R.id.toolsFragment)
        assertFalse(app.editItemVisible())

        app.menu(R.id.favouriteFragment)
        // Triggers the edit item as a toolbar tap would.
        app.v<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_edit, 0)
        idle()
        assertEquals(R.id.editFavouritesFragment, app.destination())

        val grid = app.v<RecyclerView>(R.id.edit_favourite_rv)
        // Reads whether the favourite icon is shown on grid position 1 (Weight).
        fun marked() = grid.findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<View>(R.id.edit_unit_fave_icon).visibility == View.VISIBLE

        app.tapItem(R.id.edit_favourite_rv, 1) // Weight
        idle { app.storedFavourites().isNotEmpty() && marked() }
        assertEquals(listOf("unit_type_weight"), app.storedFavourites())
        assertTrue(marked())

        // A second tap on the same cell clears the flag, leaving no favourites and no icon.
        app.tapItem(R.id.edit_favourite_rv, 1)
        idle { app.storedFavourites().isEmpty() && !marked() }
        assertEquals(emptyList<String>(), app.storedFavourites())
        assertFalse(marked())
    }
}
