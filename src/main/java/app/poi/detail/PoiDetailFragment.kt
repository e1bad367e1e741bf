/*
 * Shows a point-of-interest image loaded with Glide above a description with linked text, both
 * read from arguments. Touches on the description notify onImageTouch with the scroll view. The
 * binding exists only between onCreateView and onDestroyView, and reading binding outside that
 * window throws NullPointerException.
 */
package app.poi.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.LinearScrollImageBinding
import com.bumptech.glide.Glide
import ui.setLinkedText

class PoiDetailFragment : Fragment() {

    private var _binding: LinearScrollImageBinding? = null
    val binding: LinearScrollImageBinding get() = _binding!!
    var onImageTouch: ((View) -> Unit)? = null

    companion object {
        private fun handleTouch(fragment: PoiDetailFragment, binding: LinearScrollImageBinding, view: View, event: MotionEvent): Boolean {
            // Only ACTION_DOWN notifies, and the scroll view is passed rather than the touched
            // text view.
            if (event.actionMasked == MotionEvent.ACTION_DOWN) fragment.onImageTouch?.invoke(binding.scrollView)
            view.performClick()
            // Returning false leaves the event to the text view so it still handles the touch
            // itself.
            return false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LinearScrollImageBinding.inflate(layoutInflater, container, false)
        val binding = this.binding
        arguments?.let {
            val imageUrl: String? = it.getString("IMAGE_PATH_KEY")
            // A null or empty path hides the image view.
            binding.poiDetailImage.visibility = if (imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            it.getString("IMAGE_PATH_KEY")?.let { imageUrl ->
                Glide.with(this@PoiDetailFragment).load(imageUrl).into(binding.poiDetailImage)
            }
            it.getString("DESCRIPTION_KEY")?.let { description -> binding.poiDetailDescription.setLinkedText(description) }
        }

        binding.poiDetailDescription.setOnTouchListener { view, event -> handleTouch(this, binding, view, event) }
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
