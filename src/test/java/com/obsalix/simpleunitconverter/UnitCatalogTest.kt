/*
 * Checks the bundled unit data and result formatting against the app's own resources under
 * Robolectric. The first test sets the decimal-places preference and formats a meter-to-meter
 * result, so only rounding and padding show. The second copies the bundled database to a file and
 * reads every row. It checks that each row's name, icon and list resolve to resources, and that
 * label and id arrays match in length. It also checks that each unit id is understood by its
 * category's converter in both directions and survives a round trip.
 */
package com.obsalix.simpleunitconverter

import android.database.sqlite.SQLiteDatabase
import androidx.preference.PreferenceManager
import com.obsalix.simpleunitconverter.ui.units.CommonUnitViewModel
import com.obsalix.simpleunitconverter.util.ConversionFunctions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The bundled database and resources the category screen resolves, and its result formatting. */
@RunWith(RobolectricTestRunner::class)
class UnitCatalogTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun resultRoundsHalfUpToTheDecimalPlacesSetting() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // commit writes at once, and a new ViewModel is built after each change.
        prefs.edit().putInt("dc_places", 2).commit()
        val two = CommonUnitViewModel(app)
        // 0.125 is exact in binary, so this is a true tie. It rounds away from zero, to 0.13 and
        // -0.13.
        assertEquals("0.13", two.getResult(0.125, "unit_type_length", "meter", "meter", 0, 0))
        assertEquals("-0.13", two.getResult(-0.125, "unit_type_length", "meter", "meter", 0, 0))
        prefs.edit().putInt("dc_places", 5).commit()
        // Five places pad with zeros rather than trim.
        assertEquals("0.12500", CommonUnitViewModel(app).getResult(0.125, "unit_type_length", "meter", "meter", 0, 0))
    }

    /** The resource id the app looks up by name through R's nested classes. */
    private fun res(kind: Class<*>, name: String) = kind.getField(name).getInt(null)

    @Test
    fun everyBundledRowResolvesAndItsUnitIdsAreKnown() {
        val c = ConversionFunctions()
        // Maps each category name to its converter, called as (value, from id, to id). Prefix and
        // currency rows never reach it.
        val convert: Map<String, (Double, String, String) -> Double> = mapOf(
            "unit_type_length" to c::getLength, "unit_type_weight" to c::getWeight,
            "unit_type_volume" to c::getVolume, "unit_type_area" to c::getArea,
            "unit_type_temperature" to c::getTemperature, "unit_type_speed" to c::getSpeed,
            "unit_type_time" to c::getTime, "unit_type_storage" to c::getStorage,
            "unit_type_energy" to c::getEnergy, "unit_type_power" to c::getPower,
            "unit_type_pressure" to c::getPressure, "unit_type_fuel" to c::getFuel,
            "unit_type_cooking" to c::getCooking, "unit_type_angle" to c::getAngle,
            "unit_type_force" to c::getForce, "unit_type_torque" to c::getTorque,
            "unit_type_density" to c::getDensity, "unit_type_flow" to c::getFlow,
            "unit_type_current" to c::getCurrent, "unit_type_sound" to c::getSound,
            "unit_type_illumination" to c::getIllumination, "unit_type_concentration" to c::getConcentration,
            "unit_type_viscosity" to c::getViscosity, "unit_type_heat_density" to c::getHeatDensity,
            "unit_type_radiation" to c::getRadiation, "unit_type_exposure" to c::getExposure,
            "unit_type_cholesterol" to c::getCholesterol, "unit_type_glucose" to c::getCholesterol,
            "unit_type_haemoglobin" to c::getHaemoglobin
        )
        // openDatabase takes a file path, so the asset is copied to a temporary file first.
        val file = File.createTempFile("all_units", ".db")
        app.assets.open("database/all_units.db").use { input -> file.outputStream().use { input.copyTo(it) } }
        val db = SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY)
        // Each row becomes its four columns as strings. The sequence ends when moveToNext returns
        // false, and use closes the cursor.
        val rows = db.rawQuery("SELECT name, listName, icon, category FROM unit_types", null).use { cur ->
            generateSequence { if (cur.moveToNext()) List(4) { cur.getString(it) } else null }.toList()
        }
        db.close()
        // 31 rows, the same count the home grid shows in StartTest.
        assertEquals(31, rows.size)
        for ((name, list, icon, category) in rows) {
            // getField throws when no resource has that name, so a missing resource fails the test
            // here as well as an empty one.
            assertTrue(name, app.getString(res(R.string::class.java, name)).isNotEmpty())
            assertTrue(icon, app.getDrawable(res(R.drawable::class.java, icon)) != null)
            val labels = app.resources.getStringArray(res(R.array::class.java, list))
            // Currency rows must use the currencies list and have no id array to check.
            if (category == "Currency") {
                assertEquals("currencies", list)
                assertTrue(labels.isNotEmpty())
                continue
            }
            val ids = app.resources.getStringArray(res(R.array::class.java, list + "_ids"))
            // Labels and ids pair up by index, so their lengths must agree.
            assertEquals(list, labels.size, ids.size)
            if (name == "unit_type_prefix") continue // converted by position, not by id
            // getValue throws for a category missing from the map.
            val f = convert.getValue(name)
            for (u in ids) {
                // An unknown name gives a fixed value (1.0, 0.0, or the input for exposure), so a
                // known one must differ from it somewhere, both as "from" and as "to".
                assertTrue("$name from $u", ids.any { v -> f(7.0, u, v) != f(7.0, "?", v) })
                assertTrue("$name to $u", ids.any { v -> f(7.0, v, u) != f(7.0, v, "?") })
                // 7 is converted to the list's first unit and back. The tolerance 7e-9 is a
                // relative error of 1e-9.
                val back = f(f(7.0, u, ids[0]), ids[0], u)
                assertEquals("$name $u round trip", 7.0, back, 7e-9)
            }
        }
    }
}
