/*
 * Sets up the single activity that hosts the navigation graph under one toolbar. onCreate reads
 * the stored dark-mode and colour indices from MainSettings, maps them through NIGHT_MODES and
 * THEMES, and applies both before super.onCreate and setContentView, so the first inflation
 * already uses them. Options-menu items and the Up button are routed to the NavController, and the
 * framework default handles whatever it does not. The rate-the-app launch count is advanced on a
 * fresh start but not when the activity is recreated.
 */
package com.obsalix.simpleunitconverter

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import com.obsalix.simpleunitconverter.util.MainSettings
import com.obsalix.simpleunitconverter.util.RateTheAppClass

/**
 * Hosts every screen under one toolbar; the stored dark mode and colour theme apply before the
 * content view is set.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        val settings = MainSettings(this)
        // darkMode indexes NIGHT_MODES: 0 follows the system, 1 forces light and 2 forces dark. A
        // stored value outside 0..2 throws an index exception here.
        AppCompatDelegate.setDefaultNightMode(NIGHT_MODES[settings.darkMode])
        // themeColor indexes THEMES, with 0 the base AppTheme and 1..9 the numbered colours. The
        // theme is set before super.onCreate so that the inflated views pick it up.
        setTheme(THEMES[settings.themeColor])
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // This lookup comes after setContentView because the nav host fragment exists only once
        // the layout is inflated.
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // Destinations in TOP_LEVEL show no Up arrow in the toolbar. Every other destination gets
        // one.
        setupActionBarWithNavController(navController, AppBarConfiguration(TOP_LEVEL))
        // A recreate (after a theme change) is not a launch.
        if (savedInstanceState == null) RateTheAppClass(this).onAppLaunch()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    /**
     * A menu item whose id matches a graph destination navigates there. If none matches, the
     * default handling runs.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
        item.onNavDestinationSelected(navController) || super.onOptionsItemSelected(item)

    override fun onSupportNavigateUp() = navController.navigateUp() || super.onSupportNavigateUp()

    companion object {
        private val NIGHT_MODES = intArrayOf(
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
            AppCompatDelegate.MODE_NIGHT_NO,
            AppCompatDelegate.MODE_NIGHT_YES
        )
        private val THEMES = intArrayOf(
            R.style.AppTheme, R.style.AppTheme_Color1, R.style.AppTheme_Color2,
            R.style.AppTheme_Color3, R.style.AppTheme_Color4, R.style.AppTheme_Color5,
            R.style.AppTheme_Color6, R.style.AppTheme_Color7, R.style.AppTheme_Color8,
            R.style.AppTheme_Color9
        )
        private val TOP_LEVEL = setOf(
            R.id.homeFragment, R.id.favouriteFragment, R.id.toolsFragment,
            R.id.mainSettingsFragment, R.id.aboutAppFragment
        )
    }
}
