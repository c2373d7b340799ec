/*
 * Drives each tool screen as a user would: it opens the screen from the tools grid by position,
 * types, taps, moves sliders, and then reads the toast, the popup or the screen's own text. Most
 * tests first make a mistake the screen checks for, and assert that a toast appears and no popup
 * opens. They then give good input and compare the popup with the app's string resources, filled
 * in with the expected figures. Expected dates are today's date moved by whole days in the default
 * locale.
 */
package com.obsalix.simpleunitconverter

import android.app.DatePickerDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.obsalix.simpleunitconverter.Driver.dialog
import com.obsalix.simpleunitconverter.Driver.idle
import com.obsalix.simpleunitconverter.Driver.menu
import com.obsalix.simpleunitconverter.Driver.tap
import com.obsalix.simpleunitconverter.Driver.tapItem
import com.obsalix.simpleunitconverter.Driver.toast
import com.obsalix.simpleunitconverter.Driver.type
import com.obsalix.simpleunitconverter.Driver.v
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Each tool reached through menu → tools grid, used once with a mistake its code checks for. */
@RunWith(RobolectricTestRunner::class)
class ToolScreensTest {

    /**
     * Grid positions follow the order ToolsGridTest checks: 0 saving time, 1 tips, 2 discount, 6
     * counter, 7 date difference, 8 BMI, 9 password and 10 random numbers.
     */
    private fun open(cell: Int): MainActivity {
        val app = Driver.start()
        app.menu(R.id.toolsFragment)
        app.tapItem(R.id.tools_rv, cell)
        return app
    }

