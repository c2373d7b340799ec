/*
 * Converts money amounts through rates quoted against the euro. It uses JSON last fetched from a
 * web API and stored in the "CURRENCY_PREF" preferences, and falls back to rates packaged as
 * string resources when nothing has been stored. updateOnOpen refreshes at most once a day by
 * resetting a counter and calling updateApi. updateApi allows five downloads per reset, writes the
 * JSON, timestamp and count, and then sets isReady on the main thread. When the limit is used up
 * it sets isUpdateLimit instead, and observers of these two LiveData values react to either
 * outcome.
 */
package com.obsalix.simpleunitconverter.ui.units

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.obsalix.simpleunitconverter.R
import com.obsalix.simpleunitconverter.util.MainSettings

import java.lang.reflect.Field
import java.net.URL
import java.text.DecimalFormat
import java.util.Calendar

import kotlin.math.abs
import kotlin.text.Charsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class CurrencyViewModel(application: Application) : AndroidViewModel(application) {
    private val appResources: Resources = application.resources
    private val sharedPref: SharedPreferences = application.getSharedPreferences("CURRENCY_PREF", Context.MODE_PRIVATE)
    /**
     * One editor is shared by updateApi and updateOnOpen, and each batch of puts is committed with
     * apply.
     */
    internal val editor = sharedPref.edit()
    val initCheck: Boolean = MainSettings(application.applicationContext).initValue
    var layoutType: Int = MainSettings(application.applicationContext).layoutType
    /**
     * The endpoint can be overridden through the system property rates.api.url.
     */
    internal val apiLink: String = System.getProperty("rates.api.url", "https://api.ratesapi.io/api/latest")
    private val dayInMilli = 86400000L
    private val _isReady = MutableLiveData<Boolean>().apply { value = false }
    private val _isUpdateLimit = MutableLiveData<Boolean>().apply { value = false }
    val isReady: LiveData<Boolean> = _isReady
    val isUpdateLimit: LiveData<Boolean> = _isUpdateLimit

    fun formatResult(input: Double): String {
        // Prints up to eight fraction digits with no grouping and drops trailing zeros.
        val formatter = DecimalFormat("#.########")
        return formatter.format(input)
    }

    /**
     * Both rates are amounts per 1 EUR, so the input is first turned into euros and then into the
     * target currency. For example, with USD 1.2 and GBP 0.9, 12 USD gives 12 / 1.2 * 0.9 = 9 GBP.
     * A currency missing from the stored JSON makes getJSONObject/getString throw JSONException.
     */
    fun getExchange(input: Double, fromCurrency: String, toCurrency: String): Double {
        val jsonRates = sharedPref.getString("RATES", null)
        var fromRate : Double
        var toRate : Double

        // Check if rates were saved before
        if(jsonRates != null) {
            val jsonObj = JSONObject(jsonRates)

            // Base EURO
            fromRate = if(fromCurrency == "EUR")
                1.0
            else
                jsonObj.getJSONObject("rates").getString(fromCurrency).toDouble()
            toRate = if(toCurrency == "EUR")
                1.0
            else
                jsonObj.getJSONObject("rates").getString(toCurrency).toDouble()
        }
        else {
            // Base EURO
            fromRate = if (fromCurrency == "EUR")
                1.0
            else
                appResources.getString(getStringId(fromCurrency)).toDouble()
            toRate = if (toCurrency == "EUR")
                1.0
            else
                appResources.getString(getStringId(toCurrency)).toDouble()
        }
        return input / fromRate * toRate
    }

    /**
     * Returns formatted amounts parallel to currencies, so index i corresponds to currencies[i].
     */
    fun getAllRates(input: Double, fromCurrency: String, currencies: Array<String>): Array<String> {
        val rates = Array(currencies.size){""}

        var i = 0
        for (currency in currencies) {
            rates[i] = formatResult(getExchange(input, fromCurrency, currency))
            i++
        }
        return rates
    }

    fun updateApi() {
        val updatesAllowed = 5
        val timesUpdated = sharedPref.getInt("TIMES_UPDATED",0)

        // When the count has reached five, no request is made. isUpdateLimit is raised instead
        // until updateOnOpen resets the count.
        if(timesUpdated < updatesAllowed)
            // Network access runs on the IO dispatcher because URL.readText blocks.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    // get JSON directly from API
                    val jsonResult = URL(apiLink).readText(charset = Charsets.UTF_8)

                    // Rates are stored before setReady, so observers that call getExchange after
                    // the signal read the new JSON.
                    editor.putString("RATES", jsonResult)
                    editor.putLong("DAY_MILLI", Calendar.getInstance().timeInMillis)
                    editor.putInt("TIMES_UPDATED", timesUpdated + 1)
                    editor.apply()

                    // LiveData.value may only be set on the main thread, so the flag is switched
                    // there.
                    withContext(Dispatchers.Main) {
                        setReady(true)
                    }

                } catch (e: Exception) {
                    // On any failure the stored rates, timestamp and count stay unchanged, and
                    // isReady is not set.
                    Log.e("API_ERROR", "Error: $e")
                }
            }
        else
            setUpdateLimit(true)
    }

    /**
     * On first run DAY_MILLI defaults to 0, so this always triggers. abs also triggers a refresh
     * when the device clock is set earlier than the stored time by more than a day.
     */
    fun updateOnOpen() {
        // Update rates once per day
        if (abs(Calendar.getInstance().timeInMillis - sharedPref.getLong("DAY_MILLI", 0)) > dayInMilli) {
            // The count is reset before updateApi reads it, so the once-a-day refresh is never
            // blocked by the limit.
            editor.putInt("TIMES_UPDATED",0)
            editor.apply()
            updateApi()
        }
    }

    fun setReady(isReady: Boolean) {
        this._isReady.value = isReady
    }

    fun setUpdateLimit(isReached: Boolean) {
        this._isUpdateLimit.value = isReached
    }

    /**
     * Resolves a resource id by reflecting on the generated R.string class. A missing name is
     * turned into IllegalStateException, which getExchange does not catch.
     */
    private fun getStringId(name: String): Int {
        try {
            val idField: Field = R.string::class.java.getField(name)
            return idField.getInt(null)
        } catch (e: NoSuchFieldException) {
            throw java.lang.IllegalStateException(
                "No drawable with name $name"
            )
        }
    }
}
