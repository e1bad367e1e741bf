/*
 * Shows the itineraries from the main view model in a zooming carousel and opens the centred one
 * with a shared-element transition. Each new main itinerary value builds a fresh adapter, and the
 * list is scrolled so the current itinerary sits in the centre. Tapping the centred card switches
 * itinerary right away, while tapping a side card only scrolls it to the centre. fadeOutBackground
 * runs the overlay animation and then launches the centred itinerary. All view access goes through
 * the binding, which exists only between onCreateView and onDestroyView.
 */
package galsatia.pgs.com.galsatia.features.home.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.ActivityOptions
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.pgssoft.carousel.CarouselZoomPostLayoutListener
import com.pgssoft.carousel.CenterScrollListener
import com.pgssoft.carousel.CarouselLayoutManager
import compose.ComposeFragment
import app.ui.binding.FrameRecyclerBinding
import design.R
import button.ItemAdapter as CarouselAdapter
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel

class CarouselFragment : ComposeFragment() {
    private var binding: FrameRecyclerBinding? = null

    private var onClickAction: () -> Unit = {}

    /**
     * Throws a NullPointerException when read before onCreateView or after onDestroyView, so the
     * public methods below must only be called while the view exists.
     */
    private val getBinding: FrameRecyclerBinding
        get() = binding!!

    private val mainViewModel: MainViewModel by activityViewModels()
    private val itinerariesViewModel: ItinerariesViewModel by activityViewModels()

    /**
     * Held by the fragment rather than the view, so its centeredPosition is what the click handler
     * and launchCenteredItinerary both compare against.
     */
    private val carouselLayoutManager = CarouselLayoutManager()

    private val onItemClickListener = View.OnClickListener {
        val holder = getBinding.list.getChildViewHolder(it) as CarouselAdapter.ItemViewHolder

        // A tap on the card already in the centre opens it. A tap on any other card scrolls that
        // card towards the centre and opens nothing.
        if (holder.bindingAdapterPosition == carouselLayoutManager.centeredPosition) {
            val position = getBinding.list.getChildAdapterPosition(it)

            val adapter = (getBinding.list.adapter as CarouselAdapter)
            val item = adapter.list[position]

            itinerariesViewModel.switchItinerary(
                item.itinerary.refNumber,
                item.itinerary.id,
                makeTransitionOptions(holder.createSharedElements(requireContext()))
            )
        } else getBinding.list.smoothScrollToPosition(carouselLayoutManager.getPosition(it))
    }

