package com.obsalix.simpleunitconverter.ui.tools

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

/*
    ViewModel - Calculate Date Difference
*/

class DateDiffViewModel : ViewModel() {

    private val _date1 = MutableLiveData<String>()
    val date1: LiveData<String>
        get() = _date1

    private val _date2 = MutableLiveData<String>()
    val date2: LiveData<String>
        get() = _date2

    /**
     * Epoch milliseconds of the start date; 0 until startDate or setDate runs.
     */
    var date1Milli: Long = 0

    var date2Milli: Long = 0

    // Set the current date to the two date buttons
    fun startDate() {
        val cal = Calendar.getInstance()
        // Today at midnight, as the picker stores its dates.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        val milliTime = cal.timeInMillis
        // Date time formatter
        val simpleDateFormat = SimpleDateFormat("dd/MMMM/yyyy", Locale.getDefault())

        // Set the date to button text
        _date1.value = simpleDateFormat.format(milliTime)
        // Both dates start at the same instant, so every result is 0 until one date is picked.
        date1Milli = milliTime

        _date2.value = simpleDateFormat.format(milliTime)
        date2Milli = milliTime
    }

    // Set the date into the button from the date picker fragment
    fun setDate(input: Long, btn: Int) {
        val simpleDateFormat = SimpleDateFormat("dd/MMMM/yyyy", Locale.getDefault())
        // Any btn other than 0 or 1 leaves both dates unchanged.
        when (btn) {
            0 -> { _date1.value = simpleDateFormat.format(input)
                date1Milli = input}
            1 -> { _date2.value = simpleDateFormat.format(input)
                date2Milli = input }
        }
    }

    /** Calculate Date Difference */

    // Milliseconds per time unit for calculations
    private val yearMilliseconds = 31536000000L
    /**
     * A year is fixed at 365 days, a month at 30 and a week at 7. Leap days and month lengths are
     * not considered.
     */
    private val monthMilliseconds = 2592000000L
    private val weekMilliseconds = 604800000L
    private val dayMilliseconds = 86400000L
    private val hourMilliseconds = 3600000L

    // Calculate date difference
    private fun calcDifference(): Long {
        // abs makes the order of the two dates irrelevant.
        val difference = abs((date1Milli - date2Milli))
        // An extra hour means a gap just short of whole days still floors up to them. Examples are
        // 23 h across a clock change or the leftover milliseconds of each stored date. For 10 days:
        // 864000000 + 3600000 = 867600000, and /86400000 = 10.
        val margin = if (difference != 0L) hourMilliseconds else 0L   // Add one hour if the two dates differ.
        return difference + margin
    }

    /**
     * Long division floors, so 364 days gives 0 years.
     */
    val years: Int
        get() = (calcDifference() / yearMilliseconds).toInt()

    val months: Int
        get() = (calcDifference() / monthMilliseconds).toInt()

    val weeks: Int
        get() = (calcDifference() / weekMilliseconds).toInt()

    // Main Days result
    val days: Int
        get() = (calcDifference() / dayMilliseconds).toInt()

    val hours: Int
        get() = (calcDifference() / hourMilliseconds).toInt()
}
