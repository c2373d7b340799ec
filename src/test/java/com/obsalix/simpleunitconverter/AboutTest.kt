/*
 * Robolectric tests of the About screen, which is opened through the options menu. They check the
 * version text, the share button's chooser wrapping a plain-text send, and the rate button's store
 * intent. They also check the fallback to the web store page when only a browser can resolve it.
 */
package com.obsalix.simpleunitconverter

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.TextView
import com.obsalix.simpleunitconverter.Driver.menu
import com.obsalix.simpleunitconverter.Driver.tap
import com.obsalix.simpleunitconverter.Driver.v
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    private val store = "market://details?id=com.obsalix.simpleunitconverter"
    private val web = "https://play.google.com/store/apps/details?id=com.obsalix.simpleunitconverter"

    /**
     * Starts the app, then selects the About destination from the toolbar menu.
     */
    private fun openAbout() = Driver.start().apply { menu(R.id.aboutAppFragment) }

    @Test
    fun showsVersionAndStartsShareAndRate() {
        val app = openAbout()
        // The version is pinned to 1.1.1 both in the package info and in the formatted app_version
        // text, so a version change must update both assertions.
        assertEquals("1.1.1", app.packageManager.getPackageInfo(app.packageName, 0).versionName)
        assertEquals(app.getString(R.string.app_version, "1.1.1"), app.v<TextView>(R.id.about_app_version).text.toString())

        app.tap(R.id.about_share_btn)
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(app.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT))

        app.tap(R.id.about_rate_btn)
        val rate = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(store, rate.dataString)
    }

    @Test
    fun rateWithoutStoreAppOpensWebPage() {
        val app = openAbout()
        // Only a browser can take the store page: the market intent finds no activity.
        shadowOf(app.application).checkActivities(true)
        // Only the https page URL is given a resolving activity. The market intent therefore
        // fails, and the rate button has to fall back to the page.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        app.tap(R.id.about_rate_btn)
        assertEquals(web, shadowOf(app).nextStartedActivity.dataString)
    }
}
