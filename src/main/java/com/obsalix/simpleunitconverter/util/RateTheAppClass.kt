/*
 * Counts app launches in a private preferences file and decides when to ask the user to rate the
 * app. onAppLaunch raises the launch count, stores the first launch time once, calls showDialog
 * when either limit is reached, and then applies the edits. showDialog hands that same editor to
 * its button handlers. Choosing rate or never sets a flag, and from then on every onAppLaunch
 * returns at once.
 */
package com.obsalix.simpleunitconverter.util

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.obsalix.simpleunitconverter.R
import java.util.Calendar

class RateTheAppClass(private val appCtx: Context) {
    fun onAppLaunch() {
        // Mode 0 is Context.MODE_PRIVATE, and all four keys are kept in this one file.
        val prefs = appCtx.getSharedPreferences("ratetheapp", 0)
        if (prefs.getBoolean(never_again, false)) {
            return
        }
        val prefEdit = prefs.edit()
        var launchNum = prefs.getInt(launch_number, 0)
        // The count includes this launch, so the very first launch stores 1.
        launchNum++
        prefEdit.putInt(launch_number, launchNum)
        var firstLaunch = prefs.getLong(launch_date, 0)
        // A stored 0 means no date has been saved yet, so the start time is written only once and
        // the day window is measured from it.
        if (firstLaunch == 0L) {
            firstLaunch = Calendar.getInstance().timeInMillis
            prefEdit.putLong(launch_date, firstLaunch)
        }
        // Show the dialog once enough launches or enough days have passed
        if (launchNum < launches_until_dialog) {
            // With days_until_launch 2, launches one to four show the dialog only once the current
            // time is at least firstLaunch plus 172,800,000 ms.
            if (Calendar.getInstance().timeInMillis >= firstLaunch + days_until_launch * one_day) {
                showDialog(prefEdit)
            }
        } else {
            // From the fifth launch on, the dialog shows on every launch until a button sets
            // never_again.
            showDialog(prefEdit)
        }
        // show() does not block, so the count and date are saved here before any button is tapped;
        // a later tap applies the same editor again.
        prefEdit.apply()
    }

    private fun showDialog(editor: SharedPreferences.Editor?) {
        val view = View.inflate(appCtx,
            R.layout.popup_rate_app, null)
        val builder = AlertDialog.Builder(appCtx)
        builder.setView(view)
        val dialog = builder.create()
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
        val doNeverAgainBtn = view.findViewById<TextView>(R.id.remind_never_btn)
        val doPostponeBtn = view.findViewById<Button>(R.id.remind_later_btn)
        val doRateAppBtn = view.findViewById<Button>(R.id.rate_the_app_btn)
        val content = SpannableString(doNeverAgainBtn.text)
        content.setSpan(UnderlineSpan(), 0, doNeverAgainBtn.text.length, 0)
        doNeverAgainBtn.text = content
        doRateAppBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                editor?.putBoolean(never_again, true)
                editor?.apply()
                rateApp(appCtx)
                dialog.dismiss()
            }
        })
        doNeverAgainBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                editor?.putBoolean(never_again, true)
                editor?.apply()
                dialog.dismiss()
            }
        })
        // Postponing writes nothing, so the count keeps growing and the dialog returns on a later
        // launch.
        doPostponeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun rateApp(ctx: Context) {
        try {
            // An installed store app handles the market scheme; without one,
            // ActivityNotFoundException switches to the https page.
            ctx.startActivity(
                Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$package_name")
                )
            )
        } catch (e: ActivityNotFoundException) {
            ctx.startActivity(
                Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$package_name")
                )
            )
        }
    }

    companion object {
        private const val package_name = "com.obsalix.simpleunitconverter"
        private const val never_again = "never_again"
        private const val launch_number = "launch_number"
        private const val launch_date = "launch_date"
        private const val launches_until_dialog = 5
        private const val days_until_launch = 2
        /**
         * Gives 86,400,000 ms, which is computed as an Int, fits without overflow and is then
         * widened to Long.
         */
        private const val one_day = (1000 * 60 * 60 * 24).toLong()
    }
}
