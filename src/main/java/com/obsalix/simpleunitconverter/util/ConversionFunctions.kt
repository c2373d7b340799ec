/*
 * Converts a Double between units of one physical category, with one method per category that
 * takes the value plus a source and a target unit key. Most methods convert in two steps through a
 * base unit. They divide by the source unit's factor, which is how many of that unit make one base
 * unit, then multiply by the target unit's factor. Temperature uses a formula for each unit pair,
 * exposure picks one factor per pair, and getPrefix scales by powers of ten in BigDecimal and
 * returns locale-formatted text. The class keeps no state, so its methods can be called in any
 * order.
 */
package com.obsalix.simpleunitconverter.util

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Unit keys are matched as exact, case-sensitive strings, so callers must spell them as the when
 * branches do. In the base-unit methods an unknown unitFrom sets the base value to 1.0 whatever
 * the input, and an unknown unitTo returns 1.0. For getLength, 2 mile becomes 2 / 0.0006213712 ≈
 * 3218.688 meters, and kilometer then multiplies by 0.001 to give 3.218688.
 */
class ConversionFunctions {

    /**
     * calculates length value
     */
    fun getLength(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit (meter)
        val meter = when (unitFrom) {
            "kilometer" -> input / 0.001
            "millimeter" -> input / 1000.0
            "inches" -> input / 39.37007874
            "nautical_mile" -> input / 0.0005399568
            "foot" -> input / 3.280839895
            "mile" -> input / 0.0006213712
            "yard" -> input / 1.0936132983
            "meter" -> input / 1.0
            "decimeter" -> input / 10.0
            "centimeter" -> input / 100.0
            "micrometer" -> input / 1000000.0
            else -> 1.0
        }
        //calculating/returning the output value
        return when (unitTo) {
            "kilometer" -> meter * 0.001
            "millimeter" -> meter * 1000.0
            "inches" -> meter * 39.37007874
            "nautical_mile" -> meter * 0.0005399568
            "foot" -> meter * 3.280839895
            "mile" -> meter * 0.0006213712
            "yard" -> meter * 1.0936132983
            "meter" -> meter * 1.0
            "decimeter" -> meter * 10.0
            "centimeter" -> meter * 100.0
            "micrometer" -> meter * 1000000.0
            else -> 1.0
        }
    }

    /**
     * Converts mass through kilograms. For example, 1 pound gives 1 / 2.2046226218 ≈ 0.45359237
     * kg, and gram then yields about 453.59.
     */
    fun getWeight(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit (kilogram)
        val kilogram = when (unitFrom) {
            "imperial_ton" -> input / 0.000984207
            "milligram" -> input / 1000000.0
            "us_ton" -> input / 0.0011023113
            "kilogram" -> input / 1.0
            "microgram" -> input / 1000000000.0
            "gram" -> input / 1000.0
            "carat" -> input / 5000.00
            "grain" -> input / 15432.358353
            "ounce" -> input / 35.27396195
            "pound" -> input / 2.2046226218
            "tonne" -> input / 0.001
            "dekagram" -> input / 100.0
            "troy_ounce" -> input / 32.1507
            else -> 1.0
        }
        // Each factor here must equal the one for the same key in the from-branch, or converting a
        // unit to itself stops returning the input.
        return when (unitTo) {
            "imperial_ton" -> kilogram * 0.000984207
            "milligram" -> kilogram * 1000000.0
            "us_ton" -> kilogram * 0.0011023113
            "kilogram" -> kilogram * 1.0
            "microgram" -> kilogram * 1000000000.0
            "gram" -> kilogram * 1000.00
            "carat" -> kilogram * 5000.00
            "grain" -> kilogram * 15432.358353
            "ounce" -> kilogram * 35.27396195
            "pound" -> kilogram * 2.2046226218
            "tonne" -> kilogram * 0.001
            "dekagram" -> kilogram * 100.0
            "troy_ounce" -> kilogram * 32.1507
            else -> 1.0
        }
    }

    /**
     * Converts speed through meters per second. For example, 100 kilometer_hour gives 100 / 3.6 ≈
     * 27.778 m/s, and knot then gives about 27.778 × 1.9438444924 ≈ 54.0.
     */
    fun getSpeed(input: Double, unitFrom: String, unitTo: String): Double {
        // value in base unit (meter per second)
        val meterSecond = when (unitFrom) {
            "mile_minute" -> input / 0.0372822715
            "kilometer_minute" -> input / 0.06
            "kilometer_second" -> input / 0.001
            "mile_hour" -> input / 2.2369362921
            "meter_minute" -> input / 60.0
            "meter_second" -> input / 1.0
            "foot_minute" -> input / 196.8503937
            "knot" -> input / 1.9438444924
            "foot_second" -> input / 3.280839895
            "mach_SI" -> input / 0.0033892974
            "kilometer_hour" -> input / 3.6
            else -> 1.0
        }
        // mach_SI is a fixed multiple of meters per second here, so the result never depends on
        // temperature or altitude.
        return when (unitTo) {
            "mile_minute" -> meterSecond * 0.0372822715
            "kilometer_minute" -> meterSecond * 0.06
            "kilometer_second" -> meterSecond * 0.001
            "mile_hour" -> meterSecond * 2.2369362921
            "meter_minute" -> meterSecond * 60.0
            "meter_second" -> meterSecond * 1.0
            "foot_minute" -> meterSecond * 196.8503937
            "knot" -> meterSecond * 1.9438444924
            "foot_second" -> meterSecond * 3.280839895
            "mach_SI" -> meterSecond * 0.0033892974
            "kilometer_hour" -> meterSecond * 3.6
            else -> 1.0
        }
    }

