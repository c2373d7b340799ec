/*
 * Robolectric tests of the rate-the-app prompt shown by MainActivity on a fresh launch. State
 * lives in the "ratetheapp" preferences: launch_number, launch_date and never_again. Each test
 * seeds those values and then calls launch, which starts a new activity and returns the prompt
 * only if it is showing.
 */
package com.obsalix.simpleunitconverter

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import com.obsalix.simpleunitconverter.Driver.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class RateAppTest {
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("ratetheapp", 0)
    private val day = 86_400_000L

    /** A new launch; returns the rate prompt it shows, if any. */
    private fun launch(): AlertDialog? {
        // Clears the previous launch's dialog, so a null result means this launch showed none.
        ShadowAlertDialog.reset()
        Driver.start()
        return Driver.dialog()?.takeIf { it.isShowing }
    }

    /**
     * Clicks a prompt button and requires that the prompt closes.
     */
    private fun AlertDialog.press(id: Int) {
        findViewById<View>(id).performClick()
        idle()
        assertFalse(isShowing)
    }

    @Test
    fun promptOnFifthLaunchUntilNever() {
        // Launches one to four show no prompt, the fifth shows one, and after Never no later
        // launch prompts.
        repeat(4) { assertNull("launch ${it + 1}", launch()) }
        launch()!!.press(R.id.remind_never_btn)
        assertTrue(prefs.getBoolean("never_again", false))
        assertNull(launch())
    }

    @Test
    fun promptTwoDaysAfterFirstLaunch() {
        val now = System.currentTimeMillis()
        // The seeded first launch is one hour short of two days old. This launch, the second,
        // shows no prompt and raises the count to 2. Moving the date one minute past two days
        // makes the next launch prompt.
        prefs.edit().putInt("launch_number", 1).putLong("launch_date", now - 2 * day + 3_600_000L).commit()
        assertNull(launch())
        assertEquals(2, prefs.getInt("launch_number", 0))
        prefs.edit().putLong("launch_date", now - 2 * day - 60_000L).commit()
        assertTrue(launch() != null)
    }

    @Test
    fun laterPromptsAgainAndRateOpensStoreThenStops() {
        // With four launches recorded, the next launch is the fifth, which prompts.
        prefs.edit().putInt("launch_number", 4).commit()
        // Later does not set never_again, so the next launch prompts again.
        launch()!!.press(R.id.remind_later_btn)
        assertFalse(prefs.getBoolean("never_again", false))
        launch()!!.press(R.id.rate_the_app_btn)
        val rate = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("market://details?id=com.obsalix.simpleunitconverter", rate.dataString)
        // Once Rate has opened the store, later launches show no prompt.
        assertNull(launch())
    }
}
