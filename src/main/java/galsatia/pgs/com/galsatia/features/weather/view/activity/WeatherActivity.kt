/*
 * Shows the weather forecast list for the current itinerary. Forecasts passed in the launching
 * intent fill the list at once, a weather download is queued when online, and fresh days arrive
 * later through the view model's LiveData. A WeatherWorker.RefreshEvent received on the default
 * EventBus reloads the itinerary, sets its temperature scale and asks the view model for its days.
 * The days observer then replaces the shared forecasts list, notifies the adapter and checks
 * whether the stored download is older than a day. Every Rx subscription goes into one
 * CompositeDisposable, created in onCreate and disposed in onDestroy along with the EventBus
 * registration.
 */
package galsatia.pgs.com.galsatia.features.weather.view.activity

import adapters.WeatherForecastAdapter
import injection.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import app.R
import base.BaseActivity
import com.bumptech.glide.RequestBuilder
import app.ui.binding.RelativeLastUpdateBinding
import app.ui.binding.TemperatureListBinding
import dev.chrisbanes.insetter.applyInsetter
import dialogs.ConfirmationDialog
import app.utils.EventObserver
import data.weather.CachedCityWeather
import helpers.DialogHelper
import helpers.ToolbarHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import logging.AppLogger
import app.db.Itinerary
import app.login.NetworkMonitor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.BaseSingleObserver
import rx.BaseObserver
import screens.ScreenType
import ui.bindScreenTitle
import app.weather.TemperatureUnit
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler
import galsatia.pgs.com.galsatia.features.weather.WeatherViewModel
import galsatia.pgs.com.galsatia.features.weather.service.WeatherWorker

class WeatherActivity : BaseActivity() {

    /**
     * Created in onCreate before setupFooter and setupList add subscriptions to it. Disposing it
     * in onDestroy stops pending loads from writing to destroyed views.
     */
    private lateinit var compositeDisposable: CompositeDisposable
    /**
     * Never assigned in this class. It must be set before onCreate reaches refreshWeather, or
     * startWeatherDownload fails with UninitializedPropertyAccessException.
     */
    lateinit var serviceStarter: ItineraryWorkScheduler
    private val viewModel by viewModels<WeatherViewModel>()
    /**
     * The adapter holds this same list instance, so it is always changed in place with clear and
     * addAll and never reassigned.
     */
    private val forecasts = ArrayList<CachedCityWeather>()
    private lateinit var binding : TemperatureListBinding
    private lateinit var footerBinding : RelativeLastUpdateBinding
    /**
     * Stays null until setupList runs, hence the safe calls in the observers and in
     * loadForecastsFromIntent.
     */
    private var adapter : WeatherForecastAdapter? = null

