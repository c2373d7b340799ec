/*
 * Robolectric tests of the currency screen and CurrencyViewModel, backed by the CURRENCY_PREF
 * preferences. Bundled rates come from string resources named by currency code. Fetched rates come
 * from a RatesStub serving a temp copy of stubs/rates.json, whose address is set in the
 * rates.api.url system property. Connectivity is faked through the ConnectivityManager shadow. The
 * tests cover offline conversion, the manual update and its daily cap of five, the once-a-day
 * update on open, and which rate set getExchange prefers.
 */
package com.obsalix.simpleunitconverter

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obsalix.simpleunitconverter.Driver.idle
import com.obsalix.simpleunitconverter.Driver.tap
import com.obsalix.simpleunitconverter.Driver.tapItem
import com.obsalix.simpleunitconverter.Driver.type
import com.obsalix.simpleunitconverter.Driver.v
import com.obsalix.simpleunitconverter.ui.units.CurrencyViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import ratesstub.RatesStub
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CurrencyTest {
    private var stub: RatesStub? = null
    /**
     * Holds RATES (the fetched JSON), DAY_MILLI (the time of the last daily reset) and
     * TIMES_UPDATED (updates since then).
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("CURRENCY_PREF", Context.MODE_PRIVATE)

    @After
    fun stopStub() {
        stub?.stop()
        System.clearProperty("rates.api.url")
    }

    /** Serves a copy of stubs/rates.json through the stand-in; returns the copy, to be edited. */
    private fun serveRates(): Path {
        val file = Files.createTempFile("rates", ".json")
        // The test edits a copy, so the checked-in stub file never changes between runs.
        Files.copy(Paths.get("stubs/rates.json"), file, java.nio.file.StandardCopyOption.REPLACE_EXISTING)
        stub = RatesStub.start(0, file)
        System.setProperty("rates.api.url", stub!!.url())
        return file
    }

    /**
     * Offline marks the default network inactive. Online also gives the active network Wi-Fi
     * transport capabilities.
     */
    private fun network(online: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setDefaultNetworkActive(online)
        if (online) shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
    }

    /** Idles up to ~10 s: the update runs on Dispatchers.IO before posting back. */
    private fun waitFor(cond: () -> Boolean) = repeat(5) { if (!cond()) idle(cond) }

    private fun openCurrency(): MainActivity {
        val app = Driver.start()
        // Currency is at position 7 of the home grid.
        app.tapItem(R.id.units_rv, 7)
        return app
    }

    private fun MainActivity.convert(from: Int, to: Int, amount: String): Double {
        v<Spinner>(R.id.curr_spinner_from).setSelection(from)
        v<Spinner>(R.id.curr_spinner_to).setSelection(to)
        // Idling between the spinner selections and typing applies both selections first, so the
        // typed amount converts between the intended codes.
        idle()
        type(R.id.curr_edit_unit_from, amount)
        return v<TextView>(R.id.curr_unit_result).text.toString().toDouble()
    }

    private fun MainActivity.update(expectToast: Int) {
        // Reset so that the toast read below is the one this tap produced.
        ShadowToast.reset()
        tap(R.id.curr_update_btn)
        waitFor { Driver.toast() != null }
        assertEquals(getString(expectToast), Driver.toast())
    }

    @Test
    fun offlineConvertsOnBundledRates() {
        network(false)
        val app = openCurrency()
        // USD (position 1) to GBP (position 6)
        val expected = 100 / app.getString(R.string.USD).toDouble() * app.getString(R.string.GBP).toDouble()
        assertEquals(expected, app.convert(1, 6, "100"), 1e-6)
    }

    @Test
    fun updateFetchesStandInRatesUntilDailyLimit() {
        val file = serveRates()
        network(true)
        // Updated earlier today, so opening does not fetch; the button does.
        prefs.edit().putLong("DAY_MILLI", System.currentTimeMillis()).commit()
        val app = openCurrency()
        app.update(R.string.rates_updated)
        val stored = prefs.getString("RATES", "")!!
        assertTrue(stored, stored.contains("\"GBP\": 0.8822"))
        // With the served rates, 100 / 1.1201 × 0.8822 ≈ 78.76.
        assertEquals(100 / 1.1201 * 0.8822, app.convert(1, 6, "100"), 1e-6)

        // Changing the served file proves that the second update fetches again rather than reusing
        // stored rates.
        Files.writeString(file, Files.readString(file).replace("\"GBP\": 0.8822", "\"GBP\": 0.5"))
        app.update(R.string.rates_updated)
        assertEquals(100 / 1.1201 * 0.5, app.convert(1, 6, "100"), 1e-6)

        // Two updates plus three makes five. The sixth gets update_limit instead, and the count
        // stays at 5.
        repeat(3) { app.update(R.string.rates_updated) }
        assertEquals(5, prefs.getInt("TIMES_UPDATED", 0))
        app.update(R.string.update_limit)
        assertEquals(5, prefs.getInt("TIMES_UPDATED", 0))
    }

    @Test
    fun flagsOfCodesWithAnIAreFoundUnderATurkishLocale() {
        network(false)
        val saved = Locale.getDefault()
        // Under a Turkish locale, lowercasing "I" gives a dotless i. Both the spinner and the list
        // row must still resolve ISK to ic_isk.
        Locale.setDefault(Locale("tr", "TR"))
        try {
            val app = openCurrency()
            app.v<Spinner>(R.id.curr_spinner_from).setSelection(12) // ISK
            app.tap(R.id.set_list_layout)
            app.v<RecyclerView>(R.id.list_rv).scrollToPosition(12)
            idle()
            val spinnerFlag = app.v<Spinner>(R.id.curr_spinner_from).selectedView.findViewById<ImageView>(R.id.sp_flag)
            val rowFlag = app.v<RecyclerView>(R.id.list_rv).findViewHolderForAdapterPosition(12)!!
                .itemView.findViewById<ImageView>(R.id.rv_unit_flag)
            for (flag in listOf(spinnerFlag, rowFlag)) assertEquals(R.drawable.ic_isk, shadowOf(flag.drawable).createdFromResId)
        } finally {
            Locale.setDefault(saved)
        }
    }

    @Test
    fun offlineUpdateShowsOfflinePopup() {
        network(false)
        val app = openCurrency()
        app.tap(R.id.curr_update_btn)
        val dialog = Driver.dialog()!!
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.popup_dismiss_btn).performClick()
        idle()
        assertFalse(dialog.isShowing)
        // An offline update stores no RATES at all.
        assertNull(prefs.getString("RATES", null))
    }

    @Test
    fun exchangeUsesStoredRatesOverBundledOnes() {
        val vm = CurrencyViewModel(RuntimeEnvironment.getApplication())
        val res = RuntimeEnvironment.getApplication().resources
        assertEquals(100 / res.getString(R.string.USD).toDouble() * res.getString(R.string.GBP).toDouble(),
            vm.getExchange(100.0, "USD", "GBP"), 1e-9)
        // Stored rates override the bundled ones. GBP is given as the string "0.5" and is still
        // read, so 100 / 2.0 × 0.5 = 25.
        prefs.edit().putString("RATES", """{"base":"EUR","rates":{"USD":2.0,"GBP":"0.5"}}""").commit()
        assertEquals(25.0, vm.getExchange(100.0, "USD", "GBP"), 1e-9)
        // EUR is the base: rate 1 on either side
        assertEquals(200.0, vm.getExchange(100.0, "EUR", "USD"), 1e-9)
        assertEquals(50.0, vm.getExchange(100.0, "USD", "EUR"), 1e-9)
    }

    @Test
    fun updateOnOpenFetchesOncePerDay() {
        serveRates()
        val vm = CurrencyViewModel(RuntimeEnvironment.getApplication())
        vm.updateOnOpen()
        // The first open has no DAY_MILLI, so it resets, fetches and counts one update.
        waitFor { vm.isReady.value == true }
        assertEquals(1, prefs.getInt("TIMES_UPDATED", 0))

        // Second open the same day: no reset, no fetch.
        vm.setReady(false)
        // A DAY_MILLI 23 hours back counts as the same day: no reset and no fetch, so the count
        // stays 1.
        prefs.edit().putLong("DAY_MILLI", System.currentTimeMillis() - 23 * 3600_000L).commit()
        vm.updateOnOpen()
        assertEquals(1, prefs.getInt("TIMES_UPDATED", 0))
        // isReady never turns true here. This idle runs its full ~2 s, and the assertion then
        // confirms it stayed false.
        idle { vm.isReady.value == true }
        assertFalse(vm.isReady.value!!)

        // More than a day later: the count resets and the rates are fetched.
        prefs.edit().putLong("DAY_MILLI", System.currentTimeMillis() - 25 * 3600_000L)
            .putInt("TIMES_UPDATED", 5).remove("RATES").commit()
        vm.updateOnOpen()
        waitFor { vm.isReady.value == true }
        assertEquals(1, prefs.getInt("TIMES_UPDATED", 0))
        assertTrue(prefs.contains("RATES"))
    }
}
