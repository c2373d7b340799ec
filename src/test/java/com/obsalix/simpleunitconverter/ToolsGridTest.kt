/*
 * Walks the tools grid cell by cell. For each position it scrolls the cell into view, checks its
 * label against the tools string array, taps it, and checks the destination and the title; it then
 * goes up and checks it is back on the tools screen. Titles equal the labels except at positions 9
 * and 10, which use their own strings.
 */
package com.obsalix.simpleunitconverter

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.obsalix.simpleunitconverter.Driver.destination
import com.obsalix.simpleunitconverter.Driver.idle
import com.obsalix.simpleunitconverter.Driver.menu
import com.obsalix.simpleunitconverter.Driver.tapItem
import com.obsalix.simpleunitconverter.Driver.title
import com.obsalix.simpleunitconverter.Driver.up
import com.obsalix.simpleunitconverter.Driver.v
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToolsGridTest {

    /**
     * The list is in grid order: index i is the adapter position whose tap must reach that
     * destination.
     */
    private val screens = listOf(
        R.id.timeCalc, R.id.tipsCalc, R.id.discountFragment, R.id.clothFragment, R.id.shoesFragment,
        R.id.cookingFragment, R.id.counterFragment, R.id.dateDiffFragment, R.id.bmiFragment,
        R.id.passwordFragment, R.id.randomFragment
    )

    /** The three size tables are the whole screen: a TextView with the table text. */
    private val tables = mapOf(3 to R.string.cloth_table, 4 to R.string.shoes_table, 5 to R.string.cooking_table)

    /**
     * The screen on top is the last fragment in the nav host's child fragment manager.
     */
    private fun MainActivity.shownFragment(): Fragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last()

    @Test
    fun eachToolCellOpensItsScreenWithItsTitle() {
        val app = Driver.start()
        app.menu(R.id.toolsFragment)
        val names = app.resources.getStringArray(R.array.tools)
        val titles = names.toMutableList().apply {
            this[9] = app.getString(R.string.password_fragment)
            this[10] = app.getString(R.string.random_numbers)
        }
        val grid = app.v<RecyclerView>(R.id.tools_rv)
        idle { (grid.adapter?.itemCount ?: 0) > 0 }
        assertEquals(11, grid.adapter!!.itemCount)

        for ((i, screen) in screens.withIndex()) {
            // The grid is looked up anew on each pass instead of reusing the view found before the
            // first tap.
            val rv = app.v<RecyclerView>(R.id.tools_rv)
            rv.scrollToPosition(i)
            // A cell off screen has no view holder until it is scrolled to, hence the scroll and
            // the wait.
            idle { rv.findViewHolderForAdapterPosition(i) != null }
            val cell = rv.findViewHolderForAdapterPosition(i)!!.itemView
            assertEquals(names[i], cell.findViewById<TextView>(R.id.unit_name).text.toString())
            app.tapItem(R.id.tools_rv, i)
            assertEquals(names[i], screen, app.destination())
            assertEquals(titles[i], app.title())
            // Only positions 3, 4 and 5 are in tables; every other screen skips this check.
            tables[i]?.let { assertEquals(app.getString(it), (app.shownFragment().view as TextView).text.toString()) }
            app.up()
            assertEquals(R.id.toolsFragment, app.destination())
            assertEquals(app.getString(R.string.menu_tools), app.title())
        }
    }
}
