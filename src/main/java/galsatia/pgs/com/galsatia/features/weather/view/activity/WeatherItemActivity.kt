/*
 * Shows the weather forecast for one location. The companion builders pass a location id, a city
 * name and an optional background image, and onCreate reads them back. The screen then loads the
 * forecast and the current itinerary off the main thread and builds a WeatherForecastAdapter from
 * both. A weather update is requested when the screen opens, and each WeatherWorker.RefreshEvent
 * received over EventBus repeats the load. All Rx subscriptions go into one CompositeDisposable
 * that onCreate creates and onDestroy disposes, and onDestroy also unregisters from EventBus.
 */
package galsatia.pgs.com.galsatia.features.weather.view.activity

import app.schedule.WeatherForecastAdapter
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import app.ui.binding.TemperatureDetailBinding
import app.db.Itinerary
import dev.chrisbanes.insetter.applyInsetter
import data.weather.CityWeather
import helpers.DialogHelper
import helpers.ToolbarHelper
import imaging.BackgroundTransformation
import imaging.OverlayTransformation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import logging.AppLogger
import app.login.NetworkMonitor
import rx.BaseObserver
import rx.BaseSingleObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.prefs.PreferenceStore
import app.itinerary4.WeatherRepository
import app.weather.TemperatureUnit
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler
import galsatia.pgs.com.galsatia.features.weather.WeatherViewModel
import galsatia.pgs.com.galsatia.features.weather.service.WeatherWorker

class WeatherItemActivity : BaseActivity() {
    /**
     * Holds every subscription the screen starts, including the wrapped RxJava 3 one from
     * setupContent; it must exist before any load begins.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    @Inject
    lateinit var serviceStarter: ItineraryWorkScheduler
    @Inject
    lateinit var weatherObservables: WeatherRepository

    /**
     * Zero means no location was passed; loadWeather then does nothing, so the list stays empty.
     */
    private var locationId: Long = 0
    private var cityName: String? = null

    @Inject
    lateinit var helper: PreferenceStore
    var adapter: WeatherForecastAdapter? = null
    /**
     * Set by loadWeather just before loadItinerary runs, which reads it with a non-null assertion
     * when building the adapter.
     */
    var weatherForecast: CityWeather? = null

    private val viewModel by viewModels<WeatherViewModel>()
    private var backgroundImage: String? = null

    private lateinit var binding: TemperatureDetailBinding