    companion object {
        private const val FORECASTS_INTENT_EXTRA = "forecastsIntentExtra"
        private const val TEMP_SCALE_INTENT_EXTRA = "TEMP_SCALE_INTENT_EXTRA"

        /**
         * tempString may be null; loadForecastsFromIntent passes it straight on to
         * viewModel.setTemperatureScale.
         */
        fun start(context: Context, intentExtra: ArrayList<CachedCityWeather>, tempString: String?) {
            val intent = Intent(context, WeatherActivity::class.java)

            // Create a Bundle to attach an object instance
            val bundle = Bundle()
            // ArrayList is Serializable, but Java serialization also requires every
            // CachedCityWeather element to be serializable, or writing the extras fails.
            bundle.putSerializable(FORECASTS_INTENT_EXTRA, intentExtra)
            bundle.putString(TEMP_SCALE_INTENT_EXTRA, tempString)

            intent.putExtras(bundle)

            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draws edge to edge; setupToolbar adds padding for the system bars back through the
        // insetter.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        binding = TemperatureListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()

        // The first value of state is the unit and the second is a redraw flag. For example,
        // (FAHRENHEIT, true) turns the switch off and re-renders the rows, while a false flag
        // moves only the switch.
        viewModel.scale.observe(this) { state ->
            with(state) {
                val scale = first
                val deliver = second
                binding.temperatureSwitch.setCelsius(scale == TemperatureUnit.CELSIUS)
                if (deliver)
                    adapter?.notifyDataSetChanged()
            }
        }

        // Replacing the list in place keeps the adapter's reference valid. loadItinerary then
        // checks staleness and stops the footer spinner.
        viewModel.days.observe(this) { days ->
            forecasts.clear()
            forecasts.addAll(days)
            adapter?.notifyDataSetChanged()
            loadItinerary()
        }

        // Stopping the spinner here keeps a failed load from leaving the footer spinning.
        viewModel.error.observe(this, EventObserver {
            AppLogger.logError(it)
            hideFooterLoading()
        })

        // Must run before setupFooter and setupList, because both add subscriptions to this
        // container.
        compositeDisposable = CompositeDisposable()
        EventBus.getDefault().register(this)

        // Order matters: setupFooter creates footerBinding, which setupList and refreshWeather
        // use. setupList creates the adapter before loadForecastsFromIntent notifies it.
        setupFooter()
        setupList()
        loadForecastsFromIntent()
        // Passing false keeps the offline case silent on first open; only user-triggered refreshes
        // show the toast.
        refreshWeather(false)

        // Logs the page visit only on first creation, not when the activity is recreated with
        // saved state.
        if (savedInstanceState == null)
            analyticsLogger.logEvent(
                R.string.event_parameter_page_weather,
                R.string.event_page_visit,
                { it?.destination }
            )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.weather_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
        EventBus.getDefault().unregister(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Consumes only the help item by returning true; every other item goes to the superclass.
        return if (item.itemId == R.id.menu_help){
            val text = getString(R.string.temp_help_dialog_text)
            DialogHelper.show(this, text)
            analyticsLogger.logEvent(
                R.string.event_parameter_help,
                R.string.event_help_click,
                { it?.destination }
            )
            true
        } else{
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        analyticsLogger.logScreenView(R.string.event_parameter_screen_view, R.string.event_weather_screen_view, null)
        viewModel.loadSelectedDay()
    }

    /**
     * EventBus's default POSTING mode calls this on the posting thread. That is why
     * showFooterLoading wraps its work in runOnUiThread and the itinerary result is observed on
     * the main thread.
     */
    @Subscribe
    fun onWeatherRefreshEvent(event: WeatherWorker.RefreshEvent) {
        AppLogger.debug(WeatherActivity::class.java, "refreshItinerary weather received")
        refreshItinerary()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.includedBar.toolbar)
        // The non-null assertion holds because setSupportActionBar was called on the line above.
        ToolbarHelper.setup(supportActionBar!!)
        // Pads the container by the status and navigation bar sizes, since the window no longer
        // fits system windows.
        binding.container.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }
    }

    /**
     * Uses runOnUiThread because callers such as the EventBus handler may run off the main thread.
     */
    private fun showFooterLoading() {
        runOnUiThread {
            footerBinding.lastUpdate.showLoading()
        }
    }

    private fun hideFooterLoading() {
        runOnUiThread {
            footerBinding.lastUpdate.hideLoading()
        }
    }

    private fun setupList() {
        // The image stream uses RxJava 3 while the rest of the class uses RxJava 2.
        itineraryHolder.getItineraryImage().getBackgroundImage(true, this)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                object : BaseObserver<RequestBuilder<Drawable>>() {
                    override fun onNext(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                        fileDrawableRequestBuilder.into(binding.image)
                    }

                    override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                        // Wraps the RxJava 3 disposable in an RxJava 2 action disposable so the
                        // shared container can cancel the image load in onDestroy.
                        compositeDisposable.add(io.reactivex.disposables.Disposables.fromAction(d::dispose))
                    }
                }
            )

        // A manual refresh passes true, so the user sees a toast when there is no connection.
        footerBinding.lastUpdate.setRefreshIconClickListener { refreshWeather(showError = true) }

        adapter = WeatherForecastAdapter(
            this,
            R.layout.item_weather_forecast,
            forecasts,
            viewModel
        )

        binding.list.adapter = adapter

        binding.temperatureSwitch.setViewModel(viewModel)