    /**
     * Converts fuel economy through kilometers per liter. A larger liter_100_kilometer value means
     * worse economy, so that unit cannot be scaled by a factor and is converted by taking 100
     * divided by the value in both directions. Example: 5 liter_100_kilometer gives 100 / 5 = 20
     * km/L, and mile_gallon_us then gives 20 × 2.3521458329 ≈ 47.04.
     */
    fun getFuel(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit (kilometer/liter); liters per 100 kilometers is its inverse, 100 / km/L
        val kilometerLiter = when (unitFrom) {
            "mile_gallon_uk" -> input / 2.8248093628
            "mile_gallon_us" -> input / 2.3521458329
            "mile_us_liter" -> input / 0.6213711922
            "kilometer_gallon_us" -> input / 3.7854117834
            "liter_100_kilometer" -> 100.0 / input
            "kilometer_liter" -> input / 1.0
            else -> 1.0
        }
        // A zero input in liter_100_kilometer, or a zero base converted to it, divides by zero in
        // Double arithmetic and gives Infinity rather than throwing.
        return when (unitTo) {
            "mile_gallon_uk" -> kilometerLiter * 2.8248093628
            "mile_gallon_us" -> kilometerLiter *  2.3521458329
            "mile_us_liter" -> kilometerLiter * 0.6213711922
            "kilometer_gallon_us" -> kilometerLiter * 3.7854117834
            "liter_100_kilometer" -> 100.0 / kilometerLiter
            "kilometer_liter" -> kilometerLiter * 1.0
            else -> 1.0
        }
    }

    /**
     * Converts kitchen measures through milliliters. For example, 1 cup_us_uk gives 1 / 0.004227 ≈
     * 236.57 mL, and table_spoon then gives about 236.57 × 0.066667 ≈ 15.77.
     */
    fun getCooking(input: Double, unitFrom: String, unitTo: String): Double {
        // value in base unit (milliliter)
        val mL = when (unitFrom) {
            "cup_us_uk" -> input / 0.004227
            "fluid_ounce_us_uk" -> input / 0.033814
            "milliliter" -> input / 1.0
            "tea_spoon" -> input / 0.2
            "pint_us_uk" -> input / 0.002113
            "cup_metric" -> input / 0.004167
            "table_spoon" -> input / 0.066667
            else -> 1.0
        }
        // Keys such as cup_us_uk and pint_us_uk carry one factor each, so the result is the same
        // whichever of the two systems the user means.
        return when (unitTo) {
            "cup_us_uk" -> mL * 0.004227
            "fluid_ounce_us_uk" -> mL * 0.033814
            "milliliter" -> mL * 1.0
            "tea_spoon" -> mL * 0.2
            "pint_us_uk" -> mL * 0.002113
            "cup_metric" -> mL * 0.004167
            "table_spoon" -> mL * 0.066667
            else -> 1.0
        }
    }

    /**
     * Converts area through square meters. For example, 1 hectare gives 1 / 0.0001 = 10000 m², and
     * acre then gives 10000 × 0.0002471054 = 2.471054.
     */
    fun getArea(input: Double, unitFrom: String, unitTo: String): Double {
        // value in base unit (square meter)
        val squareMeter = when (unitFrom) {
            "square_millimeter" -> input / 1000000.0
            "square_meter" -> input / 1.0
            "are" -> input / 0.01
            "acre" -> input / 0.0002471054
            "square_kilometer" -> input / 0.000001
            "square_foot" -> input / 10.763910417
            "square_inch" -> input / 1550.0031
            "square_mile" -> input / 0.0000003861021585
            "square_yard" -> input / 1.1959900463
            "hectare" -> input / 0.0001
            "square_centimeter" -> input / 10000.0
            "square_decimeter" -> input / 100.0
            else -> 1.0
        }
        // Results are Double products with about 15 to 16 significant digits, so a round trip such
        // as square_mile to square_millimeter and back may differ from the input in its last
        // digits.
        return when (unitTo) {
            "square_millimeter" -> squareMeter * 1000000.0
            "square_meter" -> squareMeter * 1.0
            "are" -> squareMeter * 0.01
            "acre" -> squareMeter * 0.0002471054
            "square_kilometer" -> squareMeter * 0.000001
            "square_foot" -> squareMeter * 10.763910417
            "square_inch" -> squareMeter * 1550.0031
            "square_mile" -> squareMeter * 0.0000003861021585
            "square_yard" -> squareMeter * 1.1959900463
            "hectare" -> squareMeter * 0.0001
            "square_centimeter" -> squareMeter * 10000.0
            "square_decimeter" -> squareMeter * 100.0
            else -> 1.0
        }
    }

