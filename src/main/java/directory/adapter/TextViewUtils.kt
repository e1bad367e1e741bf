package directory.adapter

import android.widget.TextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Precomputes the text off the main thread, then sets it and reports the resulting line count.
fun TextView.setTextAndLineCount(
    text: String,
    lineCount: (Int) -> Unit) {
    // Metrics are read from the view on the calling thread; only the precompute runs on Default.
    val metrics = TextViewCompat.getTextMetricsParams(this)
    val ref = WeakReference(this)
    CoroutineScope(Dispatchers.Default).launch {
        val precomputedText = PrecomputedTextCompat.create(text, metrics)
        withContext(Dispatchers.Main) {
            // If the view was collected meanwhile, nothing is set and the callback never runs.
            ref.get()?.let {
                // Params are applied first so they match those the text was precomputed with.
                TextViewCompat.setTextMetricsParams(it, precomputedText.params)
                TextViewCompat.setPrecomputedText(it, precomputedText)
                lineCount(it.lineCount)
            }
        }
    }
}
