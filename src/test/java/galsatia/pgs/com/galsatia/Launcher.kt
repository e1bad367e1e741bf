package galsatia.pgs.com.galsatia

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a device would: the manifest's application, then its launcher activity; prints the screen's
 * view tree and saves a screenshot to target/screen.png. Not a test (surefire runs *Test classes only): the
 * README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class Launcher {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        println("Launcher: started ${context.javaClass.name}")
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (intent == null) {
            println("Launcher: no launcher activity is in the build yet")
            return
        }
        var scenario = ActivityScenario.launch<Activity>(intent)
        shadowOf(Looper.getMainLooper()).idle()
        // The launcher (StartActivity) routes on and finishes: follow each screen that finished to the one it started.
        while (scenario.state == Lifecycle.State.DESTROYED) {
            val next = shadowOf(context as Application).nextStartedActivity ?: break
            scenario = ActivityScenario.launch(next)
            shadowOf(Looper.getMainLooper()).idle()
        }
        scenario.use { scenario ->
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                println("Launcher: ${activity.javaClass.name}")
                print(root, 0)
                val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Launcher: screenshot saved to target/screen.png")
            }
        }
    }

    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }
        println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
