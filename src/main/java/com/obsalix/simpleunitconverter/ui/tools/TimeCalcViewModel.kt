/*
 * Turns a target price and a per-period saving into the date, counted from today, by which the
 * saved total reaches the price.
 */
package com.obsalix.simpleunitconverter.ui.tools

import androidx.lifecycle.ViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TimeCalcViewModel : ViewModel() {


    fun calculateTime(price: Int, amount: Int, schedule: Int): String {
        // number of saving periods, rounded up
        var days = price / amount
        // If the division left a remainder, one more period is added. Price 100 and amount 30 give
        // 3, and 90 < 100 makes it 4.
        val check = amount * days

        if (check < price) {
            days += 1
        }

        // Schedule 0, or any other code, leaves the count as days.
        when (schedule) {
            1 -> {
                days *= 7
            }
            2 -> {
                days *= 30
            }
        }

        val c = Calendar.getInstance()
        // Adding to DAY_OF_YEAR rolls over into later months and years.
        c.add(Calendar.DAY_OF_YEAR, days)

        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

        return simpleDateFormat.format(c.time)
    }
}
