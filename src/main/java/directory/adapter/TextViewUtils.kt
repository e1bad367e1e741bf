package directory.adapter

import android.widget.TextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Pending precompute per view, read and written on the main thread only.
private val pendingJobs = WeakHashMap<TextView, Job>()

// Precomputes the text off the main thread, then sets it and reports the resulting line count.
fun TextView.setTextAndLineCount(
    text: String,
    lineCount: (Int) -> Unit) {
    // Metrics are read from the view on the calling thread; only the precompute runs on Default.
    val metrics = TextViewCompat.getTextMetricsParams(this)
    val ref = WeakReference(this)
    pendingJobs.remove(this)?.cancel()
    pendingJobs[this] = CoroutineScope(Dispatchers.Default).launch {
        val precomputedText = PrecomputedTextCompat.create(text, metrics)
        withContext(Dispatchers.Main) {
            // If the view was collected meanwhile, nothing is set and the callback never runs.
            ref.get()?.let {
                pendingJobs.remove(it)
                // Params are applied first so they match those the text was precomputed with.
                TextViewCompat.setTextMetricsParams(it, precomputedText.params)
                TextViewCompat.setPrecomputedText(it, precomputedText)
                lineCount(it.lineCount)
            }
        }
    }
}
