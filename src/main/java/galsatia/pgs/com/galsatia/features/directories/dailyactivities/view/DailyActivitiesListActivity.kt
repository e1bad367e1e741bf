/*
 * Shows daily activities as pages in a pager, with a background image and a screen title. onCreate
 * builds the views, creates the disposable container, registers the LiveData observers, binds the
 * title, attaches the adapter and then starts loading. The view model answers through LiveData
 * that replaces the adapter items, sets the title, shows errors, opens links and turns pages.
 * onResume asks it to fetch again each time the screen comes back.
 */
package galsatia.pgs.com.galsatia.features.directories.dailyactivities.view

import app.activities.DayPagerAdapter
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import com.bumptech.glide.RequestBuilder
import base.BaseActivity
import app.ui.binding.PagerScreenBinding
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.utils.EventObserver
import logging.AppLogger
import app.basedocument.openTarget
import app.res.ResourceIdsPrimary
import rx.BaseObserver
import screens.ScreenType
import helpers.ToolbarHelper
import ui.bindScreenTitle
import galsatia.pgs.com.galsatia.features.directories.dailyactivities.model.DailyActivitiesListViewModel

class DailyActivitiesListActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DailyActivitiesListActivity::class.java)
            context.startActivity(intent)
        }
    }

    val viewModel: DailyActivitiesListViewModel by viewModels()

    private lateinit var binding: PagerScreenBinding
    private lateinit var fragmentAdapter: DayPagerAdapter
    private lateinit var compositeDisposable: CompositeDisposable

    private fun setupViews() {
        setSupportActionBar(binding.includedBar.toolbar)
        ToolbarHelper.setup(supportActionBar!!)
        // Content is drawn behind the system bars (see setDecorFitsSystemWindows in onCreate), so
        // the list is padded by the status and navigation bar insets.
        binding.list.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }
    }

    /**
     * Loads the itinerary background image on the io scheduler and applies the resulting Glide
     * request to the header image on the main thread.
     */
    fun observeImages() {
        itineraryHolder.getItineraryImage()
                .getBackgroundImage(true, this)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RequestBuilder<Drawable>>() {
                    override fun onNext(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                        fileDrawableRequestBuilder.into(binding.image)
                    }

                    override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                        // The subscription is RxJava 3 but the container is RxJava 2, so the
                        // RxJava 3 handle is wrapped in an action. Disposing the container in
                        // onDestroy then cancels the image load.
                        compositeDisposable.add(io.reactivex.disposables.Disposables.fromAction(d::dispose))
                    }
                })
    }

    fun loadData() {
        observeImages()
        viewModel.loadActivities()
        viewModel.loadScreenLabel(ScreenType.ACTIVITIES)
    }

    fun observeViewModel() {
        viewModel.activitiesLiveData.observe(this) { activities ->
            fragmentAdapter.replaceItems(activities)
        }
        viewModel.labelLiveData.observe(this) { label ->
            title = label
        }
        // error.first is used as a string resource id for the toast, and error.second is passed to
        // the logger.
        viewModel.errorLiveData.observe(this, EventObserver { error ->
            Toast.makeText(this, getString(error.first), Toast.LENGTH_SHORT).show()
            AppLogger.logError(error.second)
        })
        viewModel.itemLiveData.observe(this, EventObserver { link ->
            link.openTarget(this)
        })
        // 1 moves to the previous page, 2 to the next one
        viewModel.navigationLiveData.observe(this, EventObserver { navRequest ->
            when (navRequest) {
                // A request to go back from page 0 is ignored.
                1 -> if (binding.pager.currentItem > 0) {
                    binding.pager.setCurrentItem(binding.pager.currentItem - 1, true)
                }
                2 -> {
                    val page = binding.pager.currentItem
                    // Moves forward only while the current index is below the adapter's item
                    // count.
                    if (page < fragmentAdapter.itemCount) {
                        binding.pager.setCurrentItem(binding.pager.currentItem + 1, true)
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = PagerScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViews()
        // Must exist before bindScreenTitle, which is handed this container, and before loadData,
        // whose image subscription adds to it.
        compositeDisposable = CompositeDisposable()
        observeViewModel()
        bindScreenTitle(itineraryHolder, galsatiaDatabase.screenLabelDao, ScreenType.ACTIVITIES, compositeDisposable)

        // LiveData delivers values only once the activity is started, so this adapter exists
        // before activitiesLiveData first calls replaceItems.
        fragmentAdapter = DayPagerAdapter(this)
        binding.pager.setAdapter(fragmentAdapter)
        loadData()
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy, so the subscriptions collected in this container end
        // with the activity.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        viewModel.fetchDailyActivity(
                ResourceIdsPrimary.dailyActivitiesScreen,
                ResourceIdsPrimary.dailyActivitiesCategory
        )
    }
}