    private fun MainActivity.text(id: Int) = v<TextView>(id).text.toString()
    private fun MainActivity.shown(id: Int) = v<View>(id).visibility == View.VISIBLE
    /**
     * Reads a TextView inside the popup now showing. With no popup, dialog() gives null and the !!
     * fails the test.
     */
    private fun popup(id: Int) = dialog()!!.findViewById<TextView>(id).text.toString()
    /**
     * The BMI popup has its own dismiss button, so its tests pass that id. The other screens use
     * the shared result popup's button.
     */
    private fun closePopup(id: Int = R.id.popup_dismiss_btn) {
        dialog()!!.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Formats today moved by the given number of days, using the pattern the screen under test
     * uses.
     */
    private fun inDays(days: Int, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) }.time)

    /** A drag as the user makes it: the tips screen only reads the bar when the touch ends. */
    private fun MainActivity.slide(id: Int, progress: Int) {
        val bar = v<SeekBar>(id)
        // Takes from the shadow the listener the screen registered, so the start and stop touch
        // callbacks can be called directly around the progress change.
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        bar.progress = progress
        listener.onStopTrackingTouch(bar)
        idle()
    }

    @Test
    fun savingTimeNeedsBothAmountsThenShowsTheDate() {
        val app = open(0)
        app.type(R.id.full_amount, "100")
        // Only the full amount is filled in, so the empty-input check fires.
        app.tap(R.id.time_calc_btn)
        assertEquals(app.getString(R.string.empty_input), toast())
        assertNull(dialog())
        // Nothing saved each time, or more than an Int holds: wrong input, no popup
        for ((full, saving) in listOf("100" to "0", "10000000000" to "30")) {
            app.type(R.id.full_amount, full)
            app.type(R.id.saving_amount, saving)
            app.tap(R.id.time_calc_btn)
            assertEquals(app.getString(R.string.wrong_input), toast())
            assertNull(dialog())
        }

        app.tap(R.id.schedule_week)
        app.type(R.id.full_amount, "100")
        app.type(R.id.saving_amount, "30")
        // 100 / 30 is 3.33 periods, which rounds up to 4; times 7 days gives the 28 in the
        // expected date.
        app.tap(R.id.time_calc_btn)
        assertEquals(app.getString(R.string.estimated_date), popup(R.id.popup_result_title))
        // 100 / 30 → 4 weeks
        assertEquals(app.getString(R.string.saving_result_text, "100", inDays(28, "dd/MM/yyyy")), popup(R.id.popup_result_text))
        // Back to daily: 4 days
        app.tap(R.id.schedule_day)
        // Nothing is retyped: the fields still hold 100 and 30, so only the schedule differs from
        // the weekly case.
        app.tap(R.id.time_calc_btn)
        assertEquals(app.getString(R.string.saving_result_text, "100", inDays(4, "dd/MM/yyyy")), popup(R.id.popup_result_text))
    }

    @Test
    fun tipsRejectALoneDotThenSplitTheBill() {
        val app = open(1)
        // A lone dot is not a number, so it is refused before any popup opens.
        app.type(R.id.edit_tips, ".")
        app.tap(R.id.calc_tips_btn)
        assertEquals(app.getString(R.string.wrong_or_empty), toast())
        assertNull(dialog())

        app.type(R.id.edit_tips, "50")
        // Both bars are set before the sum. The labels beside them show the values read when each
        // touch ended.
        app.slide(R.id.tip_percent_sb, 20)
        app.slide(R.id.people_number_sb, 2)
        assertEquals("20", app.text(R.id.tips_percent_number))
        assertEquals("2", app.text(R.id.tips_people_number))
        // 50 with a 20% tip is a tip of 10 and a total of 60. Split between 2, that is a tip of 5
        // and a payment of 30 each, written in Double's default text form.
        app.tap(R.id.calc_tips_btn)
        assertEquals(app.getString(R.string.tips_title), popup(R.id.popup_result_title))
        assertEquals(app.getString(R.string.tips_bill_result, "60.0", "5.0", "30.0"), popup(R.id.popup_result_text))
    }

    @Test
    fun discountWithoutAndWithTax() {
        val app = open(2)
        app.type(R.id.edit_amount, "200")
        app.type(R.id.edit_discount, "15")
        // 200 at 15% off takes 30 off.
        app.tap(R.id.calc_discount_btn)
        assertEquals(app.getString(R.string.discount_title), popup(R.id.popup_result_title))
        // The figure is the amount taken off.
        assertEquals(app.getString(R.string.discount_no_tax, "30.0"), popup(R.id.popup_result_text))
        closePopup()

        // The tax field stays hidden until the switch is on. With the switch on and the field
        // empty, the tax_empty toast comes instead of a result.
        assertTrue(!app.shown(R.id.edit_tax))
        app.tap(R.id.switch_tax)
        assertTrue(app.shown(R.id.edit_tax))
        app.tap(R.id.calc_discount_btn)
        assertEquals(app.getString(R.string.tax_empty), toast())
        app.type(R.id.edit_tax, "10")
        // Tax comes first, then the percentage: 200 plus 10% is 220, and 15% of 220 is 33.
        app.tap(R.id.calc_discount_btn)
        assertEquals(app.getString(R.string.discount_tax, "33.0"), popup(R.id.popup_result_text))
    }

    @Test
    fun counterCountsUpDownNotBelowZeroAndResets() {
        val app = open(6)
        repeat(3) { app.tap(R.id.plus_btn) }
        assertEquals("3", app.text(R.id.counter_result))
        // Four taps down from 3: the fourth finds 0, and the count stays there rather than going
        // to -1.
        repeat(4) { app.tap(R.id.minus_btn) }
        assertEquals("0", app.text(R.id.counter_result))
        repeat(2) { app.tap(R.id.plus_btn) }
        app.tap(R.id.reset_btn)
        assertEquals("0", app.text(R.id.counter_result))
    }

    @Test
    fun dateDifferenceWithTheStartPickedAfterTheEnd() {
        val app = open(7)
        // Both date buttons start on today, written with the full month name (MMMM).
        val today = inDays(0, "dd/MMMM/yyyy")
        assertEquals(today, app.text(R.id.start_date_btn))
        assertEquals(today, app.text(R.id.end_date_btn))

        app.tap(R.id.start_date_btn)
        // Tapping a date button opens a DatePickerDialog. updateDate sets its fields, and the
        // positive button confirms the choice to the screen.
        val picker = dialog() as DatePickerDialog
        val later = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 40) }
        picker.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(inDays(40, "dd/MMMM/yyyy"), app.text(R.id.start_date_btn))
        assertEquals(today, app.text(R.id.end_date_btn))

        // The start is now 40 days after the end, yet the result matches the ordered case: 0
        // years, 1 month, 5 whole weeks (35 days) and 40 days.
        app.tap(R.id.calc_date_btn)
        assertEquals(listOf("0", "1", "5", "40"), listOf(R.id.popup_result_year, R.id.popup_result_month,
            R.id.popup_result_week, R.id.popup_result_day).map { popup(it) })
    }

    @Test
    fun bmiMetricThenImperialWhichNeedsTheInches() {
        val app = open(8)
        app.type(R.id.bmi_weight, "70")
        app.type(R.id.bmi_height_cm, "175")
        // 70 / 1.75² = 22.857, shown to one decimal as 22.9, in the normal range.
        app.tap(R.id.calc_bmi_btn)
        assertEquals("22.9", popup(R.id.bmi_result))
        assertEquals(app.getString(R.string.normal_weight), popup(R.id.bmi_category))
        closePopup(R.id.bmi_dismiss_btn)

        // Switching to imperial puts feet and inches in place of centimetres and labels the weight
        // in pounds.
        app.tap(R.id.bmi_switch)
        assertTrue(app.shown(R.id.height_layout_imperial) && !app.shown(R.id.height_layout_metric))
        assertEquals(app.getString(R.string.pounds), app.text(R.id.weight_type))
        app.type(R.id.bmi_weight, "154")
        app.type(R.id.bmi_height_ft, "5")
        // The inches are left empty, so the input counts as empty even though the feet are given.
        app.tap(R.id.calc_bmi_btn)
        assertEquals(app.getString(R.string.empty_input), toast())
        app.type(R.id.bmi_height_in, "9")
        // 5 ft 9 in is 69 inches, and 154 lb at 69 in gives 22.739, shown as 22.7.
        app.tap(R.id.calc_bmi_btn)
        assertEquals("22.7", popup(R.id.bmi_result))
    }

    @Test
    fun bmiCategoryBoundsAt18_5And25And30() {
        val app = open(8)
        app.type(R.id.bmi_height_cm, "100") // 1 m: the BMI is the weight
        // Each bound belongs to the higher category: 18.5, 25 and 30 move up, while 18.4, 24.9 and
        // 29.9 stay below. The height stays typed through the loop; only the weight changes.
        val expected = listOf("18.4" to R.string.underweight, "18.5" to R.string.normal_weight,
            "24.9" to R.string.normal_weight, "25" to R.string.overweight,
            "29.9" to R.string.overweight, "30" to R.string.obese)
        for ((weight, category) in expected) {
            app.type(R.id.bmi_weight, weight)
            app.tap(R.id.calc_bmi_btn)
            // The weight string is the failure message, so a failing bound names itself.
            assertEquals(weight, app.getString(category), popup(R.id.bmi_category))
            closePopup(R.id.bmi_dismiss_btn)
        }
    }

    @Test
    fun passwordNeedsALengthAndCopiesAndSharesTheOneShown() {
        val app = open(9)
        app.tap(R.id.generate_pw)
        assertEquals(app.getString(R.string.define_pw_length), toast())
        // Copying before any password is shown is refused too.
        app.tap(R.id.copy_pw)
        assertEquals(app.getString(R.string.empty_pw), toast())
        app.type(R.id.length_pw, "10000000000") // more than an Int holds
        app.tap(R.id.generate_pw)
        assertEquals(app.getString(R.string.define_pw_length), toast())

        app.type(R.id.length_pw, "12")
        // Only letters are expected, in both cases, because digits and symbols start switched off.
        app.tap(R.id.generate_pw)
        val pw = app.text(R.id.pw_text)
        assertTrue(pw, Regex("[a-zA-Z]{12}").matches(pw)) // capitals are on at the start

        app.tap(R.id.copy_pw)
        assertEquals(app.getString(R.string.cb_copy), toast())
        // The copy goes to the system clipboard, whose first item must be the exact password on
        // screen.
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(pw, clipboard.primaryClip!!.getItemAt(0).text.toString())

        app.tap(R.id.share_pw)
        // Sharing starts a chooser. The send intent sits inside it as EXTRA_INTENT and carries the
        // password as plain text.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(pw, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun passwordPoolFollowsTheCheckBoxes() {
        val app = open(9)
        // With 300 characters, a chosen extra set is all but sure to appear. With digits on, each
        // character misses them with chance 26/36, and (26/36)^300 is about 10^-42.
        app.type(R.id.length_pw, "300")
        fun generate(): String = app.tap(R.id.generate_pw).let { app.text(R.id.pw_text) }
        val lower = ('a'..'z').toSet()
        app.tap(R.id.pw_capital_check) // all options off: lower case only
        assertTrue(generate().all { it in lower })
        val options = mapOf(R.id.pw_capital_check to ('A'..'Z').toSet(), R.id.pw_numbers_check to ('0'..'9').toSet(),
            R.id.pw_special_check to "~@#/$%^&*()!".toSet())
        // Each box is turned on, checked and turned off again, so only one extra set is on at a
        // time. The password may use only lower case plus that set, and must use the set at least
        // once.
        for ((box, set) in options) {
            app.tap(box)
            val pw = generate()
            assertTrue(pw, pw.all { it in lower || it in set } && pw.any { it in set })
            app.tap(box)
        }
    }

    @Test
    fun randomRejectsAReversedRangeAndDrawsTheChosenAmount() {
        val app = open(10)
        // A range whose start is above its end is refused with its own message.
        app.type(R.id.range_from, "6")
        app.type(R.id.range_to, "1")
        app.tap(R.id.generate_btn)
        assertEquals(app.getString(R.string.random_range_error), toast())
        assertNull(dialog())
        // The start still holds 6. The end, too large for an Int, gives the general wrong-or-empty
        // message instead of the range error.
        app.type(R.id.range_to, "10000000000") // more than an Int holds
        app.tap(R.id.generate_btn)
        assertEquals(app.getString(R.string.wrong_or_empty), toast())
        assertNull(dialog())

        app.type(R.id.range_from, "5") // a one-number range also shows the upper bound is included
        app.type(R.id.range_to, "5")
        app.tap(R.id.amount_five)
        app.tap(R.id.generate_btn)
        assertEquals(app.getString(R.string.random_numbers), popup(R.id.popup_result_title))
        // The numbers are joined with a comma and a space.
        assertEquals("5, 5, 5, 5, 5", popup(R.id.popup_result_text))
        closePopup()

        // The custom option shows a field for the amount. The range 5 to 5 is kept from before.
        app.tap(R.id.amount_custom)
        assertTrue(app.shown(R.id.custom_amount_edit))
        app.type(R.id.custom_amount_edit, "3")
        app.tap(R.id.generate_btn)
        assertEquals("5, 5, 5", popup(R.id.popup_result_text))
    }
}