    /**
     * onCreate lets the layout draw under the system bars, so the container gets margins equal to
     * the status and navigation bar insets to keep content from being hidden behind them.
     */
    private fun setupEdgeToEdge() {
        setSupportActionBar(binding.includedBar.toolbar)
        ToolbarHelper.setup(supportActionBar!!)
        binding.container.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                margin()
            }
        }
    }

    private fun setupContent() {
        binding.temperatureSwitch.setViewModel(viewModel)
        // The pair carries the unit and a flag: the switch always follows the unit, and the list
        // is redrawn only when the flag is true; for example (CELSIUS, true) sets the switch to
        // Celsius and redraws every row.
        viewModel.scale.observe(this){
            binding.temperatureSwitch.setCelsius(it.first== TemperatureUnit.CELSIUS)
            if(it.second){
                adapter?.notifyDataSetChanged()
            }
        }
        binding.recycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val bgImage = backgroundImage
        // A non-empty image from startWithBackground is drawn with the background and overlay
        // transformations; a null or empty one falls back to the itinerary's own background image.
        if (!bgImage.isNullOrEmpty()) {
            val options = RequestOptions()
                .transform(BackgroundTransformation, OverlayTransformation)
            Glide.with(this).load(bgImage).apply(options)
                .into(binding.image)
        } else {
            itineraryHolder.getItineraryImage()
                .getBackgroundImage(true, this)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RequestBuilder<Drawable>>() {
                    override fun onNext(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                        fileDrawableRequestBuilder.into(binding.image)
                    }

                    // The source is RxJava 3 while the container is RxJava 2, so its Disposable is
                    // wrapped in an action that disposes it, letting onDestroy cancel this load
                    // too.
                    override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                        compositeDisposable.add(io.reactivex.disposables.Disposables.fromAction(d::dispose))
                    }
                })
        }
    }

    /**
     * w chooses what happens to the adapter once the itinerary arrives; onSuccess is delivered on
     * the main thread, so setting the RecyclerView adapter there is allowed.
     */
    private fun loadItinerary(w: Int) {
        itineraryHolder.getOrLoadItinerary()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseSingleObserver<Itinerary>() {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onSuccess(itinerary: Itinerary) {
                    viewModel.loadItinerary(itinerary.id)
                    // Mode 0 builds the adapter on first load and mode 1 rebuilds the existing one
                    // after a background refresh; any other value only reloads the view model.
                    when (w) {
                        0 -> {
                            adapter = WeatherForecastAdapter(
                                this@WeatherItemActivity,viewModel,weatherForecast!!, itinerary.weatherUpdateDate
                            )
                            binding.recycler.adapter = adapter
                        }
                        // The new adapter starts not refreshing, with this update time, and is drawn anew.
                        1 -> if (adapter != null) {
                            adapter = WeatherForecastAdapter(
                                this@WeatherItemActivity,viewModel,weatherForecast!!, itinerary.weatherUpdateDate
                            )
                            binding.recycler.adapter = adapter
                        }
                    }
                }
            })
    }

    /**
     * Shows the city name and loads the forecast for [locationId], then the itinerary.
     */
    private fun loadWeather(w: Int) {
        // Both extras must be present; without them no forecast is requested and no adapter is
        // ever built.
        if (locationId != 0L && cityName != null) {
            val cityTextView = findViewById<TextView>(R.id.scheduleDay_city)
            // When reached through the EventBus handler, this can run on the thread that posted
            // the event, so the text change is posted to the main thread.
            runOnUiThread { cityTextView.text = cityName }
            weatherObservables.weatherSingle(locationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSingleObserver<CityWeather>() {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    // The forecast is stored first because loadItinerary reads it when it creates
                    // the adapter.
                    override fun onSuccess(weatherForecast: CityWeather) {
                        this@WeatherItemActivity.weatherForecast = weatherForecast
                        loadItinerary(w)
                    }
                })
        }
    }

    /**
     * When online, queues a weather update for the current itinerary, and new data comes back
     * through onWeatherRefreshEvent. When offline, it shows a toast only if asked and tells the
     * adapter to refresh its last item.
     */
    fun refreshWeather(showToast: Boolean) {
        if (NetworkMonitor.hasInternetAccess()) {
            serviceStarter.enqueueWeatherUpdate(itineraryHolder.getItineraryId())
        } else {
            if (showToast) {
                Toast.makeText(
                    applicationContext, resources.getString(R.string.network_offline),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // During onCreate the adapter is still null, because the loads deliver on the main
            // thread only after onCreate returns, so this call does nothing there.
            adapter?.refreshLastItem()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off system window fitting so that setupEdgeToEdge can apply the insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding=TemperatureDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupEdgeToEdge()
        backgroundImage=intent.getStringExtra(EXTRA_BG_IMAGE)
        val extras = intent.extras
        if (extras != null) {
            // An extras bundle with no entries is logged and the rest of setup is skipped. A
            // missing bundle instead leaves locationId at 0 and cityName null.
            if (extras.isEmpty) {
                AppLogger.logException(Exception("Extras was empty"))
                return
            }
            locationId = extras.getLong(EXTRA_LOCATION_ID)
            cityName = extras.getString(EXTRA_CITY_NAME)
        }
        // Must be created before setupContent and loadWeather, because both add subscriptions to
        // it.
        compositeDisposable = CompositeDisposable()
        EventBus.getDefault().register(this)

        setupContent()
        // Mode 0 builds the first adapter, and refreshWeather(false) then requests fresh data
        // without showing a toast.
        loadWeather(0)
        refreshWeather(false)

        // A null state means a fresh start, so a recreated screen does not log the view again. The
        // label joins the itinerary destination with the city name.
        if (savedInstanceState == null)
            analyticsLogger.logScreenView(R.string.key_led_weather,R.string.key_led_weather_details, { "${it?.destination}, $cityName" }, locationId)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_weather_detail, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops pending loads from touching views after destruction, and unregistering
        // stops refresh events from reaching this instance.
        compositeDisposable.dispose()
        EventBus.getDefault().unregister(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the update action is handled here: it shows a dialog and reports the tap, and
        // returning true marks the item as consumed.
        return if (item.itemId == R.id.action_update_weather) {
            DialogHelper.show(this, getString(R.string.update_weather))
            // The label becomes null when there is no city name.
            analyticsLogger.logEvent(R.string.key_break_weather, R.string.key_cursor_refresh, { "${it?.destination}, $cityName".takeIf { cityName!=null} })
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        analyticsLogger.logScreenView(R.string.key_clip_developer_edit, R.string.key_section_weather, null)
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread. Mode 1 replaces the
     * adapter only if one was already built.
     */
    @Subscribe
    fun onWeatherRefreshEvent(event: WeatherWorker.RefreshEvent) {
        AppLogger.log(WeatherItemActivity::class.java, "refreshItinerary weather received")
        loadWeather(1)
    }

    companion object {
        /**
         * The keys are private, so start and startWithBackground are the only ways to build the
         * intent this screen reads.
         */
        private const val EXTRA_LOCATION_ID = "EXTRA_LOCATION_ID"
        private const val EXTRA_CITY_NAME = "EXTRA_CITY_NAME"
        private const val EXTRA_BG_IMAGE = "EXTRA_BG_IMAGE"

        /**
         * Without a background image, setupContent falls back to the itinerary's image.
         */
        fun start(context: Context, locationId: Long, cityName: String?) {
            val intent = Intent(context, WeatherItemActivity::class.java)
            intent.putExtra(EXTRA_LOCATION_ID, locationId)
            intent.putExtra(EXTRA_CITY_NAME, cityName)
            context.startActivity(intent)
        }

        fun startWithBackground(context: Context,locationId: Long, cityName: String?,backgroundImage:String?) {
            val intent = Intent(context, WeatherItemActivity::class.java)
            intent.putExtra(EXTRA_LOCATION_ID, locationId)
            intent.putExtra(EXTRA_CITY_NAME, cityName)
            intent.putExtra(EXTRA_BG_IMAGE, backgroundImage)
            context.startActivity(intent)
        }
    }
}
