/*
 * Shows one overlay page: an HTML description, a main image and a second logo image loaded with
 * Glide. onViewCreated reads the overlay from the arguments and hands it to showOverlay. The pager
 * adapter can call showOverlay again through updateOverlay to refresh the page without recreating
 * it. onCreateView saves copies of two backgrounds so showDescription can restore them after
 * blanking them. It also sizes the initial space after the first layout. Every view access goes
 * through the binding, which exists only between onCreateView and onDestroyView.
 */
package app.overlay

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.model.Overlay
import app.res.AppBools
import app.ui.binding.RelativeScreenBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import ui.ViewUtils
import ui.setHtmlText
import logging.AppLogger

class OverlayFragment(
): Fragment() {

    private var _binding: RelativeScreenBinding? = null

    /**
     * Throws NullPointerException before onCreateView or after onDestroyView, so showOverlay and
     * showDescription must only run while the view exists.
     */
    private val binding: RelativeScreenBinding
        get() = _binding !!

    /**
     * Kept so showDescription can put back the original background after an empty description has
     * made it transparent.
     */
    private var initialSpaceBackground: Drawable? = null

    private var dividerBackground: Drawable? = null

    lateinit var currentOverlayInner: Overlay

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = RelativeScreenBinding.inflate(layoutInflater, container, false)
        // Takes a new drawable from the constant state instead of keeping the view's own instance,
        // which setBackgroundColor later replaces.
        initialSpaceBackground = binding.initialSpace.background?.constantState?.newDrawable()
        dividerBackground = binding.divider.background?.constantState?.newDrawable()

        // Registers a listener only; the measuring happens on the first global layout, when child
        // heights are known.
        setUpInitialSpace()

        val view = binding.root
        return view
    }

    override fun onDestroyView() {
        // Drops the binding so the destroyed view hierarchy is not held while the fragment
        // instance lives on.
        _binding = null
        super.onDestroyView()
    }

    fun showOverlay(
        inner: Overlay
    ) {

        // A null image path or logo path leaves that ImageView's earlier content in place.
        currentOverlayInner = inner
        showDescription(currentOverlayInner.description)

        val path = currentOverlayInner.imagePath

        if (path != null) {
            val options = RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)

            Glide.with(this).load(path).apply(options).listener(OverlayImageListener()).into(binding.icon)
        }

        val inspirationLogo = currentOverlayInner.inspirationLogoPath

        if (inspirationLogo != null) {

            val options =
                RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()

            Glide.with(this).load(inspirationLogo).apply(options).listener(object: RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {

                    // Retry on the main thread with a fresh request
                    val handler = Handler(Looper.getMainLooper())

                    handler.post {

                        // The fragment may be detached by the time the post runs, so the retry is
                        // skipped when context is null.
                        context?.let {
                            val options =
                                RequestOptions().onlyRetrieveFromCache(true)

                            // The cache-only request puts whatever Glide has cached for the same
                            // model into the same target, without a network fetch.
                            Glide.with(it).load(model).apply(options).into(target)
                        }
                    }
                    // Returning true marks the failure as handled, so Glide does not apply its own
                    // error handling to the target.
                    return true

                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

            }).into(binding.icon2)
        }
    }

    /**
     * Logs failed loads of the main image. Returning false from both callbacks leaves Glide's
     * normal handling of the target unchanged.
     */
    class OverlayImageListener: RequestListener<Drawable> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            var exception = Exception("Glide: Inner image error mode: $model")
            AppLogger.logError(exception)
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The class-typed getParcelable overload exists from API 33; older versions use the
        // deprecated one. Missing arguments or key give null, and nothing is shown.
        val inner =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable("INNER", Overlay::class.java)
            } else {
                @Suppress("DEPRECATION") arguments?.getParcelable<Overlay>("INNER")
            }

        inner?.let{ showOverlay(it) }
    }

    fun showDescription(description: String?) {
        if (description == null || description.isEmpty()) {
            binding.linearContainer.visibility = View.GONE
            binding.frame2.visibility = View.GONE
            binding.initialSpace.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    android.R.color.transparent)
            )
            binding.divider.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    android.R.color.transparent)
            )
            binding.frameTop.visibility = View.VISIBLE

        } else {
            binding.linearContainer.visibility = View.VISIBLE
            binding.frame2.visibility = View.VISIBLE
            // Each call builds a new drawable from the saved state, so the background can be
            // restored after every switch to transparent.
            binding.initialSpace.background = initialSpaceBackground?.constantState?.newDrawable()
            binding.divider.background = dividerBackground?.constantState?.newDrawable()
            val textView = binding.title
            textView.setHtmlText(description)
        }

    }

    private fun setUpInitialSpace() {
        val initialSpace = binding.initialSpace

        initialSpace.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                // Layout can fire after onDestroyView has cleared the binding; returning early
                // avoids the throwing getter.
                if (_binding == null) return
                val v = binding.initialSpace

                // Removed before the height change below, which triggers a new layout pass that
                // would otherwise re-enter this listener.
                ViewUtils.removeLayoutListener(v, this)
                val dm = v.resources.displayMetrics
                val additionalHeight =
                    if (v.resources.getBoolean(AppBools.isLargeScreen)) 128.0f else 64.0f

                val scroll = binding.scroll
                val icon2 = binding.icon2
                val spacer = binding.spacer

                val maxHeight = scroll.measuredHeight
                val imageHeight = icon2.measuredHeight
                val spacerHeight = spacer.measuredHeight
                val additionalMeasuredHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, additionalHeight, dm).toInt()

                // Example: scroll 1600px, icon2 400px, spacer 100px, and 64dp at density 2.0 is
                // 128px, giving 1600 - 400 - 100 - 128 = 972px for the initial space.
                val height = maxHeight - imageHeight - spacerHeight - additionalMeasuredHeight

                // Replaces the params with LinearLayout ones, so the initial space's parent must
                // be a LinearLayout.
                v.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)

                ViewUtils.removeLayoutListener(v, this)
            }
        })
    }

    fun updateOverlay(
        overlay: Overlay
    ) {
        showOverlay(overlay)
    }

    companion object {
        /**
         * Puts the overlay in the arguments under "INNER", which onViewCreated reads back.
         * Arguments survive fragment recreation, while constructor parameters would not.
         */
        fun newInstance(
            inner: Overlay
        ): OverlayFragment {
            val bundle = Bundle().apply {
                putParcelable("INNER", inner)
            }
            return OverlayFragment().apply {
                arguments = bundle
            }
        }
    }
}
