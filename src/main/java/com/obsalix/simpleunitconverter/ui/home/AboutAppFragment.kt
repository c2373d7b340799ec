/*
 * Fills the about screen with the app's version name, a share button, a rate button and a text
 * view with tappable links. The rate button opens this package's store listing through the market
 * scheme. If no app handles that scheme, it opens the https store page instead. The share button
 * sends a plain-text subject and body through the system chooser.
 */
package com.obsalix.simpleunitconverter.ui.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.obsalix.simpleunitconverter.R

class AboutAppFragment : Fragment() {
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        
        val root = inflater.inflate(R.layout.fragment_about_app, container, false)
        val appVersion = root.findViewById<TextView>(R.id.about_app_version)
        val shareBtn = root.findViewById<Button>(R.id.about_share_btn)
        val rateBtn = root.findViewById<Button>(R.id.about_rate_btn)
        val flatIconText = root.findViewById<TextView>(R.id.about_app_flaticon)
        // Without LinkMovementMethod, links in this text are displayed but cannot be tapped.
        flatIconText.movementMethod = LinkMovementMethod.getInstance()
    
    
        val aboutTitle = (activity as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.custom_toolbar_title)
        aboutTitle.text = getString(R.string.menu_about)
        shareBtn.setOnClickListener { shareMessage() }
        rateBtn.setOnClickListener {
            val packageName: String = root.context.packageName
            rateMessage(packageName)
        }
        // Looks up the app's own package with flags 0, which is enough to read versionName.
        val pInfo = root.context.packageManager.getPackageInfo(root.context.packageName, 0)
        val version = pInfo.versionName
        // The version name is substituted into the app_version format string.
        appVersion.text = getString(R.string.app_version, version)
        return root
    }
    
    /**
     * startActivity throws ActivityNotFoundException when nothing handles the market URI, and that
     * exception triggers the web fallback; an error from the fallback is not caught here.
     */
    private fun rateMessage(packageName: String) {
        try {
            val rateIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            startActivity(rateIntent)
        } catch (anfe: ActivityNotFoundException) {
            val rateIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            startActivity(rateIntent)
        }
        
    }
    
    private fun shareMessage() {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject))
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text))
        sendIntent.type = "text/plain"
        // createChooser shows the app picker each time instead of going straight to a remembered
        // default.
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_title)))
    }
}