    /**
     * Converts volume through liters. For example, 1 gallon_US gives 1 / 0.264172052 ≈ 3.78541 L,
     * and pint_us then gives about 3.78541 × 2.113376419 ≈ 8.0.
     */
    fun getVolume(input: Double, unitFrom: String, unitTo: String): Double {
        // value in base unit (liter)
        val liter = when (unitFrom) {
            "cubic_millimeter" -> input / 1000000.0
            "fluid_ounce_us" -> input / 33.814022702
            "milliliter" -> input / 1000.0
            "cubic_meter" -> input / 0.001
            "oil_barrel" -> input / 0.0062898108
            "pint_uk" -> input / 1.759753986
            "pint_us" -> input / 2.113376419
            "liter" -> input / 1.0
            "gallon_UK" -> input / 0.219969248
            "gallon_US" -> input / 0.264172052
            "deciliter" -> input / 10.0
            "cubic_centimeter" -> input / 1000.0
            "centiliter" -> input / 100.0
            "cubic_foot" -> input / 0.0353146667
            "cubic_inch" -> input / 61.023744095
            "cubic_yard" -> input / 0.0013079506
            else -> 1.0
        }
        // cubic_centimeter and milliliter carry the same factor, 1000.0, so converting between
        // them returns the input unchanged.
        return when (unitTo) {
            "cubic_millimeter" -> liter * 1000000.0
            "fluid_ounce_us" -> liter * 33.814022702
            "milliliter" -> liter * 1000.0
            "cubic_meter" -> liter * 0.001
            "oil_barrel" -> liter * 0.0062898108
            "pint_uk" -> liter * 1.759753986
            "pint_us" -> liter * 2.113376419
            "liter" -> liter * 1.0
            "gallon_UK" -> liter * 0.219969248
            "gallon_US" -> liter * 0.264172052
            "deciliter" -> liter * 10.0
            "cubic_centimeter" -> liter * 1000.0
            "centiliter" -> liter * 100.0
            "cubic_foot" -> liter * 0.0353146667
            "cubic_inch" -> liter * 61.023744095
            "cubic_yard" -> liter * 0.0013079506
            else -> 1.0
        }
    }

    /**
     * Converts temperature with an explicit formula for each pair of the five scales, because the
     * scales differ by offsets as well as by size and a single divide and multiply through a base
     * unit would not work. For example, celsius to fahrenheit turns 100 into 100 × 1.8 + 32 = 212.
     * Rankine to celsius turns 491.67 into (491.67 − 32 − 459.67) / 1.8 = 0.
     */
    fun getTemperature(input: Double, unitFrom: String, unitTo: String): Double {
        // The outer when picks the source scale and the inner when picks the target. An unknown
        // key on either side returns 0.0, where the base-unit converters return 1.0. Adding a
        // scale needs a new outer branch and a new inner entry in every existing outer branch.
        return when (unitFrom) {
            "kelvin" -> when (unitTo) {
                "kelvin" -> input
                "fahrenheit" -> (input * 1.8) - 459.67
                "celsius" -> input - 273.15
                "rankine" -> input * 1.8
                "reaumur" -> (input - 273.15) * 0.8
                else -> 0.0
            }

            "fahrenheit" -> when (unitTo) {
                "kelvin" -> (input + 459.67) / 1.8
                "fahrenheit" -> input
                "celsius" -> (input - 32) / 1.8
                "rankine" -> input + 459.67
                "reaumur" -> (input - 32) / 2.25
                else -> 0.0
            }

            "celsius" -> when (unitTo) {
                "kelvin" -> input + 273.15
                "fahrenheit" -> (input * 1.8) + 32.0
                "celsius" -> input
                "rankine" -> (input * 1.8) + 491.67
                "reaumur" -> input * 0.8
                else -> 0.0
            }

            "rankine" -> when (unitTo) {
                "kelvin" -> input / 1.8
                "fahrenheit" -> input - 459.67
                "celsius" -> (input - 32 - 459.67) / 1.8
                "rankine" -> input
                "reaumur" -> (input - 32 - 459.67) / 2.25
                else -> 0.0
            }

            "reaumur" -> when (unitTo) {
                "kelvin" -> (input * 1.25) + 273.15
                "fahrenheit" -> (input * 2.25) + 32.0
                "celsius" -> input * 1.25
                "rankine" -> (input * 2.25) + 32 + 459.67
                "reaumur" -> input
                else -> 0.0
            }

            else -> 0.0
        }
    }
    /**
     * Rescales a value between two scale steps given as integer indices and returns text instead
     * of a Double. The factor is ratioIn divided by ratioOut, each a power of ten built from its
     * index, and the work is done in BigDecimal so the factor stays exact. Example: unitFrom 1 and
     * unitTo 2 give 1000² / 1000¹ = 1000, so an input of 5 becomes 5000, shown as 5,000 in an
     * English locale.
     */
    fun getPrefix(input: Double, unitFrom: Int, unitTo: Int): String {
        // Both indices must be non-negative, because BigDecimal.pow throws ArithmeticException for
        // a negative exponent. For indices 0 to 7 each ratio is simply 1000 raised to the index.
        var ratioIn = BigDecimal("1000").pow(unitTo)
        var ratioOut = BigDecimal("1000").pow(unitFrom)
        // Indices 8 to 11 break the 1000-per-step rule. Their ratio is replaced by a fixed power
        // of ten written out as a literal, which overwrites the pow result computed above.
        when (unitTo) {
            8 -> ratioIn = BigDecimal("10000000000000000000000")
            9 -> ratioIn = BigDecimal("100000000000000000000000")
            10 -> ratioIn = BigDecimal("10000000000000000000000000")
            11 -> ratioIn = BigDecimal("100000000000000000000000000")
        }
        // From index 12 up, the step is again a factor of 1000 but shifted down by three indices,
        // so index 12 gives 1000^9 = 10^27 and index 13 gives 10^30.
        if (unitTo >= 12) ratioIn = BigDecimal("1000").pow(unitTo - 3)
        // The same overrides are applied to the source index so that both ratios follow one table.
        // A change to the target table must be mirrored here, or converting an index to itself
        // would no longer give a factor of exactly 1.
        when (unitFrom) {
            8 -> ratioOut = BigDecimal("10000000000000000000000")
            9 -> ratioOut = BigDecimal("100000000000000000000000")
            10 -> ratioOut = BigDecimal("10000000000000000000000000")
            11 -> ratioOut = BigDecimal("100000000000000000000000000")
        }
        if (unitFrom >= 12) ratioOut = BigDecimal("1000").pow(unitFrom - 3)
        // exact division; both ratios are powers of ten
        ratioOut = ratioIn.divide(ratioOut)
        // BigDecimal(Double) keeps the exact binary value of the input, so 0.1 enters with a long
        // tail of extra digits that only the formatter's nine-digit limit hides. A NaN or infinite
        // input makes this constructor throw NumberFormatException.
        val beforeConversion = BigDecimal(input)
        // BigDecimal multiplication does not round, so the product is exact and rounding happens
        // only when the value is formatted.
        val converted = beforeConversion * ratioOut
        // Symbols come from the device's default locale, so the separators vary: 5000.5 prints as
        // 5,000.5 in English and 5.000,5 in German.
        val symbols = DecimalFormatSymbols.getInstance(Locale.getDefault())
        // The pattern groups integer digits in threes, always shows at least one integer digit,
        // and keeps up to nine fraction digits with trailing zeros dropped. Extra digits are
        // rounded half-even by default, so 1.23456789012 prints as 1.23456789.
        val df = DecimalFormat("#,##0.#########", symbols)
        return df.format(converted)
    }

