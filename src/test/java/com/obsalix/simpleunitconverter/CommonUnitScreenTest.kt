/*
 * Robolectric tests of a single unit category opened from the home grid. They cover the default
 * value and its result, typing, both spinners, swapping, the prev/next steppers, and switching
 * between the one-to-one layout and the list of every unit. Each step goes through Driver, which
 * idles the main looper after each action, so the assertions read settled views.
 */
package com.obsalix.simpleunitconverter

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obsalix.simpleunitconverter.Driver.idle
import com.obsalix.simpleunitconverter.Driver.tap
import com.obsalix.simpleunitconverter.Driver.tapItem
import com.obsalix.simpleunitconverter.Driver.title
import com.obsalix.simpleunitconverter.Driver.type
import com.obsalix.simpleunitconverter.Driver.v
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A category opened from the home grid, converting one-to-one and as a list. */
@RunWith(RobolectricTestRunner::class)
class CommonUnitScreenTest {
    // Home grid positions follow the database ids: 0 length, 4 temperature, 30 prefix.
    private fun open(position: Int) = Driver.start().apply { tapItem(R.id.units_rv, position) }
    private fun MainActivity.field() = v<EditText>(R.id.edit_unit_from).text.toString()
    private fun MainActivity.result() = v<TextView>(R.id.unit_result).text.toString()
    /**
     * setSelection alone does not deliver the item-selected callback. idle runs it, so the result
     * is recomputed before it is read.
     */
    private fun MainActivity.pick(spinner: Int, position: Int) {
        v<Spinner>(spinner).setSelection(position)
        idle()
    }
    /**
     * Returns the selected positions as (from, to), for example 0 to 1 for meter to foot.
     */
    private fun MainActivity.units() =
        v<Spinner>(R.id.spinner_from).selectedItemPosition to v<Spinner>(R.id.spinner_to).selectedItemPosition

    @Test
    fun lengthStartsAtOneMeterInFeetAndConvertsWhatIsTyped() {
        val app = open(0)
        assertEquals(app.getString(R.string.unit_type_length), app.title())
        assertEquals("1", app.field())
        // The field starts at 1 with meter to foot, and results show three decimals, so the result
        // reads 3.281. Typing 2.5 gives 2.5 × 3.28084 ≈ 8.202.
        assertEquals("3.281", app.result())
        app.type(R.id.edit_unit_from, "2.5")
        assertEquals("8.202", app.result())
        // A lone dot is completed to "0." in the field and converts as zero.
        app.type(R.id.edit_unit_from, ".")
        assertEquals("0.", app.field())
        assertEquals("0.000", app.result())
    }

    @Test
    fun temperatureAppliesOffsets() {
        val app = open(4)
        app.type(R.id.edit_unit_from, "100")
        assertEquals("212.000", app.result()) // Celsius -> Fahrenheit
        app.pick(R.id.spinner_from, 2)
        app.pick(R.id.spinner_to, 0)
        // Positions 2 and 0 are Kelvin and Celsius: 100 K − 273.15 = −173.150.
        assertEquals("-173.150", app.result()) // Kelvin -> Celsius
    }

    @Test
    fun prefixConvertsByPositionWithoutDecimalPadding() {
        val app = open(30)
        // Prefix positions 7 and 8 are kilo and hecto. The prefix result carries no three-decimal
        // padding, so it shows "10" rather than "10.000".
        app.pick(R.id.spinner_from, 7)
        app.pick(R.id.spinner_to, 8)
        assertEquals("10", app.result()) // 1 kilo = 10 hecto
    }

    @Test
    fun swapExchangesTheUnits() {
        val app = open(0)
        app.tap(R.id.swap_btn)
        assertEquals(1 to 0, app.units())
        assertEquals("0.305", app.result()) // 1 ft in m
    }

    @Test
    fun prevAndNextStepTheSpinnersWithinTheList() {
        val app = open(0)
        // Next moves the from spinner from meter to foot, the same unit as the to spinner, so the
        // result is 1.000.
        app.tap(R.id.sp_from_next)
        assertEquals(1 to 1, app.units())
        assertEquals("1.000", app.result())
        app.tap(R.id.sp_to_prev)
        // Prev on the first item leaves the selection unchanged; it does not wrap around.
        app.tap(R.id.sp_to_prev) // already first: stays
        assertEquals(1 to 0, app.units())
        assertEquals("0.305", app.result())
        app.tap(R.id.sp_from_prev)
        app.tap(R.id.sp_to_next)
        assertEquals(0 to 1, app.units())
        assertEquals("3.281", app.result())
    }

    @Test
    fun listLayoutShowsTheValueInEveryUnitAndOneToOneReturns() {
        val app = open(0)
        app.tap(R.id.set_list_layout)
        val list = app.v<RecyclerView>(R.id.list_rv)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, app.v<View>(R.id.layout_to).visibility)
        // The list has one row per length unit, 11 here.
        assertEquals(11, list.adapter!!.itemCount)
        fun row(i: Int): Triple<String, String, Int> {
            // Rows are bound lazily, so each read waits until the holder at that position exists.
            idle { list.findViewHolderForAdapterPosition(i) != null }
            val item = list.findViewHolderForAdapterPosition(i)!!.itemView
            return Triple(
                item.findViewById<TextView>(R.id.unit_name_recycler).text.toString(),
                item.findViewById<TextView>(R.id.unit_recycler_result).text.toString(),
                item.findViewById<View>(R.id.current_unit_icon).visibility
            )
        }
        assertEquals(Triple("Meter (m)", "1.000", View.VISIBLE), row(0))
        assertEquals(Triple("Foot (ft)", "3.281", View.INVISIBLE), row(1))
        app.type(R.id.edit_unit_from, "2")
        assertEquals("6.562", row(1).second)
        app.pick(R.id.spinner_from, 2) // kilometer
        // With kilometer as the source, 2 km appears in the meter row as 2,000.000, with a
        // grouping separator. The current-unit icon moves to row 2.
        assertEquals(Triple("Meter (m)", "2,000.000", View.INVISIBLE), row(0))
        assertEquals(View.VISIBLE, row(2).third)
        app.tap(R.id.one_to_one_layout)
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.VISIBLE, app.v<View>(R.id.layout_to).visibility)
        // With an empty field the list shows its units with no result.
        app.type(R.id.edit_unit_from, "")
        app.tap(R.id.set_list_layout)
        // After the field is cleared, each row keeps its unit name but shows an empty result.
        assertEquals(Triple("Meter (m)", "", View.INVISIBLE), row(0))
    }
}