        // ListView positions include footers. With 5 forecasts, tapping the blank footer gives
        // position 5, which openWeatherItem rejects and logs.
        binding.list.setOnItemClickListener { _, _, position, _ -> openWeatherItem(position) }
    }

    private fun loadItinerary() {
        itineraryHolder.getOrLoadItinerary()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : BaseSingleObserver<Itinerary>() {
                    override fun onSuccess(data: Itinerary) {
                        val now = System.currentTimeMillis()
                        // A stored date of 0 is always more than a day behind now, so an itinerary
                        // with no recorded download also shows the retry dialog.
                        val itineraryDownloadedDate = data.weatherUpdateDate
                        // Offer a new download once the stored itinerary is older than a day
                        if (now > itineraryDownloadedDate + TimeUnit.DAYS.toMillis(1)) {
                            showRetryDialog()
                        }

                        // Only the success path stops the spinner here; failures rely on the view
                        // model's error observer.
                        hideFooterLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }
                }
            )

    }

    /**
     * Used after intent forecasts are shown, so the footer's relative "last update" text starts
     * ticking without a full refresh.
     */
    private fun updateFooterTime() {
        itineraryHolder.getOrLoadItinerary()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : BaseSingleObserver<Itinerary>() {
                    override fun onSuccess(data: Itinerary) {
                        // A weatherUpdateDate of 0 means no download time is stored, so the footer
                        // shows the current time instead.
                        footerBinding.lastUpdate.startAutoUpdate(if (data.weatherUpdateDate == 0L) System.currentTimeMillis() else data.weatherUpdateDate)
                    }

                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }
                }
            )
    }

    private fun openWeatherItem(position: Int) {
        // Negative positions also end in the error branch, because getOrNull returns null for
        // them.
        if (forecasts.isNotEmpty() && position < forecasts.size) {
            val weatherItem = forecasts.getOrNull(position)
            if (weatherItem != null) {
                analyticsLogger.logEvent(
                    AnalyticsLogger.Event.WEATHER_ITEM_CLICK,
                    AnalyticsLogger.Param.LOCATION_ID to weatherItem.locationId.toString(),
                    AnalyticsLogger.Param.LOCATION_LABEL to weatherItem.cityName.toString()
                )
                WeatherItemActivity.start(this, weatherItem.locationId, weatherItem.cityName)
            } else {
                AppLogger.logError(Exception("Weather item not found for position: $position"))
            }
        } else {
            AppLogger.logError(Exception("no points or position is bigger than amount of points"))
        }
    }

    /**
     * The spinner started here is stopped later by loadItinerary once days arrive, by the error
     * observer, or directly in onError below.
     */
    private fun refreshItinerary() {
        showFooterLoading()
        itineraryHolder.getOrLoadItinerary()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : BaseSingleObserver<Itinerary>() {
                    override fun onSuccess(data: Itinerary) {
                        footerBinding.lastUpdate.startAutoUpdate(if (data.weatherUpdateDate == 0L) System.currentTimeMillis() else data.weatherUpdateDate)
                        // The stored scale replaces any scale taken from the intent before the
                        // days are reloaded.
                        viewModel.setTemperatureScale(data.temperatureScale)
                        viewModel.loadDays(data.id)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        hideFooterLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }
                }
            )
    }

    /**
     * Shows the spinner directly rather than through runOnUiThread, since callers here are
     * onCreate, click listeners and the dialog, all on the main thread.
     */
    private fun refreshWeather(showError : Boolean) {
        footerBinding.lastUpdate.showLoading()

        // When online, the spinner stays on after the download is queued until one of the paths
        // that hide it runs.
        if (NetworkMonitor.hasInternetAccess()) {
            startWeatherDownload()
        } else {
            // The 200 ms delay keeps the spinner visible briefly before it is hidden and the
            // optional toast appears.
            footerBinding.lastUpdate.postDelayed({
                footerBinding.lastUpdate.hideLoading()
                if (showError) {
                    Toast.makeText(
                        applicationContext,
                        resources.getString(R.string.schedule_mobile_data_required),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }, 200)
        }
    }

    private fun showRetryDialog() {
        val title = resources.getString(R.string.weather_retry_download_dialog_title)
        val body = resources.getString(R.string.weather_retry_download_dialog_description)
        // Confirming retries with error reporting on; cancelling does nothing.
        ConfirmationDialog.show(
            title = title,
            message = body,
            onCancel = null,
            onOk = { refreshWeather(showError = true) },
            context = this
        )
    }

    private fun startWeatherDownload() {
        showFooterLoading()
        serviceStarter.enqueueWeatherUpdate(itineraryHolder.getItineraryId())
    }

    private fun setupFooter() {
        // The blank View adds a spacer row. The last-update footer is added as not selectable, so
        // it ignores taps.
        binding.list.addFooterView(View(this))
        footerBinding = RelativeLastUpdateBinding.inflate(layoutInflater)
        binding.list.addFooterView(footerBinding.root, null, false)

        // Dimensions are truncated to whole pixels; the right padding is zero.
        val verticalPadding = resources.getDimension(R.dimen.footer_vertical_padding).toInt()
        val horizontalPadding = resources.getDimension(R.dimen.footer_horizontal_padding).toInt()
        footerBinding.root.setPadding(horizontalPadding, verticalPadding, 0, verticalPadding)

        // Receives compositeDisposable, so that container must already exist before this runs.
        bindScreenTitle(
            itineraryHolder,
            galsatiaDatabase.screenLabelDao,
            ScreenType.WEATHER,
            compositeDisposable
        )
    }

    private fun loadForecastsFromIntent() {
        // The scale extra is absent (null) when the caller passed null.
        viewModel.setTemperatureScale(intent.getStringExtra(TEMP_SCALE_INTENT_EXTRA))
        val forecasts = when {
            // API 33 and later use the typed getter; older versions use the deprecated untyped one
            // with a safe cast. The cast to ArrayList<CachedCityWeather> is unchecked, so element
            // types are not verified, and a missing extra yields null and changes nothing.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getSerializableExtra(FORECASTS_INTENT_EXTRA,
                ArrayList::class.java)

            else -> @Suppress("DEPRECATION") intent.getSerializableExtra(FORECASTS_INTENT_EXTRA) as? ArrayList<*>
        } as ArrayList<CachedCityWeather>?

        if (forecasts != null) {
            this.forecasts.clear()
            this.forecasts.addAll(forecasts)
            adapter?.notifyDataSetChanged()
            // The footer time is started only when the intent carried forecasts.
            updateFooterTime()
        }
    }
}