    /**
     * Converts power through kilowatts. For example, 1 horsepower gives 1 / 1.34102186 ≈ 0.7457
     * kW, and watt then gives about 745.7.
     */
    fun getPower(input: Double, unitFrom: String, unitTo: String): Double {
        // value in base unit (kilowatt)
        val kW = when (unitFrom) {
            "megawatt" -> input / 0.001
            "kilowatt" -> input / 1.0
            "kilocalorie_second" -> input / 0.239005736
            "MBH" -> input / 0.003412142
            "watt" -> input / 1000.0
            "kilocalorie_hour" -> input / 860.42065
            "horsepower" -> input / 1.34102186
            "pferdestarke" -> input / 1.35961931
            "btu_it_hour" -> input / 3412.14163
            else -> 1.0
        }
        // pferdestarke and horsepower are separate keys with different factors, so 1 kilowatt
        // gives about 1.3596 of the first and 1.3410 of the second.
        return when (unitTo) {
            "megawatt" -> kW * 0.001
            "kilowatt" -> kW * 1.0
            "kilocalorie_second" -> kW * 0.239005736
            "MBH" -> kW * 0.003412142
            "watt" -> kW * 1000.0
            "kilocalorie_hour" -> kW * 860.42065
            "horsepower" -> kW * 1.34102186
            "pferdestarke" -> kW * 1.35961931
            "btu_it_hour" -> kW * 3412.14163
            else -> 1.0
        }
    }

    /**
     * Converts electric current through amperes. For example, 1 EMU_of_current gives 1 / 0.1 = 10
     * amperes, and milliampere then gives 10000.
     */
    fun getCurrent(input: Double, unitFrom: String, unitTo: String): Double {
        // value in base unit (ampere)
        val ampere = when (unitFrom) {
            "ampere" -> input / 1.0
            "ESU_of_current" -> input / 2997924536.8431
            "EMU_of_current" -> input / 0.1
            "milliampere" -> input / 1000.0
            "kiloampere" -> input / 0.001
            else -> 1.0
        }
        // ESU_of_current multiplies the ampere value by about 3×10^9, so 1 kiloampere becomes
        // roughly 3×10^12, well within Double range.
        return when (unitTo) {
            "ampere" -> ampere * 1.0
            "ESU_of_current" -> ampere * 2997924536.8431
            "EMU_of_current" -> ampere * 0.1
            "milliampere" -> ampere * 1000.0
            "kiloampere" -> ampere * 0.001
            else -> 1.0
        }
    }

