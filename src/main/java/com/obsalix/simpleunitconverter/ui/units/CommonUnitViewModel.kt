/*
 * Converts a numeric input between units of one measurement category and formats the answers as
 * text, using decimal and layout settings read from MainSettings once, when the view model is
 * built. getResult picks the ConversionFunctions method for the category id and passes the raw
 * number to formatResult. The prefix category is the exception: it is converted by list positions,
 * and its text is returned as it is. getAllResults runs getResult once per target unit, so the
 * screen gets one formatted string for each entry of its unit list, in the same order.
 */
package com.obsalix.simpleunitconverter.ui.units

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.obsalix.simpleunitconverter.util.ConversionFunctions
import com.obsalix.simpleunitconverter.util.MainSettings

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Settings are copied into fields at construction, so a later change to MainSettings only takes
 * effect in a new instance.
 */
class CommonUnitViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Number of fraction digits that formatResult always prints.
     */
    private val dcNumber: Int = MainSettings(application.applicationContext).dcPlaces
    var layoutType: Int = MainSettings(application.applicationContext).layoutType
    val inputCheck: Boolean = MainSettings(application.applicationContext).initValue

    /**
     * Builds the pattern "#,##0." followed by dcNumber zeros, giving grouped thousands and a fixed
     * number of decimals. For example, with dcNumber 3 the pattern is "#,##0.000", so 1234.5678
     * becomes "1,234.568". Separators follow the default locale.
     */
    private fun formatResult(input: Double): String {
        var globalFormat = "#,##0."

        for(x in 1..dcNumber)
            globalFormat += "0"
        val formatter = DecimalFormat(globalFormat)
        // HALF_UP rounds a trailing 5 away from zero, instead of DecimalFormat's default
        // HALF_EVEN, so 0.125 with two places gives 0.13.
        formatter.roundingMode = RoundingMode.HALF_UP
        return formatter.format(input)
    }

    fun getResult(
        input: Double,
        currentId: String,
        selectedFrom: String,
        selectedTo: String,
        fromIndex: Int,
        toIndex: Int
    ): String {
        // For an id with no branch, including "unit_type_prefix", this evaluates to 0.0. An
        // unknown category therefore shows 0 in the chosen format rather than failing.
        val result = when (currentId) {
            "unit_type_angle" -> ConversionFunctions().getAngle(input, selectedFrom, selectedTo)
            "unit_type_area" -> ConversionFunctions().getArea(input, selectedFrom, selectedTo)
            "unit_type_concentration" -> ConversionFunctions().getConcentration(
                input,
                selectedFrom,
                selectedTo
            )
            "unit_type_cholesterol" -> ConversionFunctions().getCholesterol(
                input,
                selectedFrom,
                selectedTo
            )
            "unit_type_density" -> ConversionFunctions().getDensity(input, selectedFrom, selectedTo)
            "unit_type_current" -> ConversionFunctions().getCurrent(input, selectedFrom, selectedTo)
            "unit_type_cooking" -> ConversionFunctions().getCooking(input, selectedFrom, selectedTo)
            "unit_type_energy" -> ConversionFunctions().getEnergy(input, selectedFrom, selectedTo)
            "unit_type_exposure" -> ConversionFunctions().getExposure(input, selectedFrom, selectedTo)
            "unit_type_force" -> ConversionFunctions().getForce(input, selectedFrom, selectedTo)
            "unit_type_fuel" -> ConversionFunctions().getFuel(input, selectedFrom, selectedTo)
            "unit_type_flow" -> ConversionFunctions().getFlow(input, selectedFrom, selectedTo)
            "unit_type_glucose" -> ConversionFunctions().getCholesterol(input, selectedFrom, selectedTo)
            "unit_type_heat_density" -> ConversionFunctions().getHeatDensity(
                input,
                selectedFrom,
                selectedTo
            )
            "unit_type_haemoglobin" -> ConversionFunctions().getHaemoglobin(
                input,
                selectedFrom,
                selectedTo
            )
            "unit_type_illumination" -> ConversionFunctions().getIllumination(
                input,
                selectedFrom,
                selectedTo
            )
            "unit_type_length" -> ConversionFunctions().getLength(input, selectedFrom, selectedTo)
            "unit_type_power" -> ConversionFunctions().getPower(input, selectedFrom, selectedTo)
            "unit_type_pressure" -> ConversionFunctions().getPressure(
                input,
                selectedFrom,
                selectedTo
            )
            "unit_type_radiation" -> ConversionFunctions().getRadiation(
                input,
                selectedFrom,
                selectedTo
            )
            "unit_type_speed" -> ConversionFunctions().getSpeed(input, selectedFrom, selectedTo)
            "unit_type_sound" -> ConversionFunctions().getSound(input, selectedFrom, selectedTo)
            "unit_type_temperature" -> ConversionFunctions().getTemperature(
                input,
                selectedFrom,
                selectedTo
            )
            "unit_type_time" -> ConversionFunctions().getTime(input, selectedFrom, selectedTo)
            "unit_type_torque" -> ConversionFunctions().getTorque(input, selectedFrom, selectedTo)
            "unit_type_weight" -> ConversionFunctions().getWeight(input, selectedFrom, selectedTo)
            "unit_type_viscosity" -> ConversionFunctions().getViscosity(
                input,
                selectedFrom,
                selectedTo
            )
            "unit_type_volume" -> ConversionFunctions().getVolume(input, selectedFrom, selectedTo)
            "unit_type_storage" -> ConversionFunctions().getStorage(input, selectedFrom, selectedTo)
            else -> 0.0
        }

        // Prefix conversion works on positions in the unit list, not unit names, and its String
        // result skips formatResult. For the prefix id the 0.0 computed above is discarded.
        return if (currentId == "unit_type_prefix")
            ConversionFunctions().getPrefix(input, fromIndex, toIndex)
        else
            formatResult(result)
    }

    /**
     * Returns an array parallel to unitIds, where entry i is the input converted from selectedFrom
     * to unitIds[i]. This includes selectedFrom itself, which converts to the same value.
     */
    fun getAllResults(input: Double, unitIds: Array<String>, currentId: String, selectedFrom: String): Array<String> {
        val results = Array(unitIds.size) { "" }

        var i = 0
        for (unit in unitIds) {
            // fromIndex is the position of selectedFrom in unitIds, or -1 if it is absent. toIndex
            // is the loop position i, which matters only for the prefix category.
            results[i] = getResult(
                input,
                currentId,
                selectedFrom,
                unit,
                unitIds.indexOf(selectedFrom),
                i
            )
            i++
        }
        return results
    }
}