    /**
     * The binding is cleared before super so that nothing keeps the destroyed view tree alive.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModels()
        setupRecyclerView()
        setupViews()
    }

    /**
     * With show true, the overlay alpha goes from the dimen value to 0 and the list slides from
     * the dimen offset back to 0. With show false, both run the other way. The set is already
     * started when it is returned, and callers attach their listeners to it afterwards.
     */
    private fun animateOverlay(show: Boolean): AnimatorSet {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    getBinding.carouselBackgroundAlpha,
                    View.ALPHA,
                    if (show) ResourcesCompat.getFloat(resources, R.dimen.carousel_background_alpha) else 0f,
                    if (show) 0f else ResourcesCompat.getFloat(resources, R.dimen.carousel_background_alpha),
                ),
                ObjectAnimator.ofFloat(
                    getBinding.list,
                    View.TRANSLATION_Y,
                    if (show) resources.getDimension(R.dimen.carousel_translation_y) else 0f,
                    if (!show) resources.getDimension(R.dimen.carousel_translation_y) else 0f,
                )
            )
            duration = 300
            start()
        }
    }

    private fun launchCenteredItinerary() {
        val adapter = (getBinding.list.adapter as CarouselAdapter)
        // The switch runs only when the adapter holds at least two items; otherwise nothing is
        // launched.
        if (adapter.list.size >= 2) {
            val position = carouselLayoutManager.centeredPosition
            val item = adapter.list[position]
            // This is null when no view holder is laid out at that position, and the switch then
            // goes ahead with null options, so there is no shared-element transition.
            val itemCell = getBinding.list.findViewHolderForAdapterPosition(position)?.itemView

            var options: ActivityOptions? = null

            itemCell?.let { cell ->
                val holder = (getBinding.list.getChildViewHolder(cell) as CarouselAdapter.ItemViewHolder)
                options = makeTransitionOptions(holder.createSharedElements(requireContext()))
            }

            itinerariesViewModel.switchItinerary(
                item.itinerary.refNumber,
                item.itinerary.id,
                options
            )
        }
    }

    /**
     * Uses exactly the first four pairs, so an array with fewer than four entries throws
     * ArrayIndexOutOfBoundsException.
     */
    private fun makeTransitionOptions(pairs: Array<Pair<View, String>>): ActivityOptions {
        return ActivityOptions.makeSceneTransitionAnimation(
            requireActivity(),
            pairs[0],
            pairs[1],
            pairs[2],
            pairs[3]
        )
    }

    fun fadeInBackground() {
        // Made visible before the animation, because fadeOutBackground leaves the overlay gone and
        // an alpha animation on a gone view would not be seen.
        getBinding.carouselBackgroundAlpha.visibility = View.VISIBLE
        animateOverlay(false)
    }

    fun fadeOutBackground() {
        animateOverlay(true).addListener(object : Animator.AnimatorListener {
            // Android also calls onAnimationEnd after a cancel, so the overlay is hidden and the
            // itinerary launched even if the animation is cut short.
            override fun onAnimationEnd(animation: Animator) {
                getBinding.carouselBackgroundAlpha.isGone = true
                launchCenteredItinerary()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    private fun setupViews() {
        getBinding.let {
            // The pivot uses the width the body has when this runs. A pivotY of 0 makes any
            // scaling grow from the top edge.
            it.body.pivotX = (it.body.width / 2).toFloat()
            it.body.pivotY = 0f

            // The click reads onClickAction each time, so setOnBackgroundClick works whether it is
            // called before or after the view is created.
            it.carouselBackgroundAlpha.setOnClickListener { onClickAction() }
        }
    }

    private fun observeViewModels() {
        mainViewModel.getMainItineraryData().observe(viewLifecycleOwner) { mainItinerary ->
            mainItinerary.carouselItineraries?.let {
                val adapter = CarouselAdapter(it)
                // Each emission replaces the adapter with a new one instead of updating the
                // existing one.
                getBinding.list.adapter = adapter
                centerCurrentItem(adapter)
            }
        }

        mainViewModel.getScrollToTop().observe(viewLifecycleOwner) {
            // The scroll-to-top signal does nothing if no adapter has been set yet.
            centerCurrentItem(getBinding.list.adapter as? CarouselAdapter ?: return@observe)
        }
    }

    private fun setupRecyclerView() {
        with(carouselLayoutManager) {
            setPostLayoutListener(CarouselZoomPostLayoutListener())
            maxVisibleItems = 3
        }

        getBinding.list.apply {
            addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    // The click listener is set on attach and cleared on detach, so only cards on
                    // screen respond to taps.
                    view.setOnClickListener(onItemClickListener)
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                    view.setOnClickListener(null)
                }
            })
            layoutManager = carouselLayoutManager
            setHasFixedSize(true)
            addOnScrollListener(CenterScrollListener())
        }
    }

    fun showBackground() {
        getBinding.carouselBackgroundAlpha.visibility = View.VISIBLE
    }

    private fun centerCurrentItem(adapter: CarouselAdapter) {
        if (adapter.itemCount > 1) {
            // With 5 items, a current itinerary that matches the last carousel entry scrolls to
            // position 4; any other case, including no data yet, scrolls to position 3. Lists of 0
            // or 1 items are not scrolled.
            if (mainViewModel.getMainItineraryData().value?.let { it.carouselItineraries?.lastOrNull()?.itinerary?.id == it.itineraryData.itinerary.id } == true) {
                getBinding.list.scrollToPosition(adapter.itemCount - 1)
            } else {
                getBinding.list.scrollToPosition(adapter.itemCount - 2)
            }
        }
    }

    fun setOnBackgroundClick(click: () -> Unit) {
        onClickAction = click
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FrameLayout {
        binding = FrameRecyclerBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    companion object
}
