/*
 * Shows a horizontally scrolling RecyclerView menu with an arrow hint that fades out after a
 * configured delay when the items overflow the available height. Layout attributes pick the arrow
 * icon and the visibility of the two extra views. A scroll with positive dx hides the arrow and
 * calls the onboarding listener, then the general scroll listener. Clicking the arrow
 * smooth-scrolls to the last item. Callers set the adapter through setupAdapter and can block
 * touch handling with the two callbacks.
 */
package galsatia.pgs.com.galsatia.components.bottommenu

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.res.AppDrawables
import app.res.ResourceIdsDimens
import app.res.ResourceIdsSecond
import app.res.ResourceIdsStyleable
import app.ui.binding.ViewListBinding
import buttons.ButtonItemDecoration
import ui.resetView

class BottomMenu(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val binding = ViewListBinding.inflate(LayoutInflater.from(context), this)
    private val arrowAnimator: ObjectAnimator
    private val arrowDelay = resources.getInteger(ResourceIdsSecond.bottom_menu_arrow_delay).toLong()
    var onboardingScrollListener: (() -> Unit)? = null
    private var arrowVisible = false

    init {
        // The attribute defaults are the stock arrow icon, `first` hidden and `second` shown. The
        // TypedArray is recycled in finally so it is released even if a lookup throws.
        val arr = context.theme.obtainStyledAttributes(attrs, ResourceIdsStyleable.BottomMenu, 0, 0)
        try {
            binding.apply {
                bottomMenuArrow.setImageResource(
                    arr.getResourceId(
                        ResourceIdsStyleable.BottomMenu_arrowIcon,
                        AppDrawables.ic_bottom_menu_arrow
                    )
                )
                first.isVisible = arr.getBoolean(ResourceIdsStyleable.BottomMenu_showGradient, false)
                second.isVisible = arr.getBoolean(ResourceIdsStyleable.BottomMenu_showMargin, true)
            }
        } finally {
            arr.recycle()
        }

        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only positive dx counts, so scrolling back toward the start leaves the arrow and
                // both listeners alone.
                if (dx > 0) {
                    hideArrow()
                    onboardingScrollListener?.invoke()
                    scrollListener?.invoke()
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        binding.bottomMenuArrow.setOnClickListener {
            // Targets the last adapter position. Nothing happens when no adapter is set.
            binding.recycler.apply { adapter?.apply { smoothScrollToPosition(itemCount - 1) } }
        }

        // With a single target value, alpha animates from its current value down to 0, starting
        // arrowDelay ms after start().
        arrowAnimator = ObjectAnimator.ofFloat(binding.bottomMenuArrow, "alpha", 0f).apply {
            startDelay = arrowDelay
        }
    }

    fun scrollIfNeeded(height: Int, showManually: Boolean = false) = binding.recycler.adapter?.let {
        // getDimension returns pixels, so height must be in pixels. For example, 5 items × 56px =
        // 280 > 250 shows the arrow. Once arrowVisible is true, only showManually can show it
        // again.
        if ((!arrowVisible || showManually) && it.itemCount * resources.getDimension(ResourceIdsDimens.bottom_menu_item_size) > height) {
            showArrow()
        }
    }

    fun showArrow() {
        // resetView runs before start() so each fade begins from the state it restores rather than
        // from a faded arrow.
        binding.bottomMenuArrow.resetView()
        arrowAnimator.start()
        arrowVisible = true
    }

    fun hideArrow() {
        // Cancelling stops a pending or running fade. INVISIBLE keeps the arrow's layout space,
        // and arrowVisible is left unchanged.
        arrowAnimator.cancel()
        binding.bottomMenuArrow.visibility = View.INVISIBLE
    }

    fun scrollTo(position: Int) {
        binding.recycler.scrollToPosition(position)
    }

    fun setOnItemTouchListener(callback: ItemTouchCallback) {
        binding.recycler.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            // Returning true makes the RecyclerView send the rest of the gesture to the empty
            // onTouchEvent, so items and scrolling get no input.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return callback.consume()
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setOnTouchListener(callback: TouchCallback) {
        // Returning true consumes the event before the RecyclerView's own touch handling runs.
        binding.recycler.setOnTouchListener { _, _ -> callback.consume() }
    }

    fun setupAdapter(adapter: RecyclerView.Adapter<*>) {
        binding.recycler.apply {
            // Each call adds another ButtonItemDecoration.
            addItemDecoration(ButtonItemDecoration())
            this.adapter = adapter
        }
    }

    interface TouchCallback {
        fun consume(): Boolean
    }

    interface ItemTouchCallback {
        fun consume(): Boolean
    }

    /**
     * Called after onboardingScrollListener on each scroll with positive dx.
     */
    var scrollListener: (() -> Unit)? = null

}