    /**
     * Converts energy through megajoules. For example, 1 kilowatt_hour gives 1 / 0.2777777778 ≈
     * 3.6 MJ, and joule then gives about 3,600,000.
     */
    fun getEnergy(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit (megajoule)
        val megajoule = when (unitFrom) {
            "kilowatt_hour" -> input / 0.2777777778
            "gigawatt_hour" -> input / 2.7777777778e-07
            "kilojoule" -> input / 1000.0
            "electron_volt" -> input / 6.241506363E24
            "megaelectron_volt" -> input / 6.241506363094001E18
            "kiloelectron_volt" -> input / 6.241506363E21
            "joule" -> input / 1000000.0
            "watt_hour" -> input / 277.77777778
            "megajoule" -> input / 1.0
            "megawatt_hour" -> input / 0.0002777778
            "gigajoule" -> input / 0.001
            else -> 1.0
        }
        // The electron-volt factors lie between about 10^18 and 10^24, so even small inputs give
        // very large results. Double keeps only about 15 to 16 significant digits, so the last
        // digits of such results are approximate.
        return when (unitTo) {
            "kilowatt_hour" -> megajoule * 0.2777777778
            "gigawatt_hour" -> megajoule * 2.777777777e-07
            "kilojoule" -> megajoule * 1000.0
            "electron_volt" -> megajoule * 6.241506363E24
            "megaelectron_volt" -> megajoule * 6.241506363094001E18
            "kiloelectron_volt" -> megajoule * 6.241506363E21
            "joule" -> megajoule * 1000000.0
            "watt_hour" -> megajoule * 277.77777778
            "megajoule" -> megajoule * 1.0
            "megawatt_hour" -> megajoule * 0.0002777778
            "gigajoule" -> megajoule * 0.001
            else -> 1.0
        }
    }

    /**
     * Converts cholesterol concentration through millimoles per liter, using one fixed factor per
     * unit. For example, 200 milligram_per_decilitre gives 200 / 38.665 ≈ 5.17 mmol/L.
     */
    fun getCholesterol(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit = millimole/liter
        val millimolLit = when (unitFrom) {
            "millimole_per_litre" -> input / 1.0
            "milligram_per_100_millilitres" -> input / 38.665
            "micromole_per_litre" -> input / 1000.0
            "milligram_per_decilitre" -> input / 38.665
            "microgram_per_millilitre" -> input / 386.65
            "milligram_per_litre" -> input / 386.65
            "milligram_per_cent" -> input / 38.665
            else -> 1.0
        }
        // milligram_per_100_millilitres, milligram_per_decilitre and milligram_per_cent share the
        // factor 38.665, so converting among them returns the input. The two keys with 386.65
        // behave the same way.
        return when (unitTo) {
            "millimole_per_litre" -> millimolLit * 1.0
            "milligram_per_100_millilitres" -> millimolLit * 38.665
            "micromole_per_litre" -> millimolLit * 1000.0
            "milligram_per_decilitre" -> millimolLit * 38.665
            "microgram_per_millilitre" -> millimolLit * 386.65
            "milligram_per_litre" -> millimolLit * 386.65
            "milligram_per_cent" -> millimolLit * 38.665
            else -> 1.0
        }
    }

    /**
     * Converts haemoglobin concentration through millimoles per liter. For example, 14
     * gram_per_decilitre gives 14 / 6.4458 ≈ 2.172 mmol/L, and micromole_per_litre then gives
     * about 2172.
     */
    fun getHaemoglobin(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit millimole/liter
        val millimolLit = when (unitFrom) {
            "millimole_per_litre" -> input / 1.0
            "gram_per_cent" -> input / 6.4458
            "gram_per_decilitre" -> input / 6.4458
            "micromole_per_litre" -> input / 1000.0
            "gram_per_litre" -> input / 64.458
            "milligram_per_millilitre" -> input / 64.458
            "gram_per_100_millilitres" -> input / 6.4458
            else -> 1.0
        }
        // gram_per_litre and milligram_per_millilitre use 64.458, ten times the per-decilitre
        // factor, so 14 gram_per_decilitre becomes 140 gram_per_litre.
        return when (unitTo) {
            "millimole_per_litre" -> millimolLit * 1.0
            "gram_per_cent" -> millimolLit * 6.4458
            "gram_per_decilitre" -> millimolLit * 6.4458
            "micromole_per_litre" -> millimolLit * 1000.0
            "gram_per_litre" -> millimolLit * 64.458
            "milligram_per_millilitre" -> millimolLit * 64.458
            "gram_per_100_millilitres" -> millimolLit * 6.4458
            else -> 1.0
        }
    }

    /**
     * Converts data sizes through bits. The local named byte holds a bit count, because byte's
     * factor 0.125 makes 1 byte equal 8 base units. Steps are binary, so 1 kilobyte gives 1 /
     * 0.0001220703 ≈ 8192 bits, which byte turns back into about 1024.
     */
    fun getStorage(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit (bit)
        val byte = when (unitFrom) {
            "terabit" -> input / 9.094947017e-13
            "terabyte" -> input / 1.136868377e-13
            "megabyte" -> input / 1.192092895e-07
            "kilobit" -> input / 0.0009765625
            "petabit" -> input / 8.881784197e-16
            "kilobyte" -> input / 0.0001220703
            "bit" -> input / 1.0
            "byte" -> input / 0.125
            "gigabit" -> input / 9.313225746e-10
            "petabyte" -> input / 1.110223024e-16
            "gigabyte" -> input / 1.164153218e-10
            "megabit" -> input / 9.536743164e-07
            else -> 1.0
        }
        // Each named step multiplies by 1024. For example, 1 megabyte gives about 8,388,608 bits,
        // and kilobyte then gives about 1024.
        return when (unitTo) {
            "terabit" -> byte * 9.094947017e-13
            "terabyte" -> byte * 1.136868377e-13
            "megabyte" -> byte * 1.192092895e-07
            "kilobit" -> byte * 0.0009765625
            "petabit" -> byte * 8.881784197e-16
            "kilobyte" -> byte * 0.0001220703
            "bit" -> byte * 1.0
            "byte" -> byte * 0.125
            "gigabit" -> byte * 9.313225746e-10
            "petabyte" -> byte * 1.110223024e-16
            "gigabyte" -> byte * 1.164153218e-10
            "megabit" -> byte * 9.536743164e-07
            else -> 1.0
        }
    }

