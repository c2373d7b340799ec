/*
 * Computes the tipped total and stores the per-person tip and payment, e.g. 10% of 80 for 4 people
 * gives 88, 2 and 22.
 */
package com.obsalix.simpleunitconverter.ui.tools

import androidx.lifecycle.ViewModel

class TipsCalcViewModel : ViewModel() {
    var singleTip = 0.0
    var singlePay = 0.0

    fun calcTips(bAmount: Double, tPercent: Double, nPeople: Double): Double {
        singleTip = tPercent / 100 * bAmount / nPeople
        singlePay = (tPercent / 100 * bAmount + bAmount) / nPeople

        return tPercent / 100 * bAmount + bAmount
    }

}
