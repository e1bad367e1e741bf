/*
 * Wraps a ViewPager2 in a frame with left and right arrows and tap areas, and publishes page
 * changes through onPageChangedPublisher. The page callback registered in init compares each new
 * position with currentPage to pick a direction, then updates currentPage and the arrow state. The
 * tap areas move the pager one page back or forward. Pages exist only once one of the setAdapter
 * overloads supplies an adapter. The bottom margin of both tap areas is read once from a styled
 * attribute at construction.
 */
package galsatia.pgs.com.galsatia.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.gallery.model.NavDirection
import app.res.ResourceIdsStyleable
import app.ui.binding.PagerLayoutBinding
import io.reactivex.subjects.PublishSubject
import ui.animateArrows
import ui.resetView

class GalleryView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Declared before init so the inflated views already exist when init wires them up;
     * attachToParent true adds the layout to this frame.
     */
    private var binding: PagerLayoutBinding = PagerLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Position last seen by the page callback, kept to tell backward moves from forward ones.
     */
    private var currentPage: Int = 0
    val onPageChangedPublisher: PublishSubject<PageChangedData> = PublishSubject.create()

    // The first page selection is not published
    private var ignorePageChange: Boolean = true

    fun setAdapter(adapter: FragmentStateAdapter) {
        binding.viewPager.adapter = adapter
    }

    /**
     * Same as the fragment overload but takes a plain RecyclerView adapter; either call replaces
     * the adapter the pager held.
     */
    fun <T : RecyclerView.ViewHolder> setAdapter(adapter: RecyclerView.Adapter<T>) {
        binding.viewPager.adapter = adapter
    }

    init {
        // The TypedArray is recycled in the finally block; a missing attribute gives a margin of
        // 0.
        val attributes = context.theme.obtainStyledAttributes(attrs, ResourceIdsStyleable.galleryViewAttrs, 0, 0)

        try {
            val bottomMargin = attributes.getDimensionPixelSize(ResourceIdsStyleable.galleryViewClickAreaBottomMargin, 0)
            binding.galleryLeftClickArea.run {
                applyBottomMargin(this, bottomMargin)
            }
            binding.galleryRightClickArea.run {
                applyBottomMargin(this, bottomMargin)
            }
        } finally {
            attributes.recycle()
        }

        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (!ignorePageChange) {
                        // Example: with currentPage 3 and position 2 this publishes (2, 3,
                        // PREVIOUS); an equal position counts as NEXT.
                        onPageChangedPublisher.onNext(PageChangedData(position, currentPage, if (currentPage > position) NavDirection.PREVIOUS else NavDirection.NEXT))
                    } else {
                        // Only the first selection is swallowed, and currentPage is still updated
                        // below so the next change reports the right previous position.
                        ignorePageChange = false
                    }
                    currentPage = position
                    val adapter = binding.viewPager.adapter ?: return
                    // With no adapter or fewer than two pages, the arrows are left as they are and
                    // not animated.
                    if (adapter.getItemCount() < 2) return

                    when {
                        // On the first page the left arrow is hidden and only the right one is
                        // reset; the last page mirrors this, and middle pages reset both.
                        position < 1 -> {
                            binding.galleryLeftArrow.visibility = View.GONE
                            binding.galleryRightArrow.resetView()
                        }

                        position >= adapter.getItemCount() - 1 -> {
                            binding.galleryRightArrow.visibility = View.GONE
                            binding.galleryLeftArrow.resetView()
                        }

                        else -> {
                            binding.galleryLeftArrow.resetView()
                            binding.galleryRightArrow.resetView()
                        }
                    }
                    animateArrows(
                        binding.galleryLeftArrow,
                        binding.galleryRightArrow
                    )
                }
            }
        )

        binding.galleryLeftClickArea.setOnClickListener {
            // Steps from the pager's own current item, not from currentPage, with smooth
            // scrolling.
            binding.viewPager.setCurrentItem(
                binding.viewPager.currentItem - 1,
                true
            )
        }

        binding.galleryRightClickArea.setOnClickListener {
            binding.viewPager.setCurrentItem(
                binding.viewPager.currentItem + 1,
                true
            )
        }
    }

    private fun applyBottomMargin(
        layout: FrameLayout,
        bottomMargin: Int
    ) {
        // The unchecked cast throws if the view has no layout params yet; only margin params take
        // the new value.
        val params = layout.layoutParams as ViewGroup.LayoutParams
        (layout.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            this.bottomMargin = bottomMargin
        }
        // Assigning the params back makes the view request a new layout, so the margin takes
        // effect.
        layout.layoutParams = params
    }

    var currentItem: Int
        get() = binding.viewPager.currentItem
        set(value) {
            // Jumps without animation; the page callback still fires and publishes the change
            // unless it is the first selection.
            binding.viewPager.setCurrentItem(value, false)
        }

    /**
     * Payload of onPageChangedPublisher: the new position, the previous currentPage and the
     * direction derived from them.
     */
    data class PageChangedData(val currentPosition: Int, val previousPosition: Int, val direction: NavDirection)
}
