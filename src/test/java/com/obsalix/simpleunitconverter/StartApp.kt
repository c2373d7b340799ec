package com.obsalix.simpleunitconverter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ratesstub.RatesStub
import java.io.File
import java.nio.file.Paths

/**
 * The start: launches MainActivity under Robolectric with the rates stand-in serving
 * stubs/rates.json, waits for the home grid and writes a picture of the screen to
 * target/start.png (or -Dshot=PATH). Run it with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val stub = RatesStub.start(0, Paths.get("stubs/rates.json"))
        System.setProperty("rates.api.url", stub.url())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.units_rv)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (grid.childCount > 0) break
            Thread.sleep(50)
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File(System.getProperty("shot", "target/start.png"))
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Home grid shows ${grid.adapter?.itemCount} unit types; screen written to $out")
        stub.stop()
    }
}
