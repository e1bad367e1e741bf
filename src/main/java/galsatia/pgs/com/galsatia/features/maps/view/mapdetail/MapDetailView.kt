/*
 * Shows map item details in a bottom sheet that holds a non-swipeable pager with arrow and
 * action-button controls. setItems fills a POI adapter and a track/route adapter, and
 * setNestingItems fills a location adapter. selectItem picks a DisplayMode from the item, and
 * selectPosition puts the matching adapter on the pager, moves to the item's page, fills the
 * header and button, and sets the sheet's peek height. The listeners and navigate read the current
 * mode's list to find the item they report. SheetStateCallback reports hide and collapse/expand
 * changes and refits the scroll target through setupScroll, while visibility changes are published
 * through visibilityState.
 */
package galsatia.pgs.com.galsatia.features.maps.view.mapdetail

import app.poi.detail.DayDetailPagerAdapter
import app.poi.detail.DetailPagerAdapter
import app.poi.detail.LocationPagerAdapter
import app.poi.detail.PoiListPagerAdapter
import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.binding.DetailPagerBinding
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.itinerary.items.MapItem
import app.itinerary.items.MapItem.PoiDetailItem
import app.gallery.model.NavDirection
import app.itinerary.Feature2 as PoiFeature
import res.R
import galsatia.pgs.com.galsatia.components.GalleryView

class MapDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = DetailPagerBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    /**
     * Height of the whole display, not of this view, used as the base for every peek height
     * computed in selectPosition.
     */
    private val screenHeight = Resources.getSystem().displayMetrics.heightPixels
    private var displayMode: DisplayMode = DisplayMode.None
    /**
     * Starts from the visibility at construction and afterwards changes only in
     * onVisibilityChanged.
     */
    private val mutableVisibility: MutableStateFlow<Boolean> = MutableStateFlow(visibility == VISIBLE)
    val visibilityState: StateFlow<Boolean> = mutableVisibility

    private var poiAdapter: DayDetailPagerAdapter? = null
    private var nestingAdapter: LocationPagerAdapter? = null
    private var trackAdapter: PoiListPagerAdapter? = null

    /**
     * The view last passed to an adapter's onItemClick; setupScroll resizes and resets this one in
     * preference to the R.id.text fallback.
     */
    private var scrollTarget: View? = null

    // Fits the scroll target into the pager area left above the logo or gallery.
    private fun setupScroll(resetScroll: Boolean = false) {
        // Without a reported target, the first R.id.text found in this hierarchy is used, and with
        // neither there is nothing to fit.
        val visibleScrollTarget = scrollTarget ?: findViewById<View>(R.id.text)
        if (visibleScrollTarget == null) return
        val walkScroll = Rect()
        binding.viewPager.getLocalVisibleRect(walkScroll)
        val bounds = Rect()
        visibleScrollTarget.getLocalVisibleRect(bounds)
        val stableHeight = Rect()
        val logo = findViewById<ImageView>(R.id.galsatia_logo)
        val badge = findViewById<GalleryView>(R.id.mapGalleryView)
        logo?.getLocalVisibleRect(stableHeight)
        badge?.getLocalVisibleRect(stableHeight)

        // The pager's visible height minus the visible height of the logo or gallery. For example,
        // 1200 px minus 200 px sets the target to 1000 px. If both views are found, the gallery's
        // rect replaces the logo's.
        val height = walkScroll.height() - stableHeight.height()
        if (visibleScrollTarget.bottom != visibleScrollTarget.top + height) {
            visibleScrollTarget.bottom = visibleScrollTarget.top + height
        }
        if (resetScroll) {
            // PDFView is moved back to its first page with jumpTo, while other views use a plain
            // scroll to the origin.
            if (visibleScrollTarget is PDFView) {
                visibleScrollTarget.jumpTo(0)
            } else {
                visibleScrollTarget.scrollTo(0, 0)
            }
        }
    }

    /**
     * The list is chosen by mode, with None using the location list. If the neighbour index falls
     * outside the list, for example PREVIOUS on page 0 giving -1, getOrNull yields null and the
     * callback is not called.
     */
    fun navigate(direction: NavDirection, callback: (MapItem, NavDirection, Long?) -> Unit) {
        val list = when (displayMode) {
            DisplayMode.Poi -> poiAdapter?.items
            DisplayMode.Track -> trackAdapter?.items
            else -> nestingAdapter?.locations
        }
        if (list != null) {
            // The id of the page shown before the move is passed so the callback can tell which
            // item was left.
            val currentItem = list.getOrNull(binding.viewPager.currentItem)?.id
            var position = binding.viewPager.currentItem
            if (direction == NavDirection.NEXT) position++
            else position--
            list.getOrNull(position)?.let {
                callback.invoke(it, direction, currentItem)
            }
        }
    }

    fun setGradientColor(color: Int) {
        // SRC_IN keeps the drawable's own alpha shape and replaces its colour, so the header
        // background is tinted with the given colour.
        binding.detailHeader.content.background.current.colorFilter = PorterDuffColorFilter(
            color,
            PorterDuff.Mode.SRC_IN
        )
    }

    fun setBottomSheetVisible(visible: Boolean) {
        // Hiding both sets GONE and moves the sheet to STATE_HIDDEN, and the latter lets a
        // registered SheetStateCallback call hide.
        visibility = if (visible) VISIBLE else GONE
        if (visible) {
            BottomSheetBehavior.from(binding.mapDetailBottomSheet).state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            BottomSheetBehavior.from(binding.mapDetailBottomSheet).state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    fun setListeners(doOnArrowClick: (MapItem, NavDirection, Long?) -> Unit, doOnButtonClick: (MapItem) -> Unit) {
        // With swiping off, pages change only through setCurrentItem in selectPosition, so the
        // header and arrows cannot fall out of sync with the page.
        binding.viewPager.isUserInputEnabled = false

        binding.mapDetailNext.setOnClickListener {
            navigate(NavDirection.NEXT, doOnArrowClick)
        }

        binding.mapDetailPrevious.setOnClickListener {
            navigate(NavDirection.PREVIOUS, doOnArrowClick)
        }
        binding.mapDetailButton.setOnClickListener {
            val list = when (displayMode) {
                is DisplayMode.Nesting -> nestingAdapter?.locations
                is DisplayMode.Poi -> poiAdapter?.items
                is DisplayMode.Track -> trackAdapter?.items
                is DisplayMode.None -> null
            }

            if (list != null) {
                // A null list in mode None, or an index past the list, sends nothing to
                // doOnButtonClick.
                val item = list.getOrNull(binding.viewPager.currentItem)
                if(item != null) doOnButtonClick(item)
            }
        }
    }

    fun setBottomSheetCallbacks(hide: () -> Unit, offsetReached: (Boolean) -> Unit) {
       BottomSheetBehavior.from(binding.mapDetailBottomSheet).addBottomSheetCallback(
           SheetStateCallback(hide, offsetReached, this)
       )
    }

    fun setNestingItems(activity: FragmentActivity, items: List<MapItem>) {
        // After the first call the adapter is kept and only its data changes, so activity is used
        // only when the adapter is created.
        val localNestingAdapter = nestingAdapter
        if (localNestingAdapter != null) {
            localNestingAdapter.setLocations(items)
        } else {
            nestingAdapter = LocationPagerAdapter(activity, items)
            // Clicking inside a page makes the clicked view the scroll target and refits it at
            // once.
            nestingAdapter?.onItemClick = {
                this.scrollTarget = it
                setupScroll()
            }
        }
    }

    fun setItems(activity: FragmentActivity, items: List<MapItem>) {
        // Every item must be a PoiDetailItem, or the cast throws. Only TRACK is excluded here
        // while the second list takes TRACK and ROUTE, so [POI, TRACK, ROUTE] gives [POI, ROUTE]
        // here and [TRACK, ROUTE] below.
        val poiList = items.filterNot { (it as PoiDetailItem).type == PoiFeature.PoiType.TRACK }
        if (poiAdapter != null) {
            poiAdapter?.setItems(poiList.map { it as PoiDetailItem })
        } else {
            poiAdapter = DayDetailPagerAdapter(activity, poiList)
            poiAdapter?.onItemClick = {
                this.scrollTarget = it
                setupScroll()
            }
        }

        val trackList = items.filter {
            (it as PoiDetailItem).type == PoiFeature.PoiType.TRACK ||
            it.type == PoiFeature.PoiType.ROUTE
        }
        if (trackAdapter != null) {
            trackAdapter?.setItems(trackList.map { it as PoiDetailItem })
        } else {
            trackAdapter = PoiListPagerAdapter(activity, trackList)
            trackAdapter?.onItemClick = {
                this.scrollTarget = it
                setupScroll()
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Changes coming from an ancestor are ignored, and the view's own field is read rather
        // than the parameter.
        if (changedView == this) {
            mutableVisibility.value = this.visibility == VISIBLE
        }
    }

    fun selectPosition(itemId: Int): Int? {
        val pager = binding.viewPager

        val pagerPair = when (displayMode) {
            is DisplayMode.Nesting -> {
                // The adapter is replaced only when the pager holds a different adapter class, so
                // repeated selections in one mode keep the current adapter.
                if (pager.adapter !is LocationPagerAdapter) pager.adapter = nestingAdapter
                nestingAdapter to nestingAdapter?.locations
            }
            is DisplayMode.Poi -> {
                if (pager.adapter !is DayDetailPagerAdapter) pager.adapter = poiAdapter
                poiAdapter to poiAdapter?.items
            }
            is DisplayMode.Track -> {
                if (pager.adapter !is PoiListPagerAdapter) pager.adapter = trackAdapter
                trackAdapter to trackAdapter?.items
            }
            is DisplayMode.None -> {
                if (pager.adapter !is LocationPagerAdapter) pager.adapter = nestingAdapter
                nestingAdapter to nestingAdapter?.locations
            }
        }

        val adapter = pagerPair?.first
        val locations = pagerPair?.second
        // Ids are compared as Int, and -1 means the item is absent or the list is null. In that
        // case the method returns null and leaves the sheet untouched.
        val position = locations?.indexOfFirst { it.id.toInt() == itemId } ?: -1

        if (position >= 0 && adapter != null) {
            // Only Poi and Track count as SelectableMode. They take the peek height from the
            // item's label scale, and any other mode uses 70 percent of the screen, for example
            // 0.7 × 2000 = 1400 px.
            val labelHeight = if (displayMode is DisplayMode.SelectableMode && adapter is DetailPagerAdapter) {
                val label = adapter.items[position] as PoiDetailItem
                binding.mapDetailBottomGradient.visibility = if (label.hasDescription()) VISIBLE else GONE
                binding.mapDetailName.text = label.name
                binding.mapDetailButton.visibility = if (label.hasDescription() && (label.hasWebpageUrl() || label.hasNonPoiImageFile())) VISIBLE else GONE
                // The webpage text takes precedence over the image text, and the plain "learn
                // more" text is used only when neither applies.
                if (binding.mapDetailButton.isVisible) binding.mapDetailButton.text = binding.mapDetailButton.context.getString(
                    when {
                        label.hasWebpageUrl() -> R.string.location_details_page_webpage_button_text
                        label.hasNonPoiImageFile() -> R.string.location_details_page_learn_more_button_image_text
                        else -> R.string.location_details_page_learn_more_button_text
                    }
                )
                screenHeight * label.getLabelScale()
            } else {
                binding.mapDetailBottomGradient.visibility = VISIBLE
                binding.mapDetailButton.visibility = VISIBLE
                binding.mapDetailButton.text = binding.mapDetailButton.context.getString(R.string.location_details_page_learn_more_button_text)
                0.7f * screenHeight
            }.toInt()

            binding.viewPager.setCurrentItem(position, false)
            // The name and the button share the header, so the name is shown exactly when the
            // button is hidden.
            binding.mapDetailName.isVisible = !binding.mapDetailButton.isVisible
            binding.mapDetailPrevious.isInvisible = position <= 0
            // On the last page the next arrow is hidden, for example position 4 with 5 items gives
            // 5 >= 5.
            binding.mapDetailNext.isInvisible = position + 1 >= adapter.itemCount

            setBottomSheetVisible(true)
            BottomSheetBehavior.from(binding.mapDetailBottomSheet).peekHeight = labelHeight
            // A label scale of 0 yields height 0, which hides the sheet view even though the
            // bottom sheet was just collapsed.
            binding.mapDetailBottomSheet.isVisible = labelHeight > 0
            return labelHeight
        } else {
            return null
        }
    }

    fun selectItem(item: MapItem): Int? {
        // TRACK and ROUTE POIs use Track, other POIs use Poi, and any non-POI item uses Nesting.
        // The mode must be set before selectPosition, which reads it.
        displayMode = when (item) {
            is PoiDetailItem -> {
                when (item.type) {
                    PoiFeature.PoiType.TRACK, PoiFeature.PoiType.ROUTE -> DisplayMode.Track
                    else -> DisplayMode.Poi
                }
            }
            else -> DisplayMode.Nesting
        }
        return selectPosition(item.id.toInt())
    }

    /**
     * SelectableMode groups the modes whose adapters are DetailPagerAdapter instances with
     * per-item label data, and selectPosition checks it to choose the header layout.
     */
    sealed class DisplayMode {

        data object Nesting: DisplayMode()

        data object None: DisplayMode()

        data object Poi: SelectableMode()

        sealed class SelectableMode: DisplayMode()

        data object Track: SelectableMode()
    }

    class SheetStateCallback(
        private val hide: () -> Unit,
        private val offsetReached: (Boolean) -> Unit,
        private val detailView: MapDetailView,
    ): BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // States such as dragging and settling are ignored. Both resting open states reset the
            // content to its top and refit it to the new visible area.
            when (newState) {
                BottomSheetBehavior.STATE_HIDDEN -> hide()
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    offsetReached(false)
                    detailView.setupScroll(resetScroll = true)
                }
                BottomSheetBehavior.STATE_EXPANDED -> {
                    offsetReached(true)
                    detailView.setupScroll(resetScroll = true)
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }
}