    /**
     * Converts illuminance through phot. For example, 500 lux gives 500 / 10000 = 0.05 phot, and
     * flame then gives 0.05 × 232.2576 ≈ 11.61.
     */
    fun getIllumination(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit (phot)
        val photBase = when (unitFrom) {
            "meter_candle" -> input / 10000.0
            "lux" -> input / 10000.0
            "nox" -> input / 10000000.0
            "phot" -> input / 1.0
            "flame" -> input / 232.2576
            else -> 1.0
        }
        // lux and meter_candle share the factor 10000.0, so converting between them returns the
        // input.
        return when (unitTo) {
            "meter_candle" -> photBase * 10000.0
            "lux" -> photBase * 10000.0
            "nox" -> photBase * 10000000.0
            "phot" -> photBase * 1.0
            "flame" -> photBase * 232.2576
            else -> 1.0
        }
    }

    /**
     * Converts durations through milliseconds. For example, 1 hour gives 1 / 2.777777777777778e-07
     * = 3,600,000 ms, and minute then gives 60.
     */
    fun getTime(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit (millisecond)
        val msBase = when (unitFrom) {
            "minute" -> input / 0.00001666666666666667
            "second" -> input / 0.001
            "day"-> input / 0.00000001157407407407407
            "hour" -> input / 2.777777777777778e-07
            "week" -> input / 0.000000001653439153439153
            "year" -> input / 0.000000000031688738506811
            "month" -> input / 0.000000000380517503805175
            "millisecond" -> input / 1.0
            else -> 1.0
        }
        // year and month use fixed factors, so each counts as a constant number of milliseconds,
        // and calendar differences between months or years play no part.
        return when (unitTo) {
            "minute" -> msBase * 0.00001666666666666667
            "second" -> msBase * 0.001
            "day" -> msBase * 0.00000001157407407407407
            "hour" -> msBase * 2.777777777777778e-07
            "week" -> msBase * 0.000000001653439153439153
            "year" -> msBase * 0.000000000031688738506811
            "month" -> msBase * 0.000000000380517503805175
            "millisecond" -> msBase * 1.0
            else -> 1.0
        }
    }

    /**
     * Converts dose rate through gray per second. The integer literal 100 is promoted to Double,
     * so input / 100 does not truncate: 1 gray_second becomes 100 rad_second.
     */
    fun getRadiation(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit (gray/second)
        val grayBase = when (unitFrom) {
            "rem_second" -> input / 100
            "rad_second" -> input / 100
            "microgray_second" -> input / 1000000.0
            "milligray_second" -> input / 1000.0
            "gray_second" -> input / 1.0
            else -> 1.0
        }
        // rem_second and rad_second share the factor 100, so converting between them returns the
        // input.
        return when (unitTo) {
            "rem_second" -> grayBase * 100
            "rad_second" -> grayBase * 100
            "microgray_second" -> grayBase * 1000000.0
            "milligray_second" -> grayBase * 1000.0
            "gray_second" -> grayBase * 1.0
            else -> 1.0
        }
    }

    /**
     * Converts exposure without a base unit. A single factor is chosen from the unit pair and
     * multiplied in. parker, roentgen, rep and tissue_roentgen are all treated as the same size.
     * Example: 2 roentgen to coulomb_kilogram gives 2 × 0.000258 = 0.000516, and 3875.9689922 ≈ 1
     * / 0.000258 reverses it.
     */
    fun getExposure(input: Double, unitFrom: String, unitTo: String): Double {
        //only conversions to and from coulomb/kilogram change the value
        val factor = when (unitFrom) {
            "parker", "roentgen", "rep", "tissue_roentgen" -> when (unitTo) {
                "coulomb_kilogram" -> 0.000258
                else -> 1.0
            }
            "coulomb_kilogram" -> when (unitTo) {
                "parker", "roentgen", "rep", "tissue_roentgen" -> 3875.9689922
                else -> 1.0
            }
            else -> 1.0
        }
        // A pair within the four non-coulomb units, or any unknown key, leaves the factor at 1.0.
        // The input then comes back unchanged, where the base-unit converters return 1.0.
        return input * factor
    }

    /**
     * Converts angles through radians. For example, 180 degrees gives 180 / 57.2957795131 ≈ π rad,
     * and gon then gives about 200.
     */
    fun getAngle(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit (radian)
        val rad = when (unitFrom) {
            "circle" -> input / 0.1591549431
            "radian" -> input / 1.0
            "gon" -> input / 63.661977236758
            "mil" -> input / 1018.5916358
            "minutes" -> input / 3437.7467707849
            "degrees" -> input / 57.2957795131
            "deg min sec" -> input / 57.2957795131
            "seconds" -> input / 206264.8062471
            else->1.0
        }
        // deg min sec uses the degree factor, so its result is a decimal number of degrees, not
        // separate degree, minute and second parts.
        return when (unitTo) {
            "circle" -> rad * 0.1591549431
            "radian" -> rad * 1.0
            "gon" -> rad * 63.661977236758
            "mil" -> rad * 1018.5916358
            "minutes" -> rad * 3437.7467707849
            "degrees" -> rad * 57.2957795131
            "deg min sec" -> rad * 57.2957795131
            "seconds" -> rad * 206264.8062471
            else->1.0
        }
    }

