/*
 * Plain JUnit tests of ConversionFunctions, run without Android. Linear units are checked by
 * converting through a base unit. Fuel covers the inverse relation between L/100 km and km/L.
 * Temperature formulas are checked pairwise against a route through Celsius. Prefix strings are
 * checked by position, and unknown names give fallback values.
 */
package com.obsalix.simpleunitconverter

import com.obsalix.simpleunitconverter.util.ConversionFunctions
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale
import kotlin.math.abs

class ConversionFunctionsTest {
    private val c = ConversionFunctions()
    /**
     * The tolerance is relative: expected × rel. With the default 1e-7, 16404.2 may differ by
     * about 0.0016, while an expected 0 would demand an exact match.
     */
    private fun near(expected: Double, actual: Double, rel: Double = 1e-7) =
        assertEquals(expected, actual, abs(expected) * rel)

    @Test
    fun linearUnitsGoThroughTheBaseUnitAndBack() {
        near(16404.199475, c.getLength(5.0, "kilometer", "foot"))
        near(100.0, c.getArea(1.0, "are", "square_meter"))
        near(4046.86, c.getArea(1.0, "acre", "square_meter"), 1e-6)
        near(0.404686, c.getArea(1.0, "acre", "hectare"), 1e-6)
        near(453.59237, c.getWeight(1.0, "pound", "gram"))
        near(86400.0, c.getTime(1.0, "day", "second"))
        near(2116.2166236, c.getPressure(1.0, "atmosphere", "psf")) // 144 psi
    }

    @Test
    fun litresPer100KilometresIsTheInverseOfKilometresPerLitre() {
        // Fuel economy in L/100 km is 100 divided by km/L: 10 km/L gives 10 L/100 km, and 25 L/100
        // km gives 4 km/L.
        near(10.0, c.getFuel(10.0, "kilometer_liter", "liter_100_kilometer"))
        near(4.0, c.getFuel(25.0, "liter_100_kilometer", "kilometer_liter"))
        near(23.5214583, c.getFuel(10.0, "liter_100_kilometer", "mile_gallon_us"))
    }

    @Test
    fun temperatureFormulasAgreeWithEachOther() {
        near(212.0, c.getTemperature(100.0, "celsius", "fahrenheit"))
        near(373.15, c.getTemperature(100.0, "celsius", "kelvin"))
        near(671.67, c.getTemperature(100.0, "celsius", "rankine"))
        near(80.0, c.getTemperature(100.0, "celsius", "reaumur"))
        val scales = listOf("celsius", "fahrenheit", "kelvin", "rankine", "reaumur")
        // All 25 ordered pairs of the five scales, same-scale pairs included, must agree with a
        // conversion that goes through Celsius, to within 1e-9.
        for (from in scales) for (to in scales) {
            val viaCelsius = c.getTemperature(c.getTemperature(37.0, from, "celsius"), "celsius", to)
            assertEquals("$from -> $to", viaCelsius, c.getTemperature(37.0, from, to), 1e-9)
        }
    }

    @Test
    fun prefixPositionsKiloToMilli() {
        val saved = Locale.getDefault()
        // Prefix results are formatted strings, so the locale is fixed to US for its comma
        // grouping and dot decimals. The finally block restores the default for other tests.
        Locale.setDefault(Locale.US)
        try {
            // 7 kilo, 8 hecto, 9 deca, 10 deci, 11 centi, 12 milli
            val steps = (7..11).map { c.getPrefix(1.0, it, it + 1) }
            assertEquals(listOf("10", "10", "100", "10", "10"), steps)
            // Kilo (7) to milli (12) is five factor-of-ten steps plus the ×100 hecto-to-deca step,
            // giving 10^6. The reverse direction gives 10^-6.
            assertEquals("1,000,000", c.getPrefix(1.0, 7, 12))
            assertEquals("0.000001", c.getPrefix(1.0, 12, 7))
        } finally {
            Locale.setDefault(saved)
        }
    }

    @Test
    fun unknownNamesGiveOneOrZeroForTemperature() {
        // An unrecognised name on either side makes linear conversions return 1.0 whatever the
        // input. Temperature returns 0.0 in the same case.
        assertEquals(1.0, c.getLength(5.0, "furlong", "meter"), 0.0)
        assertEquals(1.0, c.getLength(5.0, "meter", "furlong"), 0.0)
        assertEquals(1.0, c.getVolume(5.0, "Gallon_US", "liter"), 0.0) // names are case-sensitive
        assertEquals(0.0, c.getTemperature(5.0, "delisle", "kelvin"), 0.0)
        assertEquals(0.0, c.getTemperature(5.0, "celsius", "delisle"), 0.0)
    }
}
