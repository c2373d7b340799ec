package com.obsalix.simpleunitconverter

import com.obsalix.simpleunitconverter.ui.tools.BmiViewModel
import com.obsalix.simpleunitconverter.ui.tools.DateDiffViewModel
import com.obsalix.simpleunitconverter.ui.tools.DiscountViewModel
import com.obsalix.simpleunitconverter.ui.tools.TimeCalcViewModel
import com.obsalix.simpleunitconverter.ui.tools.TipsCalcViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The arithmetic the tool screens rest on, in plain JUnit. The password pool is tested through its
 * screen in ToolScreensTest instead: PasswordViewModel shuffles with kotlin.random, whose first use on
 * a plain JVM probes android.os.Build, breaks that class and so every later Robolectric test in the run.
 */
class ToolRulesTest {

    private val day = 86_400_000L
    private val hour = 3_600_000L

    /** years, months, weeks, days between two instants gap apart (set directly, no LiveData). */
    private fun diff(gap: Long, startLater: Boolean = false) = DateDiffViewModel().run {
        date1Milli = if (startLater) 1_000_000_000_000L + gap else 1_000_000_000_000L
        date2Milli = if (startLater) 1_000_000_000_000L else 1_000_000_000_000L + gap
        listOf(years, months, weeks, days)
    }

    @Test
    fun dateDifferenceFloorsEachUnitOnItsOwnWithAnHourOfMargin() {
        assertEquals(listOf(0, 0, 0, 0), diff(0))
        assertEquals(listOf(0, 1, 5, 40), diff(40 * day))
        assertEquals(listOf(0, 1, 5, 40), diff(40 * day, startLater = true))
        assertEquals(listOf(0, 12, 52, 364), diff(364 * day))
        assertEquals(listOf(1, 12, 52, 365), diff(365 * day))
        // a day short by under an hour (clock change, time-of-day drift) still counts; by more it does not
        assertEquals(10, diff(10 * day - hour + 1)[3])
        assertEquals(9, diff(10 * day - hour - 1)[3])
        assertEquals(0, diff(day - hour - 1)[3])
    }

    @Test
    fun savingPeriodsAreRoundedUpThenScaledToDays() {
        fun inDays(days: Int) = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) }.time)
        val vm = TimeCalcViewModel()
        assertEquals(inDays(4), vm.calculateTime(100, 30, 0))
        assertEquals(inDays(3), vm.calculateTime(90, 30, 0))
        assertEquals(inDays(28), vm.calculateTime(100, 30, 1))
        assertEquals(inDays(120), vm.calculateTime(100, 30, 2))
        assertEquals(inDays(1), vm.calculateTime(10, 30, 0))
    }

    @Test
    fun tipsAndDiscountArithmetic() {
        val tips = TipsCalcViewModel()
        assertEquals(60.0, tips.calcTips(50.0, 20.0, 2.0), 1e-9)
        assertEquals(5.0, tips.singleTip, 1e-9)
        assertEquals(30.0, tips.singlePay, 1e-9)
        assertEquals(115.0, tips.calcTips(100.0, 15.0, 1.0), 1e-9)
        assertEquals(115.0, tips.singlePay, 1e-9)

        val discount = DiscountViewModel()
        assertEquals(30.0, discount.getDiscount(200.0, 15.0), 1e-9)
        assertEquals(33.0, discount.getWithTax(200.0, 15.0, 10.0), 1e-9) // tax first, then the percentage
    }

    @Test
    fun bmiFormulasAndRounding() {
        val bmi = BmiViewModel()
        assertEquals(22.857, bmi.getMetricResult(70.0, 175.0), 1e-3)
        assertEquals(22.739, bmi.getImperialResult(154.0, 5.0, 9.0), 1e-3) // 69 inches
        assertEquals("22.9", bmi.formatResult(22.857))
        assertEquals("23", bmi.formatResult(23.0))
    }
}