    /**
     * Converts pressure through atmospheres. For example, 1 bar gives 1 / 1.01325 ≈ 0.98692 atm,
     * and psi then gives about 14.504.
     */
    fun getPressure(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit (atmosphere)
        val atm = when (unitFrom) {
            "atmosphere" -> input / 1.0
            "kgf_m2" -> input / 10332.274528
            "pascal" -> input / 101325.0
            "kgf_cm2" -> input / 1.0332274528
            "hectopascal" -> input / 1013.25
            "bar" -> input / 1.01325
            "ksi" -> input / 0.0146959488
            "psf" -> input / 2116.2166236
            "psi" -> input / 14.695948775
            "megapascal" -> input / 0.101325
            "kilopascal" -> input / 101.325
            else -> 1.0
        }
        // The pascal, hectopascal, kilopascal and megapascal factors differ only by powers of ten,
        // so converting among them shifts the decimal point.
        return when (unitTo) {
            "atmosphere" -> atm * 1.0
            "kgf_m2" -> atm * 10332.274528
            "pascal" -> atm * 101325.0
            "kgf_cm2" -> atm * 1.0332274528
            "hectopascal" -> atm * 1013.25
            "bar" -> atm * 1.01325
            "ksi" -> atm * 0.0146959488
            "psf" -> atm * 2116.2166236
            "psi" -> atm * 14.695948775
            "megapascal" -> atm * 0.101325
            "kilopascal" -> atm * 101.325
            else -> 1.0
        }
    }

    /**
     * Converts force through newtons. For example, 1 kilogram_force gives 1 / 0.1019716213 ≈
     * 9.80665 N, and pound_force then gives about 2.2046.
     */
    fun getForce(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit (newton)
        val newton = when (unitFrom) {
            "newton" -> input / 1.0
            "pound_force" -> input / 0.2248089431
            "kilogram_force" -> input / 0.1019716213
            "dyne" -> input / 100000.0
            "dekanewton" -> input / 0.1
            "kip_force" -> input / 0.0002248089
            "kilonewton" -> input / 0.001
            else -> 1.0
        }
        // dyne multiplies by 100000.0, so 1 newton becomes 100000 dyne and small forces produce
        // large numbers in that unit.
        return when (unitTo) {
            "newton" -> newton * 1.0
            "pound_force" -> newton * 0.2248089431
            "kilogram_force" -> newton * 0.1019716213
            "dyne" -> newton * 100000.0
            "dekanewton" -> newton * 0.1
            "kip_force" -> newton * 0.0002248089
            "kilonewton" -> newton * 0.001
            else -> 1.0
        }
    }

    /**
     * Converts torque through newton meters. For example, 10 newton_meter stays 10 in the base
     * step, and pound_force_foot then gives about 7.3756.
     */
    fun getTorque(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit (newtonmeter)
        val base = when (unitFrom) {
            "decanewton_meter" -> input / 0.1
            "pound_force_foot" -> input / 0.7375621212
            "pound_force_inch" -> input / 8.850745454
            "gram_force_centimeter" -> input / 10197.16213
            "kilonewton_meter" -> input / 0.001
            "newton_meter" -> input / 1.0
            "ounce_force_inch" -> input / 141.61192894
            else -> 1.0
        }
        // gram_force_centimeter gives about 10,197 per newton meter, and ounce_force_inch about
        // 141.6, so results in those units are much larger than the input.
        return when (unitTo) {
            "decanewton_meter" -> base * 0.1
            "pound_force_foot" -> base * 0.7375621212
            "pound_force_inch" -> base * 8.850745454
            "gram_force_centimeter" -> base * 10197.16213
            "kilonewton_meter" -> base * 0.001
            "newton_meter" -> base * 1.0
            "ounce_force_inch" -> base * 141.61192894
            else -> 1.0
        }
    }

    /**
     * Converts level units through bel. For example, 20 decibel gives 20 / 10 = 2 bel, and neper
     * then gives 2 × 1.151277918 ≈ 2.3026.
     */
    fun getSound(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit (bel)
        val base = when (unitFrom) {
            "bel" -> input / 1.0
            "neper" -> input / 1.151277918
            "decibel" -> input / 10.0
            else -> 1.0
        }
        // Levels are scaled linearly: decibel is ten times bel and neper is a fixed multiple, with
        // no logarithm applied to the input.
        return when (unitTo) {
            "bel" -> base * 1.0
            "neper" -> base * 1.151277918
            "decibel" -> base * 10.0
            else -> 1.0
        }
    }

