package com.obsalix.simpleunitconverter

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.obsalix.simpleunitconverter.database.UnitsDatabase
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Drives the app as a user would: start, menu, taps and typing, reading what the screen shows. */
object Driver {
    fun start(): MainActivity {
        // Each test gets a new app data folder and Application: drop the database and the view
        // model factory that the last test's Application kept. The database is not closed, as the
        // last launch's background query may still be opening it (closing then deadlocks in Room).
        UnitsDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    /** Runs what the main thread has queued, giving Room's background queries time to post. */
    fun idle(until: () -> Boolean = { true }) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    fun MainActivity.menu(id: Int) {
        shadowOf(this).clickMenuItem(id)
        idle()
    }

    fun MainActivity.up() {
        onSupportNavigateUp()
        idle()
    }

    fun MainActivity.destination() = findNavController(R.id.nav_host_fragment).currentDestination!!.id

    fun MainActivity.title(): String = findViewById<android.widget.TextView>(R.id.custom_toolbar_title).text.toString()

    fun <T : View> MainActivity.v(id: Int): T = findViewById(id)

    fun MainActivity.tap(id: Int) {
        v<View>(id).performClick()
        idle()
    }

    fun MainActivity.type(id: Int, text: String) {
        v<EditText>(id).setText(text)
        idle()
    }

    /** Taps the cell at position of the list with the given id, once the list has it. */
    fun MainActivity.tapItem(list: Int, position: Int) {
        val rv = v<RecyclerView>(list)
        idle { (rv.adapter?.itemCount ?: 0) > position }
        rv.scrollToPosition(position)
        idle { rv.findViewHolderForAdapterPosition(position) != null }
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}
