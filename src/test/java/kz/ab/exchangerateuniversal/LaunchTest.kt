/*
 * Starts the app the way the launcher would and checks that the first activity finishes once it
 * has started MainActivity. It then draws the main window into a bitmap and writes it out as a
 * PNG.
 */
package kz.ab.exchangerateuniversal

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: the launcher activity hands over to MainActivity; the window is saved as target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchTest {

    @Test
    fun splashHandsOverToMainActivity() {
        val (splash, main) = AppHost.launch()
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java, main.javaClass)
        // Waits for the first network answers so the picture shows loaded content. The window must
        // already be laid out: a zero width or height makes createBitmap throw.
        AppHost.settle()
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
