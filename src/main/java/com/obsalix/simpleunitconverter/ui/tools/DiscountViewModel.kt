/*
 * Holds the discount arithmetic with no state, turning each percentage into a fraction of 100
 * before multiplying.
 */
package com.obsalix.simpleunitconverter.ui.tools

import androidx.lifecycle.ViewModel

class DiscountViewModel : ViewModel() {

    fun getDiscount(amount: Double, discount: Double): Double {
        val pct = discount / 100
        return pct * amount
    }

    fun getWithTax(amount: Double, discount: Double, tax: Double): Double {
        val discountPCT = discount / 100
        val taxPCT = tax / 100
        // The discount fraction applies to the taxed amount: 100, 20 and 10 give 0.2 * 110 = 22.0.
        return discountPCT * (amount + taxPCT * amount)
    }
}
