/*
 * Shows a hotel's details screen. onCreate inflates the layout and sets up an edge-to-edge
 * toolbar, then subscribes to the view model's LiveData, starts a background image load and asks
 * the view model to load the map and the hotel info. When hotelInfo arrives, bindHotelInfo fills
 * the logo, intro, address, contact rows, social icons and a nested features list, and wires taps
 * to the dialer, mail, browser or view model. Navigation and error events from the view model
 * become activity starts and toasts. The Rx subscription for the background image goes into a
 * CompositeDisposable, which onDestroy disposes.
 */
package galsatia.pgs.com.galsatia.features.hotelinfo

import adapters.NestedItineraryAdapter
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import app.ui.binding.PlaceDetailBinding
import dev.chrisbanes.insetter.applyInsetter
import app.share.ShareHelper
import helpers.ToolbarHelper
import base.BaseActivity
import hotelinfo.HotelInfo
import app.itinerary.items.NestedItinerary
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.AppLogger
import rx.BaseObserver
import app.res.ResourceIdsFirst
import app.res.ResourceIdsFourth
import app.res.ResourceIdsPrimary
import screens.ScreenType
import app.utils.EventObserver
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.pgs.com.galsatia.features.hotelinfo.HotelInfoViewModel.Navigation
import galsatia.pgs.com.galsatia.features.itineraryfeatures.FeaturesActivity
import galsatia.features.maps.view.MapActivity

internal class HotelInfoActivity : BaseActivity() {

    companion object Navigator {
        /**
         * Passes no extras, so the screen gets all its data from the view model.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, HotelInfoActivity::class.java))
        }
    }

    private lateinit var binding: PlaceDetailBinding
    private val viewModel: HotelInfoViewModel by viewModels()
    private lateinit var compositeDisposable: CompositeDisposable

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars; setupToolbar gives the insets back as padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = PlaceDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        // Must be created before loadBackgroundImage, whose onSubscribe adds to it; touching the
        // lateinit field earlier would throw.
        compositeDisposable = CompositeDisposable()
        observeViewModel()
        loadBackgroundImage()
        viewModel.loadMap(ScreenType.HOTEL_INFO)
        viewModel.loadHotelInfo()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.infoBinding.toolbar)
        // The non-null assertion relies on setSupportActionBar having just installed the toolbar.
        ToolbarHelper.setup(supportActionBar!!)
        // Because the decor no longer fits system windows, layoutFrame is padded by the status and
        // navigation bar insets so its content is not hidden under them.
        binding.layoutFrame.applyInsetter {
            type(
                statusBars = true,
                navigationBars = true
            ) {
                padding()
            }
        }
    }

    private fun loadBackgroundImage() {
        // Builds the Glide request on the io scheduler and applies it on the main thread, since
        // Glide's into must run on the main thread.
        itineraryHolder.getItineraryImage().getBackgroundImage(true, this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RequestBuilder<Drawable>>() {
                override fun onNext(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                    fileDrawableRequestBuilder.into(binding.titleImage)
                }

                // Registering the subscription lets onDestroy cancel a load that is still pending.
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
            })
    }

    private fun observeViewModel() {
        viewModel.mapUrl.observe(this) {
            title = it
        }
        viewModel.hotelInfo.observe(this) {
            // The assertion throws if the view model ever posts a null hotel info.
            bindHotelInfo(it!!)
        }
        viewModel.errors.observe(this, EventObserver {
            // first goes to getString, so it must be a string resource id; second is passed to the
            // logger.
            Toast.makeText(this, getString(it.first), Toast.LENGTH_SHORT).show()
            AppLogger.logError(it.second)
        })
        viewModel.navigation.observe(this, EventObserver {
            when (it) {
                is Navigation.Map -> MapActivity.start(this, it.locationId)
                is Navigation.NestedItineraryFeatures -> FeaturesActivity.start(
                    this,
                    it.nestedItineraryId
                )
            }
        })
    }

    private fun bindHotelInfo(hotelInfo: HotelInfo) {

        // Logo
        Glide.with(this).load(hotelInfo.logoImagePath).into(binding.imageBinding.image)

        // Brief
        binding.footerText.text = hotelInfo.intro

        // Address
        binding.titleText.text = hotelInfo.address
        binding.titleText.setOnClickListener { viewModel.openHotelMap() }

        // Phone
        val phone = hotelInfo.phoneNumber
        // When the number is null, the row keeps its layout text and gets no click listener.
        if (phone != null) {
            binding.captionText.text = phone
            binding.captionText.setOnClickListener {
                // A tel: URI with ACTION_VIEW opens the dialer with the number filled in, rather
                // than placing the call.
                this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tel:$phone")))
            }
        }

        // Email
        val email = hotelInfo.email
        if (email != null) {
            binding.subtitleText.text = email
            binding.subtitleText.setOnClickListener {
                this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("mailto:$email")))
            }
        }

        // Website
        val website = hotelInfo.website
        // Null or blank websites leave the row untouched.
        if (website != null && !website.isBlank()) {
            binding.noteText.text = website.replace("^(http[s]?://)".toRegex(), "")
            binding.noteText.setOnClickListener { openUrl(this, website) }
        }

        // Social links
        setSocialLink(binding.captionImage, hotelInfo.facebookUrl)
        setSocialLink(binding.headerImage, hotelInfo.instagramUrl)
        setSocialLink(binding.subtitleImage, hotelInfo.twitterUrl)

        // Hotel detail and features
        // long description and features
        val nestedFeatures = hotelInfo.features
        val nestedItineraryId = hotelInfo.itineraryId
        // Both values are needed; if either is null, the recycler and long description keep their
        // layout state.
        if (nestedFeatures != null && nestedItineraryId != null) {
            val nestedItinerary = NestedItinerary(
                nestedItineraryId,
                null,
                hotelInfo.nestedFullDescription,
                emptyList(),
                nestedFeatures.filterIsInstance<app.itinerary.items.Feature2>()
            )
            binding.recyclerView.adapter =
                NestedItineraryAdapter(viewModel, nestedItinerary, true)
            binding.hotelInfoNestedLongDescription.visibility =
                if (hotelInfo.nestedFullDescription == null) View.GONE else View.VISIBLE
            binding.hotelInfoNestedLongDescription.text = hotelInfo.nestedFullDescription
        }
    }

    private fun setSocialLink(view: ImageView, url: String?) {
        val isVisible = url != null && !url.isBlank()
        if (isVisible) {
            view.setOnClickListener {
                openUrl(this, url)
            }
        }
        // Visibility is set on every call, so a link that is missing after a rebind hides its
        // icon.
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(ResourceIdsFourth.hotelInfoMenu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen comes back to the foreground, passing the hotel info title and
        // message string ids.
        viewModel.requestFeatures(ResourceIdsPrimary.hotelInfoTitle, ResourceIdsPrimary.hotelInfoMessage)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the background image load if it has not finished yet.
        compositeDisposable.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            ResourceIdsFirst.actionShare -> {
                onShare()
                // Returning true marks the share item as handled, so it is not passed on to the
                // superclass.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun onShare() {
        ShareHelper.shareText(this, getString(ResourceIdsPrimary.shareText))
        // After the share sheet is started, a second request is made with the share strings and a
        // lambda that reads destination from its argument, giving null when that argument is null.
        viewModel.requestFeatures(ResourceIdsPrimary.shareTitle, ResourceIdsPrimary.shareMessage) {
            it?.destination
        }
    }
}
