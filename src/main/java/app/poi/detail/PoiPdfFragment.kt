/*
 * Renders a local PDF whose path comes from the FILE_URL_KEY argument, with double tap,
 * antialiasing and annotation rendering on and long press off. When loading completes it calls
 * onPdfClick with the PDF view. With no path argument, nothing is loaded.
 */
package app.poi.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.FramePdfBinding
import java.io.File
import ui.pdf.PdfLinkHandler

class PoiPdfFragment : Fragment() {

    private var _binding: FramePdfBinding? = null
    val binding: FramePdfBinding get() = _binding!!
    var onPdfClick: ((View) -> Unit)? = null

    companion object {
        private fun notifyPdfReady(fragment: PoiPdfFragment, binding: FramePdfBinding) {
            fragment.onPdfClick?.invoke(binding.poiDetailPdf)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FramePdfBinding.inflate(inflater, container, false)
        _binding = binding
        arguments?.getString("FILE_URL_KEY")?.let { fileName ->
            val file = File(fileName)
            // The string is used as a file path, not fetched as a URL.
            binding.poiDetailPdf.fromFile(file)
                .enableDoubletap(true)
                .enableAntialiasing(true)
                .enableAnnotationRendering(true)
                .linkHandler(PdfLinkHandler(binding.poiDetailPdf))
                .disableLongpress()
                .onLoad { notifyPdfReady(this, binding) }
                .load()
        }

        return binding.root
    }

    override fun onDestroyView() {
        // Runs before _binding is cleared, since binding throws once it is null.
        binding.poiDetailPdf.recycle()
        _binding = null
        super.onDestroyView()
    }
}
