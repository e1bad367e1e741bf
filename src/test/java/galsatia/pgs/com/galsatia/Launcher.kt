/*
 * Runs the app under Robolectric against the backend started by the AppOnBackend rule, then
 * launches the package's launch intent. It follows each activity started by another until one
 * other than the launcher has stayed resumed for over a second, or until 30 seconds pass. That
 * screen's view hierarchy is printed, descending into the Compose semantics nodes of views that
 * host Compose. The decor view is also drawn to a bitmap and saved as a PNG. The two print
 * overloads recurse into each other: a view prints its children and any Compose root, and a node
 * prints its children.
 */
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
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.AppOnBackend
import java.io.File
import java.time.Duration

/**
 * Starts the app as a device would meet it: the backend stand-in (stubs/backend on its seed) with the app pointed at
 * it, the manifest's application, then its launcher activity, followed to the screen it routes to; prints that
 * screen's view tree (with its Compose nodes' texts) and saves a screenshot to target/screen.png. Not a test (surefire
 * runs *Test classes only): the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class Launcher {
    @get:Rule
    val onBackend = AppOnBackend()

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        println("Launcher: started ${context.javaClass.name} on the backend stand-in at ${onBackend.backend.baseUrl}")
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity;
        // start then prints a note and returns without failing.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (intent == null) {
            println("Launcher: no launcher activity is in the build yet")
            return
        }
        // Replaced each time a started intent is found, so it always refers to the newest
        // activity.
        var scenario = ActivityScenario.launch<Activity>(intent)
        var screen: Activity? = null
        // The launcher (StartActivity) restores the last login on a coroutine, then routes on and finishes: follow each
        // screen started to the next, until one other than the launcher has been up for a second.
        val end = System.currentTimeMillis() + 30_000
        // Reset on every launch, so the one-second quiet window is measured from the most recent
        // start.
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            // idleFor runs main-looper tasks due within the next 50 ms of shadow time. The real
            // sleep gives background threads time to post their results back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            // nextStartedActivity removes and returns the oldest intent passed to startActivity
            // that has not been read yet, or null when none is waiting.
            val next = shadowOf(context as Application).nextStartedActivity
            if (next != null) {
                // Robolectric only records the start, so each started intent is launched in its
                // own scenario to create the activity.
                scenario = ActivityScenario.launch(next)
                quietSince = System.currentTimeMillis()
                continue
            }
            // A scenario that is not yet resumed, or already finished by routing on, is not read,
            // and the loop keeps idling.
            if (scenario.state != Lifecycle.State.RESUMED) continue
            scenario.onActivity { screen = it }
            // The loop breaks only when the resumed activity is not the launch intent's component
            // and nothing has started for over a second. For example, if the launcher starts X at
            // 0.4 s, the loop ends at about 1.4 s. After 30 seconds the loop ends with whichever
            // scenario it holds.
            if (screen!!.componentName != intent.component && System.currentTimeMillis() - quietSince > 1_000) break
        }
        // use closes the scenario after the dump, which moves its activity to destroyed.
        scenario.use { scenario ->
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                println("Launcher: ${activity.javaClass.name}")
                print(root, 0)
                // createBitmap throws for a zero width or height, so each side is at least 1 pixel
                // even when the decor view was never laid out.
                val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                // The path is relative to the working directory, and nothing here creates target,
                // so it must already exist.
                File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Launcher: screenshot saved to target/screen.png")
            }
        }
    }

    /**
     * Prints a visible view as its class name, resource entry name and non-blank text, indented
     * two spaces per level of depth. A view that is invisible or gone is skipped together with its
     * whole subtree.
     */
    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        // Only positive ids are looked up. An id with no entry name makes getResourceEntryName
        // throw inside runCatching, so the line shows no name.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }
        println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
        (view as? RootForTest)?.let { print(it.semanticsOwner.unmergedRootSemanticsNode, depth + 1) }
        // Children print one level deeper, after any Compose nodes the view hosts.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }

    /** A Compose node with its texts (shown text, field text, description); nodes with none are passed through. */
    private fun print(node: SemanticsNode, depth: Int) {
        // Unmerged configuration, so each node shows only its own texts, not those merged up from
        // its descendants.
        val config = node.config
        val texts = listOfNotNull(
            config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")?.let { "\"$it\"" },
            config.getOrNull(SemanticsProperties.EditableText)?.let { "field \"$it\"" },
            config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "(${it})" }
        )
        if (texts.isNotEmpty()) println("  ".repeat(depth) + "compose " + texts.joinToString(" "))
        // A node with no texts passes its children the same depth, so only nodes that print add
        // indentation.
        node.children.forEach { print(it, if (texts.isEmpty()) depth else depth + 1) }
    }
}
