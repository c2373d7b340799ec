package com.obsalix.simpleunitconverter.ui.tools

import androidx.lifecycle.ViewModel
import java.text.DecimalFormat

class BmiViewModel : ViewModel() {
    fun formatResult(value : Double) : String {
        // One decimal place at most with HALF_EVEN rounding, so 22.857 gives "22.9" and 23.0 gives
        // "23".
        val df = DecimalFormat("#.#")
        return df.format(value)
    }

    // Weight in pounds, height in feet and inches
    fun getImperialResult(i_weight: Double, i_height_ft: Double, i_height_in: Double) : Double {
        // Total inches, e.g. 5 ft 10 in gives 70.
        val i_height = (i_height_ft*12) + i_height_in
        return (i_weight / i_height / i_height) * 703
    }

    // Weight in kilograms, height in centimetres
    fun getMetricResult(m_weight: Double, m_height: Double) : Double {
        // 10000 converts cm² to m². For example, 70 kg at 175 cm gives 70 / 1.75² ≈ 22.9.
        return (m_weight / m_height / m_height) * 10000
    }
}