    /**
     * Converts density through grams per cubic centimeter. For example, 1000 kilogram_cubic_meter
     * gives 1 g/cm³, and pound_cubic_foot then gives about 62.43.
     */
    fun getDensity(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit gram/cubic centimeter
        val base = when (unitFrom) {
            "kilogram_cubic_meter" -> input / 1000.0
            "gram_cubic_centimeter" -> input / 1.0
            "pound_cubic_foot" -> input / 62.427960576
            "pound_cubic_inch" -> input / 0.036127292
            "pound_gallon_uk" -> input / 10.022412855
            "pound_gallon_us" -> input / 8.345404452
            else -> 1.0
        }
        // pound_gallon_uk and pound_gallon_us are separate keys with different factors, so 1 g/cm³
        // gives about 10.02 and 8.35 respectively.
        return when (unitTo) {
            "kilogram_cubic_meter" -> base * 1000.0
            "gram_cubic_centimeter" -> base * 1.0
            "pound_cubic_foot" -> base * 62.427960576
            "pound_cubic_inch" -> base * 0.036127292
            "pound_gallon_uk" -> base * 10.022412855
            "pound_gallon_us" -> base * 8.345404452
            else -> 1.0
        }
    }

    /**
     * Converts energy per area through joules per square meter. For example, 1 langley gives 1 /
     * 0.0000239006 ≈ 41,840 J/m².
     */
    fun getHeatDensity(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit (joule/square meter)
        val base = when (unitFrom) {
            "btu_square_foot" -> input / 0.0000880551
            "joule_square_meter" -> input / 1.0
            "langley" -> input / 0.0000239006
            "calorie_square_centimeter" -> input / 0.0000239006
            "btu_th_square_foot" -> input / 0.0000881140
            else -> 1.0
        }
        // langley and calorie_square_centimeter share one factor, so converting between them
        // returns the input. btu_square_foot and btu_th_square_foot differ slightly.
        return when (unitTo) {
            "btu_square_foot" -> base * 0.0000880551
            "joule_square_meter" -> base * 1.0
            "langley" -> base * 0.0000239006
            "calorie_square_centimeter" -> base * 0.0000239006
            "btu_th_square_foot" -> base * 0.0000881140
            else -> 1.0
        }
    }

    /**
     * Converts dynamic viscosity through poise, whose key is spelled pois. For example, 1
     * pascal_second gives 1 / 0.1 = 10 poise, and centipoise then gives 1000.
     */
    fun getViscosity(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit (poise)
        val base = when (unitFrom) {
            "millipascal_second" -> input / 100.0
            "kilogram_meter_second" -> input / 0.1
            "pois" -> input / 1.0
            "pascal_second" -> input / 0.1
            "pound_foot_second" -> input / 0.06719689751
            "centipoise" -> input / 100.0
            else -> 1.0
        }
        // millipascal_second and centipoise share 100.0, and kilogram_meter_second and
        // pascal_second share 0.1, so conversions within each pair return the input.
        return when (unitTo) {
            "millipascal_second" -> base * 100.0
            "kilogram_meter_second" -> base * 0.1
            "pois" -> base * 1.0
            "pascal_second" -> base * 0.1
            "pound_foot_second" -> base * 0.06719689751
            "centipoise" -> base * 100.0
            else -> 1.0
        }
    }

    /**
     * Converts volumetric flow through liters per second. For example, 1 cubic_meter_hour gives 1
     * / 3.6 ≈ 0.2778 L/s, and liter_minute then gives about 16.667.
     */
    fun getFlow(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit (liter/second)
        val base = when (unitFrom) {
            "cubic_foot_hour" -> input / 127.1328002
            "liter_hour" -> input / 3600.0
            "cubic_meter_minute" -> input / 0.06
            "cubic_meter_second" -> input / 0.001
            "cubic_meter_hour" -> input / 3.6
            "liter_minute" -> input / 60.0
            "liter_second" -> input / 1.0
            "gallon_uk_minute" -> input / 13.198154898
            "cubic_foot_second" -> input / 0.0353146667
            "cubic_meter_day" -> input / 86.4
            "gallon_us_minute" -> input / 15.850323141
            else -> 1.0
        }
        // Each time-based factor scales by the seconds in its period: 1 L/s is 3.6
        // cubic_meter_hour and 86.4 cubic_meter_day.
        return when (unitTo) {
            "cubic_foot_hour" -> base * 127.1328002
            "liter_hour" -> base * 3600.0
            "cubic_meter_minute" -> base * 0.06
            "cubic_meter_second" -> base * 0.001
            "cubic_meter_hour" -> base * 3.6
            "liter_minute" -> base * 60.0
            "liter_second" -> base * 1.0
            "gallon_uk_minute" -> base * 13.198154898
            "cubic_foot_second" -> base * 0.0353146667
            "cubic_meter_day" -> base * 86.4
            "gallon_us_minute" -> base * 15.850323141
            else -> 1.0
        }
    }

    /**
     * Converts concentration through percent. For example, 5 gram_liter gives 5 / 10 = 0.5
     * percent, and milligram_liter then gives 5000.
     */
    fun getConcentration(input: Double, unitFrom: String, unitTo: String): Double {
        //value in base unit (percent)
        val base = when (unitFrom) {
            "part_million" -> input / 10000.0
            "milligram_liter" -> input / 10000.0
            "percent" -> input / 1.0
            "gram_liter" -> input / 10.0
            "microgram_liter" -> input / 10000000.0
            else -> 1.0
        }
        // part_million and milligram_liter share the factor 10000.0, so converting between them
        // returns the input unchanged.
        return when (unitTo) {
            "part_million" -> base * 10000.0
            "milligram_liter" -> base * 10000.0
            "percent" -> base * 1.0
            "gram_liter" -> base * 10.0
            "microgram_liter" -> base * 10000000.0
            else -> 1.0
        }
    }
}
